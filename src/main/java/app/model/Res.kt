/*
 * Holds a download entry's id, version, result and queue position; clone makes a shallow copy.
 */
package app.model

/**
 * 单个文件下载对象的参数
 */
open class Res<V> : Cloneable {
    private var resId: String? = null
    private var version: Priority2? = null
    var result: V? = null

    /**
     * 资源在队列中的顺序
     */
    private var index: Int? = null

    /**
     * Fields are copied by reference, so the original and the clone share one result object.
     */
    public override fun clone(): Res<V> {
        return super.clone() as Res<V>
    }

    override fun toString(): String {
        return ("Res(id='" + resId + "', resVersion=" + version
                + ", result=" + result + ", index=" + index + ")")
    }
}

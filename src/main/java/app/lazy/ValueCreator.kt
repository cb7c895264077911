package app.lazy

/**
 * 构造变量数据持有
 */

open class ValueCreator<out T : Any, in A>(private var creator: (A) -> T)

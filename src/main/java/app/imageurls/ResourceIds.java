/*
 * Holds one integer resource id, assigned once in a static initializer.
 */
package app.imageurls;

public final class ResourceIds {

    // 基础资源ID
    public static final int resId;

    static {
        resId = 2131887105;
    }
}

/*
 * Holds one static flag, true from the start, read through a single shared instance.
 */
package app.flags;

/** 全局开关状态持有类 */
public final class FlagHolder {
    public final static FlagHolder instance = new FlagHolder();
    private static boolean enabled = true;

    private FlagHolder() {
    }

    public final boolean isEnabled() {
        return enabled;
    }
}

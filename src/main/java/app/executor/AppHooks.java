/*
 * Hook registration discards its argument, and the enabled check always returns false.
 */
package app.executor;

public final class AppHooks {

    public static void registerHook(Hook hook) {}

    public static boolean isHookEnabled() {
        return false;
    }

}

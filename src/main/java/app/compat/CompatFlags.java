/*
 * Holds one process-wide int; getFlag reads true only when it is exactly 1, so 2 reads false.
 */
package app.compat;

public class CompatFlags {
    private static int flagValue = 0;

    @Deprecated()
    public static boolean getFlag() {
        return flagValue == 1;
    }

    @Deprecated()
    public static void setFlag(int flag) {
        flagValue = flag;
    }
}

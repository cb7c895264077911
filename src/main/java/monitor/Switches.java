/*
 * Feature switch whose isEnabled always returns true.
 */
package monitor;

public class Switches {
    /**
     * 始终返回true
     */
    public static boolean isEnabled() {
        return true;
    }
}

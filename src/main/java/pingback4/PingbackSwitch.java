/*
 * Reports pingback as enabled; isEnabled returns true on every call.
 */
package pingback4;

public class PingbackSwitch {
    public static boolean isEnabled() {
        return true;
    }

}

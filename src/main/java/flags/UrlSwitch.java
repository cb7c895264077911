package flags;

/**
 * A one-shot switch: while it is on, the episode area reloads its tabs online once, even when
 * they are loaded already, and turns it off again.
 */
public class UrlSwitch {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}

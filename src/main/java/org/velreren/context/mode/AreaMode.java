package org.velreren.context.mode;

/**
 * The site the app runs as: the mainland site (ZH) or the Taiwan site (TW), and whether the
 * device's IP was found to be in Taiwan. {@link ModeContext} holds the current one.
 */
public class AreaMode {

    /** The site. The ordinal is what is stored and sent as the mode. */
    public enum Mode {
        ZH, TW
    }

    /** The system language's variant of Chinese (CN for any non-Chinese system language). */
    public enum Lang {
        CN, TW, HK, MO
    }

    private volatile Mode mode = Mode.ZH;
    private volatile boolean taiwanIP;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public boolean isTaiwanIP() {
        return taiwanIP;
    }

    public void setTaiwanIP(boolean taiwanIP) {
        this.taiwanIP = taiwanIP;
    }

    /** The current site's area as the servers name it: "tw" or "cn". */
    public static String getCurrentArea() {
        return ModeContext.isTaiwanMode() ? "tw" : "cn";
    }

    /** The current site's mode name: "tw" or "zh". */
    public static String getCurrentAreaMode() {
        return ModeContext.isTaiwanMode() ? "tw" : "zh";
    }
}

package com.iqiyi.finance.bankcardscan.camera;

/**
 * Enumerates settings of the preference controlling the front light.
 *
 */
public enum FrontLightMode {

    /**
     * Always on.
     */
    ON,
    /**
     * On only when ambient light is low.
     */
    AUTO,
    /**
     * Always off.
     */
    OFF;

    /**
     * null maps to OFF; any other string must match a constant name exactly, or valueOf throws.
     */
    private static FrontLightMode parse(String modeString) {
        if (modeString == null) {
            return OFF;
        }
        return FrontLightMode.valueOf(modeString);
    }

    /**
     * Parses OFF's own name, so the result is OFF.
     */
    public static FrontLightMode readPref() {
        return parse(OFF.toString());
    }
}

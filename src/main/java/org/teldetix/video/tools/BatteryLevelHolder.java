package org.teldetix.video.tools;

/**
 * The battery charge (0..1) that the battery receivers last heard; -1 before the first report.
 */
public class BatteryLevelHolder {

    private static volatile float batteryLevel = -1f;

    private BatteryLevelHolder() {
    }

    public static float getBatteryLevel() {
        return batteryLevel;
    }

    public static void setBatteryLevel(float level) {
        batteryLevel = level;
    }
}

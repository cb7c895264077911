package org.velreren.basecore.config;

/**
 * Flags that steer the database upgrades. A build that shipped a broken upgrade step sets the
 * repeat flag at start, so that the step runs once more for databases already at that version.
 */
public final class UpgradeFlags {

    private static volatile boolean sRepeatUpgrade;

    private UpgradeFlags() {
    }

    /** Whether the last upgrade step has to run again on a database that already took it. */
    public static boolean needRepeatUpgrade() {
        return sRepeatUpgrade;
    }

    public static void setRepeatUpgrade(boolean repeat) {
        sRepeatUpgrade = repeat;
    }
}

/*
 * Immutable record of which phone-redesign experiment group applies and where that answer came
 * from: a protocol value (V2), the old boolean (LEGACY_FALLBACK), or the shared default of group
 * A. The constructor is private, so the three static factories are the only way to get an
 * instance. Each instance fixes its legacy flag from the group once, at construction.
 */
package com.velreren.video.child.common;

public final class PhoneRebuildExperimentSnapshot {
    /**
     * A single instance is returned by every getDefault call; its fields are final, so it cannot
     * change.
     */
    private static final PhoneRebuildExperimentSnapshot DEFAULT_SNAPSHOT =
            new PhoneRebuildExperimentSnapshot(PhoneRebuildExperimentGroup.A, Source.DEFAULT_A);

    public enum Source {
        V2,
        LEGACY_FALLBACK,
        DEFAULT_A
    }

    private final PhoneRebuildExperimentGroup group;
    private final boolean legacyPhoneRebuild;
    private final Source source;

    private PhoneRebuildExperimentSnapshot(PhoneRebuildExperimentGroup group, Source source) {
        this.group = group;
        // Copied from the group at construction, so the snapshot can answer without going back to
        // the enum.
        this.legacyPhoneRebuild = group.isLegacyPhoneRebuildEnabled();
        this.source = source;
    }

    public static PhoneRebuildExperimentSnapshot getDefault() {
        return DEFAULT_SNAPSHOT;
    }

    public static PhoneRebuildExperimentSnapshot fromLegacyBoolean(boolean phoneRebuild) {
        return new PhoneRebuildExperimentSnapshot(
                PhoneRebuildExperimentGroup.fromLegacyBoolean(phoneRebuild),
                Source.LEGACY_FALLBACK
        );
    }

    /**
     * Source is V2 even when the value was missing or unrecognised and the group fell back to A.
     * So V2 with group A does not show that the protocol actually sent "A".
     */
    public static PhoneRebuildExperimentSnapshot fromProtocolValue(Object value) {
        return new PhoneRebuildExperimentSnapshot(
                PhoneRebuildExperimentGroup.fromProtocolValue(value),
                Source.V2
        );
    }

    public PhoneRebuildExperimentGroup getGroup() {
        return group;
    }

    public Source getSource() {
        return source;
    }

    public boolean isLegacyPhoneRebuildEnabled() {
        return legacyPhoneRebuild;
    }
}

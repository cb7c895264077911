/*
 * Models the four phone-redesign experiment groups, each with a fixed flag saying whether the
 * legacy rebuild logic is on. It also converts the two input forms, an old boolean and a protocol
 * value, into a group.
 */
package com.velreren.video.child.common;

/**
 * 类描述：手机端改版实验分组
 * A 不启用旧版改版逻辑，B、C、D 启用
 */
public enum PhoneRebuildExperimentGroup {
    A(false),
    B(true),
    C(true),
    D(true);

    private final boolean legacyPhoneRebuild;

    PhoneRebuildExperimentGroup(boolean legacyPhoneRebuild) {
        this.legacyPhoneRebuild = legacyPhoneRebuild;
    }

    /**
     * True maps to B and false maps to A; C and D can only come from fromProtocolValue.
     */
    public static PhoneRebuildExperimentGroup fromLegacyBoolean(boolean phoneRebuild) {
        return phoneRebuild ? B : A;
    }

    public static PhoneRebuildExperimentGroup fromProtocolValue(Object value) {
        // Null and any non-String value fall back to A.
        if (!(value instanceof String)) {
            return A;
        }
        // Matching is exact and case-sensitive, so "b" or " B" also lands on the default A.
        switch ((String) value) {
            case "B":
                return B;
            case "C":
                return C;
            case "D":
                return D;
            case "A":
            default:
                return A;
        }
    }

    public boolean isLegacyPhoneRebuildEnabled() {
        return legacyPhoneRebuild;
    }
}

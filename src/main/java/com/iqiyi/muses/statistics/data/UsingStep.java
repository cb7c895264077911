/*
 * Usage steps with fixed codes 1 to 4: apply, output, load, publish.
 */
package com.iqiyi.muses.statistics.data;

public enum UsingStep {
    APPLY(1),
    OUTPUT(2),
    LOAD(3),
    PUBLISH(4);

    private final int value;

    UsingStep(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}

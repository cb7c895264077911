package com.iqiyi.webview.qos;

/**
 * The phases of a page load that the quality pingback reports, in the order a load goes through
 * them (start, load, request, then success or failure), and the phase a user left the page in.
 * {@code step} is the number the pingback carries.
 */
public enum PhaseEnum {
    START(1),
    LOAD(2),
    REQUEST(3),
    SUCCESS(4),
    FAILED(5),
    EXIT_FROM_START(6),
    EXIT_FROM_LOAD(7),
    EXIT_FROM_REQUEST(8);

    public final int step;

    PhaseEnum(int step) {
        this.step = step;
    }

    /** Whether this is a phase the user left the page in. */
    public boolean isExit() {
        return this == EXIT_FROM_START || this == EXIT_FROM_LOAD || this == EXIT_FROM_REQUEST;
    }
}

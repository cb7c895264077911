// Stand-in for the Cupid ad SDK's (the ad network's client library) click-area names, which can't be
// had here: the SDK is native and its network is not reachable from this host. It holds only the
// names the app's callers send as an ad click's "cla" value; the strings are the constants' own
// names in lower case, not the SDK's.
package com.norvabex.cupid.constant;

/** Where on an ad a click landed, as reported with the click event. */
public final class BaseEvent {
    /** The skippable roll's "skip with membership" control. */
    public static final String BASE_SUCC_CLI_CON = "succ_cli_con";
    /** The skippable roll's skip-guide control. */
    public static final String BASE_SI_CLI_CON = "si_cli_con";

    private BaseEvent() {
    }
}

// Stand-in for the sign-in SDK's shared config (the SDK's base module is not in the tree): it
// keeps the elder-mode flag that a caller sets; the app's own elder mode stays with its settings
// (TalriTiaHelper), which this stand-in does not change.
package com.iqiyi.psdk.base.config;

public final class PsdkConfig {
    private static final PsdkConfig INSTANCE = new PsdkConfig();

    private boolean talriTiaEnabled;

    private PsdkConfig() {
    }

    public static PsdkConfig getInstance() {
        return INSTANCE;
    }

    public void setTalriTiaEnabled(boolean enabled) {
        talriTiaEnabled = enabled;
    }
}

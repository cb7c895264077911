package com.iqiyi.passportsdk.model;

import android.content.Context;

/**
 * The context the passport (account) module works with, set by the process at start before the
 * passport is initialised.
 */
public final class PassportContextHolder {

    public static volatile Context context;

    private PassportContextHolder() {
    }
}

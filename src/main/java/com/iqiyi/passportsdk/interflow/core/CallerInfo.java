package com.iqiyi.passportsdk.interflow.core;

import java.io.Serializable;

/**
 * An app allowed to sign in through this one (an entry of the authorized-caller list).
 */
public class CallerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The md5 of the caller's signing certificate. */
    public String a;

    /** The caller's icon address. */
    public String b;

    /** The caller's package name (or a comma list of them). */
    public String c;

    /** The caller's display name. */
    public String d;

    /** The lowest version of the caller that supports the interflow sign-in. */
    public String e;

    /** The caller's agent type. */
    public String f;

    @Override
    public String toString() {
        return "CallerInfo{sign='" + a + "', icon='" + b + "', package='" + c + "', name='" + d
                + "', minVersion='" + e + "', agentType='" + f + "'}";
    }
}

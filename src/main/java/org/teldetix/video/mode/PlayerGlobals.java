package org.teldetix.video.mode;

import android.content.Context;

/**
 * Static holder for shared values. appContext must be set before CodecInfoManager writes its
 * preferences.
 */
public class PlayerGlobals {
    public static int flagB;
    public static int flagC;
    public static int flagD;
    public static Context appContext;
    /** 1 when the user counts as new for the ad server's new-user type. */
    public static int newUserType;

    public PlayerGlobals() {
    }
}

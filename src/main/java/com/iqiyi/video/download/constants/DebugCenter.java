/*
 * Holds global debug settings as public static fields; the non-final ones can be reassigned from
 * anywhere at run time.
 */
package com.iqiyi.video.download.constants;

public class DebugCenter {

    public final static int COLLECT_START = 1;

    public final static int COLLECT_STOP = 2;


    public static int dl_type = -1;

    public static String hcdn_version = "cube crash";

    public static int isLocalCube = 0;

    public static boolean downloadDebug = false;
}

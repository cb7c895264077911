/*
 * Holds the short string keys for trace data, and the four integer states PerfTraceManager steps
 * through. IDLE is set at creation, STARTED by startTrace, ENDED by markPending or markEnded, and
 * REPORTED after an upload attempt.
 */
package app.pingback6;

public class TraceKeys {
    public static String KEY_STTM = "tsttm";
    public static String KEY_BIZ_ID = "tbizid";
    public static String KEY_SUB_BIZ_ID = "tsubizid";
    public static String KEY_LD_TYPE = "tldtp";
    public static String KEY_CACHE = "tcache";
    public static String KEY_BIZ_TYPE = "tbiztp";
    public static String KEY_PRP_VERSION = "tprptv";
    public static String KEY_BERRNO = "tberrno";
    public static String KEY_BERRMSG = "tberrmsg";
    public static String KEY_PART_VERSION = "tpartv";
    public static String KEY_MOT_VERSION = "tmotv";
    public static String KEY_TOT_VERSION = "ttotv";
    public static int STATE_IDLE = 0;
    public static int STATE_STARTED = 1;
    public static int STATE_ENDED = 2;
    public static int STATE_REPORTED = 3;
}

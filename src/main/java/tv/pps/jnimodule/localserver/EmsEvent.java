package tv.pps.jnimodule.localserver;

/**
 * An event of the native local server, filled by the native side: its type (EmsServer
 * EMS_ERROR_EVENT, EMS_NORMAL_EVENT or EMS_LS_EVENT) and its two arguments.
 */
public class EmsEvent {
    public int type;
    public int arg1;
    public int arg2;
}

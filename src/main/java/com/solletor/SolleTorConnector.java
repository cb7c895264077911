/*
 * Wraps a native diagnostics library behind Java methods. The constructor loads the library.
 * initNetDoctor stores the application context and passes the SDK level before running native
 * initialization. Detection is started and stopped through native calls, and its progress and
 * result reach a SolleTorDetectListener. The stored context is what lets getSolleTorHelper build a
 * SolleTorHelper.
 */
package com.solletor;

import android.content.Context;

import keep.KeepAnnotation;

@KeepAnnotation
public class SolleTorConnector {

    /**
     * Application context taken from the first initNetDoctor call and never replaced afterwards;
     * getSolleTorHelper returns null while it is still unset.
     */
    private Context ctx = null;

    @KeepAnnotation
    private native String JniGetLibVersion();
    @KeepAnnotation
    private native boolean JniInitNetDoctor();
    @KeepAnnotation
    private native void JniUninitNetDoctor();
    @KeepAnnotation
    private native void JniRecvPushMsg(String sPushMsg);
    @KeepAnnotation
    public native void stopNetDoctorDetect();
    @KeepAnnotation
    public native boolean startNetDoctorDetect();

    @KeepAnnotation
    public native void setNetDoctorDetectListener(SolleTorDetectListener listener);
    @KeepAnnotation
    public native boolean setNetDoctor(int id, final Object param1);

    @KeepAnnotation
    public native int getErrorType();

    @KeepAnnotation
    public native String[] getQtpInfo();

    /**
     * Loads "solletor" first and falls back to "netdoctor_safeshield". If both fail, only the first
     * error is printed and nothing is thrown. Any native method called afterwards then throws
     * UnsatisfiedLinkError.
     */
    public SolleTorConnector() {
        try {
            System.loadLibrary("solletor");
        } catch (java.lang.UnsatisfiedLinkError e) {
            try {
                System.loadLibrary("netdoctor_safeshield");
            } catch (java.lang.UnsatisfiedLinkError e2) {
                e.printStackTrace();
            }
        }
    }

    /**
     * System.load needs an absolute file path rather than a short library name; on failure the
     * trace is printed and construction still completes.
     */
    public SolleTorConnector(String sLibName) {
        try {
            System.load(sLibName);
        } catch(java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new helper on every call rather than caching one.
     */
    @KeepAnnotation
    private SolleTorHelper getSolleTorHelper() {
        if (null != ctx)
            return new SolleTorHelper(ctx);
        else
            return null;
    }

    public String getLibVersion() {
        return JniGetLibVersion();
    }

    /**
     * Only the first call sets ctx, so a later call with another Context keeps the first one; x
     * must be non-null while ctx is unset, or getApplicationContext throws. The SDK level goes in
     * with id 7 as a decimal string, e.g. "30" on API 30, before JniInitNetDoctor runs.
     */
    public boolean initNetDoctor(Context x) {
        if (null == ctx)
            ctx = x.getApplicationContext();

        setNetDoctor(7, String.valueOf(android.os.Build.VERSION.SDK_INT));

        return JniInitNetDoctor();
    }

    public void uninitNetDoctor() {
        JniUninitNetDoctor();
    }

    public void recvPushMsg(String pushMsg) {
        JniRecvPushMsg(pushMsg);
    }

}

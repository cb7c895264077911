/*
 * Process-wide singleton holding the context, auth info and config copied from SdkInitParams. The
 * getters return null until init has run.
 */
package evvitec;

import android.content.Context;

import app.pay.PayConfig;
import app.pay.PayHost;

public class SdkState {
    public Context context;
    private PayHost authInfo;
    private PayConfig commonConfig;

    private static class StateHolder {
        static final SdkState instance = new SdkState();
    }

    private SdkState(){
    }

    /**
     * Every call replaces all three fields. Because the params' references are read at call time,
     * a later setAuthInfo on the same params object does not change what this state holds.
     */
    public void init(Context context, SdkInitParams initParams){
        this.context = context;
        this.authInfo = initParams.getAuthInfo();
        this.commonConfig = initParams.getCommonConfig();
    }

    public PayHost getAuthInfo() {
        return authInfo;
    }

    public PayConfig getCommonConfig() {
        return commonConfig;
    }

    public static SdkState getInstance(){
        return StateHolder.instance;
    }
}

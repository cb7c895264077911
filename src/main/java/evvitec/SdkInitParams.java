/*
 * Mutable holder for the auth info and common config passed to FinanceManager.init. Both start
 * null, and a null auth info makes init skip SDK setup. The fields are package-private, so
 * SdkState and FinanceManager read them through the getters.
 */
package evvitec;

import app.pay.PayConfig;
import app.pay.PayHost;

public class SdkInitParams {
    PayHost authInfo;
    PayConfig commonConfig;

    public SdkInitParams() {
    }
    public PayHost getAuthInfo() {
        return authInfo;
    }

    public PayConfig getCommonConfig() {
        return commonConfig;
    }

    public void setAuthInfo(PayHost authInfo) {
        this.authInfo = authInfo;
    }

    public void setCommonConfig(PayConfig commonConfig) {
        this.commonConfig = commonConfig;
    }

}

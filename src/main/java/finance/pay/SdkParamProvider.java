/*
 * Answers SdkConfigProvider queries by reading each value from PayInfoUtils at the moment of the
 * call, and signs parameter maps through SignUtils; nothing is cached, and only the version is a
 * fixed string.
 */
package finance.pay;

import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import sdkconfig.SdkConfigProvider;

import java.util.Map;

public class SdkParamProvider implements SdkConfigProvider {

    @Override
    public String getAppKey() {
        // The app key handed out is the value of PayInfoUtils.getUserAuthCookie.
        return PayInfoUtils.getUserAuthCookie();
    }

    @Override
    public String signParams(Map<String, String> params, String appSecret) {
        return SignUtils.signParams(params, appSecret);
    }

    @Override
    public String getAgentType() {
        return PayInfoUtils.getAgentType();
    }

    @Override
    public String getAppSecret() {
        // The secret handed out is the value of PayInfoUtils.getClientCode.
        return PayInfoUtils.getClientCode();
    }

    @Override
    public String getClientVersion() {
        return PayInfoUtils.getClientVersion();
    }

    @Override
    public String getDfp() {
        return PayInfoUtils.getDfp();
    }

    @Override
    public String getPtid() {
        return PayInfoUtils.getPtid();
    }

    @Override
    public String getQiyiId() {
        return PayInfoUtils.getQiyiId();
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }
}

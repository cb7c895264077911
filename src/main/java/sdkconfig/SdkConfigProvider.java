package sdkconfig;

import java.util.Map;

/**
 * What the pay SDK asks the host app for: the user's key and the client's secret, how request
 * parameters are signed, and the client's identity (agent type, versions, device fingerprint,
 * platform and app ids).
 */
public interface SdkConfigProvider {
    String getAppKey();

    String signParams(Map<String, String> params, String appSecret);

    String getAgentType();

    String getAppSecret();

    String getClientVersion();

    String getDfp();

    String getPtid();

    String getQiyiId();

    String getVersion();
}

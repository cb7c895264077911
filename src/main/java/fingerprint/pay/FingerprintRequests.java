package fingerprint.pay;

import com.iqiyi.finance.fingerprintpay.model.BaseFingerprintPayResponse;
import com.iqiyi.finance.fingerprintpay.parser.BaseFingerprintResponseParser;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import net.vellano.HttpTimeouts;

import payparams.AppInfo;

public class FingerprintRequests extends HttpTimeouts {

    /**
     * Builds the signed POST that turns fingerprint payment off for the current account.
     */
    public static HttpRequest<BaseFingerprintPayResponse> closeRequest() {
        // The sign is computed over this map, so it must hold exactly the fields sent in the body
        // below, under the same names; adding a body field without adding it here changes what the
        // server verifies.
        Map<String, String> requestParamsForBody = new HashMap<>();
        requestParamsForBody.put("authcookie", AppInfo.getAuthCookie());
        requestParamsForBody.put("qyid", AppInfo.getQyid());
        requestParamsForBody.put("version", AppInfo.getVersion());
        requestParamsForBody.put("platform", AppInfo.getPlatform());
        requestParamsForBody.put("client_version", AppInfo.getClientVersion());

        return applyTimeouts(new HttpRequest.aux<BaseFingerprintPayResponse>())
                .u("https://payments.example/security/fingerprint/close")
                .b("authcookie", AppInfo.getAuthCookie())
                .b("qyid", AppInfo.getQyid())
                .b("version", AppInfo.getVersion())
                .b("platform", AppInfo.getPlatform())
                .b("client_version", AppInfo.getClientVersion())
                .b("sign", AppInfo.sign(requestParamsForBody, AppInfo.getAuthCookie()))
                .l(BaseFingerprintPayResponse.class)
                .n(new BaseFingerprintResponseParser())
                .m(HttpRequest.Method.POST)
                .h();
    }

    /**
     * Builds the signed status query; authType is both sent and signed, so a different value
     * yields a different sign.
     */
    public static HttpRequest<BaseFingerprintPayResponse> statusRequest(String authType) {
        Map<String, String> requestParamsForBody = new HashMap<>();
        requestParamsForBody.put("authcookie", AppInfo.getAuthCookie());
        requestParamsForBody.put("qyid", AppInfo.getQyid());
        requestParamsForBody.put("version", AppInfo.getVersion());
        requestParamsForBody.put("platform", AppInfo.getPlatform());
        requestParamsForBody.put("client_version", AppInfo.getClientVersion());
        requestParamsForBody.put("ptid", AppInfo.getPtid());
        requestParamsForBody.put("dfp", AppInfo.getDfp());
        requestParamsForBody.put("agenttype", AppInfo.getAgentType());
        // HashMap accepts a null value here, but what sign does with a null entry depends on
        // AppInfo.
        requestParamsForBody.put("authType", authType);

        return applyTimeouts(new HttpRequest.aux<BaseFingerprintPayResponse>())
                .u("https://payments.example/security/fingerprint/status")
                .b("authcookie", AppInfo.getAuthCookie())
                .b("qyid", AppInfo.getQyid())
                .b("version", AppInfo.getVersion())
                .b("platform", AppInfo.getPlatform())
                .b("client_version", AppInfo.getClientVersion())
                .b("ptid", AppInfo.getPtid())
                .b("dfp", AppInfo.getDfp())
                .b("agenttype", AppInfo.getAgentType())
                .b("authType", authType)
                .b("sign", AppInfo.sign(requestParamsForBody, AppInfo.getAuthCookie()))
                .l(BaseFingerprintPayResponse.class)
                .n(new BaseFingerprintResponseParser())
                .m(HttpRequest.Method.POST)
                .h();


    }

    /**
     * Builds the signed request that turns fingerprint payment on.
     */
    public static HttpRequest<BaseFingerprintPayResponse> openRequest() {
        Map<String, String> requestParamsForBody = new HashMap<>();
        requestParamsForBody.put("authcookie", AppInfo.getAuthCookie());
        requestParamsForBody.put("qyid", AppInfo.getQyid());
        requestParamsForBody.put("version", AppInfo.getVersion());
        // phone_platform is a fixed "2" and appears in both the signed map and the body, so the
        // two must be changed together.
        requestParamsForBody.put("phone_platform", "2");
        requestParamsForBody.put("platform", AppInfo.getPlatform());
        requestParamsForBody.put("client_version", AppInfo.getClientVersion());


        return applyTimeouts(new HttpRequest.aux<BaseFingerprintPayResponse>())
                .u("https://payments.example/security/fingerprint/open")
                .b("authcookie", AppInfo.getAuthCookie())
                .b("qyid", AppInfo.getQyid())
                .b("version", AppInfo.getVersion())
                .b("phone_platform", "2")
                .b("platform", AppInfo.getPlatform())
                .b("client_version", AppInfo.getClientVersion())
                .b("sign", AppInfo.sign(requestParamsForBody, AppInfo.getAuthCookie()))
                .l(BaseFingerprintPayResponse.class)
                .n(new BaseFingerprintResponseParser())
                .m(HttpRequest.Method.POST)
                .h();
    }
}

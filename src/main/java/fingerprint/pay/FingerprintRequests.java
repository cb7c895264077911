/*
 * Builds signed POST requests for the fingerprint-payment close, status and open endpoints. Each
 * method gathers the same values twice. The first copy goes into a map that AppInfo.sign hashes
 * together with the auth cookie; the second goes in as request parameters, followed by the
 * resulting sign parameter. Timeouts come from the inherited applyTimeouts, and every response is
 * parsed into BaseFingerprintPayResponse by BaseFingerprintResponseParser. The methods only build
 * requests; sending them is up to the caller.
 */
package fingerprint.pay;

import com.iqiyi.finance.fingerprintpay.model.BaseFingerprintPayResponse;
import com.iqiyi.finance.fingerprintpay.parser.BaseFingerprintResponseParser;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import net.vellano.HttpTimeouts;

import payparams.AppInfo;

/**
 * Each builder is passed through the inherited applyTimeouts before its URL and parameters are
 * set.
 */
public class FingerprintRequests extends HttpTimeouts {

    public static HttpRequest<BaseFingerprintPayResponse> closeRequest() {
        // The map mirrors the parameters added below, minus sign, so the signature covers the same
        // keys and values that are sent.
        Map<String, String> requestParamsForBody = new HashMap<>();
        requestParamsForBody.put("authcookie", AppInfo.getAuthCookie());
        requestParamsForBody.put("qyid", AppInfo.getQyid());
        requestParamsForBody.put("version", AppInfo.getVersion());
        requestParamsForBody.put("platform", AppInfo.getPlatform());
        requestParamsForBody.put("client_version", AppInfo.getClientVersion());

        // Sign is computed from the finished map and added last, after every other parameter.
        return applyTimeouts(new HttpRequest.RequestBuilder<BaseFingerprintPayResponse>())
                .setUrl("https://payments.example/security/fingerprint/close")
                .addParam("authcookie", AppInfo.getAuthCookie())
                .addParam("qyid", AppInfo.getQyid())
                .addParam("version", AppInfo.getVersion())
                .addParam("platform", AppInfo.getPlatform())
                .addParam("client_version", AppInfo.getClientVersion())
                .addParam("sign", AppInfo.sign(requestParamsForBody, AppInfo.getAuthCookie()))
                .setGenericClass(BaseFingerprintPayResponse.class)
                .setResponseParser(new BaseFingerprintResponseParser())
                .setMethod(HttpRequest.Method.POST)
                .build();
    }

    /**
     * Adds ptid, dfp, agenttype and the caller's authType to the common set, in both the signed
     * map and the parameters.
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
        // A null authType is accepted by the HashMap and passed unchanged to both sign and
        // addParam.
        requestParamsForBody.put("authType", authType);

        return applyTimeouts(new HttpRequest.RequestBuilder<BaseFingerprintPayResponse>())
                .setUrl("https://payments.example/security/fingerprint/status")
                .addParam("authcookie", AppInfo.getAuthCookie())
                .addParam("qyid", AppInfo.getQyid())
                .addParam("version", AppInfo.getVersion())
                .addParam("platform", AppInfo.getPlatform())
                .addParam("client_version", AppInfo.getClientVersion())
                .addParam("ptid", AppInfo.getPtid())
                .addParam("dfp", AppInfo.getDfp())
                .addParam("agenttype", AppInfo.getAgentType())
                .addParam("authType", authType)
                .addParam("sign", AppInfo.sign(requestParamsForBody, AppInfo.getAuthCookie()))
                .setGenericClass(BaseFingerprintPayResponse.class)
                .setResponseParser(new BaseFingerprintResponseParser())
                .setMethod(HttpRequest.Method.POST)
                .build();


    }

    /**
     * Adds a fixed phone_platform value of "2" to both the signed map and the parameters.
     */
    public static HttpRequest<BaseFingerprintPayResponse> openRequest() {
        Map<String, String> requestParamsForBody = new HashMap<>();
        requestParamsForBody.put("authcookie", AppInfo.getAuthCookie());
        requestParamsForBody.put("qyid", AppInfo.getQyid());
        requestParamsForBody.put("version", AppInfo.getVersion());
        requestParamsForBody.put("phone_platform", "2");
        requestParamsForBody.put("platform", AppInfo.getPlatform());
        requestParamsForBody.put("client_version", AppInfo.getClientVersion());


        return applyTimeouts(new HttpRequest.RequestBuilder<BaseFingerprintPayResponse>())
                .setUrl("https://payments.example/security/fingerprint/open")
                .addParam("authcookie", AppInfo.getAuthCookie())
                .addParam("qyid", AppInfo.getQyid())
                .addParam("version", AppInfo.getVersion())
                .addParam("phone_platform", "2")
                .addParam("platform", AppInfo.getPlatform())
                .addParam("client_version", AppInfo.getClientVersion())
                .addParam("sign", AppInfo.sign(requestParamsForBody, AppInfo.getAuthCookie()))
                .setGenericClass(BaseFingerprintPayResponse.class)
                .setResponseParser(new BaseFingerprintResponseParser())
                .setMethod(HttpRequest.Method.POST)
                .build();
    }
}

/*
 * Builds a signed POST request that reports a payment error. Each of the eight ErrorCodeParams
 * fields is put both into a map used only to compute the signature and into the request
 * parameters, and the signature is then sent as "sign".
 */
package pay.error;

import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import app.util8.Md5Util;
import pay.info.PayBaseInfoUtils;

public class ErrorCodeRequest {

    public static HttpRequest<String> buildErrorCodeRequest(ErrorCodeParams params) {
        // A null argument yields a request built with nothing set: no URL, parameters or method.
        if (null == params) {
            return new HttpRequest.RequestBuilder<String>().build();
        }

        // This map must hold exactly the keys and values sent below, so that the signature covers
        // what is actually sent; a new field has to be added in both places.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("partner", params.getPartner());
        requestParams.put("platform", params.getPlatform());
        requestParams.put("version", params.getVersion());
        requestParams.put("client_version", params.getClientVersion());
        requestParams.put("uid", params.getUid());
        requestParams.put("order_code", params.getOrderCode());
        requestParams.put("error_code", params.getErrorCode());
        requestParams.put("error_message", params.getErrorMessage());

        // The signature is computed over the map with a fixed key, and the result is added as the
        // last parameter.
        String sign = Md5Util.signParams(requestParams, "YOUR_SIGN_KEY");

        return new HttpRequest.RequestBuilder<String>()
                .setUrl("https://pay.example/cashier/errorCode")
                .addParam("partner", params.getPartner())
                .addParam("platform", params.getPlatform())
                .addParam("version", params.getVersion())
                .addParam("client_version", params.getClientVersion())
                .addParam("uid", params.getUid())
                .addParam("order_code", params.getOrderCode())
                .addParam("error_code", params.getErrorCode())
                .addParam("error_message", params.getErrorMessage())
                .addParam("sign", sign)
                .setGenericClass(String.class)
                .setMethod(HttpRequest.Method.POST)
                .build();
    }

}

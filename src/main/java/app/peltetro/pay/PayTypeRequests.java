/*
 * Builds the POST request for pay-type marketing data. The caller's payTypes JSON text is used as
 * the base of the body, and fc, fv, requestId and requestScene are added on top. The reply is
 * parsed into a MelreVanTypeModel.
 */
package app.peltetro.pay;

import com.iqiyi.peltetro.model.MelreVanTypeModel;
import com.iqiyi.peltetro.parser.MelreVanTypeParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import payment.cashier2.PayParams;

import app.util8.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeRequests {

    public static HttpRequest<MelreVanTypeModel> buildPayTypeRequest(final PayParams payParams,
                                                                  String payTypes,
                                                                  String requestId,
                                                                  String requestScene) {
        String url = "https://i.vip.videoapp.example/client/store/payTypeMarketing/query";
        PostBody postBody = null;
        try {
            // payTypes must hold a JSON object. If it does not parse, the JSONException is
            // printed, postBody stays null and the request is returned without a body.
            JSONObject jsonObject = new JSONObject(payTypes);
            // Each added field falls back to "", so the four keys are always present. put replaces
            // any key of the same name already in payTypes.
            jsonObject.put("fc", AppUtils.isNullOrEmpty(payParams.fc) ? "" : payParams.fc);
            jsonObject.put("fv", AppUtils.isNullOrEmpty(payParams.fv) ? "" : payParams.fv);
            jsonObject.put("requestId", AppUtils.isNullOrEmpty(requestId) ? "" : requestId);
            jsonObject.put("requestScene", AppUtils.isNullOrEmpty(requestScene) ? "" : requestScene);
            postBody =
                    new PostBody<JSONObject>(String.valueOf(jsonObject), "application/json", PostBody.BodyType.JSON_BODY);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HttpRequest.RequestBuilder<MelreVanTypeModel>()
                .setUrl(url)
                .setPostBody(postBody)
                .setMethod(HttpRequest.Method.POST)
                .setResponseParser(new MelreVanTypeParser())
                .setGenericClass(MelreVanTypeModel.class)
                .setCacheTime(1)
                .build();
    }

}

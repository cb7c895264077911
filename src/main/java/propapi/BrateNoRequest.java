package propapi;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import lanmetra.RequestParams;

/**
 * Asks the club server for the photo props of one resource (res_id), in the style of the club
 * tools request (PropRepository's getUgcTools): default parameters on the URL, the answer text to
 * the callback. The endpoint path "activity/club/ugc/getBrateNo" is a chosen one: the original is
 * not in the sources.
 */
public class BrateNoRequest {

    /** The answer text ("code" "A00000" and a "data" array of props), or the failure. */
    public interface Callback {
        void onSuccess(String data);

        void onFail(String error);
    }

    public void request(String resId, final Callback callback) {
        if (TextUtils.isEmpty(resId)) {
            callback.onFail("empty res_id");
            return;
        }
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("activity/club/ugc/getBrateNo");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&").append("res_id").append("=").append(TextHelper.urlEncode(resId));
        RequestParams<String> params = new RequestParams<>();
        params.setUrl(url.toString());
        // Default parameters are already on the URL.
        params.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                if (TextUtils.isEmpty(response)) {
                    callback.onFail("empty answer");
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(int code, Object exception) {
                callback.onFail("code=" + code + " " + exception);
            }
        });
    }
}

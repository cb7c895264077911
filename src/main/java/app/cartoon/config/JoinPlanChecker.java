/*
 * Asks a server endpoint whether the user has joined a plan, and calls the listener only when the
 * answer is yes. The URL is built from the API base, the join-check path and the default
 * parameters. It is then sent through the shared request manager, tagged with this checker's
 * hashCode.
 */
package app.cartoon.config;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import lanmetra.RequestParams;

public class JoinPlanChecker {

    public void checkJoinPlan(final OnJoinPlanListener listener) {
        RequestParams requestParams = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append(CartoonApi.growthPlanIsJoin);
        UrlParamBuilder.appendDefaultParams(url);
        requestParams.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int code, String response) {
                // An empty body, a resultCode other than "A00000", or unparsable JSON all go to
                // onFail, which does nothing, so the caller hears nothing in those cases.
                if (TextUtils.isEmpty(response)) {
                    onFail(code, response);
                } else {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String resultCode = resultObj.optString("resultCode");
                        if (!"A00000".equals(resultCode)) {
                            onFail(code, response);
                        } else {
                            // A missing isJoinPlan counts as false, and false gets no callback, so
                            // the listener cannot tell "not joined" from a failed request.
                            boolean isJoinPlan = resultObj.optBoolean("isJoinPlan", false);
                            if (isJoinPlan) {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        onFail(code, response);
                    }
                }
            }

            @Override
            public void onFail(int code, Object obj) {

            }

        });
    }

    public interface OnJoinPlanListener {
        void onSuccess();
    }
}

/*
 * Keeps one process-wide share code in a static field and uses it to tag shared URLs with a _psc
 * parameter. fetchShareCode returns the cached code or, when none is cached, requests one; a
 * successful response with a non-empty sc value replaces the cache. appendShareCode adds the code
 * only when the URL lacks _psc, the preference allows it and a code is cached, so URLs built
 * before the first fetch completes stay untagged. uploadShareCode reports a page share and sends a
 * received psc to the same endpoint.
 */
package app.share5;

import android.text.TextUtils;
import com.velreren.net.adapter.HttpRequest;

import app.http3.ResponseListener;
import app.share3.ShareBizHelper;
import share2.ShareQualityDeliver;
import app.share7.ShareUtils;
import app.utils.SharedPrefs;

import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import parser.ResponseParser;

import logging.Logger2;

public class ShareRelationshipModel {
    /**
     * Empty means no code has been fetched; once set it is only replaced by another non-empty
     * code, never cleared.
     */
    private static String globalShareCode = "";

    /**
     * Each call made while no code is cached sends its own request; the psc parameter is sent
     * empty here.
     */
    public static void fetchShareCode(ShareBean sb, Callback<String> cb) {
        if (TextUtils.isEmpty(globalShareCode)) {
            String actId = getTargetActId(sb);
            String psc = "";
            requestShareCode(actId, psc, cb);
            return;
        }
        deliverShareCode(globalShareCode, cb);
    }

    public static String appendShareCode(String url, boolean useNewShareLink) {
        // url must be non-null. A URL that already carries _psc is returned unchanged so the
        // parameter is never added twice.
        if (url.contains("_psc")) {
            Logger2.log("ShareRelationshipModel", "appendShareCodeParams: path is contains _psc");
            return url;
        } else if (!isShareCodeEnabled()) {
            Logger2.log("ShareRelationshipModel", "appendShareCodeParams: enable is false");
            return url;
        } else if (TextUtils.isEmpty(globalShareCode)) {
            Logger2.log("ShareRelationshipModel", "appendShareCodeParams: globalShareCode is empty");
            return url;
        } else {
            String str = "_psc=" + globalShareCode;
            return ShareUtils.appendUrlParams(url, str, useNewShareLink);
        }
    }

    private static String getTargetActId(ShareBean sb) {
        if (sb.isFromPlayerVideo()) {
            String tvid = sb.getTvid();
            if (!TextUtils.isEmpty(tvid)) {
                return tvid;
            }
        }
        // Used for anything other than a player video with a non-empty tvid; uploadShareCode sends
        // the same fixed value.
        return "4373";
    }

    private static boolean isShareCodeEnabled() {
        // Defaults to enabled when the preference has never been written.
        return SharedPrefs.getDefaultBoolean(QyContext.j(), "SHARE_CODE_ENABLE", true);
    }

    private static void deliverShareCode(String shareCode, Callback<String> shareCodeCallback) {
        if (shareCodeCallback != null) {
            shareCodeCallback.onSuccess(shareCode);
        }
    }

    /**
     * On a null response, a non-success code or an empty sc, the previously cached code (or "") is
     * returned, so callers always get a string.
     */
    private static String parseShareCode(JSONObject response) {
        if (response == null) {
            return "";
        }
        if ("A00000".equals(response.optString("code", ""))) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                String sc = data.optString("sc");
                if (!TextUtils.isEmpty(sc)) {
                    globalShareCode = sc;
                }
            }
        }
        return globalShareCode;
    }

    private static void requestShareCode(String actId, String psc, final Callback<String> shareCodeCallback) {
        new HttpRequest.RequestBuilder<JSONObject>().setResponseParser(new ResponseParser<JSONObject>() {
            @Override
            public JSONObject parseResponse(String strData, String httpCode) throws Exception {
                return new JSONObject(strData);
            }
        }).setUrl("https://iface.example/mixer_relation/1.0/share_code").setMethod(HttpRequest.Method.GET).setCacheFlag(false).addParam("uid", ShareBizHelper.getPassportApi().getUserId()).addParam("did", QyContext.B()).addParam("actid", actId).addParam("biz", "baseline").addParam("psc", psc).setGenericClass(JSONObject.class).build().setCallback(new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger2.log("ShareRelationshipModel", "requestShareCode response is " + response);
                ShareRelationshipModel.deliverShareCode(ShareRelationshipModel.parseShareCode(response), shareCodeCallback);
            }

            @Override
            public void onError(Exception error) {
                Logger2.log("ShareRelationshipModel", " requestShareCode err, err is " + error);
                // On a request error the callback still gets a value: the cached code, which is ""
                // if none was ever fetched.
                ShareRelationshipModel.deliverShareCode(ShareRelationshipModel.globalShareCode, shareCodeCallback);
            }
        });
    }

    public static void uploadShareCode(ShareBean sb) {
        boolean enable = isShareCodeEnabled();
        Logger2.log("ShareRelationshipModel", "uploadShareCode SHARE_CODE_ENABLE enable is " + enable);
        // The page-share report is sent whenever the bundle exists, even when the share-code
        // preference is off; only the upload request depends on it.
        if (sb != null && sb.getShareBundle() != null) {
            String psc = sb.getShareBundle().getString("psc", "");
            ShareQualityDeliver.sendPageShare(sb, sb.getShareBundle().getString("subtype", ""), sb.getShareBundle().getString("appRefer", ""));
            if (!TextUtils.isEmpty(psc) && enable) {
                Logger2.log("ShareRelationshipModel", "uploadShareCode _psc is " + psc);
                // No callback is passed, but a successful response still goes through
                // parseShareCode and so may refresh the cached code.
                requestShareCode("4373", psc, null);
            }
        }
    }
}

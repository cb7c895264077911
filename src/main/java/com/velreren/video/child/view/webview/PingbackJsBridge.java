/*
 * Receives messages posted from page JavaScript and turns pingback actions into statistics events.
 * postMessage hops to the activity's UI thread, where runOnUiThread parses the JSON and reads
 * action and params. Only the pingback action is forwarded, to sendPingback. The setters must
 * supply the context and the web view first; until both are set, messages are dropped.
 */
package com.velreren.video.child.view.webview;

import logging.LogHolder;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.util6.TextHelper;

public class PingbackJsBridge extends RNBridge{
    public static final String JSBRIDGE_PINGBACK = "pingback";
    public static final String TAG = "PingbackJsBridge";

    /**
     * postMessage casts this to Activity, so setContext must receive an Activity for messages to
     * be handled.
     */
    protected Context mActivity;
    protected CartoonWebView mCommonWebViewNew;
    protected boolean mIsLandscape;
    /**
     * JavaScript bridge methods run off the UI thread, so the work is moved to the activity's UI
     * thread before anything else happens.
     */
    @JavascriptInterface
    public void postMessage(final String json){
        if (mActivity == null || mCommonWebViewNew == null) {
            logging.Logger2.debug(TAG, "javaScript will not invoke");
            return;
        }
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(json);
            }
        });
    }
    private void runOnUiThread(final String json) {
        // The fields are checked again because the setters can null them between posting and
        // running.
        if (mActivity == null || mCommonWebViewNew == null) {
            logging.Logger2.info(TAG, "mActivity == null || mCommonWebViewNew == null javaScript will not invoke");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            logging.Logger2.debug(TAG, "json error : json = " + json);
            return;
        }
        // Malformed JSON or a missing action ends handling quietly, and actions other than
        // pingback are ignored.
        String type = jsonObject.optString("action");
        if(TextHelper.isNullString(type)){
            logging.Logger2.debug(TAG, "type is empty");
            return;
        }
        logging.Logger2.debug(TAG, "json = " + json);
        JSONObject params = jsonObject.optJSONObject("params");
        if (type.equals(JSBRIDGE_PINGBACK)) {
            sendPingback(params);
        }

    }

    // "t" selects the kind of pingback: 20, 21 (with block) or 22
    private void sendPingback(JSONObject jsonObject) {
        // A null params object does nothing. For t 20, block and rseat are attached to a
        // page-level statistics object and sent through sendEventWithRandom. For t 21 the block is
        // sent, and for t 22 a page exposure. Any other t is dropped, including the default 0 when
        // it is absent.
        if (jsonObject != null) {
            int t = jsonObject.optInt("t");
            String rpage = jsonObject.optString("rpage");
            String block = jsonObject.optString("block");
            String rseat = jsonObject.optString("rseat");
            if (t == 20) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithBlock(new BabelStatics().setPageId(rpage), block, rseat));
            } else if (t == 21) {
                PingbackHelper.sendBlock(new BabelStatics().setPageId(rpage), block);
            } else if (t == 22) {
                PingbackHelper.sendExposureEvent(new BabelStatics().setPageId(rpage));
            }
        }
    }


    public void setCommonWebViewNew(CartoonWebView commonWebViewNew) {
        mCommonWebViewNew = commonWebViewNew;
    }

    public void setContext(Context context) {
        mActivity = context;
    }

    public void setIsLandscape(boolean landscape) {
        mIsLandscape = landscape;
    }

}

/*
 * Sends subscription and collection requests and turns their replies into SubscribeListener calls.
 * request handles checking, adding and cancelling subscriptions; requestCollect does the same for
 * collections. Each call creates a fresh task and sends it asynchronously with a callback from
 * callbackFor. Every reply first writes its own type into requestType and then runs through the
 * shared callback, so parseSuccessResponse and the parse helpers read that type. Replies reach the
 * listener only if one is set by the time they arrive.
 */
package com.iqiyi.video.qyplayersdk.request.subscribe;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.Iterator;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;

import app.playernetwork.facade.RequestFacade;

import org.velreren.basecore.utils.ExceptionUtils;

public class SubscribeRequestController {

    private static final String TAG = "SubscribeRequestController";

    /**
     * Holds the type of the most recent request. All responses go through one shared callback, and
     * each reply sets this to the type of its own request before it is handled.
     */
    private int requestType;

    private CheckSubscribeStatusTask checkSubscribeStatusTask;

    private SubscribeTask subscribeTask;

    private CancelSubscribeTask cancelSubscribeTask;

    private CheckCollectTask checkCollectTask;

    private CollectTask collectTask;

    private CancelCollectTask cancelCollectTask;

    private SubscribeListener subscribeListener;

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    public SubscribeRequestController() {

    }

    /**
     * Type 1 checks status, 2 subscribes and 3 cancels, each sending qipuId as the only argument.
     * Any other type still overwrites requestType but sends nothing.
     */
    public void request(int requestType, String qipuId) {
        this.requestType = requestType;
        if (requestType == 2) {
            subscribeTask = new SubscribeTask();
            RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, subscribeTask, callbackFor(requestType), qipuId);
        } else if (requestType == 3) {
            cancelSubscribeTask = new CancelSubscribeTask();
            RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, cancelSubscribeTask, callbackFor(requestType), qipuId);
        } else if (requestType == 1) {
            checkSubscribeStatusTask = new CheckSubscribeStatusTask();
            RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, checkSubscribeStatusTask, callbackFor(requestType), qipuId);
        }
    }

    /**
     * Type 4 checks, 5 collects and 6 cancels a collection, and the strings go to the task in the
     * order data, seat, btn. Other types store requestType and send nothing.
     */
    public void requestCollect(int requestType, String data, String seat, String btn) {
        this.requestType = requestType;
        if (requestType == 5) {
            collectTask = new CollectTask();
            RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, collectTask, callbackFor(requestType), data, seat, btn);
        } else if (requestType == 6) {
            cancelCollectTask = new CancelCollectTask();
            RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, cancelCollectTask, callbackFor(requestType), data, seat, btn);
        } else if (requestType == 4) {
            checkCollectTask = new CheckCollectTask();
            RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, checkCollectTask, callbackFor(requestType), data, seat, btn);
        }
    }

    /**
     * Failures are reported only when a listener is set. They carry the type of the request that
     * failed.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onFail(int reason, Object o) {
            if (subscribeListener != null)
                subscribeListener.onFail(requestType);
        }

        @Override
        public void onSuccess(int cookie, Object data) {
            parseSuccessResponse((String) data);
        }
    };

    /**
     * Each reply restores the type captured when its request was sent, before it is delegated.
     * Without this step, a second request sent before the first reply arrives would make the first
     * reply be handled as the second type.
     */
    private RequestCallback callbackFor(final int type) {
        return new RequestCallback() {
            @Override
            public void onFail(int reason, Object o) {
                SubscribeRequestController.this.requestType = type;
                callback.onFail(reason, o);
            }

            @Override
            public void onSuccess(int cookie, Object data) {
                SubscribeRequestController.this.requestType = type;
                callback.onSuccess(cookie, data);
            }
        };
    }

    /**
     * Folds the per-key entries under data into one status. Only entries that are JSON objects
     * count, and a missing state field reads as 0 because optInt defaults to 0.
     */
    private void parseCheckSubscribeResponse(JSONObject data) {
        if (data == null) return;
        boolean hasSubscribe = false;
        boolean hasUnSubscribe = false;
        JSONObject jsonObject = data.optJSONObject("data");
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject json = jsonObject.optJSONObject(key);
                if (json == null) continue;
                int state = json.optInt("state");
                // For data {"a":{"state":1},"b":{"state":0}} both flags are set and the status is
                // 0. With only state 1 entries it is 1, and states other than 0 and 1 set neither
                // flag.
                if (state == 0) {
                    hasUnSubscribe = true;
                } else if (state == 1) {
                    hasSubscribe = true;
                }
            }
        }
        // state为0的条目优先，其次为1，都没有则为-1
        int status;
        if (hasUnSubscribe) {
            status = 0;
        } else if (hasSubscribe) {
            status = 1;
        } else {
            status = -1;
        }
        // This is reached only through parseSuccessResponse, which has already returned when no
        // listener is set.
        subscribeListener.onCheckStatusSuccess(requestType, status);
    }

    /**
     * Reports 0 when any value under data is 0 or cannot be read as an int, since optInt falls
     * back to 0. Otherwise it reports 1, which includes a missing or empty data object. For
     * {"a":1,"b":0} the status is 0.
     */
    private void parseCheckCollectResponse(JSONObject data) {
        if (data == null) return;

        boolean hasNoCollect = false;
        JSONObject jsonObject = data.optJSONObject("data");
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (jsonObject.optInt(key, 0) == 0) {
                    hasNoCollect = true;
                }
            }
        }

        int status;
        if (hasNoCollect) {
            status = 0;
        } else {
            status = 1;
        }
        subscribeListener.onCheckStatusSuccess(requestType, status);
    }

    /**
     * The reply is cast to String without a check. A code other than A00000 sends onFail with the
     * current type. With a matching code, types 2 and 5 share the subscribe success call and 3 and
     * 6 the cancel call, while 1 and 4 are parsed further. Any other type produces no call.
     */
    private void parseSuccessResponse(String result) {
        if (subscribeListener == null) return;
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, "requestType:", requestType, " parseSuccessResponse: ", result);
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!StringUtils.equals(jsonObject.optString("code"), "A00000")) {
                subscribeListener.onFail(requestType);
                return;
            }
            switch (requestType) {
                case 1:
                    parseCheckSubscribeResponse(jsonObject);
                    break;
                case 2:
                case 5:
                    subscribeListener.onRequestSubscribeSuccess(requestType);
                    break;
                case 3:
                case 6:
                    subscribeListener.onCancelSubscribeSuccess(requestType);
                    break;
                case 4:
                    parseCheckCollectResponse(jsonObject);
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no listener method is called for that reply.
            ExceptionUtils.printStackTrace(e);
        }

    }

}

/*
 * Fetches player tab info for an album and a tv id, and hands it to callbacks on the main thread.
 * A call for the tv id already in flight joins the pending list without sending again. A new tv id
 * drops the waiting callbacks and bumps requestSeq, so replies to the older request are ignored;
 * cancel invalidates the request in flight the same way. Failures and empty ids both deliver
 * SubjectInfo.EMPTY.
 */
package org.teldetix.video.cartoon.interact;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ads.CartoonApi;
import app.condition.SubjectInfo;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

public class TabsLoader {

    public interface TabsCallback {
        void onResult(SubjectInfo info);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks waiting on the request in flight; those dropped by a newer tv id or by cancel
     * never get a result.
     */
    private final List<TabsCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Non-null only while a request is in flight. deliverResult and cancel reset it, so a later
     * call with the same id sends a new request.
     */
    private String currentTvId;
    /**
     * Incremented for each new request and each cancel. Each reply handler keeps its own seq, so
     * only the latest request delivers. Example: A gets seq 1, then B gets seq 2, and A's reply
     * sees 1 != 2 and is ignored.
     */
    private int requestSeq;

    public void fetchTabs(String albumId, String tvId, TabsCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(tvId) || TextUtils.isEmpty(albumId)) {
            // An empty id is answered through a posted call with no network request, and it leaves
            // any request in flight and its waiting callbacks as they are.
            postCallback(callback, SubjectInfo.EMPTY);
            return;
        }
        // A request for the same tv id is already running: just wait for its result
        if (TextUtils.equals(currentTvId, tvId)) {
            pendingCallbacks.add(callback);
            return;
        }
        pendingCallbacks.clear();
        pendingCallbacks.add(callback);
        final int seq = ++requestSeq;
        currentTvId = tvId;

        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_plt/player/pad_player_tabs");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&album_id=").append(encodeParam(albumId));
        url.append("&tv_id=").append(encodeParam(tvId));
        url.append("&need_data_type=1");

        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(url.toString());
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, String data) {
                if (seq != requestSeq) {
                    return;
                }
                SubjectInfo info = SubjectInfo.fromJsonString(data);
                deliverResult(seq, info);
            }

            @Override
            public void onFail(int what, Object exception) {
                if (seq != requestSeq) {
                    return;
                }
                deliverResult(seq, SubjectInfo.EMPTY);
            }
        });
    }

    private void deliverResult(int seq, final SubjectInfo info) {
        if (seq != requestSeq) {
            return;
        }
        currentTvId = null;
        // Copied before clearing, so each waiting callback gets exactly one post, and callbacks
        // added later wait for a new request.
        List<TabsCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (int i = 0; i < callbacks.size(); i++) {
            postCallback(callbacks.get(i), info);
        }
    }

    private void postCallback(final TabsCallback callback, final SubjectInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(info);
            }
        });
    }

    public void cancel() {
        // Bumping the sequence makes any reply still in flight fail the seq check.
        requestSeq++;
        currentTvId = null;
        pendingCallbacks.clear();
    }

    private static String encodeParam(String value) {
        return Uri.encode(TextUtils.isEmpty(value) ? "" : value);
    }
}

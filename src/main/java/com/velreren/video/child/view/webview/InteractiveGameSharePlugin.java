/*
 * Opens the app's share panel for the page's share request and settles the call once. share reads
 * title, description, image and link from the call data with fallbacks, builds webpage ShareParams
 * and attaches three listeners. The dismiss listener and the result listener both route to
 * finishShareCall, whose per-request settled flag lets the first outcome decide resolve or reject.
 * channelClicked, set on a channel tap, keeps the following dismissal from rejecting before that
 * channel's result arrives.
 */
package com.velreren.video.child.view.webview;

import logging.LogHolder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.SharePlugin;

import app.share2.ShareHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.velreren.share.bean.ShareParams;

@WebViewPlugin(name = "Share")
public class InteractiveGameSharePlugin extends SharePlugin {
    private static final String TAG = "InteractiveGameSharePlugin";

    /**
     * Used to read the current page URL when the request supplies no link.
     */
    private final QYWebviewCorePanel panel;

    public InteractiveGameSharePlugin(QYWebviewCorePanel panel) {
        super(panel);
        this.panel = panel;
    }

    @Override
    @PluginMethod
    public void share(PluginCall call) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            call.reject("分享失败或取消", "share_failed");
            return;
        }
        JSONObject data = call.getData();
        String title = data == null ? "" : data.optString("title");
        String desc = data == null ? "" : data.optString("desc");
        String imgUrl = data == null ? "" : data.optString("imgUrl");
        // imgUrl falls back to icon and then to a fixed image. The title falls back to a fixed
        // name, while the description may stay empty.
        if (TextUtils.isEmpty(imgUrl) && data != null) {
            imgUrl = data.optString("icon");
        }
        String link = data == null ? "" : data.optString("link");
        if (TextUtils.isEmpty(link) && panel != null) {
            link = panel.getCurrentUrl();
        }
        if (TextUtils.isEmpty(title)) {
            title = "星星乐园";
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "https://images.example/share/android-share-icon.png";
        }
        // Only a missing link rejects here: with no link in the data and no panel URL there is
        // nothing to share.
        if (TextUtils.isEmpty(link)) {
            call.reject("分享失败或取消", "share_failed");
            return;
        }
        logging.Logger2.info(TAG, "share title=" + title + ", link=" + link);
        ShareParams.Builder builder = new ShareParams.Builder();
        builder.title(title)
                .description(desc)
                .imgUrl(imgUrl)
                .url(link)
                .shareType("webpage")
                .orderPlatfroms("wechat", "wechat_pyq", "qq", "qqzone");
        ShareParams params = builder.build();
        // Both flags are local to this request, so separate share calls do not affect each other.
        AtomicBoolean settled = new AtomicBoolean(false);
        AtomicBoolean channelClicked = new AtomicBoolean(false);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        params.setShareItemClickListener(new ShareParams.IOnShareItemClickListener() {
            @Override
            public void onShareItemClick(String platform) {
                channelClicked.set(true);
            }
        });
        params.setDismissListener(new ShareParams.IOnDismissListener() {
            @Override
            public void onDismiss() {
                // The check is posted to the main thread, so it runs after the dismiss callback
                // returns. If no channel was tapped, the panel closed without sharing and the call
                // is rejected.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!channelClicked.get()) {
                            logging.Logger2.info(TAG, "share panel dismissed without channel");
                            finishShareCall(call, settled, false, null);
                        }
                    }
                });
            }
        });
        params.setShareResultListener(new ShareHelper.ShareResultListener() {
            @Override
            public void onCartoonShareResult(String result, String shareType) {
                // Any result other than the exact string success, including null, rejects; success
                // resolves with the reported share type.
                if ("success".equals(result)) {
                    JSObject payload = new JSObject();
                    payload.put("shareType", shareType);
                    finishShareCall(call, settled, true, payload);
                    return;
                }
                finishShareCall(call, settled, false, null);
            }

            @Override
            public boolean isNeedAddMedal() {
                return false;
            }
        });
        ShareHelper.shareWith(activity, params);
    }

    private void finishShareCall(PluginCall call, AtomicBoolean settled, boolean success, JSObject payload) {
        // compareAndSet lets only the first outcome through, so a dismissal and a later result
        // cannot settle the same call twice.
        if (!settled.compareAndSet(false, true)) {
            return;
        }
        if (success) {
            call.resolve(payload);
        } else {
            call.reject("分享失败或取消", "share_failed");
        }
    }
}

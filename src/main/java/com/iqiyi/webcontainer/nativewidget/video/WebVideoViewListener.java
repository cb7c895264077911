/*
 * Forwards player events to a web page through a stored PluginCall and updates the owning
 * WebQiyiVideoView on some of them. Each event override first calls the adapter's own handler,
 * then updates the view if one was supplied, and finally resolves the call with an object of the
 * form {"method": name, "params": {...}}. The same call is resolved once per event, so the page
 * receives a stream of results rather than a single reply. Events that arrive while no call is set
 * are dropped, not queued.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;

import java.util.HashMap;

import logging.Logger2;

import app.player4.PlayerEventAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implementation on {@link PlayerEventAdapter} used for {@link WebQiyiVideoView}
 */
public class WebVideoViewListener extends PlayerEventAdapter {
    /**
     * Stays null until setPluginCall is called. Every send checks it, so setting it to null
     * silences all events.
     */
    private PluginCall pluginCall;
    private HashMap<String, String> contentBuyExtendParameter;
    /**
     * May be null; every call on the view below is guarded.
     */
    final WebQiyiVideoView videoView;

    public WebVideoViewListener(WebQiyiVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Sends {"method":"onLiveStreamEnd","params":{"from":from}}. The callers in this class pass
     * "epg" or "normal".
     */
    protected void dispatchLiveStreamEnd(String from) {
        Logger2.d("WebVideoViewListener", "dispatchLiveStreamEnd from=" + from);
        JSObject info = new JSObject();
        info.put("method", "onLiveStreamEnd");
        JSObject params = new JSObject();
        params.put("from", from);
        info.put("params", params);
        sendToPluginCall(info);
    }

    /**
     * Sends {"method":"onClick"} with no params; dispatchLongClick below does the same with
     * "onLongClick".
     */
    public void dispatchClick() {
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onClick");
            pluginCall.resolve(info);
        }
    }

    public void dispatchLongClick() {
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onLongClick");
            pluginCall.resolve(info);
        }
    }

    /**
     * Returns whatever setContentBuyExtendParameter last stored, which is null until it is called.
     */
    @Override 
    public HashMap<String, String> getContentBuyExtendParameter() { 
        return contentBuyExtendParameter; 
    }

    protected void sendToPluginCall(JSObject info) {
        if (pluginCall != null) {
            pluginCall.resolve(info);
        }
    }

    public void setPluginCall(PluginCall call) {
        this.pluginCall = call;
    }

    @Override
    public void onAudioTrackChange(boolean isChangedFinish, AudioTrack audioTrackBefore, AudioTrack audioTrackAfter) {
        super.onAudioTrackChange(isChangedFinish, audioTrackBefore, audioTrackAfter);
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onAudioTrackChange");
            JSObject params = new JSObject();
            params.put("isChangedFinish", isChangedFinish);
            params.put("from", audioTrackBefore);
            params.put("to", audioTrackAfter);
            info.put("params", params);
            pluginCall.resolve(info);
        }
    }

    /**
     * After a completion in full screen, the activity is forced to portrait unless the view's
     * finished flag is on; applyToVideoView sets that flag from disable-portrait-after-completion.
     * Contexts that are not an Activity are left alone. The page is notified in every case,
     * provided a call is set.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        if (videoView != null) {
            videoView.onPlayerPrepared();
        }
        if (videoView != null && videoView.isFullScreen()) {
            if (videoView.isFinished()) {
                Logger2.d("WebVideoViewListener", "onCompletion: disable-portrait-after-completion=1, skip switch to portrait");
            } else {
                Logger2.d("WebVideoViewListener", "onCompletion: landscape detected, switch to portrait");
                Context context = videoView.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onCompletion");
            pluginCall.resolve(info);
        }
    }

    /**
     * message is a JSON string. canReplay is read from msgBody.eposideInfo and is false when any
     * level is missing. Only the two msgType values listed end the stream, and the page is told
     * before the view. Malformed JSON is ignored.
     */
    @Override
    public void onEpisodeMessage(int what, String message) {
        super.onEpisodeMessage(what, message);
        if (videoView != null && !TextUtils.isEmpty(message)) {
            try {
                JSONObject root = new JSONObject(message);
                String msgType = root.optString("msgType");
                JSONObject msgBody = root.optJSONObject("msgBody");
                JSONObject epgInfo = msgBody == null ? null : msgBody.optJSONObject("eposideInfo");
                boolean canReplay = epgInfo != null
                        && epgInfo.optBoolean("canReplay");
                if ("allEposidePlayComplete".equals(msgType)
                        || "eposideStopPlay".equals(msgType)) {
                    dispatchLiveStreamEnd("epg");
                    videoView.onEpgLivePlayComplete(canReplay);
                }
            } catch (JSONException ignore) {
            }
        }
    }

    @Override
    public void onError(PlayerError playerError) {
        super.onError(playerError);
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onError");
            JSObject params = new JSObject();
            params.put("errorCode", playerError.getErrorCode());
            params.put("errorDesc", playerError.getDescription());
            info.put("params", params);
            pluginCall.resolve(info);
        }
    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerError) {
        super.onErrorV2(playerError);
        if (videoView != null) {
            videoView.onPlayerStarted();
        }
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onErrorV2");
            JSObject params = new JSObject();
            params.put("business", playerError.getBusiness());
            params.put("type", playerError.getType());
            params.put("desc", playerError.getDesc());
            params.put("details", playerError.getDetails());
            info.put("params", params);
            pluginCall.resolve(info);
        }
    }

    /**
     * Only a JSON message whose status is 4 ends the stream; the view is told first, then the page
     * with from set to "normal". Empty or unparseable messages are ignored.
     */
    @Override
    public void onLiveStreamCallback(int what, String message) {
        super.onLiveStreamCallback(what, message);
        if (videoView != null && !TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                int status = json.optInt("status");
                if (status == 4) {
                    videoView.onPlayComplete();
                    dispatchLiveStreamEnd("normal");
                }
            } catch (JSONException ignore) {
            }
        }
    }

    @Override
    public void onMovieStart() {
        super.onMovieStart();
        if (videoView != null) {
            videoView.onPlayerStopped();
        }
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onMovieStart");
            pluginCall.resolve(info);
        }
    }

    @Override
    public void onNextVideoPrepareStart() {
        super.onNextVideoPrepareStart();
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onNextVideoPrepareStart");
            pluginCall.resolve(info);
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (videoView != null) {
            videoView.onAdStarted();
        }
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onPaused");
            pluginCall.resolve(info);
        }
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (videoView != null) {
            videoView.onAdEnded();
        }
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onPlaying");
            pluginCall.resolve(info);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onPrepared");
            pluginCall.resolve(info);
        }
    }

    /**
     * currentTime and position carry the same value. duration is added only when a view is
     * present.
     */
    @Override
    public void onProgressChanged(long currentPosition) {
        super.onProgressChanged(currentPosition);
        if (videoView != null) {
            videoView.onProgress(currentPosition);
        }

        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "progress");
            JSObject params = new JSObject();
            params.put("currentTime", currentPosition);
            params.put("position", currentPosition);
            if (videoView != null) {
                params.put("duration", videoView.getDuration());
            }
            info.put("params", params);
            pluginCall.resolve(info);
        }
    }


    @Override
    public void onSpeedChanged(int speedType) {
        super.onSpeedChanged(speedType);
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onSpeedChanged");
            JSObject params = new JSObject();
            params.put("speedType", speedType);
            info.put("params", params);
            pluginCall.resolve(info);
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (videoView != null) {
            videoView.onPlayerDetached();
        }
        if (pluginCall != null) {
            JSObject info = new JSObject();
            info.put("method", "onStopped");
            pluginCall.resolve(info);
        }
    }

    public void setContentBuyExtendParameter(HashMap<String, String> parameters) {
        contentBuyExtendParameter = parameters;
    }

    /**
     * Resolves the given object unchanged, so the caller chooses its own method and params keys.
     */
    public void sendResult(JSObject object) {
        if (pluginCall != null) {
            pluginCall.resolve(object);
        }
    }
}

/*
 * Exposes a native video player widget to page script. Each method reads a widget-index (default
 * 0), finds the custom-qy-video widget through the shared core panel, and drives it on the main
 * thread. Most methods resolve as soon as the work is posted, so success means the command was
 * queued; if the widget at that index is missing or of another class, the command is skipped.
 * pauseAndCapture and setVideoListener settle later or not here at all, and getCurrentVideoData
 * reads state directly without posting. createQYVideo has to run before the control methods find a
 * widget.
 */
package com.iqiyi.webview.plugins;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import logging.Logger2;

import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.webcontainer.nativewidget.video.WebQiyiVideoView;
import com.iqiyi.webcontainer.nativewidget.video.ImmersiveWebVideoView;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.utils.BitmapUtil;

import widget.NativeWidget;
import widget.WidgetBounds;

import org.json.JSONObject;

import web.switches.AppConfig;

@WebViewPlugin(name = "QYVideo")
public class QYVideoPlugin extends Plugin {

    private final QYWebviewCorePanel mQYWebviewCorePanel;

    public QYVideoPlugin(QYWebviewCorePanel webviewCorePanel) {
        this.mQYWebviewCorePanel = webviewCorePanel;
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
    }

    @PluginMethod
    public void supportQYVideo(final PluginCall call) {
        final JSObject result = new JSObject();
        // Reports support as the inverse of the app-wide video-disabled switch; no widget is
        // involved.
        final boolean supportQYVideo = !AppConfig.isVideoDisabled();
        result.put("support", supportQYVideo);
        call.resolve(result);
    }

    @PluginMethod
    public void createQYVideo(final PluginCall call) {
        final int width = call.getData().optInt("width");
        final int height = call.getData().optInt("height");
        final int top = call.getData().optInt("top");
        final int left = call.getData().optInt("left");
        // Size is required but position is not. A zero or negative width or height rejects,
        // including a missing one, which reads as 0, while top and left default to 0.
        if (width <= 0 || height <= 0) {
            call.reject("缺少必要的尺寸参数");
            return;
        }
        Logger2.d("QYVideoPlugin", "createQYVideo post");
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The full request data travels with the bounds so the widget can read its other
                // options. If the result is a WebQiyiVideoView, the same call is handed to it, by
                // which point the call has already been resolved below.
                final NativeWidget nativeWidget = mQYWebviewCorePanel.createOrUpdateNativeWidget(
                        "custom-qy-video", new WidgetBounds(width, height, top, left, call.getData()));
                if (nativeWidget instanceof WebQiyiVideoView) {
                    Logger2.d("QYVideoPlugin", "createQYVideo post execute finish then bind listener");
                    ((WebQiyiVideoView) nativeWidget).dispatchPluginCall(call);
                }
            }
        });
        // This reply is sent before the posted creation runs.
        final JSObject result = new JSObject();
        result.put("result", "success");
        call.resolve(result);
    }

    @PluginMethod
    public void changeNativeWidgetVisible(final PluginCall call) {
        // Presence is checked on its own because optBoolean would turn a missing key into false.
        if (!call.getData().has("visible")) {
            call.reject("缺少visible参数");
            return;
        }
        final boolean visible = call.getData().optBoolean("visible");
        Handler mUIHandler = new Handler(Looper.getMainLooper());
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The panel method receives only the flag, with no widget type or index.
                mQYWebviewCorePanel.changeNativeWidgetVisible(visible);
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void destroyQYVideo(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                mQYWebviewCorePanel.removeNativeWidget("custom-qy-video", widgetIndex);
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void syncStatusFromRemote(final PluginCall call) {
        final JSONObject data = call.getData();
        // With no data there is nothing to route, so the call resolves without touching a widget.
        if (data == null) {
            call.resolve();
            return;
        }
        final int widgetIndex = data.optInt("widget-index", 0);
        Logger2.d("QYVideoPlugin", "syncStatusFromRemote type=" + data.optString("type", ""));
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);
                // Only the immersive video widget handles these messages. The type field is only
                // logged, and the whole object goes to handleH5Message.
                if (nativeWidget instanceof ImmersiveWebVideoView) {
                    ((ImmersiveWebVideoView) nativeWidget).handleH5Message(data);
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void pauseQYVideo(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    ((WebQiyiVideoView) nativeWidget).pauseWithReason(WebQiyiVideoView.PauseReason.USER);
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void pauseAndCapture(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other commands, this one settles its call on the main thread. It
                // rejects when no video widget is at the index; otherwise it resolves inside the
                // capture callback.
                final NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);
                if (nativeWidget instanceof WebQiyiVideoView) {
                    // The widget is hidden before the frame is captured.
                    nativeWidget.onHide();
                    ((WebQiyiVideoView) nativeWidget).capturePicture(new ICapturePictureListener() {
                        @Override
                        public void onCapturePicture(Bitmap bitmap) {
                            // The bitmap is sized from the widget view's width and height as they
                            // are when the callback runs, then encoded as base64 for the reply.
                            bitmap = BitmapUtil.createCenterInsideBitmap(bitmap, nativeWidget.getView().getWidth(), nativeWidget.getView().getHeight(), false);
                            String base64 = BitmapUtil.bitmapToBase64(bitmap);
                            JSObject result = new JSObject();
                            result.put("base64", base64);
                            call.resolve(result);
                            // Native widget visibility is switched off only after the reply has
                            // been sent.
                            mQYWebviewCorePanel.changeNativeWidgetVisible(false);
                        }
                    });
                } else {
                    call.reject("video widget not found");
                }
            }
        });
    }

    @PluginMethod
    public void updateQYVideoPosition(final PluginCall call) {
        final int width = call.getData().optInt("width");
        final int height = call.getData().optInt("height");
        final int top = call.getData().optInt("top");
        final int left = call.getData().optInt("left");
        // Same size rule as createQYVideo: width and height must both be positive.
        if (width <= 0 || height <= 0) {
            call.reject("缺少必要的尺寸参数");
            return;
        }
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                mQYWebviewCorePanel.updateNativeWidgetPosition("custom-qy-video",
                        new WidgetBounds(width, height, top, left, call.getData()));
            }
        });
        final JSObject result = new JSObject();
        result.put("result", "success");
        call.resolve(result);
    }

    /**
     * 读取 QYVideoView 的当前运行时状态。
     */
    @PluginMethod
    public void getCurrentVideoData(final PluginCall call) {
        // Runs on the calling thread with no main-thread post, so it reads the widget as it stands
        // when the call arrives and replies synchronously.
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        final NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);
        if (!(nativeWidget instanceof WebQiyiVideoView)) {
            call.reject("video widget not found");
            return;
        }
        WebQiyiVideoView videoView = (WebQiyiVideoView) nativeWidget;
        // The player is reached through the widget's inner video view. A null player means the
        // widget exists but has no player yet, and the call rejects.
        QYVideoView qyVideoView = videoView.getVideoView().getQYVideoView();
        if (qyVideoView == null) {
            call.reject("video view not initialized");
            return;
        }
        JSObject data = new JSObject();
        // A single position read feeds both currentPosition and currentTime, so the two keys
        // always match.
        final long currentPosition = qyVideoView.getCurrentPosition();
        data.put("currentPosition", currentPosition);
        data.put("currentTime", currentPosition);
        data.put("duration", videoView.getDuration());
        data.put("muted", videoView.isMuted());
        data.put("currentAudioMode", qyVideoView.getCurrentAudioMode());
        data.put("currentVvId", qyVideoView.getCurrentVvId());
        data.put("currentCoreType", qyVideoView.getCurrentCoreType());
        data.put("currentCoreVersion", qyVideoView.getCoreVersion());
        // currentState is left out of the reply when the player has no state object.
        if (qyVideoView.getCurrentState() != null) {
            data.put("currentState", qyVideoView.getCurrentState().getStateType());
        }
        call.resolve(data);
    }

    @PluginMethod
    public void startQYVideo(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Resumes the existing playback through resumeVideo; startPlay below stops and
                // plays instead.
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    ((WebQiyiVideoView) nativeWidget).resumeVideo();
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void startPlay(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);
                if (nativeWidget instanceof WebQiyiVideoView) {
                    WebQiyiVideoView videoView = (WebQiyiVideoView) nativeWidget;
                    Logger2.d("QYVideoPlugin", "startPlay: stop then startPlay");
                    // Stopping first makes doPlay start over rather than carry on from the current
                    // playback.
                    videoView.stopVideo();
                    videoView.doPlay();
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void setQYVideoFillScreen(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        // An absent fillScreen defaults to true, so a request without it turns scale-fit on.
        final boolean fillScreen = call.getData().optBoolean("fillScreen", true);

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    ((WebQiyiVideoView) nativeWidget).setScaleFit(fillScreen);
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void setQYVideoMuted(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        // An absent muted defaults to true. The widget then gets setMuted followed by refreshMute.
        final boolean muted = call.getData().optBoolean("muted", true);

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    ((WebQiyiVideoView) nativeWidget).setMuted(muted);
                    ((WebQiyiVideoView) nativeWidget).refreshMute();
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void setQYVideoMuteButtonHidden(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        // hidden defaults to true and is inverted for setMuteIconVisible, so {hidden:false} shows
        // the icon and an empty request hides it.
        final boolean hidden = call.getData().optBoolean("hidden", true);

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    ((WebQiyiVideoView) nativeWidget).setMuteIconVisible(!hidden);
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void setQYVideoSubtitleHidden(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        // Unlike the mute button, hidden is passed unchanged to setSubtitleStrategy; an absent
        // hidden is true.
        final boolean hidden = call.getData().optBoolean("hidden", true);

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    ((WebQiyiVideoView) nativeWidget).setSubtitleStrategy(hidden);
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void seekTo(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        final JSONObject data = call.getData();
        final long position;
        // msec wins when both keys are present, and either is read as a long: {msec:5000, time:10}
        // seeks with 5000. With neither key the call rejects before anything is posted.
        if (data.has("msec")) {
            position = data.optLong("msec");
        } else if (data.has("time")) {
            position = data.optLong("time");
        } else {
            call.reject("缺少 time 或 msec 参数");
            return;
        }

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    ((WebQiyiVideoView) nativeWidget).seekTo(position);
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void setVideoListener(final PluginCall call) {
        // No reply is sent in this method. The call is handed to the video widget through
        // dispatchPluginCall, and if no video widget is at the index the call stays unsettled.
        final int widgetIndex = call.getData().optInt("widget-index", 0);

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = mQYWebviewCorePanel.getNativeWidget("custom-qy-video", widgetIndex);;
                if (nativeWidget instanceof WebQiyiVideoView) {
                    Logger2.d("QYVideoPlugin", "bind video listener");
                    ((WebQiyiVideoView) nativeWidget).dispatchPluginCall(call);
                }
            }
        });
    }
}

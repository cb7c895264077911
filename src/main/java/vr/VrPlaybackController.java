/*
 * Drives VR playback for a player: it toggles VR mode, chooses the render effect, and sends FOV,
 * pan and gyro settings as JSON strings through invokeQYPlayerCommand on the PlayerController.
 * Enabling VR pauses playback, or on some codecs switches the host into VR mode. It then starts a
 * VrPanelPresenter wired back to this object and sets immersive UI. Disabling clears the flag and
 * applies the non-fullscreen effect. onStateChanged and onPrepared read vrEnabled to pick
 * fullscreen or non-fullscreen effects, and the panel calls back through resumeIfPaused.
 */
package vr;

import android.app.Activity;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.QYVideoInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.videoview.player.VideoViewConfig;

import app.player4.PlayerController;
import app.player4.PlayerViewCallback;
import app.player4.ViewportChangeInfo;

import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMasks;
import pelravo.LandscapeTopMask;
import pelravo.PortraitTopMask;

import app.player11.IconStyles;
import app.player11.PlayTools;
import app.player11.PlayerRequestParam;
import app.player11.RequestParamFactory;

import passport.util.ExceptionLogger;

import debugmode.DebugMode;

import gravity.GravityDetector;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import ui.immersive.ImmersiveUiHelper;

public class VrPlaybackController implements VrPlaybackCallback {
    private final Activity activity;
    private final ViewGroup container;
    private final GravityDetector viewHelper;
    private final PlayerViewCallback videoView;
    private final PlayerController videoHost;
    private final VrRenderListener listener;
    private VrPanel panel;
    /**
     * Set by enableVr and cleared by resetVr and release; onStateChanged and onPrepared read it to
     * pick the render effect.
     */
    private boolean vrEnabled;

    public VrPlaybackController(Activity activity, ViewGroup container,
                                PlayerViewCallback videoView, PlayerController videoHost,
                                VrRenderListener listener, GravityDetector viewHelper) {
        this.activity = activity;
        this.container = container;
        this.videoView = videoView;
        this.videoHost = videoHost;
        this.listener = listener;
        this.viewHelper = viewHelper;
    }

    private QYVideoInfo getVideoInfo() {
        return videoHost.getQYVideoInfo();
    }

    /**
     * Checks flag 1024 in the payload bits of the portrait top config, then in those of the
     * landscape one. Each uses its mask's DEFAULT_MASK when the config is null. With no
     * VideoViewConfig the result is false.
     */
    private boolean hasTopConfig() {
        VideoViewConfig config = videoView.getVideoViewConfig();
        if (config != null) {
            Long portraitConfig = config.getPortraitTopConfig();
            Long portraitTop = ComponentMasks.payloadBits(portraitConfig == null ? PortraitTopMask.DEFAULT_MASK : portraitConfig);
            if (ComponentDescriptions.hasFlag(portraitTop, 1024L)) {
                return true;
            }
            Long landscapeConfig = config.getLandscapeTopConfig();
            Long landscapeTop = ComponentMasks.payloadBits(landscapeConfig == null ? LandscapeTopMask.DEFAULT_MASK : landscapeConfig);
            return ComponentDescriptions.hasFlag(landscapeTop, 1024L);
        }
        return false;
    }

    /**
     * A missing PlayerInfo and codec types 4 and -1 all return true; pauseVrPlayback and
     * switchToVrCodec both branch on this.
     */
    private boolean isCodecUnsupported() {
        PlayerInfo info = getPlayerInfo();
        if (info == null) {
            return true;
        }
        int codecType = info.getCodecType();
        return codecType == 4 || codecType == -1;
    }

    private boolean dispatchVrmcEvent(PlayerRequestParam param) {
        return videoHost.pause(param);
    }

    /**
     * The flag is set before pausing; the panel is created only once and then started on each
     * enable.
     */
    private void enableVr() {
        vrEnabled = true;
        pauseVrPlayback();
        if (panel == null) {
            panel = new VrPanelPresenter(activity, container, this);
        }
        panel.start();
        ImmersiveUiHelper.setImmersiveUi(activity);
    }

    private void pauseVrPlayback() {
        // On this branch the host is put into VR mode instead of being sent a VRMC.pause request.
        if (isCodecUnsupported()) {
            setVrActive(true);
            return;
        }
        PlayerRequestParam param = RequestParamFactory.createDefault("VRMC.pause");
        dispatchVrmcEvent(param);
    }

    private void switchToVrCodec() {
        // On this branch no start request is sent. The current config and control config are
        // copied, codecType is forced to 5, and the result is applied through updatePlayerConfig.
        // Without a QYVideoView or player config, the builders copy from null.
        if (isCodecUnsupported()) {
            QYPlayerControlConfig oldControlConfig = null;
            QYPlayerConfig oldConfig = null;
            if (videoView.getQYVideoView() != null && videoView.getQYVideoView().getPlayerConfig() != null) {
                oldControlConfig = videoView.getQYVideoView().getPlayerConfig().getControlConfig();
                oldConfig =  videoView.getQYVideoView().getPlayerConfig();
            }
            QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                    .copyFrom(oldControlConfig)
                    .codecType(5)
                    .build();

            QYPlayerConfig config = new QYPlayerConfig.Builder()
                    .copyFrom(oldConfig)
                    .controlConfig(controlConfig)
                    .build();
            videoView.updatePlayerConfig(config, 0, false);
            return;
        }
        PlayerRequestParam param = RequestParamFactory.createDefault("VRC.start");
        dispatchVrEvent(param);
    }

    private void setVrActive(boolean active) {
        videoHost.setVrMode(active);
    }

    private void resetVr() {
        vrEnabled = false;
        applyRenderEffect(false);
    }

    /**
     * fullscreen gives 4 for a VR source and 2 otherwise, and non-fullscreen gives 3 and 1. For
     * example, a fullscreen non-VR source sends {"render_effect":2} as command 2002, which
     * isVrRenderEffect later reads as true. If building the JSON throws, the listener is not
     * notified.
     */
    private void applyRenderEffect(boolean fullscreen) {
        int value;
        if (fullscreen) {
            value = isVrSource() ? 4 : 2;
        } else {
            value = isVrSource() ? 3 : 1;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("render_effect", value);
            String params = object.toString();
            if (!TextUtils.isEmpty(params)) {
                videoHost.invokeQYPlayerCommand(2002, params);
            }
            if (listener != null) {
                listener.onRenderEffectChanged(fullscreen);
            }
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
    }

    private boolean isPlaying() {
        return videoHost.isPlaying();
    }


    /**
     * setVrEnabled passes the inverse of its flag, so the default layer is off while VR is on.
     */
    private void notifyLayer(boolean b) {
        if (videoView != null) {
            videoView.setDefaultLayerEnabled(b);
        }
    }

    private PlayerInfo getPlayerInfo() {
        return videoHost.getCurrentPlayerInfo();
    }

    private boolean dispatchVrEvent(PlayerRequestParam param) {
        return videoHost.start(param);
    }

    @Override
    public boolean isVrSupported() {
        // All three must hold: a VR source, a default sensor of type 4 from the SensorManager cast
        // from getSystemService("sensor"), and teen mode off.
        boolean isVrSource = videoHost.isVRSource();
        SensorManager manager = (SensorManager) org.teldetix.video.mode.nul.a.getSystemService("sensor");
        boolean hasSensor = manager != null && manager.getDefaultSensor(4) != null;
        return isVrSource && hasSensor && !TeenModeAdapterUtils.isTeenMode();
    }

    @Override
    public void adjustFov(int val) {
        // fov_base and fov_current are read from the command 2010 response, and both stay at 70
        // when the response is empty.
        String response = videoHost.invokeQYPlayerCommand(2010, "{}");
        float base = 70.0f;
        float current = base;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                base = Float.parseFloat(object.optString("fov_base"));
                current = Float.parseFloat(object.optString("fov_current"));
            } catch (JSONException e) {
                // In debug mode a failure to parse the response crashes; otherwise it is logged
                // and the 70 defaults are used.
                if (DebugMode.isEnabled()) {
                    throw new RuntimeException(e);
                } else {
                    ExceptionLogger.log(e);
                }
            }
        }
        // The step is accepted only if it keeps the view within 30 of the base. For example, with
        // base 70 and current 95, val 10 gives 105 and is dropped, while val 5 gives 100 and is
        // sent.
        float fov = current + val;
        float lowerBound = base - 30.0f;
        if (fov > base + 30.0f || fov < lowerBound) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // The delta itself, not the new total, goes out as fov with zero x, y and z, through
            // the same command 2004 that pan uses.
            object.put("fov", val);
            object.put("x", 0.0d);
            object.put("y", 0.0d);
            object.put("z", 0.0d);
        } catch (JSONException e) {
            if (DebugMode.isEnabled()) {
                throw new RuntimeException(e);
            } else {
                ExceptionLogger.log(e);
            }
        }
        videoHost.invokeQYPlayerCommand(2004, object.toString());
    }

    @Override
    public void setGyroEnabled(boolean enabled) {
        JSONObject object = new JSONObject();
        try {
            object.put("enabled", enabled ? 1 : 0);
        } catch (JSONException e) {
            if (DebugMode.isEnabled()) {
                throw new RuntimeException(e);
            } else {
                ExceptionLogger.log(e);
            }
        }
        String json = object.toString();
        // The setting goes to the player as command 2008, to the host, and into the
        // qy_media_player_sp preferences, which isGyroEnabled reads.
        videoHost.invokeQYPlayerCommand(2008, json);
        videoHost.setGyroEnabled(enabled);
        PlayerSPHelper.set(QyContext.j(), "KEY_VR_GYRO_ENABLE", enabled, "qy_media_player_sp");
    }

    @Override
    public boolean isGyroEnabled() {
        // Defaults to true when nothing has been stored yet.
        return PlayerSPHelper.get(QyContext.j(), "KEY_VR_GYRO_ENABLE", true, "qy_media_player_sp");
    }

    public boolean isVrSource() {
        return videoHost.isVRSource();
    }

    @Override
    public void onStateChanged(ViewportChangeInfo state) {
        // Acts only while vrEnabled. Fullscreen reapplies the fullscreen effect; otherwise the
        // panel hides, stopped playback is restarted through switchToVrCodec and the
        // non-fullscreen effect is applied. The flag stays set, so a return to fullscreen restores
        // the effect.
        if (PlayTools.isFullScreenInfo(state)) {
            if (vrEnabled) {
                applyRenderEffect(true);
            }
        } else if (vrEnabled) {
            VrPanel panel = this.panel;
            if (panel != null) {
                panel.hide();
            }
            if (!isPlaying()) {
                switchToVrCodec();
            }
            applyRenderEffect(false);
        }
    }

    @Override
    public boolean isVrRenderEffect() {
        // optInt yields 0 when render_effect is absent; only 2 and 4, the values applyRenderEffect
        // sends for fullscreen, count as true.
        String res = videoHost.invokeQYPlayerCommand(2010, "{}");
        int effect = 0;
        if (!TextUtils.isEmpty(res)) {
            try {
                effect = new JSONObject(res).optInt("render_effect");
            } catch (JSONException e) {
                ExceptionLogger.log(e);
            }
        }
        return effect == 2 || effect == 4;
    }

    @Override
    public void setVrEnabled(boolean enable) {
        if (enable) {
            enableVr();
        } else {
            resetVr();
        }
        notifyLayer(!enable);
    }

    @Override
    public void onPrepareMovie(long playFrom) {
    }

    @Override
    public void onPrepareMovieSync(long playFrom, String str) {
    }

    @Override
    public void onPrepared() {
        QYVideoInfo info = getVideoInfo();
        // A 3D source that is not VR turns VR on by itself only when VR is off, the view exists
        // with its layer unlocked, the screen is landscape and isPlayerTypeOne is false. Layer 21
        // is hidden first. If those checks fail, no render effect is applied on this pass.
        if (QYVideoInfoUtils.is3DSource(info) && !QYVideoInfoUtils.isVRSource(info) && !vrEnabled) {
            boolean p1 = IconStyles.isPlayerTypeOne(videoHost);
            if (videoView != null
                    && !videoView.isLayerLocked()
                    && ScreenOrienUtils.isLandscape(activity)
                    && !p1) {    // 3D-video
                videoView.showOrHideLayer(21, false);
                enableVr();
            }
        } else {
            // Otherwise the fullscreen effect is applied only when VR is on in landscape, and that
            // case also records statistic 74 as "1".
            boolean fullscreen = vrEnabled && ScreenOrienUtils.isLandscape(activity);
            applyRenderEffect(fullscreen);
            if (fullscreen) {
                videoHost.updateStatistics(74, "1");
            }
        }
        // Reads the stored gyro flag and sends it again, so the player matches the preference
        // after each prepare.
        if (hasTopConfig()) {
            boolean enabled = isGyroEnabled();
            setGyroEnabled(enabled);
        }
    }

    @Override
    public void release() {
        VrPanel panel = this.panel;
        if (panel != null) {
            panel.release();
        }
        // Cleared without sending any render-effect command to the player.
        vrEnabled = false;
    }

    @Override
    public void pan(int x, int y) {
        // Pans use command 2004 with a zero fov and z, so only x and y carry values.
        JSONObject object = new JSONObject();
        try {
            object.put("fov", 0.0d);
            object.put("x", x);
            object.put("y", y);
            object.put("z", 0);
        } catch (JSONException e) {
            if (DebugMode.isEnabled()) {
                throw new RuntimeException(e);
            } else {
                ExceptionLogger.log(e);
            }
        }
        videoHost.invokeQYPlayerCommand(2004, object.toString());
    }

    @Override
    public void resumeIfPaused() {
        // Does nothing while playing; otherwise it restarts through switchToVrCodec, which either
        // rebuilds the codec config or sends VRC.start.
        if (!isPlaying()) {
            switchToVrCodec();
        }
    }
}

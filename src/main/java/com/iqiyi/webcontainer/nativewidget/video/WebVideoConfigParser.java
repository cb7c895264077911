/*
 * Turns one flat JSON object with hyphenated keys into playback data and display settings for a
 * WebQiyiVideoView. applyToVideoView is the only public entry point. It builds PlayData through
 * parsePlayData, sets view-level flags directly on the view, and then runs applyPlayerConfig,
 * which changes the view's existing VideoViewConfig through one helper per screen area. Each area
 * helper starts its builder from a fixed default set, lets a "-disable" master key reset every
 * component, and then lets per-item keys override that. Every step reads the same JSON object, so
 * a key such as portrait-bottom-disable can take effect in more than one place.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import android.graphics.Color;

import com.google.gson.reflect.TypeToken;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.velreren.video.child.utils.StringUtils;

import media.util.ColorUtils2;
import ui.JsonUtils;
import passport.util.ExceptionLogger;
import app.player4.PlayerConfig;

import componentconfig.LandscapeBottomConfigBuilder;
import componentconfig.LandscapeGestureConfigBuilder;
import componentconfig.LandscapeMiddleConfigBuilder;
import componentconfig.LandscapeTopConfigBuilder;
import componentconfig.PortraitBottomConfigBuilder;
import componentconfig.PortraitGestureConfigBuilder;
import componentconfig.PortraitMiddleConfigBuilder;
import componentconfig.PortraitTopConfigBuilder;

import org.teldetix.video.mode.PlayData;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides helpers on parsing player properties into {@code PlayData} and
 * {@code VideoViewConfig}.
 */
public class WebVideoConfigParser {
    /**
     * Returns null when both tv-id and album-id are missing or empty, which makes applyToVideoView
     * refuse the request. Otherwise each optional key reaches the builder only when it is present;
     * absent keys leave the builder untouched.
     */
    private static PlayData parsePlayData(JSONObject playData) {
        PlayData.PlayDataBuilder builder;
        String tvId, albumId;

        tvId = playData.optString("tv-id");
        albumId = playData.optString("album-id");
        // optString gives "" for an absent key, so {"album-id":"123"} on its own passes this check
        // and yields an empty tvId.
        if (StringUtils.isEmpty(tvId) && StringUtils.isEmpty(albumId)) {
            return null;
        }

        builder = new PlayData.PlayDataBuilder()
                .setTvId(tvId)
                .setAlbumId(albumId);

        // Both branches end at 0 when the value is missing or not numeric, because optInt falls
        // back to the default of 0 it is given. Only a numeric ctype changes the result.
        if (playData.has("ctype")) {
            builder.setCtype(playData.optInt("ctype", 0));
        } else {
            builder.setCtype(0);
        }

        if (playData.has("play-source")) {
            builder.setCupidSource(playData.optInt("play-source"));
        }

        if (playData.has("rc-check-policy")) {
            builder.setRcCheckPolicy(playData.optInt("rc-check-policy"));
        }

        if (playData.has("save-rc")) {
            builder.setSaveRc(playData.optBoolean("save-rc"));
        }

        // seconds to milliseconds
        if (playData.has("start-time")) {
            // Fractional seconds become whole milliseconds by truncation, so 1.5 gives 1500 and
            // 2.0009 gives 2000. A non-numeric value makes optDouble return NaN, and the int cast
            // turns NaN into 0.
            builder.setPlayTime((int)(playData.optDouble("start-time") * 1000));
        }

        if (playData.has("play-address-type")) {
            builder.setPlayAddressType(playData.optInt("play-address-type"));
        }

        if (playData.has("play-address")) {
            builder.setPlayAddress(playData.optString("play-address"));
        }

        if (playData.has("fv")) {
            builder.setFv(playData.optString("fv"));
        }

        if (playData.has("bit-rate")) {
            builder.setBitRate(playData.optInt("bit-rate"));
        }

        if (playData.has("vrs-param")) {
            builder.setVrsParam(playData.optString("vrs-param"));
        }

        if (playData.has("extra-info")) {
            builder.setExtendInfo(playData.optString("extra-info"));
        }

        // The value arrives URL-encoded and is decoded as UTF-8, which also turns '+' into a
        // space. Gson then deserializes it into PlayerStatistics. Any failure is only logged, so
        // the PlayData is still built, just without statistics.
        if (playData.has("statistics")) {
            try {
                String statistics = playData.optString("statistics");
                statistics = URLDecoder.decode(statistics, "UTF-8");
                builder.setPlayerStatistics(JsonUtils.fromJson(statistics, new TypeToken<PlayerStatistics>() { }.getType()));
            } catch (Exception e) {
                ExceptionLogger.d(e);
            }
        }

        return builder.build();
    }

    /**
     * Changes the passed config in place and returns that same instance. Each helper writes
     * through its own setter on the config, so the helpers do not overwrite each other's results.
     */
    private static VideoViewConfig applyPlayerConfig(VideoViewConfig config, JSONObject playerConfig) {
        applyPropertyConfig(config, playerConfig);

        // 竖屏状态顶部配置
        applyPortraitTopConfig(config, playerConfig);

        // 竖屏状态中部配置
        applyPortraitMiddleConfig(config, playerConfig);

        // 竖屏状态底部配置
        applyPortraitBottomConfig(config, playerConfig);

        // 竖屏手势配置
        applyPortraitGestureConfig(config, playerConfig);

        // 横屏状态顶部配置
        applyLandscapeTopConfig(config, playerConfig);

        // 横屏状态中部配置
        applyLandscapeMiddleConfig(config, playerConfig);

        // 横屏状态底部配置
        applyLandscapeBottomConfig(config, playerConfig);

        // 横屏手势配置
        applyLandscapeGestureConfig(config, playerConfig);

        // 播放相关配置
        applyPlayerFunctionConfig(config, playerConfig);

        return config;
    }

    /**
     * Returns false without touching the view when neither id is given or the view is null. It
     * also returns false when the view has no VideoViewConfig, but by that point the play data,
     * corner radius and mute settings have already been applied to the view. A true result means
     * every setting below was applied.
     */
    public static boolean applyToVideoView(WebQiyiVideoView videoView, JSONObject params) {
        PlayData playData = parsePlayData(params);
        if (playData == null) {
            return false;
        }
        if (videoView == null) {
            return false;
        }

        videoView.setPlayData(playData);

        // Absent keys fall back to the literal defaults written here: radius 0, not muted, and
        // mute icon hidden.
        videoView.setCornerRadius(params.optInt("rounded-radius", 0));
        videoView.setMuted(params.optBoolean("mute"));
        videoView.setMuteIconVisible(params.optBoolean("volume-switch", false));

        if (videoView.getVideoConfig() == null) {
            return false;
        }
        videoView.setVideoConfig(applyPlayerConfig(videoView.getVideoConfig(), params));

        videoView.setLoopPlay(params.optBoolean("video-loop"));
        // auto-play is the only boolean in this method that defaults to true, so playback starts
        // automatically unless the page sends "auto-play": false.
        videoView.setAutoPlay(params.optBoolean("auto-play", true));
        videoView.setFitMode(params.optBoolean("fit-mode"));
        // Watermark and subtitle are set only when their keys exist; otherwise the view keeps its
        // current value. subtitleHidden is inverted, so "subtitleHidden": true passes false.
        if (params.has("show-water-mark")) {
            videoView.setShowWaterMark(params.optBoolean("show-water-mark"));
        }
        if (params.has("subtitleHidden")) {
            videoView.setSubtitleStrategy(!params.optBoolean("subtitleHidden"));
        }
        // Only '1' means true.
        if (params.has("disable-portrait-after-completion")) {
            // The value is compared as a string. 1 or "1" turns the flag on, while true, "true" or
            // 2 all give false, because optString turns them into "true" or "2".
            videoView.setFinished("1".equals(params.optString("disable-portrait-after-completion")));
        }
        // Sets the view background from fit-color. Color.BLACK is passed to the parser as the
        // fallback for an absent or unusable value.
        videoView.getView().setBackgroundColor(ColorUtils2.parseColorOrDefault(params.optString("fit-color"), Color.BLACK));
        videoView.setUploadVvEnabled(params.optBoolean("upload-vv"));

        // show ad back button when play ad
        videoView.setAdButtonEnabled(params.optBoolean("show-ad-back"));
        videoView.setEnabledState(params.optInt("audio-mode", -100));

        videoView.setEnableFeature(params.optBoolean("precision-seek"));
        // A single mode value drives both skip-title and skip-trailer; when the key is absent,
        // both get 0.
        int adType = params.optInt("title-trailer-mode");
        videoView.setSkipTitleMode(adType);
        videoView.setSkipTrailerMode(adType);
        // delayPlay is read as a long and slidePlay as a double; each is 0 when absent.
        videoView.setDelayPlay(params.optLong("delayPlay", 0L));
        videoView.setSlidePlayRatio(params.optDouble("slidePlay", 0.0));

        // Expects a URL-encoded JSON object and flattens each of its values with optString, so
        // {"a":1,"b":{"c":2}} becomes a="1" and b="{"c":2}". A decoding or parsing failure, or an
        // absent key, sets the extra params to null, so each call replaces the previous call's
        // map.
        if (params.has("content-buy-ext-params")) {
            try {
                String contentBuyParams = params.optString("content-buy-ext-params");
                contentBuyParams = URLDecoder.decode(contentBuyParams, "UTF-8");
                JSONObject contentBuyObject = new JSONObject(contentBuyParams);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> iterator = contentBuyObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = contentBuyObject.optString(key);
                    map.put(key, value);
                }
                videoView.setExtraParams(map);
            } catch (Exception e) {
                ExceptionLogger.d(e);
                videoView.setExtraParams(null);
            }
        } else {
            videoView.setExtraParams(null);
        }

        // Only a true value disables the portrait bottom here; false or absence leaves the view
        // flag as it was. The same key also drives the mask built in applyPortraitBottomConfig.
        if (params.has("portrait-bottom-disable")) {
            if (params.optBoolean("portrait-bottom-disable")) {
                videoView.setPortraitBottomDisabled(true);
            }
        }

        return true;
    }

    /**
     * The default mask shows the controls listed in the chain, with the audio track explicitly off
     * and multi-view and danmaku settings left off by disableAll. A true landscape-bottom-disable
     * hides everything, and false shows everything, including the audio track. The per-item keys
     * run afterwards and win, so {"landscape-bottom-disable":true,"landscape-bottom-seekbar":true}
     * leaves only the seek bar.
     */
    private static void applyLandscapeBottomConfig(VideoViewConfig config, JSONObject playerConfig) {

        LandscapeBottomConfigBuilder componentMask = new LandscapeBottomConfigBuilder()
                .disableAll()        // disable all by default
                .showPauseStart(true)
                .showSeekBar(true)
                .showPositionDuration(true)
                .showDanmaku(true)
                .showBitStream(true)
                .showSubtitle(true)
                .showAudioTrack(false)
                .showSpeedPlay(true)
                .showOnlyYou(true)
                .showBackground(true)
                .showLockScreenSeekBar(true)
                .showLockScreenSeekBarTip(true);

        // Only the item keys that follow can override the master key. Items that have no key of
        // their own, such as the lock-screen seek bar tip, keep whatever state the master key
        // gives them.
        if (playerConfig.has("landscape-bottom-disable")){
            if (playerConfig.optBoolean("landscape-bottom-disable")) {
                componentMask.disableAll();
            } else {
                componentMask.enableAll();
            }
        }

        if (playerConfig.has("landscape-bottom-danmaku")) {
            componentMask.showDanmaku(playerConfig.optBoolean("landscape-bottom-danmaku"));
        }
        if (playerConfig.has("landscape-bottom-seekbar")) {
            componentMask.showSeekBar(playerConfig.optBoolean("landscape-bottom-seekbar"));
        }
        if (playerConfig.has("landscape-bottom-only-you")) {
            componentMask.showOnlyYou(playerConfig.optBoolean("landscape-bottom-only-you"));
        }
        if (playerConfig.has("landscape-bottom-background")) {
            componentMask.showBackground(playerConfig.optBoolean("landscape-bottom-background"));
        }
        if (playerConfig.has("landscape-bottom-subtitle")) {
            componentMask.showSubtitle(playerConfig.optBoolean("landscape-bottom-subtitle"));
        }
        if (playerConfig.has("landscape-bottom-pause-start")) {
            componentMask.showPauseStart(playerConfig.optBoolean("landscape-bottom-pause-start"));
        }
        if (playerConfig.has("landscape-bottom-bitstream")) {
            componentMask.showBitStream(playerConfig.optBoolean("landscape-bottom-bitstream"));
        }
        if (playerConfig.has("landscape-bottom-speed-play")) {
            componentMask.showSpeedPlay(playerConfig.optBoolean("landscape-bottom-speed-play"));
        }
        if (playerConfig.has("landscape-bottom-multi-view")) {
            componentMask.showMultiView(playerConfig.optBoolean("landscape-bottom-multi-view"));
        }
        if (playerConfig.has("landscape-bottom-audio-track")) {
            componentMask.showAudioTrack(playerConfig.optBoolean("landscape-bottom-audio-track"));
        }
        if (playerConfig.has("landscape-bottom-danmaku-settings")) {
            componentMask.showDanmakuSettings(playerConfig.optBoolean("landscape-bottom-danmaku-settings"));
        }
        if (playerConfig.has("landscape-bottom-position-duration")) {
            componentMask.showPositionDuration(playerConfig.optBoolean("landscape-bottom-position-duration"));
        }
        if (playerConfig.has("landscape-bottom-lockscreen-seekbar")) {
            componentMask.showLockScreenSeekBar(playerConfig.optBoolean("landscape-bottom-lockscreen-seekbar"));
        }

        config.landscapeBottomConfig(componentMask.build());
    }

    /**
     * Uses the same order as the landscape bottom mask: defaults, then master key, then per-item
     * keys. Long press and two-finger gestures start off and turn on only through their own keys
     * or a false landscape-gesture-disable.
     */
    private static void applyLandscapeGestureConfig(VideoViewConfig config, JSONObject playerConfig) {
        LandscapeGestureConfigBuilder componentMask = new LandscapeGestureConfigBuilder()
                .disableAll()        // disable all by default
                .enableDoubleTap(true)
                .enableBrightness(true)
                .enableVolume(true)
                .enableSingleTap(true)
                .enableSeek(true);

        if (playerConfig.has("landscape-gesture-disable")){
            if (playerConfig.optBoolean("landscape-gesture-disable")) {
                componentMask.disableAll();
            } else {
                componentMask.enableAll();
            }
        }

        if (playerConfig.has("landscape-gesture-double-tap")) {
            componentMask.enableDoubleTap(playerConfig.optBoolean("landscape-gesture-double-tap"));
        }
        if (playerConfig.has("landscape-gesture-single-tap")) {
            componentMask.enableSingleTap(playerConfig.optBoolean("landscape-gesture-single-tap"));
        }
        if (playerConfig.has("landscape-gesture-brightness")) {
            componentMask.enableBrightness(playerConfig.optBoolean("landscape-gesture-brightness"));
        }
        if (playerConfig.has("landscape-gesture-volume")) {
            componentMask.enableVolume(playerConfig.optBoolean("landscape-gesture-volume"));
        }
        if (playerConfig.has("landscape-gesture-seek")) {
            componentMask.enableSeek(playerConfig.optBoolean("landscape-gesture-seek"));
        }
        if (playerConfig.has("landscape-gesture-longpress")) {
            componentMask.enableLongPress(playerConfig.optBoolean("landscape-gesture-longpress"));
        }
        if (playerConfig.has("landscape-gesture-double-finger-gesture")) {
            componentMask.enableDoubleFingerGesture(playerConfig.optBoolean("landscape-gesture-double-finger-gesture"));
        }

        config.landscapeGestureConfig(componentMask.build());
    }

    /**
     * Immersive, lock-orientation and the gravity detector are on by default. The master key and
     * then the three item keys are applied in that order.
     */
    private static void applyLandscapeMiddleConfig(VideoViewConfig config, JSONObject playerConfig) {
        LandscapeMiddleConfigBuilder componentMask = new LandscapeMiddleConfigBuilder()
                .disableAll()        // disable all by default
                .showImmersive(true)
                .showLockScreenOrientation(true)
                .enableGravityDetector(true);

        if (playerConfig.has("landscape-middle-disable")) {
            if (playerConfig.optBoolean("landscape-middle-disable")) {
                componentMask.disableAll();
            } else {
                componentMask.enableAll();
            }
        }
        if (playerConfig.has("landscape-middle-immersive")) {
            componentMask.showImmersive(playerConfig.optBoolean("landscape-middle-immersive"));
        }
        if (playerConfig.has("landscape-middle-lockscreen-orientation")) {
            componentMask.showLockScreenOrientation(playerConfig.optBoolean("landscape-middle-lockscreen-orientation"));
        }
        if (playerConfig.has("landscape-middle-gravity-detector")) {
            componentMask.enableGravityDetector(playerConfig.optBoolean("landscape-middle-gravity-detector"));
        }

        config.landscapeMiddleConfig(componentMask.build());
    }

    /**
     * The defaults leave system info and gyro off. A false landscape-top-disable turns them on
     * along with everything else, and any item key after it can still switch a single component
     * back.
     */
    private static void applyLandscapeTopConfig(VideoViewConfig config, JSONObject playerConfig) {
        LandscapeTopConfigBuilder componentMask = new LandscapeTopConfigBuilder()
                .disableAll()        // disable all by default
                .showTitle(true)
                .showBack(true)
                .showMore(true)
                .showBackground(true)
                .showViewpoint(true)
                .showImmersive(true);

        if (playerConfig.has("landscape-top-disable")) {
            if (playerConfig.optBoolean("landscape-top-disable")) {
                componentMask.disableAll();
            } else {
                componentMask.enableAll();
            }
        }
        if (playerConfig.has("landscape-top-back")) {
            componentMask.showBack(playerConfig.optBoolean("landscape-top-back"));
        }
        if (playerConfig.has("landscape-top-sys-info")) {
            componentMask.showSysInfo(playerConfig.optBoolean("landscape-top-sys-info"));
        }
        if (playerConfig.has("landscape-top-gyro")) {
            componentMask.showGyro(playerConfig.optBoolean("landscape-top-gyro"));
        }
        if (playerConfig.has("landscape-top-title")) {
            componentMask.showTitle(playerConfig.optBoolean("landscape-top-title"));
        }
        if (playerConfig.has("landscape-top-immersive")) {
            componentMask.showImmersive(playerConfig.optBoolean("landscape-top-immersive"));
        }
        if (playerConfig.has("landscape-top-more")) {
            componentMask.showMore(playerConfig.optBoolean("landscape-top-more"));
        }
        if (playerConfig.has("landscape-top-background")) {
            componentMask.showBackground(playerConfig.optBoolean("landscape-top-background"));
        }
        if (playerConfig.has("landscape-top-viewpoint")) {
            componentMask.showViewpoint(playerConfig.optBoolean("landscape-top-viewpoint"));
        }

        config.landscapeTopConfig(componentMask.build());
    }

    /**
     * Applies nothing unless play-func-config is true; when that key is absent or false, the
     * config's player function settings stay unchanged. When it is true, the builder starts with
     * the play function disabled, and only the keys that are present change it.
     */
    private static void applyPlayerFunctionConfig(VideoViewConfig config, JSONObject playerConfig) {
        PlayerConfig.Builder configBuilder = new PlayerConfig.Builder();
        configBuilder.setPlayFuncEnabled(false);
        if (playerConfig.has("play-func-config") && playerConfig.optBoolean("play-func-config")) {
            if (playerConfig.has("play-func-need-extend-status")) {
                configBuilder.setNeedExtendStatus(playerConfig.optBoolean("play-func-need-extend-status"));
            }
            if (playerConfig.has("play-func-try-see-prompt")) {
                configBuilder.setTryWatchPrompt(playerConfig.optBoolean("play-func-try-see-prompt"));
            }
            if (playerConfig.has("play-func-show-mask-layer")) {
                configBuilder.setShowMaskLayer(playerConfig.optBoolean("play-func-show-mask-layer"));
            }
            if (playerConfig.has("play-func-net-layer-type")) {
                configBuilder.setNetLayerType(playerConfig.optInt("play-func-net-layer-type"));
            }
            if (playerConfig.has("play-func-waiting-loading")) {
                configBuilder.setWaitingLoading(playerConfig.optBoolean("play-func-waiting-loading"));
            }
            if (playerConfig.has("play-func-show-triple-speed-play")) {
                configBuilder.setShowTripleSpeedPlay(playerConfig.optBoolean("play-func-show-triple-speed-play"));
            }
            if (playerConfig.has("play-func-show-mobile-data-tip")) {
                configBuilder.setShowMobileDataTip(playerConfig.optBoolean("play-func-show-mobile-data-tip"));
            }
            config.playerFunctionConfig(configBuilder.build());
        }
    }

    /**
     * Starts with pause/start, current position, seek bar, duration, to-landscape and background
     * shown. Pip and immersive need their own keys or a false portrait-bottom-disable to appear.
     */
    private static void applyPortraitBottomConfig(VideoViewConfig config, JSONObject playerConfig) {
        PortraitBottomConfigBuilder componentMask = new PortraitBottomConfigBuilder()
                .disableAll()        // disable all by default
                .showPauseStart(true)
                .showCurrentPosition(true)
                .showSeekBar(true)
                .showDuration(true)
                .showToLandscape(true)
                .showBackground(true);


        if (playerConfig.has("portrait-bottom-disable")) {
            if (playerConfig.optBoolean("portrait-bottom-disable")) {
                componentMask.disableAll();
            } else {
                componentMask.enableAll();
            }
        }

        if (playerConfig.has("portrait-bottom-pip")) {
            componentMask.showPip(playerConfig.optBoolean("portrait-bottom-pip"));
        }
        if (playerConfig.has("portrait-bottom-seekbar")) {
             componentMask.showSeekBar(playerConfig.optBoolean("portrait-bottom-seekbar"));
        }
        if (playerConfig.has("portrait-bottom-duration")) {
            componentMask.showDuration(playerConfig.optBoolean("portrait-bottom-duration"));
        }
        if (playerConfig.has("portrait-bottom-background")) {
            componentMask.showBackground(playerConfig.optBoolean("portrait-bottom-background"));
        }
        if (playerConfig.has("portrait-bottom-immersive")) {
            componentMask.showImmersive(playerConfig.optBoolean("portrait-bottom-immersive"));
        }
        if (playerConfig.has("portrait-bottom-pause-start")) {
            componentMask.showPauseStart(playerConfig.optBoolean("portrait-bottom-pause-start"));
        }
        if (playerConfig.has("portrait-bottom-to-landscape")) {
            componentMask.showToLandscape(playerConfig.optBoolean("portrait-bottom-to-landscape"));
        }
        if (playerConfig.has("portrait-bottom-current-position")) {
            componentMask.showCurrentPosition(playerConfig.optBoolean("portrait-bottom-current-position"));
        }

        config.portraitBottomConfig(componentMask.build());
    }

    /**
     * Single tap, double tap and seek are on by default. Brightness and volume stay off unless
     * their own key or a false portrait-gesture-disable turns them on.
     */
    private static void applyPortraitGestureConfig(VideoViewConfig config, JSONObject playerConfig) {
        PortraitGestureConfigBuilder componentMask = new PortraitGestureConfigBuilder()
                .disableAll()        // disable all by default
                .enableSingleTap(true)
                .enableDoubleTap(true)
                .enableSeek(true);

        if (playerConfig.has("portrait-gesture-disable")){
            if (playerConfig.optBoolean("portrait-gesture-disable")) {
                componentMask.disableAll();
            } else {
                componentMask.enableAll();
            }
        }

        if (playerConfig.has("portrait-gesture-double-tap")) {
            componentMask.enableDoubleTap(playerConfig.optBoolean("portrait-gesture-double-tap"));
        }

        if (playerConfig.has("portrait-gesture-single-tap")) {
            componentMask.enableSingleTap(playerConfig.optBoolean("portrait-gesture-single-tap"));
        }

        if (playerConfig.has("portrait-gesture-brightness")) {
            componentMask.enableBrightness(playerConfig.optBoolean("portrait-gesture-brightness"));
        }
        if (playerConfig.has("portrait-gesture-volume")) {
            componentMask.enableVolume(playerConfig.optBoolean("portrait-gesture-volume"));
        }
        if (playerConfig.has("portrait-gesture-seek")) {
            componentMask.enableSeek(playerConfig.optBoolean("portrait-gesture-seek"));
        }

        config.portraitGestureConfig(componentMask.build());
    }

    /**
     * Unlike the landscape helpers, everything starts off, and a true portrait-middle-disable adds
     * nothing. Only a present false value turns everything on: {} gives an empty mask, while
     * {"portrait-middle-disable":false} enables every component.
     */
    private static void applyPortraitMiddleConfig(VideoViewConfig config, JSONObject playerConfig) {
        PortraitMiddleConfigBuilder componentMask = new PortraitMiddleConfigBuilder()
                .disableAll();       // disable all by default

        if (playerConfig.has("portrait-middle-disable")) {
            if (!playerConfig.optBoolean("portrait-middle-disable")) {
                componentMask.enableAll();
            }
        }

        if (playerConfig.has("portrait-middle-play-pause")) {
            componentMask.showPlayPause(playerConfig.optBoolean("portrait-middle-play-pause"));
        }

        config.portraitMiddleConfig(componentMask.build());
    }

    /**
     * Uses the same off-by-default scheme as the portrait middle mask. For example,
     * {"portrait-top-disable":false,"portrait-top-gyro":false} enables every top component except
     * the gyro.
     */
    private static void applyPortraitTopConfig(VideoViewConfig config, JSONObject playerConfig) {
        PortraitTopConfigBuilder componentMask = new PortraitTopConfigBuilder()
                .disableAll();       // disable all by default

        if (playerConfig.has("portrait-top-disable")) {
            if (!playerConfig.optBoolean("portrait-top-disable")) {
                componentMask.enableAll();
            }
        }

        if (playerConfig.has("portrait-top-back")) {
            componentMask.showBack(playerConfig.optBoolean("portrait-top-back"));
        }
        if (playerConfig.has("portrait-top-audio")) {
            componentMask.showAudio(playerConfig.optBoolean("portrait-top-audio"));
        }
        if (playerConfig.has("portrait-top-gyro")) {
            componentMask.showGyro(playerConfig.optBoolean("portrait-top-gyro"));
        }
        if (playerConfig.has("portrait-top-background")) {
            componentMask.showBackground(playerConfig.optBoolean("portrait-top-background"));
        }
        if (playerConfig.has("portrait-top-immersive")) {
            componentMask.showImmersive(playerConfig.optBoolean("portrait-top-immersive"));
        }

        config.portraitTopConfig(componentMask.build());
    }

    /**
     * Only when visible-at-init is present does this write a new VideoViewPropertyConfig, carrying
     * just that flag. Without the key, the config's property settings are not touched.
     */
    private static void applyPropertyConfig(VideoViewConfig config, JSONObject playerConfig) {
        if (playerConfig.has("visible-at-init")) {
            VideoViewPropertyConfig property = new VideoViewPropertyConfig();
            property.setVisibleAtInit(playerConfig.optBoolean("visible-at-init"));
            config.propertyConfig(property);
        }
    }
}

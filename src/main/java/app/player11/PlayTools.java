/*
 * Gathers static helpers for the player: saving and checking the chosen audio track, choosing
 * audio-track rate pairs from VIP status, network state and saved preferences, switching activity
 * orientation, testing viewport-mode codes, converting between dp and px, and formatting
 * durations. Several methods share the stored int under player_bitstream_saved_audio_track.
 * saveAudioTrack writes it, and isDolbyPreferred, isDolbyAtmosSaved, isAudioTrackUnset and
 * isMobileFlowPlayable read particular values from it. Remote switches from LorleLio tune the
 * orientation check and the jump-gesture limits. Loading the class also registers a PreloadAdapter
 * as the PreloadManager2 data filter.
 */
package app.player11;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.WindowManager;

import app.player.capability.PassportHelper2;
import app.player.setup.DownloadController;
import app.player.util.DeviceUtils2;
import app.player4.ViewportChangeInfo;
import app.screen.ActivityOrientation;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import app.lorlelio.LorleLio;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import playback.stats.LowEndDevice;
import ui.immersive.ImmersiveUiHelper;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.FoldScreenCompat;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import org.velreren.video.router.utils.ParseUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

import org.teldetix.video.feedprecache.PreloadManager2;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

/**
 *  播放相关工具类
 */
public class PlayTools {
    static {
        // Runs once, when the class is first initialised, so the filter is in place before any
        // PlayTools method returns.
        PreloadManager2.setDataFilter(new PreloadAdapter());
    }

    /**
     * When true, isSupportedDevice reports false for every model.
     */
    private static boolean coolpadCheckDisabled = false;

    /**
     * Zero means not yet computed; getTopInset fills it on first use.
     */
    private static int cachedStatusBarOffset = 0;

    public static int lastAudioTrackType = -1;

    private static int lastScreenWidth = -1;
    private static long lastPlayTimeMs = -1L;
    public static LinkedList<String> pendingPlayUrls = new LinkedList<>();

    /**
     * Status bar height plus 16 dp, computed from the first activity passed in and reused for
     * later calls with other activities. Only a computed value of zero would be recomputed.
     */
    public static int getTopInset(Activity activity) {
        int i = cachedStatusBarOffset;
        if (i == 0) {
            cachedStatusBarOffset = DensityUtil.getStatusBarHeight(activity) + DensityUtil.dpToPx(16.0f);
        }
        return cachedStatusBarOffset;
    }


    /**
     * Only the audioTrackDesc field is compared, and the other saved fields are ignored. When the
     * stored text is not a JSON object, parsing throws and the method returns false.
     */
    public static boolean isEqAudioTrackSaved(Context context, AudioTrack audioTrack) {
        String defaultString = SharedPrefs.getDefaultString(context, "player_bitstream_iqhimero_eq_audio_track", "");
        try {
            JSONObject json = new JSONObject(defaultString);
            return json.optString("audioTrackDesc", "").equals(audioTrack.getAudioTrackDesc());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirrors isEqAudioTrackSaved, reading the normal-track key instead of the EQ key.
     */
    public static boolean isNormalAudioTrackSaved(Context context, AudioTrack audioTrack) {
        String defaultString = SharedPrefs.getDefaultString(context, "player_bitstream_iqhimero_normal_audio_track", "");
        try {
            JSONObject json = new JSONObject(defaultString);
            return json.optString("audioTrackDesc", "").equals(audioTrack.getAudioTrackDesc());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the display type under the key that the Dolby checks read (they compare it with 2 and
     * 5) and the real type under a second key. A null track leaves both untouched.
     */
    public static void saveAudioTrack(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return;
        }
        SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), "player_bitstream_saved_audio_track", audioTrack.getShowType(), true);
        SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), "player_saved_audio_track_real_type", audioTrack.getType(), true);
    }

    /**
     * A null track clears the saved entry. Otherwise the numeric fields are stored as strings and
     * the EQ arrays as Arrays.toString text, and isEqAudioTrackSaved reads back only
     * audioTrackDesc.
     */
    public static void saveEqAudioTrack(Context context, AudioTrack audioTrack) {
        if (audioTrack == null) {
            SharedPrefs.putDefaultStringCommit(context, "player_bitstream_iqhimero_eq_audio_track", "", true);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("language", "" + audioTrack.getLanguage());
            json.put("type", "" + audioTrack.getType());
            json.put("soundoundChannel", "" + audioTrack.getSoundChannel());
            json.put("audioTrackDesc", audioTrack.getAudioTrackDesc());
            json.put("speakerEQ", Arrays.toString(audioTrack.getSpeakerEQ()));
            json.put("headphoneEQ", Arrays.toString(audioTrack.getHeadphoneEQ()));
            SharedPrefs.putDefaultStringCommit(context, "player_bitstream_iqhimero_eq_audio_track", json.toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as saveEqAudioTrack, written under the normal-track key.
     */
    public static void saveNormalAudioTrack(Context context, AudioTrack audioTrack) {
        if (audioTrack == null) {
            SharedPrefs.putDefaultStringCommit(context, "player_bitstream_iqhimero_normal_audio_track", "", true);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("language", "" + audioTrack.getLanguage());
            json.put("type", "" + audioTrack.getType());
            json.put("soundoundChannel", "" + audioTrack.getSoundChannel());
            json.put("audioTrackDesc", audioTrack.getAudioTrackDesc());
            json.put("speakerEQ", Arrays.toString(audioTrack.getSpeakerEQ()));
            json.put("headphoneEQ", Arrays.toString(audioTrack.getHeadphoneEQ()));
            SharedPrefs.putDefaultStringCommit(context, "player_bitstream_iqhimero_normal_audio_track", json.toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static boolean isSupportedDevice() {
        // Needs an exact model-name match, so a model string that differs in any way is still
        // treated as supported.
        if (TextUtils.equals("Coolpad 8675-A", DeviceUtil.getModelName()) || coolpadCheckDisabled) {
            return false;
        }
        return true;
    }



    /**
     * 应用解码类型
     */
    public static void applyDecodeType(boolean isLocalPlay) {
        // Writes decode type 1 only when the controller enables default decoding; otherwise the
        // stored user decode type is left as it is.
        if (DownloadController.getInstance().isDefaultDecodeEnabled()) {
            //设置默认解码类型
            PlayerSPHelper.set(PlayerGlobals.appContext, "USER_DECODE_TYPE", 1, "default_sharePreference");
        }
    }

    public static boolean isDefaultDecodeEnabled() {
        if (DownloadController.getInstance().isDefaultDecodeEnabled()) {
            return true;
        }
        return false;
    }

    public static boolean isControllerDisabled() {
        // Reports disabled until DownloadController has been initialised.
        return !DownloadController.getInstance().isInitialized();
    }


    /**
     * For 3,725,000 ms the seconds are 3725, giving hour 1, minute 2, second 5 and the text
     * "01:02:05". For 65,000 ms the result is "01:05", or "00:01:05" when includeHoursHeader is
     * set. Hours do not wrap, so 100 hours prints as "100:" followed by minutes and seconds.
     */
    public static String formatDuration(long durationMs, boolean includeHoursHeader) {
        long second = (durationMs / 1000L) % 60L;
        long minute = (durationMs / 1000L / 60L) % 60L;
        long hour = (durationMs / 1000L / 60L / 60L);
        StringBuilder durationBuilder = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                durationBuilder.append("0");
            }
            durationBuilder.append(hour).append(":");
        } else if (includeHoursHeader) {
            durationBuilder.append("00:");
        }
        if (minute < 10) {
            durationBuilder.append("0");
        }
        durationBuilder.append(minute).append(":");
        if (second < 10) {
            durationBuilder.append("0");
        }
        durationBuilder.append(second);
        return durationBuilder.toString();

    }

    public static void changeScreenAndFlag(Activity activity, boolean land, boolean changeFlags) {
        // Always asks for the normal, not reversed, orientation.
        changeScreenWithLog(activity, land, false, changeFlags);
    }

    public static void changeScreen(Activity activity, boolean land) {
        changeScreenOrientation(activity, land, false);
    }

    public static void changeScreenWithLog(Activity activity, boolean land, boolean isLogPlay, boolean changeFlags) {
        // The orientation is requested before the immersive fullscreen state is changed, and the
        // fullscreen state follows the land flag.
        changeScreenOrientation(activity, land, isLogPlay);
        if (changeFlags) {
            ImmersiveUiHelper.setFullscreen(activity, land);
        }
    }

    /**
     * 切换屏幕方向
     *
     * @param activity  Context
     * @param land      true->横向, false->竖向
     * @param isLogPlay 是否切换为反向
     */
    public static void changeScreenOrientation(Activity activity, boolean land, boolean isLogPlay) {
        if (activity == null) {
            Logger2.info("{PlayTools}", " activity is null when changeScreen");
            return;
        }
        // The app context's configuration decides whether the screen is landscape now, unless the
        // remote switch is 1, in which case the activity's own configuration decides.
        boolean shouldChangeToLandscape = isLandscapeContext(QyContext.getAppContext());
        if (LorleLio.getInstance().getIntQiyiTech("check_player_land_by_activity") == 1) {
            shouldChangeToLandscape = isLandscapeActivity(activity);
        }
        // Nothing is done when the screen is already landscape, landscape is wanted, and whether
        // the requested orientation is 8 matches isLogPlay.
        if (shouldChangeToLandscape && land && isRequestedLandscape(activity) == isLogPlay) {
            Logger2.info("{PlayTools}", " current orientation is equal the target orientation. now is landscape");
        } else if (shouldChangeToLandscape || land || isRequestedPortrait(activity) != isLogPlay) {
            if (land) {
                try {
                    // In the landscape branch any exception is logged and swallowed, whereas the
                    // portrait branch catches only IllegalStateException and NullPointerException.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //isLogPlay 为 true 时切换为反向
                    ActivityOrientation.setOrientationCompat(activity, isLogPlay ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } catch (Exception e) {
                    Logger2.info("{PlayTools}", " exception when changeScreen to land. ", e.getMessage());
                    ExceptionLogger.log(e);
                }
            } else {
                try {
                    // 1024 is the value of FLAG_FULLSCREEN, so this undoes the flag that the
                    // landscape branch adds.
                    activity.getWindow().clearFlags(1024);
                    // isLogPlay 为 true 时切换为反向
                    ActivityOrientation.setOrientationCompat(activity, isLogPlay ? 9 : 1);
                } catch (IllegalStateException e) {
                    Logger2.info("{PlayTools}", " IllegalStateException when changeScreen to portrait. ", e.getMessage());
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    Logger2.info("{PlayTools}", " NullPointerException when changeScreen to portrait. ", e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            Logger2.info("{PlayTools}", " current orientation is equal the target orientation. now is portrait");
        }
    }

    /**
     * Used by changeScreenOrientation only when the check_player_land_by_activity switch is 1.
     */
    @Deprecated
    public static boolean isLandscapeActivity(Activity activity) {
        return ScreenUtil.isLandscape(activity);
    }

    public static boolean isLandscapeContext(Context context) {
        return ScreenUtil.isLandscape(context);
    }


    /**
     * 判断播放视频流量
     */
    public static boolean isMobileFlowPlayable(boolean isAuth) {
        // Needs isAuth and a paid VIP account, plus either a saved track type of 2 or
        // isTabletLayout, which is true when the network type is neither 1 nor 2. On top of that
        // the network must be metered, or connected with mobile flow available.
        if (!isAuth) {
            return false;
        }
        boolean isMeteredNet = app.network5.NetworkUtils2.isNetworkMetered(QyContext.getAppContext());
        boolean isPaidVip = PassportHelper2.isAnyPaidVip();
        boolean isDolby = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_bitstream_saved_audio_track", 0) == 2;
        if (isMeteredNet && (isDolby || isTabletLayout()) && isPaidVip) {
            return true;
        }
        if (app.network5.NetworkUtils2.isNetworkConnected(QyContext.getAppContext()) && PlayerTrafficHelper.isMobileFlowAvailable() && (isDolby || isTabletLayout()) && isPaidVip) {
            return true;
        }
        return false;
    }

    public static boolean isPortraitSize(int width, int height) {
        return isPortraitRatio(width, height, false);
    }

    public static boolean isPortraitRatio(int width, int height, boolean noDouban) {
        // A zero side gives false instead of dividing by zero.
        if (width == 0 || height == 0) {
            return false;
        }
        // With noDouban set the cut-off is 16:9, otherwise it is 1. For example, 1920x1200 has a
        // ratio of 1.6, which counts as portrait only with the flag, while 1080x1920 has 0.5625
        // and is portrait either way.
        return noDouban ? (((float) width) * 1.0f) / ((float) height) < 1.7777778f : (((float) width) * 1.0f) / ((float) height) < 1.0f;
    }

    public static boolean isLocalPlayUrl(String playUrl) {
        if (!TextUtils.isEmpty(playUrl)) {
            String lowerPlayUrl = playUrl.toLowerCase(Locale.CHINA);
            // The prefix test ignores case, and any absolute path starting with "/" counts as
            // local.
            if (lowerPlayUrl.startsWith("content://") || lowerPlayUrl.startsWith("file://") || lowerPlayUrl.startsWith("/")) {
                return true;
            }
        }
        return false;
    }


    public static int pxToDp(int px) {
        // Adding 0.5 before truncating rounds non-negative results half up. At density 3, 100 px
        // becomes 33.33 + 0.5, which truncates to 33 dp. PlayerGlobals.appContext must already be
        // set.
        return (int) ((((float) px) / PlayerGlobals.appContext.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dipToPx(float dp) {
        return (int) ((dp * PlayerGlobals.appContext.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPx(int dp) {
        return (int) ((((float) dp) * PlayerGlobals.appContext.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPxInt(int dp) {
        return dpToPx(dp);
    }


    /**
     * Returns false on every path, so the result does not tell the caller whether finish() was
     * called. A null activity, or one that is already finishing, is left alone.
     */
    public static boolean finishActivity(Activity activity) {
        Logger2.debug("qiyippsplay", "finish Activity : ", activity);
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.finish();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean isAudioTrackUnset() {
        // True only when 0 was stored explicitly; an absent key reads as -1 and gives false.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_bitstream_saved_audio_track", -1) == 0;
    }

    /**
     * Returns a two-int pair or null. A false flag or a non-VIP user gives null, and an explicitly
     * stored 0 gives {0,1}. On a metered network, or a connected one with mobile flow available:
     * saved Atmos gives {6,12}; preferred Dolby gives {2,6} when decoding is requested or a
     * Bluetooth headset is connected, and {0,1} otherwise; an auto-Dolby match gives {1,1}. A
     * connected network without flow gives {1,1} only for clarity 0 or 1 on network type 2, and
     * every other case gives null.
     */
    public static int[] getAudioTrackRates(boolean onlyHighQiyi, int clarityRate, boolean onlyRequestDecode) {
        if (!onlyHighQiyi) {
            return null;
        }
        if (!PassportHelper2.isVip()) {
            return null;
        }
        if (isAudioTrackUnset()) {
            return new int[]{0, 1};
        }
        boolean isMeteredNet = app.network5.NetworkUtils2.isNetworkMetered(QyContext.getAppContext());
        boolean isMobile = false;
        boolean flowAble = false;
        // On a metered network the connection and flow checks are skipped, so
        // shouldAutoTurnOnDolby receives false for both.
        if (!isMeteredNet) {
            isMobile = app.network5.NetworkUtils2.isNetworkConnected(QyContext.getAppContext());
            flowAble = PlayerTrafficHelper.isMobileFlowAvailable();
        }
        if (isMeteredNet || (isMobile && flowAble)) {
            if (isDolbyAtmosSaved()) {
                return new int[]{6, 12};
            }
            if (isDolbyPreferred()) {
                if (onlyRequestDecode || DeviceUtils2.isBluetoothHeadsetConnected()) {
                    return new int[]{2, 6};
                } else {
                    return new int[]{0, 1};
                }
            } else if (shouldAutoTurnOnDolby(clarityRate, isMeteredNet, isMobile, flowAble)) {
                return new int[]{1, 1};
            }
        } else if (isMobile) {
            int networkType = NetworkUtils2.getNetworkType(QyContext.getAppContext());
            if ((clarityRate == 0 || clarityRate == 1) && networkType == 2) {
                return new int[]{1, 1};
            }
        }
        return null;
    }

    private static int getMaxJumpWidth() {
        // A negative configured width is raised to 0, and a missing or unparsable value falls back
        // to 270 dp.
        float maxWidth = Math.max(0.0f,
                ParseUtils.toFloatOrDefault(LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", "max_width"), 270.0f));
        // 取配置宽度的一半并转换为像素
        return DensityUtil.dpToPx(QyContext.getAppContext(), maxWidth / 2.0f);
    }

    public static double getGestureRatio() {
        // 配置值按百分比解析，限制在 0~50 之间
        return Math.min(50,
                Math.max(0, ParseUtils.toIntOrDefault(LorleLio.getInstance().getSwitch("ai_drama_jump_ctrl", "gesture_ratio"), 15)))
                * 0.01;
    }

    public static double getJumpDistance(int distance) {
        // For a 1000 px drag with ratio 0.15 the result is 150 px. That stands unless half the
        // configured width, converted to px, is smaller, in which case the smaller value is
        // returned.
        return Math.min(distance * getGestureRatio(), getMaxJumpWidth());
    }

    public static String formatDurationChinese(long millis) {
        long rounded;
        // Anything under one second gives an empty string, and under a minute gives whole seconds.
        if (millis < 1000) {
            return "";
        }
        long seconds = millis / 1000;
        if (seconds < 60) {
            return seconds + "秒";
        }
        long minutes = seconds / 60;
        // The leftover seconds round the minute count half up: 89,000 ms gives 1 minute, and
        // 90,000 ms gives 2 minutes.
        if (seconds % 60 >= 30) {
            rounded = minutes + 1;
        } else {
            rounded = minutes;
        }
        return rounded + "分钟";
    }

    public static String formatDurationText(long millis) {
        // Zero parts are left out, so 3,605,000 ms gives hour and second text with no minutes. A
        // positive value under 1000 ms also yields an empty string.
        if (millis <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        long seconds = millis / 1000;
        long second = seconds % 60;
        long minute = seconds / 60 % 60;
        long hour = seconds / 3600;
        if (hour > 0) {
            builder.append(hour);
            builder.append("小时");
        }
        if (minute > 0) {
            builder.append(minute);
            builder.append("分钟");
        }
        if (second > 0) {
            builder.append(second);
            builder.append("秒");
        }
        return builder.toString();
    }

    public static boolean shouldAutoTurnOnDolby(int rate, boolean isMetered, boolean isMobileNet, boolean isAuth) {
        // Only clarity 0 or 1 qualifies, and network type 0 always rules it out.
        if (rate != 0 && rate != 1) {
            return false;
        }
        int networkType = NetworkUtils2.getNetworkType(QyContext.getAppContext());
        if (networkType == 0) {
            return false;
        }
        // These checks run in order, and the first match decides. Metered with type 1 enables it,
        // and a mobile connection with type 2 enables it. A mobile connection without flow on any
        // other type refuses it. A low-end device refuses it. Otherwise the stored
        // support_auto_turn_on_dolby value must equal 1.
        if (isMetered && networkType == 1) {
            return true;
        }
        if (isMobileNet && networkType == 2) {
            return true;
        }
        if (isMobileNet && !isAuth && networkType != 2) {
            return false;
        }
        if (LowEndDevice.isLowEndDevice()) {
            return false;
        }
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "support_auto_turn_on_dolby", 0) == 1;
    }

    public static boolean isDolbyPreferred() {
        // A saved track type of 2 wins. Otherwise Dolby is preferred only on a device that is not
        // low-end and where isTabletLayout holds.
        boolean dolbyCached = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_bitstream_saved_audio_track", 0) == 2;
        return dolbyCached || (!LowEndDevice.isLowEndDevice() && isTabletLayout());
    }

    public static boolean isTabletLayout() {
        int networkType = NetworkUtils2.getNetworkType(QyContext.getAppContext());
        // The result depends only on the network type reported now, not on screen size.
        return networkType != 1 && networkType != 2;
    }

    public static boolean isDolbyAtmosSaved() {
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_bitstream_saved_audio_track", 0) == 5;
    }

    public static boolean isDolbyAtmosAvailable() {
        // Same saved-type test as isDolbyAtmosSaved, but a paid VIP account is required first.
        if (!PassportHelper2.isAnyPaidVip()) {
            return false;
        }
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_bitstream_saved_audio_track", 0) == 5;
    }

    public static boolean isBackgroundPlaybackEnabled() {
        // TextUtils.equals treats a missing remote value as unequal instead of throwing.
        return TextUtils.equals("enable", LorleLio.getInstance().getBiAb("PHA-ADR_PHA-APL_1_background_playback"));
    }

    public static boolean isSwitchViewGoneOptimized() {
        return TextUtils.equals("1", LorleLio.getInstance().getQiyiTech("player_optimization_switch_view_gone"));
    }

    public static void setShowSecondTitle(boolean show) {
        SharedPrefs.putDefaultInt(QyContext.getAppContext(), "SP_SHOW_SECOND_TITLE_SWITCH", show ? 1 : 0);
    }

    public static boolean isShowSecondTitle() {
        // Defaults to 1, so the second title shows until it is explicitly switched off.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "SP_SHOW_SECOND_TITLE_SWITCH", 1) == 1;
    }

    public static boolean isNetworkAvailable() {
        return !app.network5.NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext());
    }

    public static int getOnlyPlayAudioState(String value) {
        return AudioTrackUtils.getOnlyPlayAudioState(value);
    }

    public static boolean hasRate2048() {
        // A null rate list counts as no 2048 rate.
        if (DownloadController.getInstance().getPlayerConfig().playerRates != null) {
            for (FenleNex rate : DownloadController.getInstance().getPlayerConfig().playerRates) {
                if (rate.rt == 2048) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFullScreenType(int viewportMode) {
        // The viewport codes fall into overlapping pairs: full-screen type is {2,4}, small is
        // {1,2}, fullscreen type is {3,4}, and landscape is {1,3}. The combined checks below
        // therefore each match a single code: 2, 1, 3 and 4 respectively.
        return viewportMode == 2 || viewportMode == 4;
    }

    public static boolean isSmallScreenType(int viewportMode) {
        return viewportMode == 1 || viewportMode == 2;
    }

    public static boolean isFullScreenWidgetSupported(int viewportMode) {
        return isSmallScreenType(viewportMode) && isFullScreenType(viewportMode);
    }

    public static boolean isSmallScreenRotatable(int viewportMode) {
        return isSmallScreenType(viewportMode) && isLandscapeType(viewportMode);
    }

    public static boolean isFullscreenRotatable(int viewportMode) {
        return isFullscreenType(viewportMode) && isLandscapeType(viewportMode);
    }

    public static boolean isFullscreenModeAllowed(int viewportMode) {
        return isFullscreenType(viewportMode) && isFullScreenType(viewportMode);
    }

    public static boolean isFullscreenType(int viewportMode) {
        return viewportMode == 3 || viewportMode == 4;
    }

    public static boolean isLandscapeType(int viewportMode) {
        return viewportMode == 1 || viewportMode == 3;
    }

    public static boolean isFullScreenInfo(ViewportChangeInfo viewportChangeInfo) {
        // A null info gives false, so callers need not check for null first.
        if (viewportChangeInfo == null) {
            return false;
        }
        return isFullScreenType(viewportChangeInfo.viewportMode);
    }

    public static boolean isLandscapeInfo(ViewportChangeInfo viewportChangeInfo) {
        if (viewportChangeInfo == null) {
            return false;
        }
        return isLandscapeType(viewportChangeInfo.viewportMode);
    }

    private static boolean isRequestedLandscape(Activity activity) {
        // 8 is the ActivityInfo value for reverse landscape, which changeScreenOrientation
        // compares against isLogPlay.
        return activity != null && 8 == activity.getRequestedOrientation();
    }

    private static boolean isRequestedPortrait(Activity activity) {
        // 9 is the ActivityInfo value for reverse portrait.
        return activity != null && 9 == activity.getRequestedOrientation();
    }

    public static int lastAudioState = -1;
    public static int lastDecodeState = -1;
    public static int lastPlayerMode = -1;
    public static int lastSecondTitleState = -1;

    public static boolean isFoldScreenLandscape(Context context) {
        int width = ScreenUtil.getDisplayWidth(context);
        int height = ScreenUtil.getDisplayHeight(context);
        // Fold screens always give false. Other screens compare long side over short side with
        // 1.8, so a portrait 1080x2400 gives 2.22 and counts, while a 1080x1920 screen gives 1.78
        // and does not.
        if (FoldScreenCompat.isFoldScreen(context)) {
            return false;
        }
        if (isLandscapeContext(context)) {
            return (((float) width) * 1.0f) / ((float) height) > 1.8f;
        }
        return (((float) height) * 1.0f) / ((float) width) > 1.8f;
    }
}

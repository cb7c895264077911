package app.talvadex;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velreren.video.child.common.CartoonConstants;

import app.globals.AppContext;
import app.mode.PrefsStore;
import app.player.lock.LockTimerManager;
import app.util6.DateUtils2;
import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent's controls in one place: the watch-time limits of the player (primary: workday,
 * weekend, and whether the current episode may finish), the short-video limits (secondary), and
 * the eye-protection switches (blue light filter and sitting posture). Values live in the prefs
 * and are synced to the cloud through {@link ParentControlSync}.
 */
public class TalvaDexManager {

    private static final String TAG = "TalvaDexManager";
    private static final String KEY_BLUE_WAVE = "EYES_BLUE_WAVE";
    private static final String KEY_SITTING_POSTURE = "EYES_SITTING_POSTURE";
    private static final String KEY_EYE_SAVE = "eye_protection_save";
    private static final String PARAM_BLUE_WAVE = "blue_wave";
    private static final String PARAM_SITTING_POSTURE = "sitting_posture";

    /** Player minutes a day when the parent has saved none; set from the switch config. */
    public static int distanceLimit = 180;
    /** Short-video minutes a day when the parent has saved none (0: no limit). */
    public static int defaultTimer = 0;
    /** The largest limit, in minutes, that the timer setting offers. */
    public static int sittingAngleLimit = 180;

    private static TalvaDexManager instance;

    private final WeChatTimerSettings primary = new WeChatTimerSettings();
    private final WechatSvTimeSetting secondary = new WechatSvTimeSetting();

    private TalvaDexManager() {
    }

    public static synchronized TalvaDexManager getInstance() {
        if (instance == null) {
            instance = new TalvaDexManager();
            instance.primary.loadLocalSettings();
            instance.secondary.loadLocalTimers();
        }
        return instance;
    }

    // Player time limits.

    /** Today's limit in minutes: the weekend one on weekends, else the workday one. */
    public int getPrimaryLimitA() {
        return DateUtils2.isWeekend() ? getPrimaryLimitB() : getPrimaryLimitC();
    }

    /** The weekend limit in minutes. */
    public int getPrimaryLimitB() {
        return primary.getWeekendTimer();
    }

    /** The workday limit in minutes. */
    public int getPrimaryLimitC() {
        return primary.getWorkdayTimer();
    }

    /** Whether the episode playing when time runs out may finish before the lock. */
    public boolean isPrimaryEnabled() {
        return primary.isTimeControlWithAlbum();
    }

    public void setPrimaryLimits(int workdayLimit, int weekendLimit, boolean enabled) {
        primary.updateSettings(workdayLimit, weekendLimit, enabled);
    }

    public JSONObject buildTimeControlJson() {
        return primary.toJson();
    }

    /** True when the cloud's time control differs from the local one. */
    public boolean isPrimaryValid(JSONObject json) {
        return primary.hasDifferentSettings(json);
    }

    public void savePrimarySettings(JSONObject json, long updateTime) {
        primary.applyServerSettings(json, updateTime);
    }

    /** Drops the saved time control, so the default limit applies again. */
    public void resetPrimarySettings() {
        Context context = AppContext.getContext();
        PrefsStore.remove(context, "workday_timer", 0);
        PrefsStore.remove(context, "weekend_timer", 0);
        PrefsStore.remove(context, "timer_save", 0L);
        PrefsStore.remove(context, "timeControlWithAlbum", false);
        primary.loadLocalSettings();
    }

    /** A line for the log: the limits and the finish-episode switch. */
    public String getTimerDesc() {
        return "workday=" + getPrimaryLimitC() + " weekend=" + getPrimaryLimitB()
                + " withAlbum=" + isPrimaryEnabled();
    }

    /** Seconds left on the running timer. */
    public int getTimerCounter() {
        return LockTimerManager.getInstance().getTimeLeft();
    }

    // Short-video time limits.

    /** Today's short-video limit in minutes. */
    public int getSecondaryLimitA() {
        return DateUtils2.isWeekend() ? getSecondaryLimitB() : getSecondaryLimitC();
    }

    public int getSecondaryLimitB() {
        return secondary.getWeekendTimer();
    }

    public int getSecondaryLimitC() {
        return secondary.getWorkdayTimer();
    }

    public void setSecondaryLimits(int workdayLimit, int weekendLimit) {
        secondary.saveSettings(workdayLimit, weekendLimit, true);
    }

    public JSONObject buildSVTimeControlJson() {
        return secondary.toJson();
    }

    /** True when the cloud's short-video limits differ from the local ones. */
    public boolean isSecondaryValid(JSONObject json) {
        return secondary.differsFrom(json);
    }

    public void saveSecondarySettings(JSONObject json, long updateTime) {
        secondary.updateFromServer(json, updateTime);
    }

    // Eye protection.

    /** Stores both switches and syncs them. */
    public void saveBlueWaveAndPosture(boolean blueWave, boolean sittingPosture) {
        Context context = AppContext.getContext();
        PrefsStore.put(context, KEY_BLUE_WAVE, blueWave);
        PrefsStore.put(context, KEY_SITTING_POSTURE, sittingPosture);
        applyTalvaDex(blueWave, sittingPosture);
    }

    /** Marks the switches as changed now and saves them to the cloud. */
    public void applyTalvaDex(boolean blueWave, boolean sittingPosture) {
        Logger2.info(TAG, "applyTalvaDex blueWave=" + blueWave + " sittingPosture=" + sittingPosture);
        PrefsStore.put(AppContext.getContext(), KEY_EYE_SAVE, System.currentTimeMillis());
        ParentControlSync.saveEyeProtection();
    }

    public JSONObject buildTalvaDexJson() {
        Context context = AppContext.getContext();
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_BLUE_WAVE, PrefsStore.getBoolean(context, KEY_BLUE_WAVE, false));
            json.put(PARAM_SITTING_POSTURE, PrefsStore.getBoolean(context, KEY_SITTING_POSTURE, false));
        } catch (JSONException e) {
            Logger2.error(TAG, "buildTalvaDexJson " + e.getMessage());
        }
        return json;
    }

    /** True when the cloud's switches differ from the local ones. */
    public boolean hasSettingsChanged(JSONObject json) {
        Context context = AppContext.getContext();
        return PrefsStore.getBoolean(context, KEY_BLUE_WAVE, false) != json.optBoolean(PARAM_BLUE_WAVE, false)
                || PrefsStore.getBoolean(context, KEY_SITTING_POSTURE, false) != json.optBoolean(PARAM_SITTING_POSTURE, false);
    }

    public void saveEyeSettings(JSONObject json, long updateTime) {
        Context context = AppContext.getContext();
        PrefsStore.put(context, KEY_BLUE_WAVE, json.optBoolean(PARAM_BLUE_WAVE, false));
        PrefsStore.put(context, KEY_SITTING_POSTURE, json.optBoolean(PARAM_SITTING_POSTURE, false));
        PrefsStore.put(context, KEY_EYE_SAVE, updateTime);
    }

    // Account.

    /** Reloads every control from the prefs. */
    public void resetAll() {
        primary.loadLocalSettings();
        secondary.loadLocalTimers();
    }

    /** After a sign-in the controls are fetched from the cloud. */
    public void handleLoginState() {
        ParentControlSync.refreshAllFromCurrent();
    }

    /** Opens WeChat, where the parent follows the controls; nothing happens without WeChat. */
    public void openWechatSubscribe(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, CartoonConstants.WEIXIN_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            Logger2.info(TAG, "openWechatSubscribe WeChat not installed");
            return;
        }
        api.openWXApp();
    }
}

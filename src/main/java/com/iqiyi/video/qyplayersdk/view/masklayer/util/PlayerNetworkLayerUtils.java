/*
 * Decides whether a mobile-data warning layer may be shown before playback, and records the user's
 * answers to it in shared preferences so later decisions can honour them.
 * canShowNetworkLayerInMobileNetwork runs an ordered chain of checks: remote switches, the user's
 * settings, a continue-play time window and a show-frequency limit. recordThisTimeShow,
 * recordContinuePlay, setNotShowAgain and onUserClickSettingMobilePlaySwitch write the histories
 * those checks read back. Callers must set ftype, subtype and the outer layer type through the
 * static setters before asking, because that process-wide state is shared by every call.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import app.lorlelio.LorleLio;

import media.util.DateUtils2;

import fileutils.AssetReader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.mymain.IMyMainApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.mymain.exbean.MyMainExBean;

import app.utils.SharedPrefs;

import com.velreren.video.child.R;

import logging.Logger2;

/**
 * Stateless apart from four static fields; all persisted state lives in default shared preferences
 * under the SP_ keys declared at the end of the class.
 */
public class PlayerNetworkLayerUtils
{

    public static final int NETWORK_LAYER_STRATEGY_NOT_SHOW = 1;
    /**
     * Written only by setSubTypeFType and read by isOuterNetworkLayerDisabled to match entries of
     * the remote block list; stays null until the setter runs.
     */
    private static String ftype;
    /**
     * Written by setOuterNetworkLayerType; the value "0" alone disables the layer outright in
     * isOuterNetworkLayerDisabled.
     */
    private static String outerNetworkLayerType;
    private static String subtype;
    /**
     * A caller tag equal to this string makes canShowNetworkLayerInMobileNetwork answer false once
     * the earlier checks have passed.
     */
    private static final String TYPE_OUTSIDE = "iqiyi_outside_cjhy";

    /**
     * Kept only in memory, so it starts false every time the process starts; recordContinuePlay
     * sets it, and it matters only while showLayerUntilUserAllowInEveryColdStart is true.
     */
    private static boolean userAllowPlayInThisColdStart = false;

    /**
     * Uses strategy 0 (NETWORK_LAYER_STRATEGY_DEFAULT), which has no branch of its own and so goes
     * through every general check.
     */
    public static boolean canShowNetworkLayerInMobileNetwork(String s2)
    {
        return canShowNetworkLayerInMobileNetwork(0, s2);
    }

    /**
     * The checks run in a fixed order and the first one that decides returns; for example, in the
     * every-cold-start mode the answer is just whether the user has not yet allowed play in this
     * process, so the continue-play window and the frequency limit are never consulted.
     */
    public static boolean canShowNetworkLayerInMobileNetwork(int networkLayerType, String s2)
    {
        if (isOuterNetworkLayerDisabled())
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork isOuterNetworkLayerDisabled hint");
            return false;
        }

        if (networkLayerType == NETWORK_LAYER_STRATEGY_NOT_SHOW)
        {
            Logger2.bizLog("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork networkLayerType hint");
            return false;
        }
        if (allowMobileNetworkPlayInSettings())
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork allowMobileNetworkPlayInSettings hint");
            return false;
        }
        if (PlayerTrafficHelper.isMobileFlowAvailable())
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork isMobileFlowAvailable hint");
            return false;
        }
        PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork s2:", s2);
        if (TextUtils.equals(TYPE_OUTSIDE, s2))
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork biSwitch:");
            return false;
        }
        // Strategy 2 also needs the remote vertical-player switch to read 1; strategy 0 skips this
        // gate.
        if (networkLayerType == NETWORK_LAYER_STRATEGY_SHOW_WITH_SWITCH && !verticalPlayerSwitchOpen())
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, "canShowNetworkLayerInMobileNetwork !verticalPlayerSwitchOpen hint");
            return false;
        }

        if (showLayerUntilUserAllowInEveryColdStart())
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork userAllowPlayInThisColdStart hint:", userAllowPlayInThisColdStart);
            return !userAllowPlayInThisColdStart;
        }

        // Reached only outside the every-cold-start mode: a recent "continue play" click
        // suppresses the layer for the configured number of hours.
        if (isInContinuePlayValidPeriod())
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork isInContinuePlayValidPeriod hint");
            return false;
        }
        // Last gate: too many recent shows within the configured days suppresses the layer;
        // otherwise the answer is true.
        if (!meetFrequencyRequirement())
        {
            PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork !meetFrequencyRequirement hint");
            return false;
        }

        PlayerSdkLog.d("PLY_BIZ", TAG, " canShowNetworkLayerInMobileNetwork true! networkLayerType:", networkLayerType, "; s2:", s2);
        return true;
    }

    /**
     * Returns true only when the main module exists and answers request 114 with a non-null,
     * nonzero Integer; a missing module or a null answer both count as not allowed.
     */
    public static boolean allowMobileNetworkPlayInSettings()
    {
        ICommunication myMainModule = ModuleManager.getInstance().getMyMainModule();
        if (myMainModule == null)
        {
            return false;
        }
        Integer dataFromModule = (Integer) myMainModule.getDataFromModule(new MyMainExBean(114));
        return dataFromModule != null && dataFromModule.intValue() != 0;
    }


    /**
     * Formats as yyyyMMdd in the device's default locale and time zone.
     */
    private static String getDateFormatByTimeStamp(long time) {
        String mode = "yyyyMMdd";
        return new SimpleDateFormat(mode, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Inverse of the format above: parses a yyyyMMdd entry to local midnight in milliseconds, and
     * returns 0 when parsing fails, which callers treat as an entry to drop.
     */
    private static long getTimeStampByDateFormat(String dateFormat) {
        String mode = "yyyyMMdd";
        DateFormat format = new SimpleDateFormat(mode, Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(dateFormat);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True when either a "not show again" history exists or the continue-play window is still
     * open.
     */
    public static boolean hasShowMobileTrafficTip()
    {
        if (isNotShowAgain())
        {
            return true;
        }
        if (isInContinuePlayValidPeriod())
        {
            return true;
        }
        return false;
    }

    /**
     * Compares the time since the last stored continue-play click with a remote hour count that
     * defaults to 48. With the default the window is 48 × 3,600,000 = 172,800,000 ms. If no click
     * was ever stored the time read is 0, so the difference equals the current epoch time, far
     * beyond the window, and the result is false.
     */
    public static boolean isInContinuePlayValidPeriod()
    {
        long now = System.currentTimeMillis();

        long lastUserClickContinuePlayTime = SharedPrefs.getDefaultLong(QyContext.getAppContext(), SP_CONTINUE_PLAY_TIME, 0);

        long diff = now - lastUserClickContinuePlayTime;

        String s = LorleLio.getInstance().getSwitch("player_sdk", "traffic_continue_play_valid_hours");

        // Hours are parsed as a float, so fractional values such as 0.5 give a 1,800,000 ms
        // window.
        float hours = ValueParser.toFloat(s, 48);

        float validMills = hours * 60 * 60 * 1000;

        return diff < validMills;
    }

    /**
     * Whether the user has a "not show again" click history.
     */
    @Deprecated
    public static boolean isNotShowAgain()
    {
        // Any non-empty stored list counts, whatever its entries contain.
        String history = SharedPrefs.getDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, "");
        return StringUtils.isNotEmpty(history);
    }

    /**
     * Returns true to suppress the layer. An outer type of "0" always wins; otherwise the remote
     * A/B value must be "order_vplay" before the resource block list is consulted at all.
     */
    private static boolean isOuterNetworkLayerDisabled() {
        if (StringUtils.equals(outerNetworkLayerType, "0"))   {
            return true;
        }

        String biSwitch = LorleLio.getInstance().getBiAb("PHA-ADR_PHA-APL_1_order_vplay");
        if (!StringUtils.equals(biSwitch, "order_vplay")) {
            return false;
        }
        String value = LorleLio.getInstance().getResource("resource", "ctrl_pull_flow_block");
        Logger2.debug(TAG, "biSwitch:", biSwitch, "; resourceSwitch:", value, "; ftype:", ftype);
        // With no resource configured, only ftype "27" is blocked.
        if (StringUtils.isEmpty(value)) {
            return StringUtils.equals(ftype, "27");
        }
        try {
            // The resource is a JSON array of objects carrying ftype, subtype_all and
            // subtype_include. For the first entry whose ftype matches, subtype_all of 1 blocks
            // and an empty include list or empty subtype allows. A subtype that matches nothing in
            // the list lets the search go on to later entries.
            JSONArray array = new JSONArray(value);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (!StringUtils.equals(ftype, object.optString("ftype"))) {
                        continue;
                    }
                    int allTypes = ValueParser.toInt3(object.optString("subtype_all"), 0);
                    if (allTypes == 1) {
                        return true;
                    }
                    String include = object.optString("subtype_include");
                    if (StringUtils.isEmpty(include)) {
                        return false;
                    }
                    if (StringUtils.isEmpty(subtype)) {
                        return false;
                    }
                    String[] subtypes = include.split(",");
                    if (subtypes.length > 0) {
                        // When both the current subtype and a list item contain an underscore, the
                        // item works as a prefix: item "a_b" blocks subtype "a_b_x". Otherwise
                        // only an exact match blocks, so item "c" blocks subtype "c" but not
                        // "c_1".
                        boolean subtypeWords = subtype.contains("_");
                        for (int j = 0; j < subtypes.length; j++) {
                            if (subtypeWords && subtypes[j].contains("_")) {
                                if (subtype.startsWith(subtypes[j])) {
                                    return true;
                                }
                            } else if (StringUtils.equals(subtype, subtypes[j])) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True once recordContinuePlay has ever stored a time; nothing in this class resets that time.
     */
    public static boolean isUserClickedContinuePlay()
    {
        long history = SharedPrefs.getDefaultLong(QyContext.getAppContext(), SP_CONTINUE_PLAY_TIME, 0);
        return history > 0;
    }

    public static boolean manualAutoPlayInSettings()
    {

        // Reads through the v2 module registry by the name "mymain", which is a different lookup
        // path from the ModuleManager used by allowMobileNetworkPlayInSettings.
        IMyMainApi myMainApi = org.velreren.video.module.v2.ModuleManager.getModule("mymain", IMyMainApi.class);
        return myMainApi.getManualAutoPlayStatus();

    }

    /**
     * Allows the layer while the number of recorded shows younger than the configured day span is
     * below the configured limit. With the defaults of 1 time and 3 days, a single show two days
     * ago gives 1 < 1, which is false, so the layer stays hidden until that show is 3 days old.
     */
    public static boolean meetFrequencyRequirement()
    {
        String defaultSwitch = LorleLio.getInstance().getSwitch("player_sdk", "traffic_play_block_times");
        int switchShowTimes = ValueParser.toInt3(defaultSwitch, 1);
        String switchDaysString = LorleLio.getInstance().getSwitch("player_sdk", "traffic_play_block_days");
        int intValue = ValueParser.toInt3(switchDaysString, 3);
        // The long literal keeps the multiplication in 64 bits, so large day counts do not
        // overflow int.
        long switchDays = intValue * 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();

        String showHistory = SharedPrefs.getDefaultString(QyContext.getAppContext(), SP_LAYER_SHOW_HISTORY_TIMES, "");

        String[] split = StringUtils.split(",", showHistory);
        // An empty history means the layer has never been recorded as shown, so it is allowed.
        if (split == null || split.length == 0)
        {
            return true;
        }

        List<String> periodTimeShow = new ArrayList<>();
        for (int i = 0; i < split.length; i++)
        {
            long time = ValueParser.toLong2(split[i], 0);
            // Unparseable or non-positive entries are skipped rather than counted.
            if (time > 0 && (now - time < switchDays))
            {
                periodTimeShow.add("" + time);
            }
        }

        // Check times in period.
        int showTimes = periodTimeShow.size();
        return showTimes < switchShowTimes;
    }

    /**
     * Runs the file write on a background job; the timestamp uses the default locale and the
     * moment the job runs, and an empty message still triggers a write with an empty string.
     */
    public static void mobilePlayEventSaveToFile(String s) {
        JobScheduler2.runAsync(new Runnable() {
            @Override
            public void run() {
                String format1 = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss").format(new Date());
                StringBuilder assetBuild = new StringBuilder();
                if (!TextUtils.isEmpty(s)) {
                    assetBuild.append(format1 + "--" + s + "\n");
                }
                AssetReader.writeToFile(QyContext.getAppContext(), assetBuild.toString());
            }
        }, "mobilePlayEventSaveToFile");
    }

    /**
     * Checks whether the setting mobile play switch needs to be force closed.
     */
    public static boolean needForceCloseSettingMobilePlaySwitch()
    {
        String spValue = SharedPrefs.getDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, "");
        if (StringUtils.isEmpty(spValue))
        {
            PlayerSdkLog.i(TAG, " needForceCloseSettingMobilePlaySwitch? SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST empty. return false");
            return false;
        }

        String[] split = StringUtils.split(",", spValue);
        if (split != null && split.length > 0)
        {
            List<Long> allTime = new ArrayList<>();
            for (int i = 0; i < split.length; i++)
            {
                long timeStampByDateFormat = getTimeStampByDateFormat(split[i]);
                if (timeStampByDateFormat > 0)
                {
                    allTime.add(timeStampByDateFormat);
                }
            }

            if (CollectionUtils2.isNotEmpty(allTime))
            {
                String clickExpiredDays = LorleLio.getInstance().getSwitch("player_sdk", "traffic_autoplay_valid_days");
                // validDays is a long, so the day-to-millisecond product below is computed in 64
                // bits.
                long validDays = ValueParser.toInt3(clickExpiredDays, 30);
                long lastClick = allTime.get(allTime.size() - 1);
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClick >= (validDays * 24 * 60 * 60 * 1000))
                {
                    PlayerSdkLog.d("PLAY_SDK", TAG, " needForceCloseSettingMobilePlaySwitch? currentTime - lastClick >= validDays:", validDays, ". will force close setting switch");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Updates the SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST date list.
     * @param open new state of the switch
     */
    public static void onUserClickSettingMobilePlaySwitch(boolean open)
    {
        PlayerSdkLog.d("PLAY_SDK", TAG, " onUserClickSettingMobilePlaySwitch. open:", open);
        if (open)
        {
            // clear old when user open the switch
            SharedPrefs.putDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, "");
        } else
        {
            String oldClickHistory = SharedPrefs.getDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, "");
            String dateFormat = DateUtils2.formatNow("yyyyMMdd");
            String newClickHistory = oldClickHistory + dateFormat + ",";

            PlayerSdkLog.d("PLAY_SDK", TAG, " onUserClickSettingMobilePlaySwitch. oldClickHistory:", oldClickHistory, " newClickHistory:", newClickHistory);
            SharedPrefs.putDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, newClickHistory);
        }
    }

    /**
     * In teen mode the method shows a toast and returns before any pingback or navigation.
     * Otherwise it sends a click pingback first, then prefers the bundle's jumpUrl and falls back
     * to the helper's default URL when that is missing or empty.
     */
    public static void processNetworkBuyFlux(Bundle bundle, int rPage) {
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showResourceToast(QyContext.getAppContext(), R.string.TEEN_MODE_TIP);
            return;
        }
        sendClickPingback(PingbackReporter.resolvePageName(rPage), "lltx", "order_vplay");
        String url = "";
        if (bundle != null) {
            url = bundle.getString("jumpUrl", "");
        }
        if (TextUtils.isEmpty(url)) {
            url = PlayerTrafficHelper.getPelraVoUrl();
        }
        Logger2.log("MaskLayerNetDataUrl", " buy net Data pageUrl= " + url);
        PlayerTrafficHelper.jumpToTrafficLittleProgram(QyContext.getAppContext(), url, "player");
    }

    /**
     * Writes both the persisted timestamp read by isInContinuePlayValidPeriod and the in-memory
     * flag read in the every-cold-start mode, so a single call serves both decision paths.
     */
    public static void recordContinuePlay()
    {
        SharedPrefs.putDefaultLong(QyContext.getAppContext(), SP_CONTINUE_PLAY_TIME, System.currentTimeMillis());
        userAllowPlayInThisColdStart = true;
    }

    /**
     * Skipped in the every-cold-start mode, because that mode's decision never reads the show
     * history. Otherwise it rewrites the history keeping only entries younger than the block-day
     * span, plus now, so the stored list stays bounded by recent shows.
     */
    public static void recordThisTimeShow()
    {
        if (showLayerUntilUserAllowInEveryColdStart())
        {
            return;
        }

        String switchDaysString = LorleLio.getInstance().getSwitch("player_sdk", "traffic_play_block_days");
        int intValue = ValueParser.toInt3(switchDaysString, 3);
        long switchDays = intValue * 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();

        String historyString = SharedPrefs.getDefaultString(QyContext.getAppContext(), SP_LAYER_SHOW_HISTORY_TIMES, "");
        String[] split = StringUtils.split(",", historyString);

        // The first show starts the list with a single timestamp and no trailing comma.
        if (split == null || split.length == 0)
        {
            SharedPrefs.putDefaultString(QyContext.getAppContext(), SP_LAYER_SHOW_HISTORY_TIMES, "" + now);
            return;
        }
        List<String> inDaysTimes = new ArrayList<>();

        //In days.
        for (int i = 0; i < split.length; i++)
        {
            long times = ValueParser.toLong2(split[i], 0);
            if (times > 0)
            {
                if (now - times < switchDays)
                {
                    inDaysTimes.add("" + times);
                }
            }
        }
        // Include this time.
        inDaysTimes.add("" + now);

        // Entries are joined by commas without a trailing separator, the same shape
        // meetFrequencyRequirement splits.
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < inDaysTimes.size(); i++)
        {
            builder.append(inDaysTimes.get(i));
            if (i < inDaysTimes.size() - 1)
            {
                builder.append(",");
            }
        }

        String spValue = builder.toString();

        SharedPrefs.putDefaultString(QyContext.getAppContext(), SP_LAYER_SHOW_HISTORY_TIMES, spValue);
    }

    /**
     * Forwards the switch state, a timestamp and a record flag to the main module as request 115;
     * if the module is missing, nothing is sent.
     */
    public static void saveNetLayerShowSettings(boolean openSetting, long toMills, boolean needChecked)
    {
        ICommunication moduleConnector = ModuleManager.getInstance().getMyMainModule();
        if (moduleConnector == null)
            return;

        PlayerSdkLog.d("PLAY_SDK", TAG, " saveNetLayerShowSettings. switchState:", openSetting);
        MyMainExBean bean = new MyMainExBean(115);
        Bundle b = new Bundle();
        b.putBoolean("switch_state", openSetting);
        b.putLong("timestamp", toMills);
        b.putBoolean("record_tag", needChecked);
        bean.mBundle = b;
        moduleConnector.sendDataToModule(bean);
    }

    /**
     * Builds a type-20 click pingback from the page, block and seat values and sends it through
     * the V2 pingback URL.
     */
    private static void sendClickPingback(String rpage, String block, String rSeat) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("rseat", rSeat);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params);
    }

    /**
     * Appends today's date to the "not show again" list, then checks whether that list has reached
     * the configured count within the configured days (defaults 3 and 90). If it has, the whole
     * list is cleared.
     */
    public static void setNotShowAgain()
    {
        String spValue = SharedPrefs.getDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, "");
        String currentTime = DateUtils2.formatNow("yyyyMMdd");
        String newSpValue = spValue + currentTime + ",";
        SharedPrefs.putDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, newSpValue);

        String xDays = LorleLio.getInstance().getSwitch("player_sdk", "traffic_autoplay_valid_times");
        long switchDays = ValueParser.toInt3(xDays, 90);

        String yTimes = LorleLio.getInstance().getSwitch("player_sdk", "traffic_autoplay_valid_count");
        int switchCount = ValueParser.toInt3(yTimes, 3);

        PlayerSdkLog.d("PLAY_SDK", TAG, " setNotShowAgain. newSpValue:", newSpValue, " switch xDays:", switchDays, " switch count:", switchCount);

        // xDays, y times
        String[] split = StringUtils.split(",", newSpValue);
        if (split != null && split.length > 0)
        {
            // check whether need force close auto play.
            List<Long> allTime = new ArrayList<>();
            for (int i = 0; i < split.length; i++)
            {
                long timeStampByDateFormat = getTimeStampByDateFormat(split[i]);
                if (timeStampByDateFormat > 0)
                {
                    allTime.add(timeStampByDateFormat);
                }
            }

            // The switchCount-th most recent entry is the oldest click that still falls within the
            // last switchCount clicks. With count 3, the third-from-last date must be within 90
            // days, so three clicks inside 90 days clear the list, while a history of only two
            // clicks is never cleared here.
            if (allTime.size() >= switchCount)
            {
                long countClickTime = allTime.get(allTime.size() - switchCount);
                long nowMills = System.currentTimeMillis();
                // Dates parse to local midnight, so a click on any day counts from the start of
                // that day.
                if (nowMills - countClickTime <= switchDays * 24 * 60 * 60 * 1000)
                {
                    PlayerSdkLog.d("PLAY_SDK", TAG, " setNotShowAgain. clickNotShowAgain history count:", allTime.size(),
                            " > switchCount:", switchCount, " set SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST empty");
                    SharedPrefs.putDefaultString(QyContext.getAppContext(), SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST, "");
                }
            }
        }
    }

    /**
     * Stored until it is changed, so it affects every later decision in the process, not just the
     * next one.
     */
    public static void setOuterNetworkLayerType(String type) {
        outerNetworkLayerType = type;
    }

    /**
     * Both values feed the block-list matching in isOuterNetworkLayerDisabled and persist across
     * calls until set again.
     */
    public static void setSubTypeFType(String subType, String fType) {
        subtype = subType;
        ftype = fType;
    }

    // show tip in every cold start until user keep playing in this cold start.
    public static boolean showLayerUntilUserAllowInEveryColdStart()
    {
        // True only when mobile play is off in settings and the manual auto-play status is on; in
        // that state canShowNetworkLayerInMobileNetwork and recordThisTimeShow use the per-process
        // flag instead of the stored histories.
        return !allowMobileNetworkPlayInSettings() && manualAutoPlayInSettings();
    }

    /**
     * Force closes the setting mobile play switch once, guarded by SP_FORCE_CLOSE_MOBILE_PLAY_SETTING_DONE.
     */
    public static void updateMobilePlaySwitchIfNeed()
    {
        // The done flag is written only after a forced close, so while the resource value is not 1
        // this check runs again on every call.
        boolean hasUpdateSwitch = SharedPrefs.getDefaultInt(QyContext.getAppContext(), SP_FORCE_CLOSE_MOBILE_PLAY_SETTING_DONE, 0) == 1;

        if (hasUpdateSwitch)
        {
            // force update only once.
            PlayerSdkLog.i(TAG, " updateMobilePlaySwitchIfNeed? SP_FORCE_CLOSE_MOBILE_PLAY_SETTING_DONE == 1. skip");
            return;
        }
        String playerBlockPrompt = LorleLio.getInstance().getResource("resource", "player_block_prompt");

        PlayerSdkLog.i(TAG, " updateMobilePlaySwitchIfNeed? resourceSwitchValue:", playerBlockPrompt);

        // A resource value of 1 turns the setting off through the main module and marks the work
        // done, so later calls return early.
        if (ValueParser.toInt3(playerBlockPrompt, 0) == 1)
        {
            saveNetLayerShowSettings(false, System.currentTimeMillis(), false);
            SharedPrefs.putDefaultInt(QyContext.getAppContext(), SP_FORCE_CLOSE_MOBILE_PLAY_SETTING_DONE, 1);
        }

    }

    /**
     * Reads the remote switch as an int; only 1 counts as open, and a missing or unparseable value
     * counts as closed.
     */
    public static boolean verticalPlayerSwitchOpen()
    {
        String value = LorleLio.getInstance().getSwitch("player_sdk", "vertical_traffic_play_switch_read");
        return ValueParser.toInt3(value, 0) == 1;
    }

    /**
     * Comma-joined epoch milliseconds of recent layer shows, written by recordThisTimeShow and
     * read by meetFrequencyRequirement.
     */
    public static final String SP_LAYER_SHOW_HISTORY_TIMES = "SP_LAYER_SHOW_HISTORY_TIMES";
    /**
     * Comma-terminated yyyyMMdd dates of "not show again" or switch-off clicks, cleared when the
     * setting is switched on or the click count limit is reached.
     */
    public static final String SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST = "SP_NOT_SHOW_AGAIN_CLICK_TIME_LIST";
    /**
     * Epoch milliseconds of the last continue-play click; 0 means none.
     */
    public static final String SP_CONTINUE_PLAY_TIME = "SP_CONTINUE_PLAY_TIME";
    /**
     * Int flag set to 1 once the one-time forced close has run.
     */
    public static final String SP_FORCE_CLOSE_MOBILE_PLAY_SETTING_DONE = "SP_FORCE_CLOSE_MOBILE_PLAY_SETTING_DONE";
    private static final String TAG = "{PlayerNetworkLayerUtils}";

    /**
     * Strategy values are 0, 1 and 2; 1 never shows the layer, and 2 needs the vertical-player
     * switch on top of the general checks.
     */
    public static final int NETWORK_LAYER_STRATEGY_DEFAULT = 0;
    public static final int NETWORK_LAYER_STRATEGY_SHOW_WITH_SWITCH = 2;

    /**
     * Source-only marker for the strategy ints; it declares no allowed values itself, so callers
     * are not checked against the three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkLayerStrategyType
    {
    }
}

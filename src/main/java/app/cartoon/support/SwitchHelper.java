/*
 * Fetches the server switch configuration, caches it and copies its flags into static
 * CartoonConstants fields and into preferences. requestSwitches sends one request guarded by
 * CartoonConstants.sRequest. On success, a background job caches switchDataMap, parses it through
 * parseSwitchConfigDetails (which first runs parseLocalSwitches), then the nested cloud_switch
 * object, refreshes the medal URL and posts an event. loadLocalSwitches replays the cached JSON at
 * startup, choosing the phone rebuild experiment by screen size. On failure only the request flag
 * and the cached card counts are touched.
 */
package app.cartoon.support;

import android.hardware.Camera;
import android.text.TextUtils;

import app.account2.CompanionWords;
import app.ads.CartoonApi;
import app.globals.AppContext;
import app.talvadex.TalvaDexManager;
import logging.Logger2;
import app.mode.PrefsStore;
import app.pingback3.AppTimeReporter;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.FontLoader;
import app.util6.MedalHomeUrlManager;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.voice.AsrState;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PhoneRebuildExperimentSnapshot;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import lanmetra.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;

public class SwitchHelper {
    static void parseCloudSwitches(JSONObject object) {
        parseSocialSwitches(object);
    }
    static void parseSwitchConfig(JSONObject object) {
        parseSwitchConfigDetails(object);
    }
    static void cacheSwitchData(JSONObject object) {
        saveLocalSwitchData(object);
    }
    static void restoreCachedSwitches() {
        restoreCachedCardCounts();
    }
    /**
     * The fetch runs only when the value differs from the one stored under parent_lock_companion;
     * equal values skip it.
     */
    private static void syncFenbeMexCompanion(String s) {
        if(TextUtils.equals(PrefsStore.getString(AppContext.getContext(),"parent_lock_companion",""),s)) {
            return;
        }

        CompanionWords.fetchCompanionWords(s);
    }
    /**
     * Same check as the companion variant, but against the parent_lock preference and calling
     * fetchWords.
     */
    private static void syncFenbeMex(String s) {
        if(TextUtils.equals(PrefsStore.getString(AppContext.getContext(),"parent_lock",""),s)) {
            return;
        }

        CompanionWords.fetchWords(s);
    }
    /**
     * Walks every camera index from the legacy Camera API and returns true at the first match.
     * With zero cameras, or if getCameraInfo throws for any index, the result is false, even when
     * a later camera would match.
     */
    public static boolean hasCameraFacing(int facing) {
        Camera.CameraInfo cameraInfo=new Camera.CameraInfo();
        int numberOfCameras=Camera.getNumberOfCameras();
        for(int cameraId=0;cameraId < numberOfCameras;cameraId++) {
            try {
                Camera.getCameraInfo(cameraId,cameraInfo);

            } catch(Exception e) {
                e.printStackTrace();
                return false;
            }
            if(cameraInfo.facing == facing) {
                return true;
            }

        }
        return false;
    }
    public static void loadLocalSwitches() {
        // Runs as a JobScheduler2 job. With no cache, large screens leave every flag untouched,
        // while phones apply the default experiment snapshot.
        JobScheduler2.post(() -> {
            String localData=PrefsStore.getString(AppContext.getContext(),"SWITCH_LOCAL_DATA",null);

            try {
                if(localData != null) {
                    JSONObject object=new JSONObject(localData);
                    // When the key is absent, pad_test falls back to whether the screen is large.
                    CartoonConstants.pad_test = object.optBoolean("pad_rebuild", DeviceUtils2.isLargeScreen());
                    // Large screens read the plain phone_rebuild boolean; phones build a snapshot
                    // that prefers phone_rebuild_v2.
                    if(DeviceUtils2.isLargeScreen()){
                        CartoonConstants.phone_rebuild = object.optBoolean("phone_rebuild", false);
                    }else{
                        applyPhoneRebuildSnapshot(buildPhoneRebuildSnapshot(object));
                    }

                    CartoonConstants.phone_rebuild_base = object.optBoolean("phone_rebuild_basic", false);
                    parseLocalSwitches(object);
                } else if(!DeviceUtils2.isLargeScreen()){
                    applyPhoneRebuildSnapshot(PhoneRebuildExperimentSnapshot.getDefault());
                }
            } catch(JSONException e) {
                Logger2.error("PhoneRebuildExperiment","load local switch failed");
                CartoonConstants.pad_test = DeviceUtils2.isLargeScreen();
                if(DeviceUtils2.isLargeScreen()){
                    CartoonConstants.phone_rebuild = false;
                }else{
                    applyPhoneRebuildSnapshot(PhoneRebuildExperimentSnapshot.getDefault());
                }

                CartoonConstants.phone_rebuild_base = false;
            }

        },"SwitchHelper");
    }
    public static void requestSwitches() {
        // sRequest stays true after a success, so later calls return at once; only onFail clears
        // it to allow a retry.
        if(CartoonConstants.sRequest) return;
        RequestParams request=new RequestParams<>();
        StringBuffer buffer=new StringBuffer(CartoonApi.baseUrl());
        buffer.append("ct_config/switch");
        UrlParamBuilder.appendDefaultParams(buffer);
        request.setUrl(buffer.toString());
        request.setResponseClass(JSONObject.class);
        // Default parameters are already appended by UrlParamBuilder, so the manager's automatic
        // parameters are turned off.
        request.disableAutoAddParams();
        CartoonConstants.sRequest = true;
        Logger2.log("tester01","sendRequest");
        CartoonRequestManager.getInstance().sendWithContext(null,request,new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, JSONObject data) {
                // A success with a null body leaves sRequest set and restores nothing.
                if(data != null) {
                    // Parsing runs as a JobScheduler2 job. The data is cached before parsing, so
                    // the next startup's loadLocalSwitches sees it even if a later step fails.
                    JobScheduler2.post(() -> {
                        JSONObject switchData=data.optJSONObject("switchDataMap");
                        // new_device is read from the top-level response, so it is set even when
                        // switchDataMap is missing.
                        CartoonConstants.NEW_DEVICE = data.optBoolean("new_device");
                        Logger2.log("tester01","onSuccess");
                        if(switchData != null) {
                            cacheSwitchData(switchData);
                            parseSwitchConfig(switchData);
                            parseCloudSwitches(switchData.optJSONObject("cloud_switch"));
                            MedalHomeUrlManager.refreshMedalHomeUrl();
                            EventBusUtils.post(new ParamBuilder<>().setLimit(4228));
                        }
                    },"SwitchHelper");
                }
            }

            @Override
            public void onFail(int i, Object o) {
                CartoonConstants.sRequest = false;
                // Only the card counts and pad_test are restored; every other flag keeps its
                // current value, such as one set earlier by loadLocalSwitches.
                restoreCachedSwitches();
            }
        });
    }

    /**
     * The object is null when cloud_switch is absent; keys missing inside it read as false.
     */
    private static void parseSocialSwitches(JSONObject object) {
        if(object == null) {
            return;
        }
        CartoonConstants.SHORT_VIDEO_LIKE = object.optBoolean("shortVideoLike");
        CartoonConstants.CLUB_UPLOAD = object.optBoolean("clubUpload");
        CartoonConstants.SHORT_VIDEO_UPLOAD = object.optBoolean("shortVideoUpload");
        CartoonConstants.CLUB_COMMENT_POST = object.optBoolean("clubComment");
        CartoonConstants.CLOUD_CLUB_LIKE = object.optBoolean("cloud_club_like");
        CartoonConstants.CLOUD_AI_CHAT_OPEN = object.optBoolean("ai_chat");
        CartoonConstants.ENABLE_AGENT_FUNCTION = object.optBoolean("ip_ai_chat");
        CartoonConstants.ENABLE_EDIT_QBB_ACCOUNT = object.optBoolean("child_info_change", false);
    }
    /**
     * phone_rebuild_v2 wins whenever present; otherwise the legacy phone_rebuild boolean (default
     * false) is converted.
     */
    private static PhoneRebuildExperimentSnapshot buildPhoneRebuildSnapshot(JSONObject object){
        if(!object.has("phone_rebuild_v2")){
            return PhoneRebuildExperimentSnapshot.fromLegacyBoolean(object.optBoolean("phone_rebuild", false));
        }

        return PhoneRebuildExperimentSnapshot.fromProtocolValue(object.opt("phone_rebuild_v2"));
    }
    private static void parseSwitchConfigDetails(JSONObject object) {
        if(object != null) {
            parseLocalSwitches(object);
            // A missing warmcdtime passes 0.
            AppTimeReporter.setIdleThreshold(object.optLong("warmcdtime",0));
            String emptyProtocol="";
            // Expects exactly three comma-separated values. For example, "5,10,20" sets RC 5,
            // FAVOR 10 and TOTAL 20, and each is saved for restoreCachedCardCounts. A missing key
            // splits into one empty element, so the counts are left unchanged.
            String[] counts=object.optString("personal_data_cnts","").split(",");
            if(counts.length == 3) {
                CartoonConstants.PERSONAL_CARD_CNTS_RC = Integer.valueOf(counts[0]);
                CartoonConstants.PERSONAL_CARD_CNTS_FAVOR = Integer.valueOf(counts[1]);
                CartoonConstants.PERSONAL_CARD_CNTS_TOTAL = Integer.valueOf(counts[2]);
                PrefsStore.put(AppContext.getContext(),"PERSONAL_CARD_CNTS_RC",CartoonConstants.PERSONAL_CARD_CNTS_RC);
                PrefsStore.put(AppContext.getContext(),"PERSONAL_CARD_CNTS_FAVOR",CartoonConstants.PERSONAL_CARD_CNTS_FAVOR);
                PrefsStore.put(AppContext.getContext(),"PERSONAL_CARD_CNTS_TOTAL",CartoonConstants.PERSONAL_CARD_CNTS_TOTAL);
            }
            Logger2.trace("CARTOON_INIT","SwitchHelper","parseSwitchExtData",object.toString());
            syncFenbeMex(object.optString("parent_lock"));
            syncFenbeMexCompanion(object.optString("parent_lock"));
            CartoonConstants.ugc_shoot_button = object.optBoolean("ugc_shoot_button",false);
            Logger2.log("tester01","close");
            // Facing 1 is Camera.CameraInfo.CAMERA_FACING_FRONT. Without a front camera, the shoot
            // button flag is forced off and the short video preference is cleared, whatever the
            // server sent.
            if(!hasCameraFacing(1)) {
                Logger2.log("tester01","close----success");
                CartoonConstants.ugc_shoot_button = false;//close
                PrefsStore.setShortVideoSwitch(false);
            }
            PrefsStore.put(AppContext.getContext(),"OPEN_HTTPS",object.optBoolean("open_https",false));
            // The server's score window flag applies only while the local comment switch
            // preference is false; otherwise the field keeps its value.
            if(!PrefsStore.getBoolean(AppContext.getContext(),"VIVO_COMMENT_SWITCH",false)) {
                CartoonConstants.qbb_vivo_score_window = object.optBoolean("qbb_vivo_score_window",false);
            }
            // First run stores the protocol timestamp; a later different timestamp clears PRIVATE_PROTOCOL_2
            String savedProtocol=PrefsStore.getString(AppContext.getContext(),"privacy_protocol","");
            String protocolTimestamp=object.optString("privacy_protocol_timestamp","");
            // Example: with nothing saved and "123" from the server, "123" is stored and
            // PRIVATE_PROTOCOL_2 becomes true. A later "456" stores "456" and sets it false. A
            // repeated "123", or an empty server value, changes nothing.
            if(TextUtils.isEmpty(savedProtocol)) {
                PrefsStore.put(AppContext.getContext(),"privacy_protocol",TextUtils.isEmpty(protocolTimestamp) ? emptyProtocol : protocolTimestamp);
                PrefsStore.put(AppContext.getContext(),"PRIVATE_PROTOCOL_2",Boolean.TRUE);
            } else if(!TextHelper.isNullString(protocolTimestamp) && !TextHelper.contentEquals(savedProtocol,protocolTimestamp)) {
                PrefsStore.put(AppContext.getContext(),"privacy_protocol",protocolTimestamp);
                PrefsStore.put(AppContext.getContext(),"PRIVATE_PROTOCOL_2",Boolean.FALSE);
            }
            boolean launchAdSwitch=object.optBoolean("launch_screen_ad_switch_android",false);
            PrefsStore.put(AppContext.getContext(),"LAUNCH_AD_SWITCH_OPENED",launchAdSwitch);
            boolean halfPlayerPop=object.optBoolean("half_player_pop",false);
            // The preference is written only when the server value differs from the stored one.
            if(halfPlayerPop != PrefsStore.getBoolean(AppContext.getContext(),"KEY_VIP_BANNER_LOOP_SWITCH",false)) {
                PrefsStore.put(AppContext.getContext(),"KEY_VIP_BANNER_LOOP_SWITCH",halfPlayerPop);
            }
            // The switch is inverted: true, which is also the default when absent, means not
            // low-end. The status is written and the forced flag updated only when this differs
            // from the current forced flag.
            boolean lowDevice=!object.optBoolean("non_low_end_device_switch",true);
            if(lowDevice != DeviceUtils2.getForcedFlag()) {
                PrefsStore.put(AppContext.getContext(),"LOW_DEVICE_STATUS",lowDevice);
                DeviceUtils2.setForcedFlag(lowDevice);
            }
        }
    }
    /**
     * Shared by the server path and the cached path in loadLocalSwitches, so both set the same
     * fields. Missing keys take the defaults given here, which differ per key, for example
     * play_role_switch true and flush_home_interval 60.
     */
    private static void parseLocalSwitches(JSONObject object) {
        Logger2.log("tester02","parseSwitchLocal");
        if(object != null) {
            // Reads the same key as web_game_switch_android below, but absence gives false here
            // and true there.
            AsrState.asrReady = object.optBoolean("web_game_switch_android");
            // The server value is multiplied by 60: 3 gives 180, and absence gives 0.
            CartoonConstants.CARD_COLLECTION_GAME = 60 * object.optInt("card_collection_game_android",0);
            CartoonConstants.IS_SHOW_SHORT_VIDEO = object.optBoolean("shot_video_entrance");
            CartoonConstants.IS_SHOW_BOOK_21 = object.optBoolean("pb_21_entrance");
            CartoonConstants.FLUSH_HOME_INTERVAL = object.optInt("flush_home_interval",60);
            CartoonConstants.privacy_protocol = object.optBoolean("privacy_protocol",false);
            CartoonConstants.PLAYER_ROLE_RECOMMEND = object.optBoolean("play_role_switch",true);
            CartoonConstants.privacy_protocol_2 = object.optBoolean("privacy_protocol_2",false);
            CartoonConstants.club_share_button = object.optBoolean("club_share_button",false);
            CartoonConstants.QBB_CLUB_REPORT_SWITCH = object.optBoolean("qbb_club_report_switch",false);
            FontLoader.setCustomFont(object.optInt("font_type",0));
            CartoonConstants.web_game_switch_android = object.optBoolean("web_game_switch_android",true);
            CartoonConstants.FLUTTER_OPEN = object.optBoolean("flutter",false);
            CartoonConstants.auto_login_switch = object.optBoolean("auto_login_switch",true);
            CartoonConstants.home_login_switch = object.optBoolean("home_login_switch",true);
            CartoonConstants.pad_player_ui_v2 = object.optString("pad_new_player_tab","");
            CartoonConstants.half_play_rec_list = object.optBoolean("half_play_rec_list",false);
            CartoonConstants.home_scroll_login_switch = object.optBoolean("home_scroll_login_switch",true);
            CartoonConstants.share_fenbemex = object.optBoolean("share_fenbemex",false);
            CartoonConstants.sShortVideoMaxTime = object.optInt("short_video_upload_timelimit",60);
            // In parseSwitchConfigDetails this runs before the forced flag is updated at its end,
            // so it uses the previous forced flag.
            CartoonConstants.bullet_switch = object.optBoolean("bullet_switch",false) && !DeviceUtils2.getForcedFlag();
            CartoonConstants.player_tabs_login_switch = object.optBoolean("player_tabs_login_switch",false);
            CartoonConstants.BRIEF_VIDEO_ABTEST = object.optBoolean("hot_short_video_new_view",false);
            CartoonConstants.mshow_interest_page_update = object.optBoolean("mshow_interest_page_update",false);
            CartoonConstants.mshow_activity_page_update = object.optBoolean("mshow_activity_page_update",false);
            CartoonConstants.player_wntj = object.optBoolean("player_wntj",false);
            CartoonConstants.mine_login_switch = object.optBoolean("mine_login_switch",false);
            CartoonConstants.player_new_loginguide = object.optBoolean("player_new_loginguide",false);
            CartoonConstants.player_loginguide = object.optBoolean("player_loginguide",false);
            CartoonConstants.PLAYER_SHOW_CHILD_INFO_SET = object.optBoolean("player_tabs_setup_age_switch",false);
            CartoonConstants.PLAYER_SHOW_CHILD_INFO_SET_TIME = object.optLong("player_tabs_setup_age_time",-1);
            CartoonConstants.hot_short_video_playlist_show_album_cover = object.optBoolean("hot_short_video_playlist_show_album_cover",false);
            CartoonConstants.town_entrance = object.optBoolean("town_entrance",false);
            CartoonConstants.CLUB_VIDEO_UPLOAD = object.optBoolean("club_video_switch",false);
            CartoonConstants.CLUB_AI_IMG_GENERATE = object.optBoolean("club_ai_img_generate",false);
            CartoonConstants.CLUB_AI_VIDEO_TEMPLATE_GENERATE = object.optBoolean("club_ai_video_template_generate");
            CartoonConstants.CLUB_COMMENT_SHOW = object.optBoolean("club_comment",false);
            CartoonConstants.HOME_AI_CHAT_CLOSE = object.optBoolean("qbb_tts",false);
            CartoonConstants.PAD_PRODUCT_CARD = object.optBoolean("pad_product_card",false);
            CartoonConstants.PLT_CLUB_VIDEO = object.optBoolean("plt_club_video",false);
            CartoonConstants.interact_show_unfinished_card = object.optBoolean("interact_show_unfinished_card",false);
            // Defaults to 180 when absent.
            TalvaDexManager.distanceLimit = object.optInt("privacy_player_timelimit",180);
            CartoonConstants.ENABLE_USER_VOICE_UPLOAD = object.optBoolean("ip_ai_chat_voice_upload",false);
        }
    }
    // On large screens, keeps the cached phone_rebuild value when the new data lacks it
    private static JSONObject preservePadRebuildFlag(JSONObject object) {
        // If the cache is missing, cannot be parsed or lacks phone_rebuild, the incoming object is
        // returned as is.
        if(DeviceUtils2.isLargeScreen() && !object.has("phone_rebuild")) {
            String localData=PrefsStore.getString(AppContext.getContext(),"SWITCH_LOCAL_DATA",null);
            boolean empty=TextUtils.isEmpty(localData);
            try {
                if(!empty) {
                    JSONObject localSwitches=new JSONObject(localData);
                    if(localSwitches.has("phone_rebuild")) {
                        // Copies through a string, so the incoming switchData, which is parsed
                        // next, is not modified.
                        JSONObject copy=new JSONObject(object.toString());
                        copy.put("phone_rebuild",localSwitches.optBoolean("phone_rebuild",false));
                        Logger2.log("PhoneRebuildExperiment","device=pad, preserveLegacyPhoneRebuild=true");
                        return copy;
                    }

                }

            } catch(JSONException e) {
                Logger2.error("PhoneRebuildExperiment","protect pad switch cache failed");
            }

        }

        return object;
    }
    private static void applyPhoneRebuildSnapshot(PhoneRebuildExperimentSnapshot snapshot) {
        CartoonConstants.setPhoneRebuildExperimentSnapshot(snapshot);
        Logger2.log("PhoneRebuildExperiment","device=phone, group=" + snapshot.getGroup() + ", source=" + snapshot.getSource() + ", legacyBoolean=" + snapshot.isLegacyPhoneRebuildEnabled());
    }
    private static void saveLocalSwitchData(JSONObject object) {
        JSONObject merged=preservePadRebuildFlag(object);
        // This string is what loadLocalSwitches reads on the next start.
        PrefsStore.put(AppContext.getContext(),"SWITCH_LOCAL_DATA",merged.toString());
    }
    private static void restoreCachedCardCounts() {
        // Each count falls back to its current value when nothing was saved; saved values come
        // from the int writes in parseSwitchConfigDetails.
        CartoonConstants.PERSONAL_CARD_CNTS_RC = (Integer)PrefsStore.get(AppContext.getContext(),"PERSONAL_CARD_CNTS_RC",CartoonConstants.PERSONAL_CARD_CNTS_RC);
        CartoonConstants.PERSONAL_CARD_CNTS_FAVOR = (Integer)PrefsStore.get(AppContext.getContext(),"PERSONAL_CARD_CNTS_FAVOR",CartoonConstants.PERSONAL_CARD_CNTS_FAVOR);
        CartoonConstants.PERSONAL_CARD_CNTS_TOTAL = (Integer)PrefsStore.get(AppContext.getContext(),"PERSONAL_CARD_CNTS_TOTAL",CartoonConstants.PERSONAL_CARD_CNTS_TOTAL);
        CartoonConstants.pad_test = DeviceUtils2.isLargeScreen();
    }
}

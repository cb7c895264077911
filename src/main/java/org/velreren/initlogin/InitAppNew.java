/*
 * Turns the server's startup response into an InitAppNew: convert decodes bytes to a JSONObject,
 * parse hands it to parseContent, and parseContent reads each optional section of the "content"
 * object into public fields. Besides filling fields, parsing writes many values straight into
 * shared preferences, a cache file, static player and library state, the HTTP manager, stored
 * device ids and the passport user record, and it sends a local user-info broadcast. Those writes
 * receive the context field, which stays null until setContext is called, so setContext must come
 * before parsing. A JSONException thrown midway stops the remaining sections but keeps the fields
 * already set. Because parse returns this same instance, values from an earlier call survive
 * wherever a later response leaves a section out.
 */
package org.velreren.initlogin;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import app.passport2.PassportBridge;

import java.util.HashMap;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.tools.CartoonPlayerLibs;
import org.velreren.context.QyContext;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.context.utils.DynamicIconResolver;
import org.velreren.net.HttpManager;
import app.response.BaseResponseConverter;
import org.velreren.net.toolbox.ConvertTool;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class InitAppNew extends BaseResponseConverter<InitAppNew> {
    public String app_url;
    public String adpic2;
    public String bd_pay = "0";
    private Context context = null;
    public int hcdn_d = 0;
    public int read_record = 1;
    public int window_userPerDay = 0;
    /**
     * Stays -1 when the response has no "code" key, because parseContent reads it with -1 as the
     * fallback.
     */
    public int respcode = -1;
    public Version version = new Version();
    public int version_type = 0;
    public String version_newversion;
    public String version_url;
    public String version_changes;
    public String version_appmd5 = "";
    public String version_task_id = "";
    public String shop_ico;
    public String shop_package;
    public String shop_name;
    public String shop_downurl;
    public int upto91;
    public String type;
    public int ppslog = -1;
    public int unreason = 0;
    public String open_qs = null;
    public String push_app = null;
    public String mUserLoginCode = null;
    public String mUserLoginMsg = null;
    public String mUid = null;
    public int mUgcLiveRecord = 0;
    public String mUname = null;
    public String did = "";
    public String icon = null;
    public String mPhone = null;
    public String mArea_code = null;
    public String mEmail = null;
    public String mAuth = null;
    public int insecure_account;
    public int isNew = 0;
    public String dname = "";
    /**
     * Keeps 600 unless app_behiver carries "offline_limit"; a present but non-numeric value also
     * falls back to 600.
     */
    public int offmax = 600;
    public String nldl;
    public String download_limit;
    public String predownload;
    public int daemon_p;
    public String vip_pay_version;
    public String upgrade_percent;
    public int default_exp_time;
    public int default_step_time;
    public long time = 0;
    public int uplog = 1;
    public int mSkin = -1;  //normal
    public int mVipSkin  = -1;  //vip
    public long skin_time = -1;
    public long balloon_tooltips = 0;//冒泡提示本地版本
    public long feedback = 0;//意见反馈(el)
    public int cupid_material = 0;
    public int close_p2p = 0;
    public long mErrorInfoTimestamp;
    public String android_patch_uptime;
    public String cartoon_android_patch_time;

    /**
     * Full-upgrade details from "up_full"; parseContent copies every member into the flat
     * version_* fields as well.
     */
    public static class Version {
        public int type = 0;
        public String newversion;
        public String url;
        public String changes;
        private String md5 = "";
        private String taskId = "";

        /**
         * Joins version, md5 and task id with no separator, e.g. "2.1" + "ab" + "7" gives
         * "2.1ab7".
         */
        public String getApkId() {
            return newversion + md5 + taskId;
        }
    }

    /**
     * Holds the two "req_time" values; parseContent also mirrors them into default_exp_time and
     * default_step_time.
     */
    public class ReqConfigure {
        public int default_exp_time;
        public int default_step_time;
    }

    public int bottom_tips_position;

    public ReqConfigure reqConfigure;

    @Override
    public InitAppNew convert(byte[] data, String defaultEncoding) {
        JSONObject obj = ConvertTool.convertToJSONObject(data, defaultEncoding);

        return parse(obj);
    }


    /**
     * A null object or a JSONException leaves the fields as they were, and the caller still gets
     * this instance back.
     */
    public InitAppNew parse(JSONObject obj) {

        if (obj != null) {
            try {
                parseContent(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Missing or unreadable keys give 0.
     */
    protected long readLong(JSONObject obj, String column) {
        return readLong(obj, column, 0);
    }

    /**
     * A null object or an empty column name returns defaultValue without touching the JSON;
     * otherwise optLong returns defaultValue for a missing or non-numeric key.
     */
    protected long readLong(JSONObject obj, String column, long defaultValue) {
        if (obj == null || StringUtils.isEmpty(column)) {
            return defaultValue;
        }

        long result = 0;
        try {
            result = obj.optLong(column, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected int readInt(JSONObject obj, String column) {
        return readInt(obj, column, 0);
    }

    /**
     * Same contract as readLong: defaultValue for a null object, an empty column name, or a
     * missing or non-numeric key.
     */
    protected int readInt(JSONObject obj, String column, int defaultValue) {
        if (obj == null || StringUtils.isEmpty(column)) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            result = obj.optInt(column, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected String readString(JSONObject obj, String column) {
        return readString(obj, column, "");
    }

    /**
     * optString returns defaultValue when the key is missing, and the result then goes through
     * StringUtils.maskNull before it is returned.
     */
    protected String readString(JSONObject obj, String column, String defaultValue) {
        if (obj == null || StringUtils.isEmpty(column)) {
            return defaultValue;
        }

        String result = defaultValue;
        try {
            result = obj.optString(column, defaultValue);
            result = StringUtils.maskNull(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * With a null obj the call throws inside the try, the exception is printed, and null comes
     * back, so nested reads can chain without their own null checks.
     */
    protected JSONObject readObj(JSONObject obj, String column) {
        JSONObject result = null;
        try {
            result = obj.optJSONObject(column);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Same as readObj: null for a null obj, a missing key or a value that is not an array.
     */
    protected JSONArray readArr(JSONObject obj, String column) {
        JSONArray result = null;
        try {
            result = obj.optJSONArray(column);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Every persistence call made during parsing uses this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The marks array is saved as its JSON text under "ANGLE_ICONS2_IN_INIT_APP" and then handed
     * to DynamicIconResolver; without a "marks" array, both the saved copy and the resolver are
     * left alone.
     */
    private void parseMarks(JSONObject img) {
        JSONArray marksArray = readArr(img, "marks");
        if (marksArray != null) {
            SPBigStringFileFactory.getInstance(context).addKeySync("ANGLE_ICONS2_IN_INIT_APP", marksArray.toString());
            DynamicIconResolver.parseMarkJson(marksArray);
        }
    }

    /**
     * "timestamp" and "code" are read from the top level and everything else from "content"; each
     * section runs only when its key holds an object. getJSONObject, getString and getInt throw on
     * a wrong type, which ends this method at that point.
     */
    private void parseContent(JSONObject obj) throws JSONException {
        this.time = readLong(obj, "timestamp");
        this.respcode = obj.optInt("code", -1);
        JSONObject content = obj.optJSONObject("content");
        if (content != null) {
            //全量版本信息
            JSONObject up_full = content.optJSONObject("up_full");
            // version and the version_* fields change only when "up_full" is present, so an absent
            // section keeps the previous values.
            Version v = new Version();
            if (up_full != null) {
                v.newversion = readString(up_full, "target_version");
                v.type = readInt(up_full, "type");
                v.url = readString(up_full, "url");
                v.changes = readString(up_full, "msg");
                v.md5 = readString(up_full, "md5");
                v.taskId = readString(up_full, "task");//任务id

                this.version = v;
                this.version_type = v.type;
                this.version_newversion = v.newversion;
                this.version_url = v.url;
                this.version_changes = v.changes;
                this.version_appmd5 = v.md5;
                this.version_task_id = v.taskId;
            }

            // Missing keys inside "up_inc" become "", and a missing "enable" becomes 0.
            final JSONObject up_inc = content.optJSONObject("up_inc");
            if (up_inc != null) {
                //增量
                this.shop_ico = readString(up_inc, "shop_icon", "");
                this.shop_package = readString(up_inc, "pack_name", "");
                this.shop_name = readString(up_inc, "shop_name", "");
                this.shop_downurl = readString(up_inc, "url", "");
                this.upto91 = readInt(up_inc, "enable", 0);
            }

            final JSONObject init_action = content.optJSONObject("init_action");
            if (init_action != null) {
                //开机图
                //pad开机广告图url，保存到缓存文件
                if (QYProperties.isClientPad()) {
                    if (init_action.has("ad_interstitial")) {
                        this.adpic2 = readString(init_action, "ad_interstitial");
                        // Empty values and values ending in "error" are not written, so the file
                        // keeps its last good URL.
                        if (!StringUtils.isEmpty(this.adpic2) && !this.adpic2.endsWith("error")) {
                            FileUtils.string2File(this.adpic2, FileUtils.getFile(context, "content_cache", "BOOT_IMAGE_SOURCE").getPath());
                        }
                    }
                }

                //客户端分发
                if (init_action.has("app_dl")) {
                    // getJSONObject throws if "app_dl" is not an object, and that skips every
                    // section after this one.
                    JSONObject jsonObject = init_action.getJSONObject("app_dl");
                    if (jsonObject.has("pack_url")) {
                        this.app_url = jsonObject.getString("pack_url");
                    }
                }
            }
            //配置是否需要更新
            JSONObject update = content.optJSONObject("update");
            if (update != null) {
                // The current timestamp is the fallback, so a missing "v_config" keeps it, whereas
                // skin, balloon_tooltips and feedback drop back to 0 when their keys are absent.
                mErrorInfoTimestamp = readLong(update, "v_config", mErrorInfoTimestamp);
                skin_time = readLong(update, "skin");
                balloon_tooltips = readLong(update, "balloon_tooltips");
                feedback = readLong(update, "feedback");

                // optString gives "" for a missing key, so the stored preference is overwritten
                // with "" in that case.
                String value = update.optString("gphone_lib_uptime");
                SharedPreferencesFactory.set(context, "cocos_so_update_time_this_time", value);

                this.android_patch_uptime = update.optString("android_patch_uptime");

                // A missing "cache_ticket" sends 0 to setGlobalExpired.
                long cache_ticket = readLong(update, "cache_ticket");

                HttpManager.getInstance().setGlobalExpired(cache_ticket);
            }

            //qyid信息
            JSONObject identity = content.optJSONObject("identity");
            if (identity != null) {
                // Each identity value is stored only when it is non-empty, so an absent key keeps
                // what was saved before.
                String qyid = readString(identity, "qyid");
                if (!StringUtils.isEmpty(qyid)) {
                    QyContext.saveQiyiId(context, qyid);
                }

                String qyidV2 = readString(identity, "qyidv2");
                if (!TextUtils.isEmpty(qyidV2)) {
                    DeviceUtils.saveQyIdV2(context, qyidV2);
                }

                String cupidUid = readString(identity, "cupid_uid");
                if (!StringUtils.isEmpty(cupidUid)) {
                    SharedPreferencesFactory.set(context, "CUP_ID", cupidUid);
                }

                // An id longer than 16 characters loses 8 characters at each end, e.g. 20
                // characters leave the 4 at positions 8 to 11; an id of 16 or fewer is kept whole.
                String did = readString(identity, "did");
                if (!StringUtils.isEmpty(did) && did.length() > 16) {
                    did = did.substring(8, did.length() - 8);
                }
                // Called whether or not did is empty, so every "identity" section replaces the
                // stored did.
                QyContext.setDid(did);
            }

            //缓存角标
            JSONObject imgs = readObj(content, "img");
            if (imgs != null) {
                parseMarks(imgs);

                //播放加载图片
                if (imgs.has("loading")) {
                    JSONArray loadingPic = readArr(imgs, "loading");
                    int len = loadingPic.length();
                    // The map is replaced only for a non-empty array, so an empty "loading" list
                    // keeps the previous map.
                    if (len > 0) {
                        CartoonPlayerLibs.play_load_pic_map = new HashMap<>();
                    }
                    for (int i = 0; i < len; ++i) {
                        JSONObject b = loadingPic.getJSONObject(i);
                        String k = readString(b, "k");
                        String picValue = readString(b, "v");
                        // Empty picture values are skipped, and the first entry for a repeated key
                        // wins within one response.
                        if ((!StringUtils.isEmpty(picValue)) && (!CartoonPlayerLibs.play_load_pic_map.containsKey(k))) {
                            CartoonPlayerLibs.play_load_pic_map.put(k, picValue);
                        }
                    }
                }
            }

            //kernel information
            JSONObject kernel = content.optJSONObject("lib");
            if (kernel != null) {
                // The whole "lib" object goes to the player-core controller with fixed flags false
                // and true.
                DLController.getInstance().updateKernelInfoFromServer(kernel, false, true);
            }

            //其它开关
            JSONObject switches = content.optJSONObject("switch");
            if (switches != null) {
                if (switches.has("page_ctl")) {
                    JSONObject page_ctl = switches.getJSONObject("page_ctl");
                    if (page_ctl.has("bot_tips")) {
                        // Each page_ctl value changes only when its key is present, so earlier
                        // values persist.
                        this.bottom_tips_position = readInt(page_ctl, "bot_tips", 0);
                    }
                    if (page_ctl.has("show_df_tab")) {
                        // "rec" is the fallback for an unreadable value; the result is persisted
                        // for use beyond this object.
                        String showDfTab = readString(page_ctl, "show_df_tab", "rec");
                        SharedPreferencesFactory.set(context, "show_df_tab", showDfTab);
                    }

                    if (page_ctl.has("skin")) {
                        // A present but non-numeric "skin" becomes 1; both skin switches are also
                        // saved to preferences.
                        this.mSkin = readInt(page_ctl, "skin", 1);
                        DebugLog.d("SkinController", "换肤开关 # skin=" + mSkin);
                        SharedPreferencesFactory.set(context, "KEY_HOLIDAY_SKIN_SWITCH_NEW", mSkin);
                    }

                    if (page_ctl.has("vip_skin")) {
                        this.mVipSkin = readInt(page_ctl, "vip_skin", 1);
                        DebugLog.d("SkinController", "换肤开关 # vip_skin=" + mVipSkin);
                        SharedPreferencesFactory.set(context, "KEY_VIP_SKIN_SWITCH_NEW", mVipSkin);
                    }
                }
                if (switches.has("app_behiver")) {
                    // Unlike page_ctl, most of these fields fall back to their defaults when a key
                    // is missing inside app_behiver, e.g. uplog becomes 1 and ppslog -1.
                    JSONObject app_behiver = switches.getJSONObject("app_behiver");
                    this.unreason = readInt(app_behiver, "uninstall_feedback", 0);
                    this.uplog = readInt(app_behiver, "uplog", 1);
                    this.push_app = readString(app_behiver, "push_app");
                    if (app_behiver.has("p2p")) {
                        this.close_p2p = readInt(app_behiver, "p2p", 0);
                        // Mirrored into the static player status so that player code sees the same
                        // switch.
                        PlayerGlobalStatus.close_p2p = close_p2p;
                    }

                    if (app_behiver.has("offline_limit")) {
                        this.offmax = readInt(app_behiver, "offline_limit", 600);
                    }

                    this.nldl = readString(app_behiver, "offline_limit_normal");
                    // The raw value is remapped: missing gives "5", "0" becomes "2147483647"
                    // (Integer.MAX_VALUE), "-1" becomes "0", and any other value is kept.
                    this.download_limit = readString(app_behiver, "offline_limit_daily", "5");
                    if ("0".equals(this.download_limit)) {
                        this.download_limit = String.valueOf(Integer.MAX_VALUE);
                    } else if ("-1".equals(this.download_limit)) {
                        this.download_limit = "0";
                    }

                    this.open_qs = readString(app_behiver, "qs");
                    this.hcdn_d = readInt(app_behiver, "hcdn", 0);

                    this.ppslog = readInt(app_behiver, "log_bi", -1);

                    this.window_userPerDay = readInt(app_behiver, "pop_limit");

                    this.daemon_p = readInt(app_behiver, "push_service", 0);

                    this.vip_pay_version = readString(app_behiver, "vip_pay_version");

                    this.cupid_material = readInt(app_behiver, "cupid_material");

                    //互动激励广告，可播放视频最大时长限制
                    if (app_behiver.has("cupid_video_duration")) {
                        // A present but non-numeric value stores 6.
                        int duration = readInt(app_behiver, "cupid_video_duration", 6);
                        SharedPreferencesFactory.set(context, "key_reciprocal_time_ad_limit", duration);
                    }
                }
            }
            notifyModule(false, false);
            //用户信息
            int ugcLiveRecord = 0;
            JSONObject usr_info = content.optJSONObject("usr_info");
            if (usr_info != null) {
                if (usr_info.has("live_record")) {
                    ugcLiveRecord = usr_info.getInt("live_record");
                }
                if (usr_info.has("old_user")) {
                    // "old_user" equal to 0 sets isNew to 1 and any other value sets 0; without
                    // the key isNew keeps its previous value.
                    isNew = readInt(usr_info, "old_user", 1) == 0 ? 1 : 0;
                    PlayerGlobalStatus.isNew = isNew;
                }

                String profile = readString(usr_info, "profile", "");
                // Saved through the application context rather than the context field, as "" when
                // absent.
                SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), "profile", profile);
            }
            // Read once here, with null or empty turned into "", and used later as mAuth.
            String premcookie = getAuthCookie();

            JSONObject passport = readObj(content, "passport");
            if (passport != null) {
                if (passport != null) {
                    JSONObject data = readObj(passport, "data");
                    this.mUserLoginCode = readString(passport, "code");
                    this.mUserLoginMsg = readString(passport, "msg");
                    // User fields are filled only when the code equals "A00000" and data has
                    // "userinfo"; otherwise mUid and the rest keep their previous values.
                    if (!StringUtils.isEmpty(this.mUserLoginCode) && this.mUserLoginCode.equals("A00000")) {
                        if (data != null) {
                            if (data.has("userinfo")) {
                                JSONObject userinfo = readObj(data, "userinfo");
                                this.mUid = readString(userinfo, "uid");
                                this.mUname = readString(userinfo, "nickname");
                                this.icon = readString(userinfo, "icon");
                                this.mAuth = premcookie;
                                this.mPhone = readString(userinfo, "phone");
                                this.mArea_code = readString(userinfo, "area_code");
                                this.mEmail = readString(userinfo, "email");
                                this.mUgcLiveRecord = ugcLiveRecord;
                            }
                            this.insecure_account = readInt(data, "insecure_account");
                        }
                    }

                    // A Vip object is built even without "qiyi_vip_info"; code and msg are set
                    // only when data exists, and the remaining members stay unset.
                    UserInfo.Vip vip = new UserInfo.Vip();
                    //vip信息
                    if (data != null) {
                        JSONObject qiyi_vip_info = readObj(data, "qiyi_vip_info");
                        vip.code = this.mUserLoginCode;
                        vip.msg = readString(passport, "msg", "");
                        if (qiyi_vip_info != null) {
                            vip.level = readString(qiyi_vip_info, "level");
                            vip.status = readString(qiyi_vip_info, "status");
                            vip.v_type = readString(qiyi_vip_info, "vipType");
                            vip.type = readString(qiyi_vip_info, "type");
                            vip.surplus = readString(qiyi_vip_info, "surplus", "");
                            if (qiyi_vip_info.has("deadline")) {
                                // readObj returns null when "deadline" is not an object, and
                                // readString then gives "".
                                vip.deadline = readString(readObj(qiyi_vip_info, "deadline"), "date_format", "");
                            } else {
                                vip.deadline = "";
                            }
                            vip.pay_type = readString(qiyi_vip_info, "payType");
                            vip.name = readString(qiyi_vip_info, "name", "");
                            vip.channel = readString(qiyi_vip_info, "channel", "");
                            vip.autoRenew = readString(qiyi_vip_info, "autoRenew", "");
                        }
                    }

                    // The passport record is synced only when a uid is known. Fields and the
                    // broadcast depend on an existing login response, while updateUserInfo runs in
                    // both cases.
                    if (!StringUtils.isEmpty(this.mUid)) {
                        UserInfo userInfo = CartoonPassportUtils.getUserInfo();
                        UserInfo.LoginResponse response = userInfo.getLoginResponse();
                        if (response != null) {
                            response.insecure_account = this.insecure_account;
                            response.cookie_qencry = this.mAuth;
                            response.uname = this.mUname;
                            response.vip = vip;
                            response.icon = icon;
                            response.phone = mPhone;
                            response.area_code = mArea_code;
                            response.email = mEmail;
                            response.ugcLiveRecord = mUgcLiveRecord;
                            userInfo.setAuth(mAuth);
                            Intent intent = new Intent("ACTION_USER_INFO_UPDATED");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                        CartoonPassportUtils.updateUserInfo(userInfo);
                    }


                }
            }


            JSONObject reqTime = readObj(content, "req_time");
            if (reqTime != null) {
                if (reqTime != null) {
                    // A fresh ReqConfigure is created for each response that has "req_time";
                    // missing keys inside it become 0.
                    reqConfigure = new ReqConfigure();
                    reqConfigure.default_exp_time = readInt(reqTime, "default_exp_time");
                    reqConfigure.default_step_time = readInt(reqTime, "default_step_time");
                    this.default_exp_time = reqConfigure.default_exp_time;
                    this.default_step_time = reqConfigure.default_step_time;
                }
            }

            JSONObject up_tips = content.optJSONObject("up_tips");
            if (up_tips != null) {
                if (up_tips.has("release_percent")) {
                    // upgrade_percent changes only when "release_percent" is present.
                    this.upgrade_percent = readString(up_tips, "release_percent");
                }
            }

            JSONObject app_info = content.optJSONObject("app_info");
            if (app_info != null) {
                // A missing "channel_name" sets dname to "".
                this.dname = readString(app_info, "channel_name", "");
            }

            JSONObject isp = content.optJSONObject("isp");
            if (isp != null) {
                // A missing or non-numeric id stores -1.
                int isp_id = readInt(isp, "id", -1);
                SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), "operator_id",isp_id);
            }

        }
    }

    /**
     * Never returns null, so callers can assign the result without checking.
     */
    private String getAuthCookie() {
        String premcookie = CartoonPassportUtils.getAuthCookie();
        if (TextUtils.isEmpty(premcookie)) {
            premcookie = "";
        }
        return premcookie;

    }

    /**
     * With both flags false nothing is sent; otherwise the flags pick action 109 for both, 108 for
     * hasPatch alone and 107 for hasPri alone, and a ClientExBean carrying that code goes to the
     * client module.
     */
    private void notifyModule(boolean hasPatch, boolean hasPri) {
        if (!hasPatch && !hasPri) {
            return;
        }
        int action;
        if (hasPatch && hasPri) {
            action = 109;
        } else if (hasPatch) {
            action = 108;
        } else {
            action = 107;
        }
        ClientExBean exbean = new ClientExBean(action);
        ModuleManager.getInstance().getClientModule().sendDataToModule(exbean);
    }

    public int mSeaInColor;


}

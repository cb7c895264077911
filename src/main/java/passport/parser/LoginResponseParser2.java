/*
 * Turns a passport login JSON answer into a UserInfo.LoginResponse and, along the way, stores
 * parts of it in AccountInfoHolder, PassportPrefs and other handlers. parse starts from the
 * logged-in user's response when there is one and fills the common fields. It then branches on the
 * answer code: P02040 hands the data to LoginDataHandler with the constructor's source tags,
 * P00223 keeps an environment-check result in AccountInfoHolder, and A00000 reads the user
 * profile, the editable-field switches and the auditing list. The mode fixed at construction
 * decides where the user data sits and which extra steps run.
 */
package passport.parser;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LoginDataHandler;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.login.verify.LoginVerifyManager;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import passport.http.BaseParser;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

public class LoginResponseParser2 extends BaseParser<UserInfo.LoginResponse> {
    /**
     * Set once per parser. Mode 0 runs the LoginVerifyManager step and reads the avatar info; mode
     * 1 expects the user data wrapped in login_userinfo. Any other value skips all three steps.
     */
    private final int mode;
    /**
     * Passed to LoginDataHandler only for a P02040 answer; they stay null when the one-argument
     * constructor is used.
     */
    private String sourceTag, sourceExtra;

    public LoginResponseParser2(int mode) {
        this.mode = mode;
    }

    /**
     * Returns primary unless StringUtils.isEmpty calls it empty, otherwise fallback, which may
     * itself be empty. For example, ("", "vip") gives "vip" and ("std", "vip") gives "std".
     */
    private String firstNonEmpty(String primary, String fallback) {
        if (!StringUtils.isEmpty(primary)) {
            return primary;
        }
        return fallback;
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject originalJsonObj) {
        PassportLog.logInfo("AbsParser-->", String.valueOf(originalJsonObj));
        UserInfo.LoginResponse response;
        // When a user is logged in, the new answer is written onto the LoginResponse taken from
        // PassportBridge.getUserInfoCopy(), so any field this parse does not set keeps the
        // logged-in user's value. Otherwise parsing starts from a fresh response.
        if (PassportBridge.isLoggedIn()) {
            UserInfo userInfoCopy = PassportBridge.getUserInfoCopy();
            response = userInfoCopy.getLoginResponse();
        } else {
            response = new UserInfo.LoginResponse();
        }
        String code = getString(originalJsonObj, "code");
        JSONObject dataJsonObj = getJsonObject(originalJsonObj, "data");

        response.msg = getStringOrDefault(originalJsonObj, "msg", "");
        response.code = code;
        response.isDegrade = JsonUtils.readBoolean(dataJsonObj, "degrade", false);

        // The four VIP holders are created when missing, so readers of the response find them
        // non-null even when the answer carries no VIP data.
        if (response.vip == null) {
            response.vip = new UserInfo.Vip();
        }
        if (response.tennisVip == null) {
            response.tennisVip = new UserInfo.TennisVip();
        }
        if (response.funVip == null) {
            response.funVip = new UserInfo.FunVip();
        }
        if (response.sportVip == null) {
            response.sportVip = new UserInfo.SportVip();
        }

        if (mode == 0) {
            // Runs in mode 0 for every code and before the data check, so it is passed dataJsonObj
            // even when that is null.
            LoginVerifyManager.INSTANCE.parseVerifyData(code, dataJsonObj);
        }
        // Without a data object no code-specific handling runs, and only the fields set above are
        // filled.
        if (dataJsonObj != null) {
            response.token = getStringOrDefault(dataJsonObj, "token", "");
            response.newdevice_phone = getStringOrDefault(dataJsonObj, "phone", "");
            response.newdevice_area_code = getStringOrDefault(dataJsonObj, "area_code", "");
            response.newDeviceBindPhone = JsonUtils.readBoolean(dataJsonObj, "guide_to_bind_phone", false);
            response.need_up_msg = JsonUtils.readBoolean(dataJsonObj, "need_up_msg", false);
            response.recommend_qrcode = JsonUtils.readBoolean(dataJsonObj, "recommend_qrcode", false);
            response.master_device = getStringOrDefault(dataJsonObj, "master_device", "");
            response.isNeedCode = JsonUtils.readIntOrDefault(dataJsonObj, "needcode", 0);
            response.imgtype = JsonUtils.readInt(dataJsonObj, "imgtype");
            response.setEncUid(getStringOrDefault(dataJsonObj, "encrypt_id", ""));
            String securityToken = getStringOrDefault(dataJsonObj, "device_auth_uid", "");
            // Only a non-empty device_auth_uid replaces the holder's security token.
            if (!PBUtils.isNullOrEmpty(securityToken)) {
                AccountInfoHolder.getInstance().setSecurityToken(securityToken);
            }
            if ("P02040".equals(code)) {
                LoginDataHandler.handle(dataJsonObj, sourceTag, sourceExtra);
                // Returns early: the fields above are set, but no user profile is read for this
                // code.
                return response;
            } else if ("P00223".equals(code)) {
                JSONObject checkEnvObj = JsonUtils.readObject(dataJsonObj, "data");
                // When the nested data object is missing, the chain ends and the method still
                // returns the same response at the bottom, with no CheckEnvResult stored.
                if (checkEnvObj != null) {
                    CheckEnvResult checkEnvResult = new CheckEnvResult();
                    checkEnvResult.setLevel(checkEnvObj.optInt("level"));
                    checkEnvResult.setToken(checkEnvObj.optString("token"));
                    checkEnvResult.setAuthType(checkEnvObj.optInt("auth_type"));
                    AccountInfoHolder.getInstance().setCheckEnvResult(checkEnvResult);
                    return response;
                }

            } else if ("A00000".equals(code)) {
                // In mode 1 the user data sits one level down under login_userinfo. If that is
                // absent, the parse returns null, its only null result, so callers of a mode 1
                // parser must handle null.
                if (mode == 1) {
                    dataJsonObj = getJsonObject(dataJsonObj, "login_userinfo");
                    if (dataJsonObj == null) {
                        return null;
                    }
                }
                JSONObject userinfoJsonObj = getJsonObject(dataJsonObj, "userinfo");
                JSONObject guidObj = getJsonObject(dataJsonObj, "guid");
                JSONObject jsonObjectItems = getJsonObject(dataJsonObj, "update_items");
                JSONArray jsonVipList = JsonUtils.readArray(dataJsonObj, "vip_list");
                JSONObject reginfoJsonObj = getJsonObject(dataJsonObj, "reginfo");
                JSONObject pendantObj = getJsonObject(dataJsonObj, "icon_pendant");
                JSONObject tadouObj = getJsonObject(dataJsonObj, "taodou");
                JSONObject sportObj = getJsonObject(dataJsonObj, "sportsinfo");
                if (sportObj != null) {
                    response.sportUid = getString(sportObj, "xuid");
                }

                if (guidObj != null) {
                    response.privilege_content = getString(guidObj, "privilege_content");
                    response.choose_content = getString(guidObj, "choose_content");
                    response.accept_notice = getString(guidObj, "accept_notice");
                    response.bind_type = getString(guidObj, "bind_type");
                }

                response.insecure_account = JsonUtils.readInt(dataJsonObj, "insecure_account");
                response.cookie_qencry = getString(dataJsonObj, "authcookie");

                String uid = getString(userinfoJsonObj, "uid");
                response.setUserId(uid);
                response.uname = getString(userinfoJsonObj, "nickname");
                response.phone = getString(userinfoJsonObj, "phone");
                // The phone goes to PassportPrefs only when non-empty, so an answer without one
                // keeps the previously stored phone.
                if (!PBUtils.isNullOrEmpty(response.phone)) {
                    PassportPrefs.setLoginHiddenPhone(response.phone);
                }
                response.area_code = getString(userinfoJsonObj, "area_code");
                response.email = getString(userinfoJsonObj, "email");
                response.icon = getString(userinfoJsonObj, "icon");
                // Accepts either spelling of the key, and account_type wins when both are
                // non-empty.
                response.accountType = firstNonEmpty(getString(userinfoJsonObj, "account_type"), getString(userinfoJsonObj, "accountType"));
                response.email = getString(userinfoJsonObj, "email");
                response.edu = getString(userinfoJsonObj, "edu");
                response.birthday = getString(userinfoJsonObj, "birthday");
                response.self_intro = getString(userinfoJsonObj, "self_intro");
                response.gender = getString(userinfoJsonObj, "gender");
                response.province = getString(userinfoJsonObj, "province");
                response.city = getString(userinfoJsonObj, "city");
                response.real_name = getString(userinfoJsonObj, "real_name");
                response.work = getString(userinfoJsonObj, "work");
                response.activated = getString(userinfoJsonObj, "activated");
                response.jointime = JsonUtils.readLong(userinfoJsonObj, "join_time");
                if (reginfoJsonObj != null) {
                    response.ptid = getString(reginfoJsonObj, "ptid");
                    response.agenttype = getString(reginfoJsonObj, "agenttype");
                }
                // The pendant object, and in mode 0 the avatar object, are kept as their JSON
                // text, or as "" when absent.
                if (pendantObj == null) {
                    response.pendantInfo = "";
                } else {
                    response.pendantInfo = String.valueOf(pendantObj);
                }

                if (mode == 0) {
                    if (tadouObj == null) {
                        response.avatarInfoJson = "";
                    } else {
                        response.avatarInfoJson = String.valueOf(tadouObj);
                    }
                }
                // Each flag is stored per uid as hidden = !enabled. NICK, GENDER, ICON, SELF_INTRO
                // and BIRTHDAY default to false, while CITY and PROVINCE default to true. So
                // {"NICK":true} shows nick, city and province and hides gender, icon, intro and
                // birthday. Without update_items nothing is written and earlier settings stay.
                if (jsonObjectItems != null) {
                    boolean nickEnabled = jsonObjectItems.optBoolean("NICK");
                    boolean genderEnabled = jsonObjectItems.optBoolean("GENDER");
                    boolean iconEnabled = jsonObjectItems.optBoolean("ICON");
                    boolean introEnabled = jsonObjectItems.optBoolean("SELF_INTRO");
                    boolean birthdayEnabled = jsonObjectItems.optBoolean("BIRTHDAY");
                    boolean cityEnabled = jsonObjectItems.optBoolean("CITY", true);
                    boolean provinceEnabled = jsonObjectItems.optBoolean("PROVINCE", true);
                    PassportPrefs.setNickHidden(!nickEnabled, uid);
                    PassportPrefs.setIconHidden(!iconEnabled, uid);
                    PassportPrefs.setGenderHidden(!genderEnabled, uid);
                    PassportPrefs.setBirthdayHidden(!birthdayEnabled, uid);
                    PassportPrefs.setSelfIntroHidden(!introEnabled, uid);
                    PassportPrefs.setCityHidden(!cityEnabled, uid);
                    PassportPrefs.setProvinceHidden(!provinceEnabled, uid);
                }

                JSONArray jsonArray = JsonUtils.readArray(dataJsonObj, "auditing");
                // Both auditing flags are cleared first, even when the array is absent, so only
                // items in this answer count. For example, ["ICON"] leaves icon auditing true and
                // nickname auditing false; unknown items are ignored.
                PassportPrefs.setIconAuditing(false);
                PassportPrefs.setNicknameAuditing(false);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String auditingItem = jsonArray.optString(i);
                        if ("ICON".equals(auditingItem)) {
                            PassportPrefs.setIconAuditing(true);
                        } else if ("NICKNAME".equals(auditingItem)) {
                            PassportPrefs.setNicknameAuditing(true);
                        }
                    }
                }
                parseVipList(jsonVipList, response);
            }
        }
        return response;
    }

    /**
     * Use this constructor when a P02040 answer may arrive and LoginDataHandler needs the source
     * and extra tags.
     */
    public LoginResponseParser2(int mode, String source, String extra) {
        this.mode = mode;
        this.sourceTag = source;
        this.sourceExtra = extra;
    }
}

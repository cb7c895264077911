/*
 * Builds a LoginResponse from a login-style JSON reply. Code and msg are always copied, and device
 * and captcha fields come from data whenever it exists. User profile, the four VIP tiers and the
 * update flags are read only for the success code. The constructor's action decides where the
 * profile lives: for new-device verification it sits one level deeper, under login_userinfo. The
 * update_items flags are written to shared preferences as a side effect, and any exception makes
 * the whole result null.
 */
package com.iqiyi.passportsdk.iface.parser;

import passport.http.BaseParser;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

public class LoginResponseParser extends BaseParser<UserInfo.LoginResponse> {

    /**
     * parse only compares action with ACTION_VERIFY_NEWDEVICE; every other value follows the plain
     * login path.
     */
    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_VERIFY_NEWDEVICE = 1;
    public static final int ACTION_VERIFICATION_PHONE = 2;
    public static final int ACTION_OPT_LOGIN = 3;
    private int action;

    public LoginResponseParser(int action) {
        this.action = action;
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject obj) {
        // Stays null if the constructor or any later read throws, because the catch below resets
        // it.
        UserInfo.LoginResponse loginResponse = null;
        try {
            loginResponse = new UserInfo.LoginResponse();
            String code = readString(obj, "code");
            JSONObject dataObj = readObject(obj, "data");
            loginResponse.msg = readStringOrDefault(obj, "msg", "");
            loginResponse.code = code;
            // All four tier objects are attached before any check, so every non-null result
            // carries them, even for failure codes; their code field is set only on the success
            // path.
            UserInfo.Vip vip = new UserInfo.Vip();
            UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
            UserInfo.FunVip funVip = new UserInfo.FunVip();
            UserInfo.SportVip sportVip = new UserInfo.SportVip();
            loginResponse.vip = vip;
            loginResponse.tennisVip = tennisVip;
            loginResponse.funVip = funVip;
            loginResponse.sportVip = sportVip;

            // Without a data object, the result holds only code, msg and the empty tier objects.
            if (dataObj != null) {
                // These device and captcha fields are read for any code, so a failure reply can
                // still carry a token or phone for the next step.
                loginResponse.token = readStringOrDefault(dataObj, "token", "");
                loginResponse.newdevice_phone = readStringOrDefault(dataObj, "phone", "");
                loginResponse.newdevice_area_code = readStringOrDefault(dataObj, "area_code", "");
                loginResponse.newDeviceBindPhone = readBoolean(dataObj, "guide_to_bind_phone", false);
                loginResponse.need_up_msg = readBoolean(dataObj, "need_up_msg", false);
                loginResponse.recommend_qrcode = readBoolean(dataObj, "recommend_qrcode", false);
                loginResponse.master_device = readStringOrDefault(dataObj, "master_device", "");
                loginResponse.isNeedCode = readInt(dataObj, "needcode", 0);
                // Unlike isNeedCode, imgtype is read without an explicit default.
                loginResponse.imgtype = readInt(dataObj, "imgtype");

                if ("A00000".equals(code)) {
                    if (action == ACTION_VERIFY_NEWDEVICE) {
                        //data结构体中还有一个login_userinfo对象,用户信息部分需要从这里取出来
                        dataObj = readObject(dataObj, "login_userinfo");
                        // This return sits outside the catch and discards the token and device
                        // fields already read, so the caller sees null rather than a partial
                        // response.
                        if (dataObj == null) {
                            return null;
                        }
                    }
                    // From here, reads use the possibly reassigned dataObj: for new-device
                    // verification, authcookie, userinfo and the tiers come from login_userinfo,
                    // while the token above came from the outer data.
                    JSONObject qiyiVipVo = readObject(dataObj, "qiyi_vip_info");
                    JSONObject qiyiTennisVo = readObject(dataObj, "qiyi_tennis_vip");
                    JSONObject funVipVo = readObject(dataObj, "fun_vip");
                    JSONObject sportVipVo = readObject(dataObj, "sport_vip");
                    JSONObject userInfo = readObject(dataObj, "userinfo");
                    JSONObject giftObj = readObject(dataObj, "guid");
                    JSONObject updateItemObj = readObject(dataObj, "update_items");
                    // The guid block is optional; when it is absent, its four fields are left
                    // untouched.
                    if (giftObj != null) {
                        loginResponse.privilege_content = readString(giftObj, "privilege_content");
                        loginResponse.choose_content = readString(giftObj, "choose_content");
                        loginResponse.accept_notice = readString(giftObj, "accept_notice");
                        loginResponse.bind_type = readString(giftObj, "bind_type");
                    }
                    loginResponse.insecure_account = readInt(dataObj, "insecure_account");
                    loginResponse.cookie_qencry = readString(dataObj, "authcookie");
                    loginResponse.setUserId(readString(userInfo, "uid"));
                    loginResponse.uname = readString(userInfo, "nickname");
                    loginResponse.phone = readString(userInfo, "phone");
                    loginResponse.area_code = readString(userInfo, "area_code");
                    loginResponse.email = readString(userInfo, "email");
                    loginResponse.icon = readString(userInfo, "icon");
                    loginResponse.accountType = readString(userInfo, "accountType");
                    loginResponse.email = readString(userInfo, "email");
                    loginResponse.edu = readString(userInfo, "edu");
                    loginResponse.birthday = readString(userInfo, "birthday");
                    loginResponse.self_intro = readString(userInfo, "self_intro");
                    loginResponse.gender = readString(userInfo, "gender");
                    loginResponse.province = readString(userInfo, "province");
                    loginResponse.city = readString(userInfo, "city");
                    loginResponse.real_name = readString(userInfo, "real_name");
                    loginResponse.work = readString(userInfo, "work");
                    loginResponse.activated = readString(userInfo, "activated");

                    // Tier codes mirror the top-level code only here, so a tier missing from the
                    // reply still gets the success code with empty details.
                    vip.code = code;
                    tennisVip.code = code;
                    funVip.code = code;
                    sportVip.code = code;

                    // The four tier blocks read the same keys; only the source object and the
                    // target differ.
                    if (qiyiVipVo != null) {
                        vip.level = readString(qiyiVipVo, "level");
                        vip.status = readString(qiyiVipVo, "status");
                        vip.pay_type = readString(qiyiVipVo, "payType");
                        // The key payType is tried first and pay_type second; a reply with only
                        // pay_type of 3 ends with pay_type 3.
                        if (PsdkUtils.isEmpty(vip.pay_type)) {
                            vip.pay_type = readString(qiyiVipVo, "pay_type");
                        }
                        vip.name = readStringOrDefault(qiyiVipVo, "name", "");
                        vip.v_type = readString(qiyiVipVo, "vipType");
                        vip.type = readString(qiyiVipVo, "type");
                        // The expiry lives in a nested deadline object under date; without it,
                        // deadline keeps its prior value.
                        JSONObject deadline = readObject(qiyiVipVo, "deadline");
                        if (deadline != null) {
                            vip.deadline = readStringOrDefault(deadline, "date", "");
                        }
                        vip.surplus = readStringOrDefault(qiyiVipVo, "surplus", "");
                        vip.channel = readStringOrDefault(qiyiVipVo, "channel", "");
                        vip.autoRenew = readStringOrDefault(qiyiVipVo, "autoRenew", "");
                    }

                    if (qiyiTennisVo != null) {
                        tennisVip.level = readString(qiyiTennisVo, "level");
                        tennisVip.status = readString(qiyiTennisVo, "status");
                        tennisVip.pay_type = readString(qiyiTennisVo, "payType");
                        if (PsdkUtils.isEmpty(tennisVip.pay_type)) {
                            tennisVip.pay_type = readString(qiyiTennisVo, "pay_type");
                        }
                        tennisVip.name = readStringOrDefault(qiyiTennisVo, "name", "");
                        tennisVip.v_type = readString(qiyiTennisVo, "vipType");
                        tennisVip.type = readString(qiyiTennisVo, "type");
                        JSONObject deadline = readObject(qiyiTennisVo, "deadline");
                        if (deadline != null) {
                            tennisVip.deadline = readStringOrDefault(deadline, "date", "");
                        }
                        tennisVip.surplus = readStringOrDefault(qiyiTennisVo, "surplus", "");
                        tennisVip.channel = readStringOrDefault(qiyiTennisVo, "channel", "");
                        tennisVip.autoRenew = readStringOrDefault(qiyiTennisVo, "autoRenew", "");
                    }

                    if (funVipVo != null) {
                        funVip.level = readString(funVipVo, "level");
                        funVip.status = readString(funVipVo, "status");
                        funVip.pay_type = readString(funVipVo, "payType");
                        if (PsdkUtils.isEmpty(funVip.pay_type)) {
                            funVip.pay_type = readString(funVipVo, "pay_type");
                        }
                        funVip.name = readStringOrDefault(funVipVo, "name", "");
                        funVip.v_type = readString(funVipVo, "vipType");
                        funVip.type = readString(funVipVo, "type");
                        JSONObject deadline = readObject(funVipVo, "deadline");
                        if (deadline != null) {
                            funVip.deadline = readStringOrDefault(deadline, "date", "");
                        }
                        funVip.surplus = readStringOrDefault(funVipVo, "surplus", "");
                        funVip.channel = readStringOrDefault(funVipVo, "channel", "");
                        funVip.autoRenew = readStringOrDefault(funVipVo, "autoRenew", "");
                    }

                    if (sportVipVo != null) {
                        sportVip.level = readString(sportVipVo, "level");
                        sportVip.status = readString(sportVipVo, "status");
                        sportVip.pay_type = readString(sportVipVo, "payType");
                        if (PsdkUtils.isEmpty(sportVip.pay_type)) {
                            sportVip.pay_type = readString(sportVipVo, "pay_type");
                        }
                        sportVip.name = readStringOrDefault(sportVipVo, "name", "");
                        sportVip.v_type = readString(sportVipVo, "vipType");
                        sportVip.type = readString(sportVipVo, "type");
                        JSONObject deadline = readObject(sportVipVo, "deadline");
                        if (deadline != null) {
                            sportVip.deadline = readStringOrDefault(deadline, "date", "");
                        }
                        sportVip.surplus = readStringOrDefault(sportVipVo, "surplus", "");
                        sportVip.channel = readStringOrDefault(sportVipVo, "channel", "");
                        sportVip.autoRenew = readStringOrDefault(sportVipVo, "autoRenew", "");
                    }

                    // The update_items block is optional, but when it is present all five keys
                    // must be readable.
                    if (updateItemObj != null) {
                        // getBoolean throws a JSONException if a key is missing or not
                        // boolean-like; the catch then returns null, and none of the five
                        // preferences is written because the writes come after all reads.
                        boolean updateNick = updateItemObj.getBoolean("NICK");
                        boolean updateGender = updateItemObj.getBoolean("GENDER");
                        boolean updateIcon = updateItemObj.getBoolean("ICON");
                        boolean updateIntro = updateItemObj.getBoolean("SELF_INTRO");
                        boolean updateBirthday = updateItemObj.getBoolean("BIRTHDAY");
                        // Each flag is stored inverted: NICK true stores needNickname false, and
                        // NICK false stores true.
                        PassportSpUtils.setNeedNickname(!updateNick);
                        PassportSpUtils.setNeedIcon(!updateIcon);
                        PassportSpUtils.setNeedGender(!updateGender);
                        PassportSpUtils.setNeedBirth(!updateBirthday);
                        PassportSpUtils.setNeedSelfIntro(!updateIntro);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure drops the partly filled response, so callers get null here as well as
            // from the login_userinfo check.
            loginResponse = null;
        }
        return loginResponse;
    }
}

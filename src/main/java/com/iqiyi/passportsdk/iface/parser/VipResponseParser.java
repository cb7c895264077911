/*
 * Reads a VIP-status reply into a LoginResponse that carries only the four tier objects. Each
 * tier's code starts as A00301. On the success code, a tier present in data takes that code and
 * its details, while an absent tier's code becomes null. So a caller can tell "reply not
 * successful" (A00301), "tier absent" (null) and "tier present" (A00000) apart. Exceptions are
 * printed and swallowed, so a response object is always returned.
 */
package com.iqiyi.passportsdk.iface.parser;

import passport.http.BaseParser;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

public class VipResponseParser extends BaseParser<UserInfo.LoginResponse> {

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObj) {
        UserInfo.Vip vip = new UserInfo.Vip();
        UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
        UserInfo.FunVip funVip = new UserInfo.FunVip();
        UserInfo.SportVip sportVip = new UserInfo.SportVip();
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        loginResponse.tennisVip = tennisVip;
        loginResponse.vip = vip;
        loginResponse.funVip = funVip;
        loginResponse.sportVip = sportVip;
        // These presets survive when the top-level code is not A00000, and for any tier not
        // reached before an exception.
        tennisVip.code = "A00301";
        vip.code = "A00301";
        funVip.code = "A00301";
        sportVip.code = "A00301";
        try {
            String code = readString(jsonObj, "code");
            // Data is looked at only for the success code; other codes return the presets
            // untouched.
            if ("A00000".equals(code)) {
                JSONObject dataObj = readObject(jsonObj, "data");
                final JSONObject qiyiVipInfo = readObject(dataObj, "qiyi_vip_info");
                final JSONObject qiyiTennisVip = readObject(dataObj, "qiyi_tennis_vip");
                final JSONObject funVipObj = readObject(dataObj, "fun_vip");
                final JSONObject sportVipObj = readObject(dataObj, "sport_vip");
                // Example: a success reply with only qiyi_vip_info gives vip.code A00000 and null
                // codes for tennis, fun and sport.
                if (qiyiVipInfo != null) {
                    vip.code = code;
                    // This reads fewer keys than the login parser: no name or channel, and no
                    // pay_type fallback when payType is missing.
                    vip.autoRenew = readString(qiyiVipInfo, "autoRenew");
                    vip.level = readString(qiyiVipInfo, "level");
                    vip.v_type = readString(qiyiVipInfo, "vipType");
                    vip.pay_type = readString(qiyiVipInfo, "payType");
                    vip.status = readString(qiyiVipInfo, "status");
                    vip.type = readString(qiyiVipInfo, "type");
                    vip.surplus = readString(qiyiVipInfo, "surplus");
                    // The expiry date sits inside a nested deadline object; without it, deadline
                    // is left unset.
                    JSONObject deadline = readObject(qiyiVipInfo, "deadline");
                    if (deadline != null) {
                        vip.deadline = readString(deadline, "date");
                    }
                } else {
                    // Null here means the tier is absent, as distinct from A00301, which means the
                    // reply was not successful.
                    vip.code = null;
                }
                if (qiyiTennisVip != null) {
                    tennisVip.code = code;
                    tennisVip.autoRenew = readString(qiyiTennisVip, "autoRenew");
                    tennisVip.level = readString(qiyiTennisVip, "level");
                    tennisVip.v_type = readString(qiyiTennisVip, "vipType");
                    tennisVip.pay_type = readString(qiyiTennisVip, "payType");
                    tennisVip.status = readString(qiyiTennisVip, "status");
                    tennisVip.type = readString(qiyiTennisVip, "type");
                    tennisVip.surplus = readString(qiyiTennisVip, "surplus");
                    JSONObject deadline = readObject(qiyiTennisVip, "deadline");
                    if (deadline != null) {
                        tennisVip.deadline = readString(deadline, "date");
                    }
                } else {
                    tennisVip.code = null;
                }
                if (funVipObj != null) {
                    funVip.code = code;
                    funVip.autoRenew = readString(funVipObj, "autoRenew");
                    funVip.level = readString(funVipObj, "level");
                    funVip.v_type = readString(funVipObj, "vipType");
                    funVip.pay_type = readString(funVipObj, "payType");
                    funVip.status = readString(funVipObj, "status");
                    funVip.type = readString(funVipObj, "type");
                    funVip.surplus = readString(funVipObj, "surplus");
                    JSONObject deadline = readObject(funVipObj, "deadline");
                    if (deadline != null) {
                        funVip.deadline = readString(deadline, "date");
                    }
                } else {
                    funVip.code = null;
                }
                if (sportVipObj != null) {
                    sportVip.code = code;
                    sportVip.autoRenew = readString(sportVipObj, "autoRenew");
                    sportVip.level = readString(sportVipObj, "level");
                    sportVip.v_type = readString(sportVipObj, "vipType");
                    sportVip.pay_type = readString(sportVipObj, "payType");
                    sportVip.status = readString(sportVipObj, "status");
                    sportVip.type = readString(sportVipObj, "type");
                    sportVip.surplus = readString(sportVipObj, "surplus");
                    JSONObject deadline = readObject(sportVipObj, "deadline");
                    if (deadline != null) {
                        sportVip.deadline = readString(deadline, "date");
                    }
                } else {
                    sportVip.code = null;
                }
            }
        } catch (Exception ex) {
            // Unlike the login parser, the partly filled response is still returned: tiers parsed
            // before the failure keep their values, and later ones keep A00301.
            ex.printStackTrace();
        }
        return loginResponse;
    }
}

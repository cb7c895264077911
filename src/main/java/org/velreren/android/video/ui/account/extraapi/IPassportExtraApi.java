/*
 * Declares account-related HTTP endpoints as bodiless interface methods: @MethodLabel holds each
 * endpoint URL, and @ParamLabel gives the request parameter name that each argument fills, which
 * can differ from the Java name (areaCode goes out as area_code). Each method returns an
 * HttpRequest2 typed by how its reply is read: JSONObject for most, String for updateInfo and
 * updateAvatarIcon, and QrTokenLoginParser.Result for qrTokenLogin. Most calls take the authcookie
 * as their first argument. updateInfo, updateInfoPaopao and updateAvatarIcon share one URL; the
 * first two differ only in reply type.
 */
package org.velreren.android.video.ui.account.extraapi;

import com.iqiyi.passportsdk.login.QrTokenLoginParser;

import http3.HttpRequest2;

import keep.KeepAnnotation;

import org.json.JSONObject;

import player.annotation.MethodLabel;
import player.annotation.MethodOrder;
import player.annotation.MethodPriority;
import player.annotation.ParamLabel;

@KeepAnnotation
public interface IPassportExtraApi {

    //账号相关

    //1修改手机时自动替换手机的新接口
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/phone/replace_phone.action")
    HttpRequest2<JSONObject> replacePhone(@ParamLabel("authcookie") String authcookie, @ParamLabel("authCode") String authCode, @ParamLabel("area_code") String area_code, @ParamLabel("cellphoneNumber") String cellphoneNumber, @ParamLabel("serviceId") String serviceId, @ParamLabel("token") String token, @ParamLabel("is_direct") String is_direct, @ParamLabel("envinfo") String envinfo);

    //2绑定手机校验接口
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/phone/third_do.action")
    HttpRequest2<JSONObject> verifyAndBind(@ParamLabel("authcookie") String authcookie, @ParamLabel("type") String type, @ParamLabel("cellphoneNumber") String cellphoneNumber, @ParamLabel("requestType") String requestType, @ParamLabel("serviceId") String serviceId, @ParamLabel("area_code") String areaCode, @ParamLabel("authCode") String authCode, @ParamLabel("token") String token);

    //扫码令牌登录接口
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/qrcode/token_login.action")
    HttpRequest2<QrTokenLoginParser.Result> qrTokenLogin(@ParamLabel("token") String token, @ParamLabel("authcookie") String authcookie, @ParamLabel("version") String version, @ParamLabel("envinfo") String envinfo);


    //通用相关
    //大屏令牌绑定
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/partner/ott_token_bind.action")
    HttpRequest2<JSONObject> ott_token_bind(@ParamLabel("token") String token, @ParamLabel("authcookie") String authcookie, @ParamLabel("version") String version, @ParamLabel("envinfo") String envinfo);

    //获取绑定状态、个数、用户名相关信息
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/thirdparty/bind_info.action")
    HttpRequest2<JSONObject> getSnsBindInfo(@ParamLabel("authcookie") String authcookie);


    //play相关

    //扫码查询
    @MethodOrder(0)
    @MethodLabel("https://iface2.vendor.example/fusion/3.0/scan_qr")
    HttpRequest2<JSONObject> queryScanReg(@ParamLabel("app_v") String app_v, @ParamLabel("app_k") String app_k, @ParamLabel("qr_platform_id") String qr_platform_id, @ParamLabel("platform_id") String platform_id, @ParamLabel("vip_type") String vip_type);




    //个人中心相关

    //sns获取用户信息
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/thirdparty/third_ext_info.action")
    HttpRequest2<JSONObject> thirdExtInfo(@ParamLabel("authcookie") String authcookie, @ParamLabel("source") String source, @ParamLabel("isapp") String isapp, @ParamLabel("ouid") String ouid, @ParamLabel("atoken") String atoken, @ParamLabel("code") String code, @ParamLabel("union_app") String union_app);

    //sns绑定
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/thirdparty/doBind.action")
    HttpRequest2<JSONObject> snsBind(@ParamLabel("authcookie") String authcookie, @ParamLabel("source") String source, @ParamLabel("ouid") String ouid, @ParamLabel("atoken") String atoken, @ParamLabel("expire") String expire, @ParamLabel("code") String code, @ParamLabel("union_app") String union_app);

    //SNS解除绑定
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/thirdparty/unbind_third.action")
    HttpRequest2<JSONObject> snsUnBind(@ParamLabel("authcookie") String authcookie, @ParamLabel("type") String type);

    //导入联系人
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/user/import_contacts.action")
    HttpRequest2<JSONObject> importContacts(@ParamLabel("authcookie") String authcookie, @ParamLabel("contacts") String contacts);


    //个人资料相关

    //获取挂件列表
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/ext/icon/pendant_list.action")
    HttpRequest2<JSONObject> queryPendantList();

    //获取挂件参数
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/ext/icon/pendant_conf.action")
    HttpRequest2<JSONObject> queryPendantParams(@ParamLabel("authcookie") String authcookie);

    //昵称推荐
    @MethodPriority(1)
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/ext/get_nick_rec.action")
    HttpRequest2<JSONObject> nickRec(@ParamLabel("authcookie") String authcookie, @ParamLabel("nickname") String nickname);

    //修改头像接口
    @MethodPriority(1)
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/user/modify_icon.action")
    HttpRequest2<JSONObject> modify_icon(@ParamLabel("authcookie") String authcookie, @ParamLabel("icon") String icon, @ParamLabel("original_icon") String original_icon, @ParamLabel("type") int type, @ParamLabel("pendant") String pendant);

    //更新用户信息
    @MethodPriority(1)
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/user/update_info.action")
    HttpRequest2<String> updateInfo(@ParamLabel("authcookie") String authcookie, @ParamLabel("nickname") String nickname, @ParamLabel("gender") String gender, @ParamLabel("birthday") String birthday, @ParamLabel("province") String province, @ParamLabel("city") String city, @ParamLabel("self_intro") String self_intro);


    //泡泡 更新用户信息
    @MethodPriority(1)
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/user/update_info.action")
    HttpRequest2<JSONObject> updateInfoPaopao(@ParamLabel("authcookie") String authcookie, @ParamLabel("nickname") String nickname, @ParamLabel("gender") String gender, @ParamLabel("birthday") String birthday, @ParamLabel("province") String province, @ParamLabel("city") String city, @ParamLabel("self_intro") String self_intro);

    //更新头像
    @MethodPriority(1)
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/user/update_info.action")
    HttpRequest2<String> updateAvatarIcon(@ParamLabel("authcookie") String authcookie, @ParamLabel("avatar") String avatar, @ParamLabel("audit_ext") String audit_ext);

    //获取城市列表
    @MethodOrder(1) @MethodLabel("https://passport.vendor.example/apis/user/setting_conf.action")
     HttpRequest2<JSONObject> getCityList(@ParamLabel("authcookie") String authcookie);


    //抽奖相关
    //OAuth2抽奖H5登录
    @MethodOrder(0)
    @MethodLabel("https://openapi.vendor.example/api/qipa/authorize")
    HttpRequest2<JSONObject> authForLotteryH5Page(@ParamLabel("client_id") String client_id, @ParamLabel("client_secret") String client_secret, @ParamLabel("uid") String uid, @ParamLabel("authtoken") String authtoken);

    //OAuth2抽奖H5login刷新token
    @MethodOrder(0)
    @MethodLabel("https://openapi.vendor.example/api/oauth2/token")
    HttpRequest2<JSONObject> refreshTokenForLotteryH5Page(@ParamLabel("client_id") String client_id, @ParamLabel("client_secret") String client_secret, @ParamLabel("grant_type") String grant_type, @ParamLabel("refresh_token") String refresh_token);


}

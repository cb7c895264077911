package com.iqiyi.psdk.base.iface;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.model.UserInfo;

import keep.KeepAnnotation;

import http3.HttpRequest2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import player.annotation.MethodOrder;
import player.annotation.MethodLabel;
import player.annotation.ParamLabel;
import player.annotation.MethodPriority;

/**
 * Passport HTTP endpoints declared by annotation: MethodLabel is the URL, and each ParamLabel is
 * the request parameter name for its argument.
 */
@KeepAnnotation
public interface BaseHttpApi {

    /**
     * Sends an SMS code with no phone number argument; the target is taken from the auth cookie or
     * tokens given.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/phone/send_by_auth.action")
    HttpRequest2<JSONObject> getSmsCodeNoPhone(@ParamLabel(value = "requestType") int requestType,
                                               @ParamLabel(value = "area_code") String area_code,
                                               @ParamLabel(value = "serviceId") String serviceId,
                                               @ParamLabel(value = "authcookie") String authcookie,
                                               @ParamLabel(value = "env_token") String env_token,
                                               @ParamLabel(value = "token") String token,
                                               @ParamLabel(value = "verify") String verify);

    /**
     * Sends an SMS code to the given phone number, with the token and sms_token from an earlier
     * verification step.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/phone/secure_send_cellphone_authcode.action")
    HttpRequest2<JSONObject> getSmsCodeWithVcode(@ParamLabel(value = "requestType") int requestType,
                                                 @ParamLabel(value = "cellphoneNumber") String phoneNumber,
                                                 @ParamLabel(value = "area_code") String area_code,
                                                 @ParamLabel(value = "serviceId") String serviceId,
                                                 @ParamLabel(value = "authcookie") String authcookie,
                                                 @ParamLabel(value = "env_token") String env_token,
                                                 @ParamLabel(value = "token") String token,
                                                 @ParamLabel(value = "sms_token") String sms_token);
    //new_verify_cellphone_authcode
    @MethodOrder(0)
    @MethodLabel("https://passport.iqiyi.com/apis/phone/new_verify_cellphone_authcode.action")
    HttpRequest2<JSONObject> verifySmsCode(@ParamLabel(value = "area_code") String area_code,
                                           @ParamLabel(value = "authCode") String code,
                                           @ParamLabel(value = "cellphoneNumber") String cellphoneNumber,
                                           @ParamLabel(value = "requestType") String requestType,
                                           @ParamLabel(value = "authcookie") String authcookie,
                                           @ParamLabel(value = "serviceId") String serviceId,
                                           @ParamLabel(value = "token") String token);


    // 获取区域号和附近的区域
    @MethodOrder(0)
    @MethodLabel("https://passport.iqiyi.com/apis/phone/get_support_areacode.action")
    HttpRequest2<Map<String, List<Region>>> getAreaCode(@ParamLabel(value = "smart") int smart,
                                                        @ParamLabel(value = "local") int local,
                                                        @ParamLabel(value = "use_case") int use_case);


    // 新版短信登录/注册的接口接口
    @MethodPriority(1)
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/reglogin/cellphone_authcode_login.action")
    HttpRequest2<JSONObject> smsLoginOrRegister(
            @ParamLabel(value = "area_code") String areaCode,
            @ParamLabel(value = "cellphoneNumber") String phoneNumber,
            @ParamLabel(value = "authCode") String smsCode,
            @ParamLabel(value = "requestType") int requestType,
            @ParamLabel(value = "serviceId") int serviceId,
            @ParamLabel(value = "envinfo") String envinfo,
            @ParamLabel(value = "uid_enc") String uid_enc,
            @ParamLabel(value = "hiddenPhone") String hiddenPhone);

    //体育登入httpcall
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/reglogin/sports_token_login.action")
    HttpRequest2<JSONObject> sportMergeLogin(
            @ParamLabel(value = "merge_confirm_token") String merge_confirm_token,
            @ParamLabel(value = "loginType") int loginType,
            @ParamLabel(value = "serviceId") int serviceId,
            @ParamLabel(value = "requestType") int requestType,
            @ParamLabel(value = "authCode") String authCode,
            @ParamLabel(value = "cellphoneNumber") String cellphoneNumber,
            @ParamLabel(value = "area_code") String area_code);
    //queryDevices  cmonitor.iqiyi.com/apis/user/devices.action
    @MethodOrder(1)
    @MethodLabel("https://cmonitor.iqiyi.com/apis/user/devices.action")
    HttpRequest2<JSONObject> getConcurrentDevices(@ParamLabel(value = "authcookie") String authcookie,
                                                  @ParamLabel(value = "qyid") String qyid,
                                                  @ParamLabel(value = "from") String from,
                                                  @ParamLabel(value = "ts") String ts,
                                                  @ParamLabel(value = "paid") String paid,
                                                  @ParamLabel(value = "tv_id") String tv_id);

    /**
     * sso 获取微信、微博、facebook等appKey
     */
    @MethodOrder(0)
    @MethodLabel("https://passport.iqiyi.com/apis/toggle/list/PassSDK")
    HttpRequest2<JSONObject> getMobileLoginAppKey(@ParamLabel(value = "sdk_agenttype") String agenttype);

    /**
     * Checks whether the auth cookie is still valid at the given level.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/uid.action")
    HttpRequest2<JSONObject> checkAuthStatus(@ParamLabel(value = "authcookie") String authcookie,
                                             @ParamLabel(value = "level") String level);

    /**
     * Exchanges the given auth cookie for a sports x-auth cookie.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/sso/x_auth.action")
    HttpRequest2<JSONObject> exchangeSportXauthCookie(@ParamLabel(value = "authcookie") String authcookie);

    /**
     * Switch QISDK's own auth cookie and UID to current to-be-logined
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/reglogin/upgrade_authcookie.action")
    HttpRequest2<JSONObject> upgradeAuthcookie(@ParamLabel(value = "authcookie") String maintainedAuthcookie,
                                               @ParamLabel(value = "tauthcookie") String tauthcookie);

    /**
     * Queries the verification state of the account behind the auth cookie.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/verify_status.action")
    HttpRequest2<JSONObject> queryVerificationState(@ParamLabel(value = "authcookie") String authcookie);

    /**
     * 获取新的authcookie
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/reglogin/renew_authcookie.action")
    HttpRequest2<JSONObject> renewAuthcookie(@ParamLabel(value = "authcookie") String authcookie,
                                             @ParamLabel(value = "envinfo") String envinfo,
                                             @ParamLabel(value = "o_qyid") String qyid,
                                             @ParamLabel(value = "iqid") String iqid);

    /**
     * 兑换多应用 登录态cookie
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/sso/gen_auth.action")
    HttpRequest2<JSONObject> requestAuthcookie2ForOther(@ParamLabel(value = "authcookie") String authcookie,
                                                        @ParamLabel(value = "envinfo") String envinfo,
                                                        @ParamLabel(value = "to_agenttype") String to_agenttype,
                                                        @ParamLabel(value = "to_qyid") String to_qyid,
                                                        @ParamLabel(value = "with_login_cookie") boolean with_login_cookie);

    /**
     * Sets the OTP app auth status for a target app; status is sent as an integer.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/sso/update_otp_app.action")
    HttpRequest2<JSONObject> updateAppAuthStatus(@ParamLabel(value = "authcookie") String authcookie,
                                                 @ParamLabel(value = "target") String target,
                                                 @ParamLabel(value = "status") int status);

    /**
     * 退处登录
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/logout.action")
    HttpRequest2<JSONObject> logout(@ParamLabel(value = "authcookie") String cookie,
                                    @ParamLabel(value = "opt_type") String type,
                                    //退登方式
                                    @ParamLabel(value = "logout_type") int logoutType);

    /**
     * Same URL as authTask; this one is parsed straight into a login response and sends the extra
     * business, phone and version fields.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/profile/info.action")
    HttpRequest2<UserInfo.LoginResponse> info(@ParamLabel(value = "authcookie") String authcookie,
                                              @ParamLabel(value = "business") int business,
                                              @ParamLabel(value = "verifyPhone") int verifyPhone,
                                              @ParamLabel(value = "fields") String fields,
                                              @ParamLabel(value = "appVersion") String appVersion,
                                              @ParamLabel(value = "v") String v,
                                              @ParamLabel(value = "vinfo_version") String vinfo_version);

    /**
     * Same profile endpoint as info, asking only for the given fields and returning raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/profile/info.action")
    HttpRequest2<JSONObject> authTask(@ParamLabel(value = "authcookie") String authcookie,
                                      @ParamLabel(value = "fields") String fields);

    /**
     * Logs in with an auth token; trace_id is sent with the request to tie it to its flow.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/reglogin/auth_token_login.action")
    HttpRequest2<JSONObject> authTokenLogin(@ParamLabel(value = "auth_token") String authToken,
                                            @ParamLabel(value = "trace_id") String traceId,
                                            @ParamLabel(value = "authType") String authType,
                                            @ParamLabel(value = "thirdRegToken") String thirdRegToken,
                                            @ParamLabel(value = "verifyPhone") String verifyPhone);


    /**
     * 检查手机号是否被注册和绑定
     * 检查邮箱账号是否被注册和绑定
     * @param account    手机、邮箱、登录账号
     * @param in_IsRsa   是否需要rsa加密
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/check_account.action")
    HttpRequest2<JSONObject> checkAccount(@ParamLabel(value = "area_code") String area_code,
                                          @ParamLabel(value = "account") String account,
                                          @ParamLabel(value = "is_reg_confirm") String isReg,
                                          @ParamLabel(value = "sports_account_merge") int sports_account_merge,
                                          @ParamLabel(value = "isRsa") int in_IsRsa);

    /**
     * 检查账号安全的状态
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/phone/account_status.action")
    HttpRequest2<JSONObject> checkAccSecConStatus(@ParamLabel(value = "area_code") String areaCode,
                                                  @ParamLabel(value = "cellphoneNumber") String phoneNumber,
                                                  @ParamLabel(value = "textKey") String textKey,
                                                  @ParamLabel(value = "serviceId") String serviceId,
                                                  @ParamLabel(value = "qyid") String qyid,
                                                  @ParamLabel(value = "hiddenPhone") String hiddenPhone);


    /**
     * Reads the type of a scanned QR code token.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/qrcode/token_info.action")
    HttpRequest2<JSONObject> chargeScanTokenType(@ParamLabel(value = "token") String token);

    /**
     * Moves a phone number bound to another account to the current one using a snatch token.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/phone/snatch_phone.action")
    HttpRequest2<JSONObject> snatchBindPhone(@ParamLabel(value = "authcookie") String authcookie,
                                             @ParamLabel(value = "snatchToken") String snatchToken);

    /**
     * Updates only the user_reachable flag of the account.
     */
    @MethodPriority(1)
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/update_info.action")
    HttpRequest2<JSONObject> updateInfoUserReach(@ParamLabel(value = "authcookie") String cookie,
                                                 @ParamLabel(value = "user_reachable") int userReachable);
}

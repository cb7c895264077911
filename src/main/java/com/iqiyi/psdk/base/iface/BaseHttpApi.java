/*
 * Declares the account-service HTTP calls as bodiless interface methods whose annotations hold
 * every request detail. MethodLabel gives each call its URL, and each ParamLabel gives the wire
 * name under which a positional argument is sent. The Java parameter name is often different from
 * the wire name, so the ParamLabel, not the Java name, decides the field. Every call returns an
 * HttpRequest2 typed by the expected reply. Most replies are a raw JSONObject; a few are typed as
 * UserInfo.LoginResponse, a Region map, CheckEnvResult, UserBindInfo or VerifyCenterInitResult.
 * Earlier calls spell out the whole URL, while later ones concatenate the PASSPORT_HOST constant
 * with a path, which Java allows in an annotation because both parts are compile-time constants.
 */
package com.iqiyi.psdk.base.iface;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.model.UserBindInfo;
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

@KeepAnnotation
public interface BaseHttpApi {

    /**
     * Sends no cellphoneNumber label, unlike getSmsCodeWithVcode. Otherwise the labels match it,
     * except that verify takes the place of sms_token. requestType goes out as an int.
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
     * The Java parameter phoneNumber is sent as cellphoneNumber. The other labels match
     * getSmsCodeNoPhone, with sms_token in the place of verify.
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
     * Sends the authcookie with a level string. The reply is an untyped JSONObject, so the caller
     * reads its fields by name.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/uid.action")
    HttpRequest2<JSONObject> checkAuthStatus(@ParamLabel(value = "authcookie") String authcookie,
                                             @ParamLabel(value = "level") String level);

    /**
     * The authcookie is the whole payload, and the JSONObject reply is left to the caller to read.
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
     * Like the call above, sends the authcookie alone and returns raw JSON.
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
     * status goes out as an int and target as a free string. Neither is checked in this
     * declaration, so the accepted values are whatever the server takes.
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
     * Shares its URL with authTask but declares more labels and a typed reply,
     * UserInfo.LoginResponse, instead of raw JSON. business and verifyPhone are ints here, while
     * authTokenLogin sends verifyPhone as a String.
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
     * Same URL as info, but sends only authcookie and fields, and its reply stays a raw JSONObject
     * rather than a LoginResponse.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/profile/info.action")
    HttpRequest2<JSONObject> authTask(@ParamLabel(value = "authcookie") String authcookie,
                                      @ParamLabel(value = "fields") String fields);

    /**
     * All five arguments are Strings, verifyPhone included. The Java names authToken, traceId and
     * thirdRegToken go out as auth_token, trace_id and thirdRegToken.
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
     * Sends only a token, with no authcookie, and returns raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/qrcode/token_info.action")
    HttpRequest2<JSONObject> chargeScanTokenType(@ParamLabel(value = "token") String token);

    /**
     * Whether the account has reached its phone-binding limit (code P02058 with the interval,
     * expiry and limit). The tree names no address for this check, so the request has none and
     * ends as a request to an unreachable server does.
     */
    @MethodOrder(1)
    @MethodLabel("")
    HttpRequest2<JSONObject> chargePhoneBindLimit(@ParamLabel(value = "authcookie") String authcookie);

    /**
     * Pairs the current authcookie with a snatchToken; the label and Java name match, and the
     * reply is raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/phone/snatch_phone.action")
    HttpRequest2<JSONObject> snatchBindPhone(@ParamLabel(value = "authcookie") String authcookie,
                                             @ParamLabel(value = "snatchToken") String snatchToken);

    /**
     * Carries MethodPriority(1), which only smsLoginOrRegister shares in this interface. The Java
     * cookie goes out as authcookie, and userReachable as the int user_reachable.
     */
    @MethodPriority(1)
    @MethodOrder(1)
    @MethodLabel("https://passport.iqiyi.com/apis/user/update_info.action")
    HttpRequest2<JSONObject> updateInfoUserReach(@ParamLabel(value = "authcookie") String cookie,
                                                 @ParamLabel(value = "user_reachable") int userReachable);

    /** Address of the account service that the endpoints below call. */
    String PASSPORT_HOST = "https://passport.service.example";

    /**
     * First call built from PASSPORT_HOST. Every argument is a String; verifyFlag goes out as
     * verify, expiredTime as expired_time, refreshToken as refresh_token, and authLoginType as
     * auth_login_type.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/authorize_user_info.action")
    HttpRequest2<JSONObject> authorizeUserInfo(@ParamLabel(value = "token") String token,
                                               @ParamLabel(value = "cookie_qencry") String cookie_qencry,
                                               @ParamLabel(value = "auth_login_type") String authLoginType,
                                               @ParamLabel(value = "login_type") String loginType,
                                               @ParamLabel(value = "expired_time") String expiredTime,
                                               @ParamLabel(value = "refresh_token") String refreshToken,
                                               @ParamLabel(value = "scope") String scope,
                                               @ParamLabel(value = "verify") String verifyFlag,
                                               @ParamLabel(value = "nickname") String nickname);

    /**
     * Ten String arguments. The Java names phone, actNo and phoneVip go out as cellphoneNumber,
     * act_no and vip.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/phone/bind_phone_number.action")
    HttpRequest2<JSONObject> bindPhoneNumber(@ParamLabel(value = "pt") String pt,
                                             @ParamLabel(value = "cellphoneNumber") String phone,
                                             @ParamLabel(value = "authcookie") String authcookie,
                                             @ParamLabel(value = "vcode") String vcode,
                                             @ParamLabel(value = "serviceId") String serviceId,
                                             @ParamLabel(value = "optr") String optr,
                                             @ParamLabel(value = "dfp") String dfp,
                                             @ParamLabel(value = "act_no") String actNo,
                                             @ParamLabel(value = "vip") String phoneVip,
                                             @ParamLabel(value = "token") String token);

    /**
     * Same labels as bindPhoneNumber, with verifyToken inserted after phone as verify_token. Every
     * later positional argument therefore shifts by one, so a caller moving between the two must
     * reorder its values.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/phone/bind_phone_number_new.action")
    HttpRequest2<JSONObject> bindPhoneNumberNew(@ParamLabel(value = "pt") String pt,
                                                @ParamLabel(value = "cellphoneNumber") String phone,
                                                @ParamLabel(value = "verify_token") String verifyToken,
                                                @ParamLabel(value = "authcookie") String authcookie,
                                                @ParamLabel(value = "vcode") String vcode,
                                                @ParamLabel(value = "serviceId") String serviceId,
                                                @ParamLabel(value = "optr") String optr,
                                                @ParamLabel(value = "dfp") String dfp,
                                                @ParamLabel(value = "act_no") String actNo,
                                                @ParamLabel(value = "vip") String phoneVip,
                                                @ParamLabel(value = "token") String token);

    /**
     * Sends no authcookie, only agent_type and passengerID; passengerID keeps its camel-case Java
     * name on the wire.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/cancel_auth_from_scan.action")
    HttpRequest2<JSONObject> cancelAuthFromScan(@ParamLabel(value = "agent_type") String agentType,
                                                @ParamLabel(value = "passengerID") String passengerID);

    /**
     * Three Strings: securityTypes goes out as security_types and loginType as login_type. The
     * reply is raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/charge_auth_types.action")
    HttpRequest2<JSONObject> chargeAuthTypes(@ParamLabel(value = "token") String token,
                                             @ParamLabel(value = "security_types") String securityTypes,
                                             @ParamLabel(value = "login_type") String loginType);

    /**
     * The reply is typed as CheckEnvResult. Argument types are mixed: api_level and security_type
     * are ints, ts is a long, and the rest are Strings. version goes out as v and deviceId as
     * device_id.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/sec/check_environment.action")
    HttpRequest2<CheckEnvResult> checkEnvironment(@ParamLabel(value = "authcookie") String authcookie,
                                                  @ParamLabel(value = "v") String version,
                                                  @ParamLabel(value = "uid") String uid,
                                                  @ParamLabel(value = "device_id") String deviceId,
                                                  @ParamLabel(value = "api_level") int apiLevel,
                                                  @ParamLabel(value = "dfp") String dfp,
                                                  @ParamLabel(value = "ts") long timestamp,
                                                  @ParamLabel(value = "security_type") int securityType,
                                                  @ParamLabel(value = "agent_type") String agentType,
                                                  @ParamLabel(value = "qyid") String qyid);

    /**
     * Identical parameter list and return type to checkEnvironment; only the URL differs, so the
     * same argument set can be resent unchanged.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/sec/check_environment_retry.action")
    HttpRequest2<CheckEnvResult> checkEnvironmentRetry(@ParamLabel(value = "authcookie") String authcookie,
                                                       @ParamLabel(value = "v") String version,
                                                       @ParamLabel(value = "uid") String uid,
                                                       @ParamLabel(value = "device_id") String deviceId,
                                                       @ParamLabel(value = "api_level") int apiLevel,
                                                       @ParamLabel(value = "dfp") String dfp,
                                                       @ParamLabel(value = "ts") long timestamp,
                                                       @ParamLabel(value = "security_type") int securityType,
                                                       @ParamLabel(value = "agent_type") String agentType,
                                                       @ParamLabel(value = "qyid") String qyid);

    /**
     * fingerType is an int sent as finger_type, the same label confirmFingerLogin and
     * requestFingerLogin use.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/check_if_set_finger_already.action")
    HttpRequest2<JSONObject> checkIfSetFingerAlready(@ParamLabel(value = "authcookie") String authcookie,
                                                     @ParamLabel(value = "finger_type") int fingerType);

    /**
     * Six fields, with time_stamp a long. Compared with verifyRealName it adds smscode and labels
     * the phone mobile, where verifyRealName uses cellphoneNumber.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/youth/check_real_name.action")
    HttpRequest2<JSONObject> checkRealName(@ParamLabel(value = "authcookie") String authcookie,
                                           @ParamLabel(value = "name") String name,
                                           @ParamLabel(value = "id_card") String idCard,
                                           @ParamLabel(value = "smscode") String smscode,
                                           @ParamLabel(value = "mobile") String mobile,
                                           @ParamLabel(value = "time_stamp") long timeStamp);

    /**
     * Five Strings and no authcookie. authWay, verType, currentValue and deviceId go out as
     * auth_way, ver_type, current_value and device_id.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/phone/check_up_sms_status.action")
    HttpRequest2<JSONObject> checkUpSmsStatus(@ParamLabel(value = "token") String token,
                                              @ParamLabel(value = "auth_way") String authWay,
                                              @ParamLabel(value = "ver_type") String verType,
                                              @ParamLabel(value = "current_value") String currentValue,
                                              @ParamLabel(value = "device_id") String deviceId);

    /**
     * Identifies the user by uid rather than a cookie. uafResponse goes out as uaf_response and
     * deviceInfo as device_info, and fingerType is an int finger_type.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/confirm_finger_login.action")
    HttpRequest2<JSONObject> confirmFingerLogin(@ParamLabel(value = "uid") String userId,
                                                @ParamLabel(value = "uaf_response") String uafResponse,
                                                @ParamLabel(value = "finger_type") int fingerType,
                                                @ParamLabel(value = "device_id") String deviceId,
                                                @ParamLabel(value = "device_info") String deviceInfo);

    /**
     * Unlike confirmFingerLogin, sends sign_data in place of uaf_response and carries no
     * finger_type or device_info; userId still goes out as uid.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/confirm_iqiyi_keystoreinger_login.action")
    HttpRequest2<JSONObject> confirmIqiyiKeystoreingerLogin(@ParamLabel(value = "uid") String userId,
                                                            @ParamLabel(value = "sign_data") String signData,
                                                            @ParamLabel(value = "device_id") String deviceId);

    /**
     * The Java parameter lastCookie is sent under authcookie. The same renaming recurs in
     * logoutFinger, preSetFinger, turnOffSelfKeystoreFinger and the keystore registration calls.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/del_finger.action")
    HttpRequest2<JSONObject> delFinger(@ParamLabel(value = "authcookie") String lastCookie);

    /**
     * Identified by uid alone with no authcookie; loginBySwitchToken takes the same uid label.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/delete_switch_token.action")
    HttpRequest2<JSONObject> deleteSwitchToken(@ParamLabel(value = "uid") String uid);

    /**
     * Thirteen arguments, all Strings except the int verify_type. Camel-case Java names map to
     * snake case, for example mPtToken to m_pt_token and simIccid to sim_iccid. qyId goes out as
     * qy_id, unlike the qyid label the other calls use.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/sec/env_check_refresh_token.action")
    HttpRequest2<JSONObject> envCheckRefreshToken(@ParamLabel(value = "type") String type,
                                                  @ParamLabel(value = "authcookie") String authCookie,
                                                  @ParamLabel(value = "carrier_name") String carrierName,
                                                  @ParamLabel(value = "m_pt_token") String mPtToken,
                                                  @ParamLabel(value = "verify_type") int verifyType,
                                                  @ParamLabel(value = "app_id") String appId,
                                                  @ParamLabel(value = "qy_id") String qyId,
                                                  @ParamLabel(value = "guomin_id") String guominId,
                                                  @ParamLabel(value = "key_store_feature_version") String keyStoreFeatureVersion,
                                                  @ParamLabel(value = "v") String version,
                                                  @ParamLabel(value = "sim_iccid") String simIccid,
                                                  @ParamLabel(value = "is_valid_mobile") String isValidMobile,
                                                  @ParamLabel(value = "decode_one_token_id") String decodeOneTokenId);

    /**
     * Sends only the authcookie and returns raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/get_account_num.action")
    HttpRequest2<JSONObject> getAccountNum(@ParamLabel(value = "authcookie") String authcookie);

    /**
     * The only call whose reply is typed as UserBindInfo; the authcookie is its one argument.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/get_bind_info.action")
    HttpRequest2<UserBindInfo> getBindInfo(@ParamLabel(value = "authcookie") String authcookie);

    /**
     * Seven Strings. wb_uid keeps its Java name, secondToken goes out as second_token,
     * deviceIdoruid as device_idoruid, and securityType as security_type.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/phone/get_up_sms_info.action")
    HttpRequest2<JSONObject> getUpSmsInfo(@ParamLabel(value = "security_type") String securityType,
                                          @ParamLabel(value = "device_idoruid") String deviceIdoruid,
                                          @ParamLabel(value = "location") String location,
                                          @ParamLabel(value = "serviceId") String serviceId,
                                          @ParamLabel(value = "wb_uid") String wb_uid,
                                          @ParamLabel(value = "authcookie") String authcookie,
                                          @ParamLabel(value = "second_token") String secondToken);

    /**
     * Password login with a phone number, e-mail or account name (area_code for a phone); the
     * password goes in its encrypted form (isRsa 1, as check_account marks it). env_token is the
     * token of an environment check or slide inspection on a retry after P00223, else empty.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/login.action")
    HttpRequest2<JSONObject> pwdLogin(@ParamLabel(value = "area_code") String areaCode,
                                      @ParamLabel(value = "account") String account,
                                      @ParamLabel(value = "passwd") String passwd,
                                      @ParamLabel(value = "isRsa") int isRsa,
                                      @ParamLabel(value = "env_token") String envToken);

    /**
     * Sends uid plus bound_phone (Java boundPhone), with no cookie or token argument.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/login_by_switch_token.action")
    HttpRequest2<JSONObject> loginBySwitchToken(@ParamLabel(value = "uid") String uid,
                                                @ParamLabel(value = "bound_phone") String boundPhone);

    /**
     * The int type here is labelled type rather than finger_type; lastCookie still goes out as
     * authcookie.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/logout_finger.action")
    HttpRequest2<JSONObject> logoutFinger(@ParamLabel(value = "authcookie") String lastCookie,
                                          @ParamLabel(value = "type") int type);

    /**
     * Sends two tokens together, weBoToken as we_bo_token and token as token. The new password
     * goes out as new_pwd, whereas chpasswd and findPasswd use new_password.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/modify_password_by_captcha.action")
    HttpRequest2<JSONObject> modifyPasswordByCaptcha(@ParamLabel(value = "authcookie") String authcookie,
                                                     @ParamLabel(value = "we_bo_token") String weBoToken,
                                                     @ParamLabel(value = "token") String token,
                                                     @ParamLabel(value = "new_pwd") String newPwd);

    /**
     * Uses the old_password and new_password labels, the same as chpasswd; setYouthPwd and
     * verifyYouthPwd use password instead.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/youth/modify_youth_pwd.action")
    HttpRequest2<JSONObject> modifyYouthPwd(@ParamLabel(value = "authcookie") String authcookie,
                                            @ParamLabel(value = "old_password") String oldPassword,
                                            @ParamLabel(value = "new_password") String newPassword);

    /**
     * Sends only device_id, with no uid or cookie.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/pre_iqiyi_keystore_finger_login.action")
    HttpRequest2<JSONObject> preIqiyiKeystoreFingerLogin(@ParamLabel(value = "device_id") String deviceId);

    /**
     * Pairs lastCookie, sent as authcookie, with device_id.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/pre_reg_iqiyi_keystore.action")
    HttpRequest2<JSONObject> preRegIqiyiKeystore(@ParamLabel(value = "authcookie") String lastCookie,
                                                 @ParamLabel(value = "device_id") String deviceId);

    /**
     * userId goes out as uid alongside the cookie; type and verify_type are both ints.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/pre_set_finger.action")
    HttpRequest2<JSONObject> preSetFinger(@ParamLabel(value = "authcookie") String lastCookie,
                                          @ParamLabel(value = "uid") String userId,
                                          @ParamLabel(value = "type") int type,
                                          @ParamLabel(value = "verify_type") int verifyType);

    /**
     * The Java qrToken is sent as token, next to agent_type and device_id; no cookie is sent.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/qrcode/qr_gen_login_token.action")
    HttpRequest2<JSONObject> qrGenLoginToken(@ParamLabel(value = "agent_type") String agentType,
                                             @ParamLabel(value = "token") String qrToken,
                                             @ParamLabel(value = "device_id") String deviceId);

    /**
     * Sends one token and no cookie; the reply is raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/qrcode/qr_is_token_login.action")
    HttpRequest2<JSONObject> qrIsTokenLogin(@ParamLabel(value = "token") String token);

    /**
     * scanToken goes out as scan_token, together with the authcookie, and reqFrom as req_from.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/qrcode/qr_token_login_confirm.action")
    HttpRequest2<JSONObject> qrTokenLoginConfirm(@ParamLabel(value = "scan_token") String scanToken,
                                                 @ParamLabel(value = "authcookie") String authcookie,
                                                 @ParamLabel(value = "req_from") String reqFrom);

    /**
     * time_stamp is a long here, as in checkRealName, verifyIdentityTailNum and verifyRealName.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/query_appeal_status.action")
    HttpRequest2<JSONObject> queryAppealStatus(@ParamLabel(value = "authcookie") String authcookie,
                                               @ParamLabel(value = "time_stamp") long timeStamp);

    /**
     * Sends the authcookie only; the reply is raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/youth/query_if_set_youth_pwd.action")
    HttpRequest2<JSONObject> queryIfSetYouthPwd(@ParamLabel(value = "authcookie") String authcookie);

    /**
     * Sends no cookie or device, just the key_store_feature_version string, the same label
     * envCheckRefreshToken sends.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/query_server_finger_verify_type.action")
    HttpRequest2<JSONObject> queryServerFingerVerifyType(@ParamLabel(value = "key_store_feature_version") String keyStoreFeatureVersion);

    /**
     * Sends the cookie, with userId as uid and publicKey as public_key.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/reg_iqiyi_keystore_finger.action")
    HttpRequest2<JSONObject> regIqiyiKeystoreFinger(@ParamLabel(value = "authcookie") String lastCookie,
                                                    @ParamLabel(value = "uid") String userId,
                                                    @ParamLabel(value = "public_key") String publicKey);

    /**
     * Uses the same we_bo_token and token pair as modifyPasswordByCaptcha. newMobile goes out as
     * new_mobile and the code as code.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/phone/replace_phone_by_captcha.action")
    HttpRequest2<JSONObject> replacePhoneByCaptcha(@ParamLabel(value = "authcookie") String authcookie,
                                                   @ParamLabel(value = "we_bo_token") String weBoToken,
                                                   @ParamLabel(value = "new_mobile") String newMobile,
                                                   @ParamLabel(value = "code") String code,
                                                   @ParamLabel(value = "token") String token);

    /**
     * The argument order differs from confirmFingerLogin: device_id comes second and fingerType
     * last, so positional calls cannot be copied between the two.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/request_finger_login.action")
    HttpRequest2<JSONObject> requestFingerLogin(@ParamLabel(value = "uid") String userId,
                                                @ParamLabel(value = "device_id") String deviceId,
                                                @ParamLabel(value = "finger_type") int fingerType);

    /**
     * deviceToken goes out as device_token and pwdStr as pwd_str, together with dfp.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/save_pwd.action")
    HttpRequest2<JSONObject> savePwd(@ParamLabel(value = "authcookie") String authcookie,
                                     @ParamLabel(value = "device_token") String deviceToken,
                                     @ParamLabel(value = "pwd_str") String pwdStr,
                                     @ParamLabel(value = "dfp") String dfp);

    /**
     * requestType is an int here, as in getSmsCodeNoPhone, while verifySmsCode and verifyNewDevice
     * send it as a String.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/send_verify_email.action")
    HttpRequest2<JSONObject> sendVerifyEmail(@ParamLabel(value = "requestType") int requestType,
                                             @ParamLabel(value = "authcookie") String authcookie,
                                             @ParamLabel(value = "email") String email);

    /**
     * The Java authoCookie goes out as authcookie. type and need_verify are ints, and fido is a
     * String.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/set_login_finger.action")
    HttpRequest2<JSONObject> setLoginFinger(@ParamLabel(value = "authcookie") String authoCookie,
                                            @ParamLabel(value = "type") int type,
                                            @ParamLabel(value = "fido") String fido,
                                            @ParamLabel(value = "need_verify") int needVerify);

    /**
     * Uses the labels pwd, token and dfp, unlike savePwd's pwd_str and device_token.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/set_password.action")
    HttpRequest2<JSONObject> setPassword(@ParamLabel(value = "authcookie") String authcookie,
                                         @ParamLabel(value = "pwd") String pwd,
                                         @ParamLabel(value = "token") String token,
                                         @ParamLabel(value = "dfp") String dfp);

    /**
     * Uses the password label, which verifyYouthPwd shares.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/youth/set_youth_pwd.action")
    HttpRequest2<JSONObject> setYouthPwd(@ParamLabel(value = "authcookie") String authcookie,
                                         @ParamLabel(value = "password") String password);

    /**
     * lastCookie, sent as authcookie, is the only argument.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/turn_off_self_keystore_finger.action")
    HttpRequest2<JSONObject> turnOffSelfKeystoreFinger(@ParamLabel(value = "authcookie") String lastCookie);

    /**
     * Sends authCookie and fido; unlike setLoginFinger, there is no type or need_verify.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/finger/turn_on_login_finger.action")
    HttpRequest2<JSONObject> turnOnLoginFinger(@ParamLabel(value = "authcookie") String authCookie,
                                               @ParamLabel(value = "fido") String fido);

    /**
     * serviceId is an int here. version goes out as v, verifyToken as verify_token, and authCookie
     * as authcookie.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/user_register_confirm.action")
    HttpRequest2<JSONObject> userRegisterConfirm(@ParamLabel(value = "serviceId") int serviceId,
                                                 @ParamLabel(value = "v") String version,
                                                 @ParamLabel(value = "verify_token") String verifyToken,
                                                 @ParamLabel(value = "authcookie") String authCookie);

    /**
     * The reply is typed as VerifyCenterInitResult. platform goes out as ptid, the label every
     * verify-center call uses for it, and ts is a long.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/verifycenter/verify_center_init.action")
    HttpRequest2<VerifyCenterInitResult> verifyCenterInit(@ParamLabel(value = "ts") long timestamp,
                                                          @ParamLabel(value = "param_str") String paramStr,
                                                          @ParamLabel(value = "qyid") String qyid,
                                                          @ParamLabel(value = "agent_type") String agentType,
                                                          @ParamLabel(value = "ptid") String platform,
                                                          @ParamLabel(value = "refresh_token") String refreshToken,
                                                          @ParamLabel(value = "device_info") String deviceInfo);

    /**
     * The verify-center calls share ts, qyid, agent_type, refresh_token, device_info and ptid, but
     * in differing orders, so each argument list must be filled by position for its own method.
     * This one adds email.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/verifycenter/verify_center_send_email_code.action")
    HttpRequest2<JSONObject> verifyCenterSendEmailCode(@ParamLabel(value = "ts") long timestamp,
                                                       @ParamLabel(value = "qyid") String qyid,
                                                       @ParamLabel(value = "agent_type") String agentType,
                                                       @ParamLabel(value = "email") String email,
                                                       @ParamLabel(value = "refresh_token") String refreshToken,
                                                       @ParamLabel(value = "device_info") String deviceInfo,
                                                       @ParamLabel(value = "ptid") String platform);

    /**
     * Adds type and param_str to the shared verify-center set; param_str comes last here but
     * second in verifyCenterInit.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/verifycenter/verify_center_send_sms_v2.action")
    HttpRequest2<JSONObject> verifyCenterSendSmsV2(@ParamLabel(value = "ts") long timestamp,
                                                   @ParamLabel(value = "qyid") String qyid,
                                                   @ParamLabel(value = "agent_type") String agentType,
                                                   @ParamLabel(value = "type") String type,
                                                   @ParamLabel(value = "refresh_token") String refreshToken,
                                                   @ParamLabel(value = "device_info") String deviceInfo,
                                                   @ParamLabel(value = "ptid") String platform,
                                                   @ParamLabel(value = "param_str") String paramStr);

    /**
     * Shares its URL with verifyCenterVerifyUpSms. This one sends uid and auth_code where that one
     * sends cellphoneNumber. wfAuthCode goes out as wf_auth_code.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/verifycenter/verify_center_verify.action")
    HttpRequest2<JSONObject> verifyCenterVerify(@ParamLabel(value = "ts") long timestamp,
                                                @ParamLabel(value = "qyid") String qyid,
                                                @ParamLabel(value = "uid") String uid,
                                                @ParamLabel(value = "auth_code") String authCode,
                                                @ParamLabel(value = "agent_type") String agentType,
                                                @ParamLabel(value = "ptid") String platform,
                                                @ParamLabel(value = "refresh_token") String refreshToken,
                                                @ParamLabel(value = "wf_auth_code") String wfAuthCode,
                                                @ParamLabel(value = "device_info") String deviceInfo);

    /**
     * The verify center's check of an up-SMS: the phone (encrypted) that should have sent the
     * message; the server matches it with the token of its verify_center_init reply, known by
     * the refresh token.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/verifycenter/verify_center_verify.action")
    HttpRequest2<JSONObject> verifyCenterVerifyUpSms(@ParamLabel(value = "ts") long timestamp,
                                                     @ParamLabel(value = "qyid") String qyid,
                                                     @ParamLabel(value = "cellphoneNumber") String encryptedPhone,
                                                     @ParamLabel(value = "agent_type") String agentType,
                                                     @ParamLabel(value = "ptid") String platform,
                                                     @ParamLabel(value = "refresh_token") String refreshToken,
                                                     @ParamLabel(value = "wf_auth_code") String wfAuthCode,
                                                     @ParamLabel(value = "device_info") String deviceInfo);

    /**
     * Sends the cookie with name, id_card and a long time_stamp, the same set checkRealName sends
     * but without its smscode and mobile.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/verify_identity_tail_num.action")
    HttpRequest2<JSONObject> verifyIdentityTailNum(@ParamLabel(value = "authcookie") String authcookie,
                                                   @ParamLabel(value = "name") String name,
                                                   @ParamLabel(value = "id_card") String idCard,
                                                   @ParamLabel(value = "time_stamp") long timeStamp);

    /**
     * Ten String arguments. requestType and serviceId are Strings here, though several other calls
     * send them as ints; needLogin goes out as need_login.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/verify_new_device.action")
    HttpRequest2<JSONObject> verifyNewDevice(@ParamLabel(value = "requestType") String requestType,
                                             @ParamLabel(value = "uid") String uid,
                                             @ParamLabel(value = "authcookie") String authCookie,
                                             @ParamLabel(value = "device_id") String deviceId,
                                             @ParamLabel(value = "serviceId") String serviceId,
                                             @ParamLabel(value = "verifyPhone") String verifyPhone,
                                             @ParamLabel(value = "token") String token,
                                             @ParamLabel(value = "fields") String fields,
                                             @ParamLabel(value = "imei") String imei,
                                             @ParamLabel(value = "need_login") String needLogin);

    /**
     * phone goes out as cellphoneNumber, where checkRealName labels it mobile; time_stamp is a
     * long.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/youth/verify_real_name.action")
    HttpRequest2<JSONObject> verifyRealName(@ParamLabel(value = "authcookie") String authcookie,
                                            @ParamLabel(value = "name") String name,
                                            @ParamLabel(value = "id_card") String idCard,
                                            @ParamLabel(value = "cellphoneNumber") String phone,
                                            @ParamLabel(value = "time_stamp") long timeStamp);

    /**
     * Sends source, authcookie and serviceId, all as Strings.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/verify_strange_login.action")
    HttpRequest2<JSONObject> verifyStrangeLogin(@ParamLabel(value = "source") String source,
                                                @ParamLabel(value = "authcookie") String authcookie,
                                                @ParamLabel(value = "serviceId") String serviceId);

    /**
     * Nine labels; requestType and serviceId are ints, and ptAccessToken goes out as
     * pt_access_token. The switch, bind and verify-account calls reuse every other label here.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/phone/verify_user_phone.action")
    HttpRequest2<JSONObject> verifyUserPhone(@ParamLabel(value = "token") String token,
                                             @ParamLabel(value = "cellphoneNumber") String phone,
                                             @ParamLabel(value = "pwd") String pwd,
                                             @ParamLabel(value = "pt_access_token") String ptAccessToken,
                                             @ParamLabel(value = "optr") String optr,
                                             @ParamLabel(value = "requestType") int requestType,
                                             @ParamLabel(value = "serviceId") int serviceId,
                                             @ParamLabel(value = "pt") String pt,
                                             @ParamLabel(value = "authcookie") String authcookie);

    /**
     * Uses the password label, as setYouthPwd does, alongside the authcookie.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/youth/verify_youth_pwd.action")
    HttpRequest2<JSONObject> verifyYouthPwd(@ParamLabel(value = "authcookie") String authcookie,
                                            @ParamLabel(value = "password") String password);

    /**
     * The Java partner goes out as appid, phoneNumber as cellphoneNumber, and serviceId as an int;
     * snote and type are free strings.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/mobile_token_login.action")
    HttpRequest2<JSONObject> getAuthcookieByMobileTokenNew(@ParamLabel(value = "cellphoneNumber") String phoneNumber,
                                                           @ParamLabel(value = "operator") String operator,
                                                           @ParamLabel(value = "token") String token,
                                                           @ParamLabel(value = "envinfo") String envinfo,
                                                           @ParamLabel(value = "appid") String partner,
                                                           @ParamLabel(value = "serviceId") int serviceId,
                                                           @ParamLabel(value = "type") String type,
                                                           @ParamLabel(value = "snote") String snote);

    /*
     * Account logins after phone verification and the password/phone changes RenvaNoManager sends.
     * The action names (switch_login, bind_login, verify_account) are the ones its trace records;
     * their folder on the host and the "_new" variants' paths follow the other
     * endpoints here, not a known list. Argument order is the callers'; serviceId 1 and
     * requestType 26 as verifyUserPhone takes them.
     */

    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/switch_login.action")
    HttpRequest2<UserInfo.LoginResponse> switchLogin(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "pwd") String pwd,
                 @ParamLabel(value = "optr") String optr,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "requestType") int requestType,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * Same labels as switchLogin plus vcode after pwd, which shifts every later positional
     * argument by one. The reply is typed as UserInfo.LoginResponse, not raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/switch_login_new.action")
    HttpRequest2<UserInfo.LoginResponse> switchLoginNew(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "pwd") String pwd,
                 @ParamLabel(value = "vcode") String vcode,
                 @ParamLabel(value = "optr") String optr,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "requestType") int requestType,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * Its parameter list is identical to switchLogin and verifyAccount, with only the URL
     * differing, so one argument set fits all three.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/bind_login.action")
    HttpRequest2<UserInfo.LoginResponse> bindLogin(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "pwd") String pwd,
                 @ParamLabel(value = "optr") String optr,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "requestType") int requestType,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * bindLogin with vcode inserted after pwd, the same shape as switchLoginNew and
     * verifyAccountNew.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/bind_login_new.action")
    HttpRequest2<UserInfo.LoginResponse> bindLoginNew(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "pwd") String pwd,
                 @ParamLabel(value = "vcode") String vcode,
                 @ParamLabel(value = "optr") String optr,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "requestType") int requestType,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * Same shape as switchLogin and bindLogin, typed as UserInfo.LoginResponse.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/verify_account.action")
    HttpRequest2<UserInfo.LoginResponse> verifyAccount(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "pwd") String pwd,
                 @ParamLabel(value = "optr") String optr,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "requestType") int requestType,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * verifyAccount plus vcode in fifth place; thirdpartyRegNew takes this exact list.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/verify_account_new.action")
    HttpRequest2<UserInfo.LoginResponse> verifyAccountNew(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "pwd") String pwd,
                 @ParamLabel(value = "vcode") String vcode,
                 @ParamLabel(value = "optr") String optr,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "requestType") int requestType,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * A new account for the phone a third-party user verified (instead of the account the phone
     * already has); arguments as verifyAccountNew. the path follows the "_new"
     * endpoints above, not a known list.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/thirdparty_reg_new.action")
    HttpRequest2<UserInfo.LoginResponse> thirdpartyRegNew(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "pwd") String pwd,
                 @ParamLabel(value = "vcode") String vcode,
                 @ParamLabel(value = "optr") String optr,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "requestType") int requestType,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * Sends no authcookie. verifyByOld is an int sent as verify_by_old, serviceId is an int, and
     * version goes out as v.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/findpasswd.action")
    HttpRequest2<JSONObject> findPasswd(@ParamLabel(value = "vcode") String vcode,
                 @ParamLabel(value = "token") String token,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "new_password") String newPassword,
                 @ParamLabel(value = "verify_by_old") int verifyByOld,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "v") String version);

    /**
     * Eleven arguments. Besides the cookie and token, it carries new_password and old_password,
     * area_code with cellphoneNumber, the int verify_by_old, an int serviceId, pt, and dfp.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/user/chpasswd.action")
    HttpRequest2<JSONObject> chpasswd(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "authcookie") String authcookie,
                 @ParamLabel(value = "v") String version,
                 @ParamLabel(value = "new_password") String newPassword,
                 @ParamLabel(value = "old_password") String oldPassword,
                 @ParamLabel(value = "area_code") String areaCode,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "verify_by_old") int verifyByOld,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "dfp") String dfp);

    /**
     * Carries the new phone and vcode alongside old_mobile and old_vcode, plus the ints old and
     * serviceId, with version sent as v.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/phone/set_or_change_phone_num.action")
    HttpRequest2<JSONObject> setOrChangePhoneNum(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "authcookie") String authcookie,
                 @ParamLabel(value = "vcode") String vcode,
                 @ParamLabel(value = "old_mobile") String oldMobile,
                 @ParamLabel(value = "old_vcode") String oldVcode,
                 @ParamLabel(value = "pt") String pt,
                 @ParamLabel(value = "old") int old,
                 @ParamLabel(value = "serviceId") int serviceId,
                 @ParamLabel(value = "v") String version);

    /*
     * The multi-account switch (one of the accounts on the same phone, by the account token of the
     * multi-account list; P00606 in the answer asks for an SMS check) and that switch's SMS check.
     * both paths are chosen after the neighbouring reglogin endpoints, not a known list.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/multi_account_switch.action")
    HttpRequest2<JSONObject> multiAccountSwitch(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "authcookie") String authcookie);

    /**
     * smsCode goes out as authCode, the label smsLoginOrRegister also uses. serviceId is an int
     * and phone goes out as cellphoneNumber.
     */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/multi_account_sms_login.action")
    HttpRequest2<JSONObject> multiAccountSmsLogin(@ParamLabel(value = "token") String token,
                 @ParamLabel(value = "authCode") String smsCode,
                 @ParamLabel(value = "area_code") String areaCode,
                 @ParamLabel(value = "cellphoneNumber") String phone,
                 @ParamLabel(value = "serviceId") int serviceId);
}

/*
 * Declares the device-protection, trusted-device, online-device and login-protection endpoints as
 * annotated methods. Each method returns an unsent HttpRequest2. MdeviceApiNew gets that request
 * through PassportBridge.getApi, adds a parser where the reply maps to a model, sets a callback
 * and queues it. MethodLabel holds the endpoint and ParamLabel the request parameter name, so
 * renaming a Java parameter changes nothing on the wire while changing a label does. Every method
 * sends authcookie. The delete, kick, set and unbind calls also carry an area code, a phone
 * number, an SMS auth code, a request type and a service id.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import http3.HttpRequest2;

import keep.KeepAnnotation;

import org.json.JSONObject;

import player.annotation.MethodLabel;
import player.annotation.MethodOrder;
import player.annotation.ParamLabel;

/**
 * Positional order differs between methods, so callers must follow each signature. deleteDeviceNew
 * and kickDevice take serviceId then requestType first. setMdeviceNew and unbindMdeviceNew take
 * the cookie first, then requestType before serviceId. setOrChangeMainDevice sends serviceId as a
 * String. Since both ids are ints in most signatures, swapping them still compiles.
 * getOnlineDetail's last int goes out as show_playing_device.
 */
@KeepAnnotation
public interface IMdeviceApi {
    /**
     * 获取是否开启设备保护以及登录保护模式
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/device_protect_status.action")
    HttpRequest2<JSONObject> getDeviceProtectStatus(@ParamLabel("authcookie") String cookie);

    /**
     * 开启设备保护
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/open_device_protect.action")
    HttpRequest2<JSONObject> openDeviceProtect(@ParamLabel("authcookie") String cookie);

    /**
     * 关闭设备保护
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/close_device_protect.action")
    HttpRequest2<JSONObject> closeDeviceProtectNew(@ParamLabel("authcookie") String cookie);

    /**
     * 指定可信设备前查询当前在线设备列表（包含可信设备qyid）
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/get_online_for_trust.action")
    HttpRequest2<JSONObject> getOnlineTrust(@ParamLabel("authcookie") String cookie);

    /**
     * 初始化指定可信设备
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/init_trust_device.action")
    HttpRequest2<JSONObject> initTrustDevice(@ParamLabel("authcookie") String cookie,
                                             @ParamLabel("add_qyid") String qyid);

    /**
     * 添加可信设备
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/add_trust_device.action")
    HttpRequest2<JSONObject> addTrustDevice(@ParamLabel("authcookie") String cookie,
                                            @ParamLabel("add_qyid") String qyid,
                                            @ParamLabel("add_agenttype") String agentType);

    /**
     *  获取用户的可信设备信息列表
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/list_trust_device.action")
    HttpRequest2<OnlineDeviceInfoNew> getTrustDeviceNew(@ParamLabel("authcookie") String cookie);

    /**
     * 删除可信设备
     * @param qyid 要删除的可信设备qyid
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/del_trust_device.action")
    HttpRequest2<JSONObject> deleteDeviceNew(@ParamLabel("serviceId") int serviceId,
                                             @ParamLabel("requestType") int requestType,
                                             @ParamLabel("authcookie") String cookie,
                                             @ParamLabel("del_qyid") String qyid,
                                             @ParamLabel("area_code") String areaCode,
                                             @ParamLabel("cellphoneNumber") String cellphoneNumber,
                                             @ParamLabel("authCode") String authCode);
    /**
     * 踢出设备
     * @param qyid 要踢出的在线设备qyid
     * @param agentType 要踢出的在线设备的agenttype
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/kick_device.action")
    HttpRequest2<JSONObject> kickDevice(@ParamLabel("serviceId") int serviceId,
                                        @ParamLabel("requestType") int requestType,
                                        @ParamLabel("authcookie") String cookie,
                                        @ParamLabel("kick_qyid") String qyid,
                                        @ParamLabel("kick_agenttype") int agentType,
                                        @ParamLabel("area_code") String areaCode,
                                        @ParamLabel("cellphoneNumber") String cellphoneNumber,
                                        @ParamLabel("authCode") String authCode);
    /**
     * 获取在线设备信息列表
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/get_online_device.action")
    HttpRequest2<OnlineDeviceInfoNew> getOnlineDevice(@ParamLabel("authcookie") String cookie);

    /**
     * 获取在线设备详细信息列表
     * @param qyid  要查看的设备的qyid
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/get_online_detail.action")
    HttpRequest2<OnlineDeviceInfoNew> getOnlineDetail(@ParamLabel("authcookie") String cookie, @ParamLabel("q_qyid") String qyid, @ParamLabel("show_playing_device") int isTW);

    /**
     * 获取登陆保护需要设备信息
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/account_device_info.action")
    HttpRequest2<MdeviceInfoNew> getMdeviceInfoNew(@ParamLabel("authcookie") String cookie);

    /**
     * 登陆保护设置
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/set_mdevice.action")
    HttpRequest2<JSONObject> setMdeviceNew (
                                            @ParamLabel("authcookie") String cookie,
                                            @ParamLabel("requestType") int requestType,
                                            @ParamLabel("serviceId") int serviceId,
                                            @ParamLabel("area_code") String areaCode,
                                            @ParamLabel("authCode") String authCode,
                                            @ParamLabel("cellphoneNumber") String cellphoneNumber,
                                            @ParamLabel("scene") int scene);

    /**
     * 取消登陆保护
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/unbind_mdevice.action")
    HttpRequest2<JSONObject> unbindMdeviceNew(@ParamLabel("authcookie") String cookie,
                                              @ParamLabel("requestType") int requestType,
                                              @ParamLabel("serviceId") int serviceId,
                                              @ParamLabel("area_code") String areaCode,
                                              @ParamLabel("authCode") String authCode,
                                              @ParamLabel("cellphoneNumber") String cellphoneNumber
                                              );

    /**
     * 设置或更改主设备
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/set_master_device.action")
    HttpRequest2<JSONObject> setOrChangeMainDevice(@ParamLabel("env_token") String env_token,
                                                   @ParamLabel("hiddenPhone") String hiddenPhone,
                                                   @ParamLabel("QC005") String qc005,
                                                   @ParamLabel("authcookie") String cookie,
                                                   @ParamLabel("requestType") int requestType,
                                                   @ParamLabel("serviceId") String serviceId);

}

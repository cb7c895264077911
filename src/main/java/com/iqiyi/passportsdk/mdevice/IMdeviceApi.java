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
 * Device protection and login protection endpoints. Every call carries the authcookie. Calls typed
 * as OnlineDeviceInfoNew or MdeviceInfoNew need a parser set by the caller, as MdeviceApiNew does;
 * JSONObject calls are used as returned.
 */
@KeepAnnotation
public interface IMdeviceApi {
    /**
     * 获取是否开启设备保护以及登录保护模式
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/device_protect_status.action")
    HttpRequest2<JSONObject> getDeviceProtectStatus(@ParamLabel(value = {"authcookie"}) String cookie);

    /**
     * 开启设备保护
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/open_device_protect.action")
    HttpRequest2<JSONObject> openDeviceProtect(@ParamLabel(value = {"authcookie"}) String cookie);

    /**
     * 关闭设备保护
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/close_device_protect.action")
    HttpRequest2<JSONObject> closeDeviceProtectNew(@ParamLabel(value = {"authcookie"}) String cookie);

    /**
     * 指定可信设备前查询当前在线设备列表（包含可信设备qyid）
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/get_online_for_trust.action")
    HttpRequest2<JSONObject> getOnlineTrust(@ParamLabel(value = {"authcookie"}) String cookie);

    /**
     * 初始化指定可信设备
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/init_trust_device.action")
    HttpRequest2<JSONObject> initTrustDevice(@ParamLabel(value = {"authcookie"}) String cookie,
                                             @ParamLabel(value = {"add_qyid"}) String qyid);

    /**
     * 添加可信设备
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/add_trust_device.action")
    HttpRequest2<JSONObject> addTrustDevice(@ParamLabel(value = {"authcookie"}) String cookie,
                                            @ParamLabel(value = {"add_qyid"}) String qyid,
                                            @ParamLabel(value = {"add_agenttype"}) String agentType);

    /**
     *  获取用户的可信设备信息列表
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/list_trust_device.action")
    HttpRequest2<OnlineDeviceInfoNew> getTrustDeviceNew(@ParamLabel(value = {"authcookie"}) String cookie);

    /**
     * 删除可信设备
     * @param qyid 要删除的可信设备qyid
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/del_trust_device.action")
    HttpRequest2<JSONObject> deleteDeviceNew(@ParamLabel(value = {"serviceId"}) int serviceId,
                                             @ParamLabel(value = {"requestType"}) int requestType,
                                             @ParamLabel(value = {"authcookie"}) String cookie,
                                             @ParamLabel(value = {"del_qyid"}) String qyid,
                                             @ParamLabel(value = {"area_code"}) String areaCode,
                                             @ParamLabel(value = {"cellphoneNumber"}) String cellphoneNumber,
                                             @ParamLabel(value = {"authCode"}) String authCode);
    /**
     * 踢出设备
     * @param qyid 要踢出的在线设备qyid
     * @param agentType 要踢出的在线设备的agenttype
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/kick_device.action")
    HttpRequest2<JSONObject> kickDevice(@ParamLabel(value = {"serviceId"}) int serviceId,
                                        @ParamLabel(value = {"requestType"}) int requestType,
                                        @ParamLabel(value = {"authcookie"}) String cookie,
                                        @ParamLabel(value = {"kick_qyid"}) String qyid,
                                        @ParamLabel(value = {"kick_agenttype"}) int agentType,
                                        @ParamLabel(value = {"area_code"}) String areaCode,
                                        @ParamLabel(value = {"cellphoneNumber"}) String cellphoneNumber,
                                        @ParamLabel(value = {"authCode"}) String authCode);
    /**
     * 获取在线设备信息列表
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/get_online_device.action")
    HttpRequest2<OnlineDeviceInfoNew> getOnlineDevice(@ParamLabel(value = {"authcookie"}) String cookie);

    /**
     * 获取在线设备详细信息列表
     * @param qyid  要查看的设备的qyid
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/get_online_detail.action")
    HttpRequest2<OnlineDeviceInfoNew> getOnlineDetail(@ParamLabel(value = {"authcookie"}) String cookie, @ParamLabel(value = {"q_qyid"}) String qyid, @ParamLabel(value = {"show_playing_device"}) int isTW);

    /**
     * 获取登陆保护需要设备信息
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/account_device_info.action")
    HttpRequest2<MdeviceInfoNew> getMdeviceInfoNew(@ParamLabel(value = {"authcookie"}) String cookie);

    /**
     * 登陆保护设置
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/set_mdevice.action")
    HttpRequest2<JSONObject> setMdeviceNew (
                                            @ParamLabel(value = {"authcookie"}) String cookie,
                                            @ParamLabel(value = {"requestType"}) int requestType,
                                            @ParamLabel(value = {"serviceId"}) int serviceId,
                                            @ParamLabel(value = {"area_code"}) String areaCode,
                                            @ParamLabel(value = {"authCode"}) String authCode,
                                            @ParamLabel(value = {"cellphoneNumber"}) String cellphoneNumber,
                                            @ParamLabel(value = {"scene"}) int scene);

    /**
     * 取消登陆保护
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/ppdevice/unbind_mdevice.action")
    HttpRequest2<JSONObject> unbindMdeviceNew(@ParamLabel(value = {"authcookie"}) String cookie,
                                              @ParamLabel(value = {"requestType"}) int requestType,
                                              @ParamLabel(value = {"serviceId"}) int serviceId,
                                              @ParamLabel(value = {"area_code"}) String areaCode,
                                              @ParamLabel(value = {"authCode"}) String authCode,
                                              @ParamLabel(value = {"cellphoneNumber"}) String cellphoneNumber
                                              );

    /**
     * 设置或更改主设备
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/set_master_device.action")
    HttpRequest2<JSONObject> setOrChangeMainDevice(@ParamLabel(value = {"env_token"}) String env_token,
                                                   @ParamLabel(value = {"hiddenPhone"}) String hiddenPhone,
                                                   @ParamLabel(value = {"QC005"}) String qc005,
                                                   @ParamLabel(value = {"authcookie"}) String cookie,
                                                   @ParamLabel(value = {"requestType"}) int requestType,
                                                   @ParamLabel(value = {"serviceId"}) String serviceId);

}

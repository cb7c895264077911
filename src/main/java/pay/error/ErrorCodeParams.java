/*
 * Holds one payment error report that ErrorCodeRequest turns into request parameters. The error
 * code and message are fixed by the constructor. Partner, platform and order code default to empty
 * strings and have setters. Version is always "1.0". Client version and user id are read once,
 * when the object is constructed.
 */
package pay.error;

import pay.info.PayBaseInfoUtils;

import app.user2.UserInfoUtil;

public class ErrorCodeParams {

    private String partner = "";        //渠道
    private String platform = "";       //平台
    private String version = "1.0";     //版本号
    /**
     * Field initializers run at construction, so this value and the user id are captured then and
     * later changes are not reflected.
     */
    private String clientVersion = PayBaseInfoUtils.getClientVersion2();     //客户端版本
    private String uid = UserInfoUtil.getUserId();              //用户id
    private String orderCode = "";      //订单号
    private String errorCode;   //错误码
    private String errorMessage;  //错误信息

    public ErrorCodeParams(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

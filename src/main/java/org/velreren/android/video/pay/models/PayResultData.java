package org.velreren.android.video.pay.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The result of one payment as the old pay pages show and hand back: the order and product it was
 * for, the amount bought with its unit and deadline, the fee (in fen), the texts and links of the
 * result page, and the pay result status the caller reads (50000 paid, 50001 failed, 50002 error,
 * 50003 cancelled; -1 until set).
 */
public class PayResultData implements Serializable {

    private String type = "";
    private String pid = "";
    private String serviceCode = "";
    private String message = "";
    private String orderId = "";
    private String expCard = "";
    private String name = "";
    private String amount = "";
    private String unit = "";
    private String deadline = "";
    private int fee;
    private String prompts = "";
    private String picUrl = "";
    private String redirectUrl = "";
    private PayAutoRenewData autoRenewData;
    private WXHBData wxhbData;
    private int payResultStatus = -1;

    public String getType() {
        return type;
    }

    public String getPid() {
        return pid;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExpCard(String expCard) {
        this.expCard = expCard;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getFee() {
        return fee;
    }

    public String getPrompts() {
        return prompts;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public PayAutoRenewData getAutoRenewData() {
        return autoRenewData;
    }

    public WXHBData getWxhbData() {
        return wxhbData;
    }

    public void setPayResultStatus(int payResultStatus) {
        this.payResultStatus = payResultStatus;
    }

    /** The result as JSON, under its field names, for the pages that hand it on as text. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("pid", pid);
            json.put("serviceCode", serviceCode);
            json.put("message", message);
            json.put("orderId", orderId);
            json.put("expCard", expCard);
            json.put("name", name);
            json.put("amount", amount);
            json.put("unit", unit);
            json.put("deadline", deadline);
            json.put("fee", fee);
            json.put("prompts", prompts);
            json.put("picUrl", picUrl);
            json.put("redirectUrl", redirectUrl);
            if (autoRenewData != null) {
                json.put("autoRenewData", autoRenewData.toJson());
            }
            json.put("payResultStatus", payResultStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

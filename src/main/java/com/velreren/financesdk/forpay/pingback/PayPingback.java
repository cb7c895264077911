/*
 * Concrete pingback that fills device, user and client fields from utility classes. Two factories
 * bind instances to the "act" and "gpay" endpoints. Each getter supplies one fixed field, and
 * addFixedParams chains them through add. Because add keeps the first value per key, these fields
 * fill only keys the caller has not already set.
 */
package com.velreren.financesdk.forpay.pingback;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.PayPingbackInfoUtils;
import com.velreren.financesdk.forpay.util.UserInfoTools;

public class PayPingback extends PayBasePingback<PayPingback> implements PayFixedParams {

    static PayPingback createActPingback() {
        return new PayPingback("http://stats.example/v5/alt/act?");
    }

    static PayPingback createGpayPingback() {
        return new PayPingback("http://stats.example/v5/mbd/gpay?");
    }

    public PayPingback(String url) {
        super(url);
    }

    @Override
    protected PayPingback me() {
        return this;
    }

    @Override
    protected PayPingback addFixedParams() {
        // The map keeps insertion order, so these fields follow the caller's keys in the POST JSON
        // and GET query.
        return add("p1", getPayP1())
                .add("u", getPayU())
                .add("pu", getPayPu())
                .add("v", getPayV())
                .add("rn", getPayRn())
                .add("de", getPayDe())
                .add("pru", getPayPru())
                .add("hu", getPayHu())
                .add("bstp", getPayBstp())
                .add("mkey", getPayMkey())
                .add("stime", getPayStime())
                .add("mod", getPayMod())
                .add("ua_model", getPayUaMpdel())
                .add("qyidv2", getPayQyidv2());
    }

    @Override
    public String getPayP1() {
        return PayPingbackInfoUtils.getP1();
    }

    @Override
    public String getPayU() {
        // "u" here takes getQiyiId, while sendPayFlowPingback sets "u" from getPayQyidv2 first.
        return PayBaseInfoUtils.getQiyiId();
    }

    @Override
    public String getPayPu() {
        // getUID is called twice, and a null or empty UID yields "".
        return !TextUtils.isEmpty(UserInfoTools.getUID()) ? UserInfoTools.getUID() : "";
    }

    @Override
    public String getPayV() {
        return PayBaseInfoUtils.getClientVersion();
    }

    @Override
    public String getPayRn() {
        // Returns the current time in milliseconds as a decimal string. rn and stime each read the
        // clock on their own, so they can differ.
        return !TextUtils.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "";
    }

    @Override
    public String getPayDe() {
        return PayPingbackInfoUtils.getDe();
    }

    @Override
    public String getPayPru() {
        // A constant "NA" is always sent for pru.
        return "NA";
    }

    @Override
    public String getPayHu() {
        return PayPingbackInfoUtils.getHu();
    }

    @Override
    public String getPayBstp() {
        // A constant "0" is always sent for bstp.
        return "0";
    }

    @Override
    public String getPayMkey() {
        return PayPingbackInfoUtils.getKey();
    }

    @Override
    public String getPayMod() {
        return PayPingbackInfoUtils.getMode();
    }

    @Override
    public String getPayStime() {
        return !TextUtils.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "";
    }

    @Override
    public String getPayUaMpdel() {
        // The model is read twice, and a null or empty model yields "".
        return !TextUtils.isEmpty(BaseCoreUtil.getMobileModel()) ? BaseCoreUtil.getMobileModel() : "";
    }

    @Override
    public String getPayQyidv2() {
        return PayPingbackInfoUtils.getQiyiIdV2();
    }
}

/*
 * Concrete pingback that carries the common fields named in PayFixedParams. Each field is read
 * from the shared info utilities or the clock when sendPost calls addFixedParams. The two
 * factories differ only in the endpoint URL they post to. me returns this, so chained add calls
 * keep the PayPingback type.
 */
package com.iqiyi.basepay.pingback;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayPingbackInfoUtils;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;

/**
 * 支付pingback
 */
public class PayPingback extends PayBasePingback<PayPingback> implements PayFixedParams {

    /**
     * 开通通道Pingback接口的url
     */
    public static PayPingback newAltInstance() {
        return new PayPingback("http://msg.qy.net/v5/alt/act?");
    }

    /**
     * 支付流程Pingback接口的url
     */
    public static PayPingback newMbdInstance() {
        // Payment-flow pingbacks sent through PayPingbackHelper.sendPayFlowPingback use this
        // endpoint.
        return new PayPingback("http://msg.qy.net/v5/mbd/gpay?");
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
        // Because add keeps the first value for a key, any field the caller already set, such as
        // u, is not overwritten here; only the fields still missing are filled in at send time.
        add(PAY_P1, getPayP1())
                .add(PAY_U, getPayU())
                .add(PAY_PU, getPayPu())
                .add(PAY_V, getPayV())
                .add(PAY_RN, getPayRn())
                .add(PAY_DE, getPayDe())
                .add(PAY_PRU, getPayPru())
                .add(PAY_HU, getPayHu())
                .add(PAY_BSTP, getPayBstp())
                .add(PAY_MKEY, getPayMkey())
                .add(PAY_STIME, getPayStime())
                .add(PAY_MOD, getPayMod())
                .add(PAY_UA_MPDEL, getPayUaMpdel())
                .add(PAY_IQID, getPayIqid())
                .add(PAY_BIQID, getPayBIqid())
                .add(PAY_QYIDV2, getPayQyidv2());
        return this;
    }

    @Override
    public String getPayP1() {
        return PayPingbackInfoUtils.getP1();
    }

    @Override
    public String getPayU() {
        return PayBaseInfoUtils.getQiyiId();
    }

    @Override
    public String getPayPu() {
        // Returns the user id, or "" when it is empty.
        return !BaseCoreUtil.isEmpty(UserInfoTools.getUID()) ? UserInfoTools.getUID() : "";
    }

    @Override
    public String getPayV() {
        return PayBaseInfoUtils.getClientVersion();
    }

    @Override
    public String getPayRn() {
        // String.valueOf of a long is never empty, so this returns the current time in
        // milliseconds. rn and stime each read the clock separately, so they can differ by a
        // millisecond.
        return !BaseCoreUtil.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "";
    }

    @Override
    public String getPayDe() {
        return PayPingbackInfoUtils.getDe();
    }

    @Override
    public String getPayPru() {
        // pru and bstp are always sent as the constants NA and 0.
        return "NA";
    }

    @Override
    public String getPayHu() {
        return PayPingbackInfoUtils.getHu();
    }

    @Override
    public String getPayBstp() {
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
        return !BaseCoreUtil.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "";
    }

    @Override
    public String getPayUaMpdel() {
        // Falls back to "" when the device model is empty.
        return !BaseCoreUtil.isEmpty(BaseCoreUtil.getMobileModel()) ? BaseCoreUtil.getMobileModel() : "";
    }

    @Override
    public String getPayQyidv2() {
        return PayPingbackInfoUtils.getQiyiIdV2();
    }

    @Override
    public String getPayIqid() {
        return PayPingbackInfoUtils.getIqid();
    }

    @Override
    public String getPayBIqid() {
        return PayPingbackInfoUtils.getBIqid();
    }
}

/*
 * Static entry points for building pingbacks. initPingback hands out an instance bound to the alt
 * endpoint for the caller to fill and send, while sendPayFlowPingback posts one payment-flow event
 * to the mbd endpoint in a single call.
 */
package com.iqiyi.basepay.pingback;

import android.os.Build;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayPingbackInfoUtils;
import com.iqiyi.basepay.util.BaseCoreUtil;

/**
 * pingback工具类
 */
public class PayPingbackHelper {

    private PayPingbackHelper(){}

    /**
     * 初始化
     *
     * @return PayPingback
     */
    public static PayPingback initPingback() {
        return PayPingback.newAltInstance();
    }

    public static void sendPayFlowPingback(String step, String cash, String partner, String responseCode, String pay, String appid, String fail) {
        PayPingback p = PayPingback.newMbdInstance();
        p.add(PayFixedParams.PAY_P1, PayPingbackInfoUtils.getP1());
        // u is set to the qyidv2 value here. Since add keeps the first value, addFixedParams will
        // not replace it with getPayU's id when sendPost runs.
        p.add(PayFixedParams.PAY_U, p.getPayQyidv2());
        p.add(PayFixedParams.PAY_PU, p.getPayPu());
        p.add(PayPingbackConstants.PayFlow.OS, Build.VERSION.RELEASE);
        p.add(PayFixedParams.PAY_V, PayBaseInfoUtils.getClientVersion());
        p.add(PayFixedParams.PAY_MKEY, PayPingbackInfoUtils.getKey());
        p.add(PayFixedParams.PAY_MOD, PayPingbackInfoUtils.getMode());
        p.add(PayPingbackConstants.PayFlow.NET_WORK, BaseCoreUtil.getNetType());
        p.add(PayFixedParams.PAY_QYIDV2, PayPingbackInfoUtils.getQiyiIdV2());
        p.add(PayFixedParams.PAY_UA_MPDEL, BaseCoreUtil.getMobileModel());
        // The step-to-fail arguments are stored as "" when empty. Fields not set here, such as rn,
        // stime, de and hu, are added by addFixedParams during sendPost.
        p.add(PayPingbackConstants.PayFlow.STEP, step);
        p.add(PayPingbackConstants.PayFlow.CASH, cash);
        p.add(PayPingbackConstants.PayFlow.PARTNER, partner);
        p.add(PayPingbackConstants.PayFlow.RESPONSE_CODE, responseCode);
        p.add(PayPingbackConstants.PayFlow.PAY, pay);
        p.add(PayPingbackConstants.PayFlow.APPID, appid);
        p.add(PayPingbackConstants.PayFlow.FAIL, fail);
        p.add(PayPingbackConstants.PayFlow.PSV, BaseCoreUtil.getPayVersion());
        p.sendPost();
    }
}

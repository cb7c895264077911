/*
 * Decides whether a pay channel can be offered on this device by checking, through the context
 * held by QYPayManager, that the wallet app it relies on is installed. It also classifies textual
 * and numeric Alipay identifiers. unavailablePayType calls isComAliPayType for its Google-channel
 * check.
 */
package com.iqiyi.pay.paytype;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.util.AppInstallUtil;
import com.iqiyi.pay.weixin.WXInstallUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public class PayTypeUtil {
    /**
     * 判断该支付方式是否可用,是否被支持
     *
     * @param nToPayId 渠道id
     * @return true 当前渠道不可用
     */
    public static boolean unavailablePayType(String nToPayId) {
        // Only the WeChat, Alipay-on-Google and QQ branches can set this to true. Any other id,
        // including null, is reported as available.
        boolean unavailable = false;
        // The three WeChat ids are unavailable whenever WeChat is not installed, whatever the
        // build channel.
        if ("WECHATAPPV3".equals(nToPayId) || "WECHATAPPV3DUT".equals(nToPayId) || "WECHATAPPDUTV4".equals(nToPayId)) {
            if (WXInstallUtil.getWeixinInstalledFlag(QYPayManager.getInstance().mContext) == false) {
                unavailable = true;
            }
        } else if (PayBaseInfoUtils.isGoogleChannel()
                && (PayTypeUtil.isComAliPayType(nToPayId))
                && !AppInstallUtil.getAlipayInstalledFlag(QYPayManager.getInstance().mContext)) {
            //渠道google下使用了国内版支付宝，并且没有安装国内版支付宝，设置不可用
            unavailable = true;
        } else if ("QQWALLETAPP".equalsIgnoreCase(nToPayId)) {
            // Unlike the other ids, the QQ id is compared ignoring case. If the factory returns
            // null, no check runs and the channel stays available.
            IOpenApi openApi = OpenApiFactory.getInstance(QYPayManager.getInstance().mContext, PayBaseInfoUtils.getQQAppId());
            if (null != openApi) {
                //先判断是否安装手机QQ，然后判断手机QQ是否支持支付功能。
                if (!openApi.isMobileQQInstalled() || !openApi.isMobileQQSupportApi("pay")) {
                    unavailable = true;
                }
            }
        }
        return unavailable;
    }

    /**
     * 是否是vip页面的支付宝支付方式
     *
     * @param bossChannelCode
     * @return
     */
    public static boolean isVipAliPayType(String bossChannelCode) {
        // Matches the same two boss codes that setVipPayTypeIcon maps to the Alipay icon.
        return "84".equals(bossChannelCode) || "49".equals(bossChannelCode);
    }

    public static boolean isComAliPayType(String nToPayId) {
        return "ALIPAYEASY".equals(nToPayId) || "ALIPAYDUTV3".equals(nToPayId) || "ALIPAYGLOBAL".equals(nToPayId);
    }
}

/*
 * Maps payment channel identifiers to the icon shown in an ImageView, and tests whether a channel
 * is in a list of supported channels. Two identifier schemes are used: textual pay type ids such
 * as "ALIPAYEASY", and numeric boss channel codes passed as strings. Each icon setter returns at
 * once on a null view, and leaves the view's current image in place when the identifier matches no
 * branch. This includes a null identifier, because every comparison is written as
 * constant.equals(value).
 */
package com.iqiyi.pay.paytype;

import android.widget.ImageView;

import com.iqiyi.basepay.util.BaseCoreUtil;

import org.velreren.android.video.pay.R;

public class PayTypeSupportHelper {
    private PayTypeSupportHelper() {
    }

    /**
     * Returns true only on an exact, case-sensitive match. For example, "CARDPAY" against
     * {"ALIPAYEASY", "CARDPAY"} stops the loop at the second entry and returns true. A null or
     * empty channel, or a null or empty array, returns false without looping.
     */
    public static boolean isSupportPayType(String channel, String[] supportChannels) {
        boolean isSupport = false;
        if (BaseCoreUtil.isEmpty(channel) || supportChannels == null || supportChannels.length == 0) {
            return isSupport;
        }

        for (String supportChannel : supportChannels) {
            if (supportChannel.equals(channel)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    /**
     * 配置通用支付方式的Icon
     *
     * @param id
     * @param iv
     */
    public static void setCommonPayTypeImg(String id, ImageView iv) {
        if (iv == null)
            return;
        // Three Alipay ids share one icon and three WeChat ids share another. Ids differing only
        // in case, such as "alipayeasy", match nothing and leave the image unchanged.
        if ("ALIPAYEASY".equals(id) || "ALIPAYGLOBAL".equals(id) || "ALIPAYDUTV3".equals(id)) {
            iv.setImageResource(R.drawable.p_pay_ali_icon);
        } else if ("WECHATAPPV3".equals(id) || "WECHATAPPV3DUT".equals(id) || "WECHATAPPDUTV4".equals(id)) {
            iv.setImageResource(R.drawable.p_pay_wx_icon);
        } else if ("CARDPAY".equals(id)) {
            iv.setImageResource(R.drawable.p_pay_qy_bank);
        } else if ("IQIYIWALLET".equals(id)) {
            iv.setImageResource(R.drawable.p_pay_qy_wallet);
        } else if ("QQWALLETAPP".equals(id)) {
            iv.setImageResource(R.drawable.p_pay_qq);
        }
    }

    /**
     * vip样式的单项支付方式支持
     *
     * @param bossChannelCode
     * @param iv
     */
    public static void setSinglePayTypeIcon(String bossChannelCode, ImageView iv) {
        if (iv == null) {
            return;
        }
        // This smaller table covers fewer codes than setVipPayTypeIcon. For example, "88" sets the
        // wallet icon there but changes nothing here. A code added to one method has to be added
        // to the other separately if both views should show it.
        if ("49".equals(bossChannelCode) || "84".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_ali_icon);
        } else if ("55".equals(bossChannelCode) || "64".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_wx_icon);
        } else if ("48".equals(bossChannelCode) || "78".equals(bossChannelCode) || "87".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_bf_circle_icon);
        } else if ("73".equals(bossChannelCode) || "93".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_tw_tel);
        } else if ("72".equals(bossChannelCode) || "94".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_qy_bank);
        }
    }


    /**
     * vip样式的支付Icon
     *
     * @param bossChannelCode
     * @param iv
     */
    public static void setVipPayTypeIcon(String bossChannelCode, ImageView iv) {
        if (iv == null) {
            return;
        }
        // Each code appears in only one branch, so the order of the checks does not change the
        // result. Several groups ("95", "72"/"94", "310"/"312") all end on p_pay_qy_bank_new.
        if ("49".equals(bossChannelCode) || "84".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_ali_icon_new);
        } else if ("55".equals(bossChannelCode) || "64".equals(bossChannelCode) || "380".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_wx_icon_new);
        } else if ("48".equals(bossChannelCode) || "78".equals(bossChannelCode) || "87".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_bf_rectangle_icon);
        } else if ("88".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_qy_wallet_new);
        } else if ("95".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_qy_bank_new);
        } else if ("70".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_phone);
        } else if ("32".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_qidou_icon_new);
        } else if ("73".equals(bossChannelCode) || "93".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_tw_tel_new);
        } else if ("72".equals(bossChannelCode) || "94".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_qy_bank_new);
        } else if ("302".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_tw_convenience_store_new);
        } else if ("310".equals(bossChannelCode) || "312".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_qy_bank_new);
        } else if ("326".equals(bossChannelCode) || "327".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_google_icon_new);
        } else if ("382".equals(bossChannelCode) || "383".equals(bossChannelCode)) {
            iv.setImageResource(R.drawable.p_pay_paypal_rectangle_icon);
        }
    }


}

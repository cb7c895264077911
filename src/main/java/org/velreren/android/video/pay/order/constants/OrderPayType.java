package org.velreren.android.video.pay.order.constants;

import com.iqiyi.pay.vip.constants.SupportVipPayTypes;

/**
 * Pay type codes by what the pay pages offer with them (the codes of the VIP pay types): the pay
 * types that sign an auto-renew contract, the Taiwan auto-renewing ones, and those whose row has a
 * remember (sign) box.
 */
public class OrderPayType {
    public static final String[] SIGN_PAY_TYPES = {SupportVipPayTypes.PAYTYPE_WEIXIN_NEW,
            SupportVipPayTypes.PAYTYPE_WEIXIN_SIGN, SupportVipPayTypes.PAYTYPE_ALI_SIGN,
            SupportVipPayTypes.PAYTYPE_BAIDU_SDK_SIGN};
    public static final String[] RENEW_PAY_TYPES = {SupportVipPayTypes.PAYTYPE_TW_VIP_CREDIT_CARD_SIGN,
            SupportVipPayTypes.PAYTYPE_TW_VIP_TEL_SACCOUNT_SIGN, SupportVipPayTypes.PAY_TW_VIP_ZHI_FU_TONG_AUTORENEW};
    public static final String[] CHECKABLE_PAY_TYPES = SIGN_PAY_TYPES;
}

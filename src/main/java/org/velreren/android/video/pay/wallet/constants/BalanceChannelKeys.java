package org.velreren.android.video.pay.wallet.constants;

import com.iqiyi.pay.common.constants.SupportCommonPayTypes;

/**
 * The pay channels a balance (small change) recharge of the older common cashier takes: the Qidou
 * cashier's outside channels, without the wallet, since a balance is not topped up from itself.
 */
public class BalanceChannelKeys {
    public static final String[] channelKeys = {
            SupportCommonPayTypes.QYCMP_PAYTYPE_ALI,
            SupportCommonPayTypes.QYCMP_PAYTYPE_WX,
            SupportCommonPayTypes.QYCMP_PAYTYPE_CARDPAY,
            SupportCommonPayTypes.QYCMP_PAYTYPE_QQ,
    };
}

/*
 * Gives outside callers one entry point to the payment pages by forwarding each call unchanged to
 * WBalanceJumpUtil or WBankCardJumpUtil. The two bank card entries hand their listener to
 * WBankCardJumpUtil, which keeps it in a static field, so callers should call unsetStaticListener
 * once the result has arrived or the page is gone.
 */
package com.velreren.financesdk.forpay;

import android.content.Context;

import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.listener.IPayResultListener;
import com.velreren.financesdk.forpay.oldsmallchange.WBalanceJumpUtil;

public class FinanceExternalControlJumpUtilForPay {
    // Signature:Landroid/content/Context;Ljava/lang/String;Lcom/velreren/financesdk/forpay/listener/IPayResultListener;)V
    public static void toBalanceControllerPages(Context context, String data, IPayResultListener iPayResultListener) {
        WBalanceJumpUtil.toBalanceControllerPages(context, data, iPayResultListener);
    }

    // Signature:Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Lcom/velreren/financesdk/forpay/listener/IPayResultListener;)V
    public static void toPayByBankCardPage(Context context, String data, String bankcardInfo, IPayResultListener iPayResultListener) {
        WBankCardJumpUtil.toPayByBankCardPage(context, data, bankcardInfo, iPayResultListener);
    }

    // Signature:Landroid/content/Context;Ljava/lang/String;Lcom/velreren/financesdk/forpay/listener/IPayResultListener;)V
    public static void toBankCardControllerPages(Context context, String source, IPayResultListener iPayResultListener) {
        WBankCardJumpUtil.toBankCardControllerPages(context, source, iPayResultListener);
    }

    /**
     * Clears only the listener held by WBankCardJumpUtil; whatever WBalanceJumpUtil keeps for
     * toBalanceControllerPages is not touched here.
     */
    public static void unsetStaticListener() {
        WBankCardJumpUtil.unsetStaticListener();
    }

}

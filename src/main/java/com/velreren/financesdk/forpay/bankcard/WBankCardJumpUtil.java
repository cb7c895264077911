/*
 * Starts the bank card activities by explicit component name and packs the caller's arguments as
 * intent extras. The Context entry points first store their result listener in the shared static
 * field, replacing any earlier one, so only the latest caller's listener is held. The list page is
 * instead started for a result and answers through the fragment's onActivityResult.
 */
package com.velreren.financesdk.forpay.bankcard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velreren.financesdk.forpay.bankcard.activity.WBankCardControllerActivity;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

public class WBankCardJumpUtil {
    private final static String controllerActivityName = WBankCardControllerActivity.class.getName();
    private final static String payActivityName = WBankCardPayActivity.class.getName();
    public static final String TO_BANKCARD_LIST_ACTIVITY = WPopBankCardListActivity.class.getName();

    /**
     * Shared by every launch here, and cleared by unsetStaticListener. Being static, it keeps the
     * listener, and whatever that listener references, alive until it is cleared or replaced.
     */
    public static IPayResultListener iPayResultListener;

    private WBankCardJumpUtil() {
    }

    public static void unsetStaticListener() {
        iPayResultListener = null;
    }

    // Signature:Landroid/support/v4/app/Fragment;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V
    public static void toBankCardListPage(Fragment fragment, String mPackageName, String fromPage, String bankcardId, String isSetPwd, String orderCode, String partner, int popBankListRequestCode) {
        Intent intent = new Intent();
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("cardId", bankcardId);
        intent.putExtra("isSetPwd", isSetPwd);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("partner", partner);
        intent.setComponent(new ComponentName(mPackageName, TO_BANKCARD_LIST_ACTIVITY));
        fragment.startActivityForResult(intent, popBankListRequestCode);
    }

    /**
     * Unlike the Context overload below, this takes the action id from the caller and leaves
     * iPayResultListener as it is.
     */
    public static void toBankCardControllerPages(Activity context, int item, String data) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), controllerActivityName));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", item);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Signature:Landroid/content/Context;Ljava/lang/String;Lcom/velreren/financesdk/forpay/listener/IPayResultListener;)V
    public static void toBankCardControllerPages(Context context, String data, IPayResultListener listener) {
        iPayResultListener = listener;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), controllerActivityName));
        Bundle bundle = new Bundle();
        // Fixed action id 1001 for this entry, while toPayByBankCardPage uses 1000.
        bundle.putInt("actionId", 1001);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Signature:Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Lcom/velreren/financesdk/forpay/listener/IPayResultListener;)V
    public static void toPayByBankCardPage(Context context, String data, String bankcardInfo, IPayResultListener listener) {
        iPayResultListener = listener;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), payActivityName));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 1000);
        bundle.putString("data", data);
        // The bank card info travels under "extraData", beside action id 1000 and the order data.
        bundle.putString("extraData", bankcardInfo);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

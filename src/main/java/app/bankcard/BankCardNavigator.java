/*
 * Starts the bank card, quick pay and pay password pages with explicit intents, and shows the
 * quick-sign dialog. Some pages are reached through a class-name string inside the caller's
 * package, and others through their class directly. Two static fields are shared across the
 * payment flow. startControllerWithListener and startPayActivity store the result listener and the
 * needRefresh flag. notifyResult and BankCardPresenter read the listener until clearResultListener
 * drops it or the next start call replaces it.
 */
package app.bankcard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velreren.financesdk.forpay.bankcard.activity.FBankCardPwdSmsActivity;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardControllerActivity;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;
import com.velreren.financesdk.forpay.bankcard.activity.WBankQuickPayActivity;
import com.velreren.financesdk.forpay.bankcard.activity.WBankQuickPayAuthNameActivity;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;
import com.velreren.financesdk.forpay.bankcard.models.BankCardQuickItemModel;
import com.velreren.financesdk.forpay.bankcard.models.WQuickSignDialogInfo;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

import app.pay.card.BankCardQuickSignDialog;

public class BankCardNavigator {

    /**
     * Class names are kept as strings so that intents can be built with a ComponentName from the
     * caller's package name instead of a class reference.
     */
    private static final String controllerActivityName = WBankCardControllerActivity.class.getName();
    /**
     * Public, unlike the other two names; startPopBankCardListForResult pairs it with a package
     * name passed in by the caller rather than the caller's own package.
     */
    public static final String popBankCardListActivityName = WPopBankCardListActivity.class.getName();
    private static final String payActivityName = WBankCardPayActivity.class.getName();

    /**
     * Only one listener is held at a time, so a second start call replaces the first caller's
     * listener; BankCardPresenter calls it with code 1 on a paid result.
     */
    static public IPayResultListener resultListener;
    /**
     * Starts as true and is overwritten by each call to startControllerWithListener or
     * startPayActivity.
     */
    public static boolean needRefresh = true;

    /**
     * The page that receives this bundle must read the same three keys: page_type, animation_type
     * and json_data.
     */
    public static Bundle buildBundle(int pageType, int animType, String jsonData) {
        Bundle b = new Bundle();
        b.putInt("page_type", pageType);
        b.putInt("animation_type", animType);
        b.putString("json_data", jsonData);
        return b;
    }

    /**
     * Does nothing when no listener is set, for example after clearResultListener.
     */
    public static void notifyResult(int code, String data) {
        if (resultListener != null) {
            resultListener.onResult(code, data);
        }
    }

    /**
     * showNow commits the fragment at once, so the dialog is attached to the manager under the tag
     * quickPayDialogFragment by the time this returns.
     */
    public static void showQuickSignDialog(FragmentActivity activity, int actionId, String data, BankCardQuickItemModel model, WQuickSignDialogInfo mDialogInfo) {
        FragmentManager fm = activity.getSupportFragmentManager();
        BankCardQuickSignDialog.newInstance(actionId, data, model, mDialogInfo).showNow(fm, "quickPayDialogFragment");
    }

    /**
     * Unlike startControllerWithListener, this leaves resultListener and needRefresh as they are,
     * so any listener set earlier still receives results.
     */
    public static void startControllerActivity(Activity activity, int actionId, String data) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), controllerActivityName));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The listener and flag are stored before startActivity so they are already in place when the
     * controller page runs; the action id is fixed at 1001.
     */
    public static void startControllerWithListener(Context context,
                                                   String initJsonData, boolean needRefresh, IPayResultListener listener) {
        resultListener = listener;
        BankCardNavigator.needRefresh = needRefresh;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), controllerActivityName));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 1001);
        bundle.putString("data", initJsonData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The extras go straight onto the intent rather than through a bundle, and the result comes
     * back to the fragment's onActivityResult under requestCode.
     */
    public static void startPopBankCardListForResult(Fragment fragment,
                                                     String packageName,
                                                     String fromPage, String cardId, String isSetPwd,
                                                     String orderCode,
                                                     String partner,
                                                     int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("cardId", cardId);
        intent.putExtra("isSetPwd", isSetPwd);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("partner", partner);
        intent.setComponent(new ComponentName(packageName, popBankCardListActivityName));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The result of the name page is delivered to this activity's onActivityResult with the given
     * requestCode.
     */
    public static void startQuickPayAuthName(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WBankQuickPayAuthNameActivity.class), requestCode);
    }

    /**
     * The action id travels under the key type, not actionId, so the quick pay page must read that
     * key.
     */
    public static void startQuickPay(Context context,
                                     int mActionId,
                                     String mOrderNo, String mJumpUrl) {
        Intent quickIntent = new Intent(context, WBankQuickPayActivity.class);
        quickIntent.putExtra("type", mActionId);
        quickIntent.putExtra("orderNo", mOrderNo);
        quickIntent.putExtra("jumpUrl", mJumpUrl);
        context.startActivity(quickIntent);
    }

    /**
     * Every entry in the caller's bundle becomes an extra of the started page.
     */
    public static void startPwdSmsActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, FBankCardPwdSmsActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * The fixed action id is 1000, and the key names differ from the parameter names: orderCode
     * goes under extraData, fromSource under fpOpenStatus and fromService under from.
     */
    public static void startPayActivity(Context context,
                                        String initJsonData,
                                        String orderCode,
                                        String fromSource, String fromService,
                                        boolean needRefresh, IPayResultListener listener) {
        resultListener = listener;
        BankCardNavigator.needRefresh = needRefresh;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), payActivityName));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 1000);
        bundle.putString("data", initJsonData);
        bundle.putString("extraData", orderCode);
        bundle.putString("fpOpenStatus", fromSource);
        bundle.putString("from", fromService);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * After this, notifyResult and BankCardPresenter skip the listener call.
     */
    public static void clearResultListener(){
        resultListener = null;
    }
}

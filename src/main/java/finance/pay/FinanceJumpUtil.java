/*
 * Static entry points that open pay pages by handing the caller's context, strings and listener to
 * BankCardNavigator, PayCallbackHolder or FinanceExternalControlJumpUtilForPay, plus one that
 * clears BankCardNavigator's result listener. No state is kept here. Each opener other than
 * startPay writes a debug line under the same log tag before it delegates.
 */
package finance.pay;

import android.content.Context;

import app.bankcard.BankCardNavigator;
import app.callback3.ResultCallback;
import com.velreren.financesdk.forpay.FinanceExternalControlJumpUtilForPay;
import com.velreren.financesdk.forpay.listener.IFPaySwitchBankCardListener;
import com.velreren.financesdk.forpay.listener.IPayResultListener;
import logging4.Logger2;
import smallchange.PayCallbackHolder;

public class FinanceJumpUtil {

    public static void startPay(Context context, String data, boolean isReceivePayment, IPayResultListener payResultCallback) {
        // Forwards all four arguments unchanged and, unlike the other openers, logs nothing first.
        BankCardNavigator.startControllerWithListener(context,data,isReceivePayment,payResultCallback);
    }

    public static void startPayWithData(Context context, String data, String extraData, String fpOpenStatus, String from,
                                        boolean isReceivePayment, IPayResultListener payResultCallback) {
        // Every string argument goes into one debug line before the page opens, so a failed start
        // can be matched to its inputs.
        Logger2.debug("FinanceExternalControlJumpUtilForPay","data:"+data+" extraData:"+extraData+" fpOpenStatus:"+fpOpenStatus+" from："+from);
        BankCardNavigator.startPayActivity(context,data,extraData,fpOpenStatus,from,isReceivePayment,payResultCallback);
    }


    /**
     * 进入指纹支付推荐页面
     */
    public static void openFingerprintRecommend(Context context, String data, ResultCallback callback) {

        Logger2.debug("FinanceExternalControlJumpUtilForPay", "toRecommendOpenFingerprintPay");
        // Only the context and the callback reach PayCallbackHolder.launchPlusPay.
        PayCallbackHolder.launchPlusPay(context, callback);

    }

    /**
     * 跳转至设置支付密码页面
     */
    public static void openSetPayPassword(Context context, String data, ResultCallback callback) {
        Logger2.debug("FinanceExternalControlJumpUtilForPay", "toSetFinancePayPwd");
        // Only the context and the callback reach PayCallbackHolder.launchSmallChange.
        PayCallbackHolder.launchSmallChange(context, callback);
    }



    /**
     * Opens the bank card pages to switch the card; params is the JSON of fee, card id and
     * operation text, and the listener is told how it ended.
     */
    public static void toSwitchBankCard(Context context, String params, IFPaySwitchBankCardListener listener) {
        Logger2.debug("FinanceExternalControlJumpUtilForPay", "toSwitchBankCard");
        FinanceExternalControlJumpUtilForPay.toBankCardControllerPages(context, params, listener);
    }

    public static void resetPay(){
        // No state of this class is touched; the call only asks BankCardNavigator to drop the
        // result listener it holds.
        BankCardNavigator.clearResultListener();
    }
}

/*
 * Starts an Alipay payment by calling PayTask.payV2 on a new thread, so the caller's thread does
 * not wait for the payment flow. The result map is wrapped in an AliPayResult and posted to the
 * given Handler as Message.obj.
 */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 在子线程中调起支付宝支付，并通过 Handler 回传支付结果。
 */
public class PayLauncher {

    public static void startPay(final Activity activity, final String orderInfo, final Handler handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AliPayResult payResult = new AliPayResult(result);

                // The message's target is the handler, so sendToTarget delivers the result on the
                // handler's thread with what left at 0.
                Message msg = handler.obtainMessage();
                msg.obj = payResult;
                msg.sendToTarget();
            }
        };
        new Thread(payRunnable).start();
    }
}

/*
 * Starts an Alipay payment for the order held by a PayOrderTask and moves the pay chain on.
 * attachCallback picks a path from pay_type. Some orders finish without launching anything, and
 * agreement types fail when the Alipay app is missing. SDK types run PayTask.payV2 on a worker
 * thread and post the result to the inherited resultHandler, and the rest open the order string as
 * a URI. On the URI path launchedExternal is set, so a later dispatch call advances the chain
 * instead of reading a result; onPayFinished reports any status other than "9000" to
 * PayErrorHandler.
 */
package app.payment3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.iqiyi.payment.model.CashierPayOrderData;

import java.util.Map;

import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.ActivityStrings;
import app.pay5.Interceptor2;
import app.pay5.PayContext;
import app.pay5.PayError;
import pay.error.ErrorCodeParams;
import pay.error.PayErrorHandler;
import pay.AliPayResult;
import pay.action.BasePayAction;
import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import payres.PayStringIds;
import logging.Logger2;

public class AliPayHandler extends BasePayAction {
    /**
     * Set only when the order was opened as a URI; attachCallback clears it before each launch, so
     * dispatch after an SDK launch does nothing.
     */
    private boolean launchedExternal = false;

    /**
     * 回调时进入下一步骤
     * @param params
     */
    public void dispatch(final Object params) {
        // An SDK launch reports through resultHandler instead, so this check keeps dispatch a
        // no-op for that path.
        if (launchedExternal) {
            payChain.process(); // 直接走下一步，而不是相应支付结果
        }
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback origin) {
        // The cast assumes the chain's callback is a PayOrderTask; payChain is saved before
        // anything else because dispatch and the empty-order branch advance it.
        PayOrderTask task = (PayOrderTask) origin;
        this.payChain = origin;
        final String orderInfo = getPayOrder(origin);
        // An empty order string is not always an error: ALIPAYFREEPAYDUT orders with code SUC00000
        // move on with nothing to launch, other codes fail with that code, and any other pay_type
        // fails as OrderContentNull.
        if (AppUtils.isNullOrEmpty(orderInfo)) {
            if("ALIPAYFREEPAYDUT".equals(task.payOrderData.pay_type)){
                if("SUC00000".equals(task.payOrderData.code)){
                    payChain.process(); // 直接走下一步，而不是相应支付结果
                }else{
                    payChain.onFailure(PayError.warning().setErrorCode(task.payOrderData.code).build());
                }
            } else {
                task.setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
                origin.onFailure(PayError.warning().setReportInfo("OrderContentNull").build()); // 订单意外为空
            }
        } else {
            // startTime is the inherited timing field, taken just before a launch is attempted.
            startTime = System.nanoTime();
            launchedExternal = false;
            final PayContext payContext = task.getContext();
            final Activity activity = task.getContext().getActivity();
            // Without an activity nothing can be launched, so the step fails as ActivityNull.
            if (activity != null) {
                String pay_type = task.payOrderData.pay_type;
                // These agreement types need the Alipay app installed. When it is installed,
                // ALIPAYSIGNV2, ALIPAYHUAZHIGOSIGNDUT and ALIPAYFREEPAYSIGN go on to the SDK
                // branch below, while ALIPAYDUTV3, ALIDUTBINDV2 and ALIPAYHUAZHIGOBIND go on to
                // the URI branch.
                if (("ALIPAYHUAZHIGOSIGNDUT".equals(pay_type) ||
                        "ALIPAYDUTV3".equals(pay_type) ||
                        "ALIPAYSIGNV2".equals(pay_type) ||
                        "ALIDUTBINDV2".equals(pay_type) ||
                        "ALIPAYHUAZHIGOBIND".equals(pay_type) ||
                        "ALIPAYFREEPAYSIGN".equals(pay_type)) && !AppInstallChecker.isAlipayInstalled(activity)) {
                    // 解决期望 invoke alipay。但是未安装客户端 的问题
                    task.setStepFinish(ErrorTypes.clientErrorType, PayErrorCodes.notInstall);
                    origin.onFailure(PayError.info().setReportInfo("AliNotInstall").setErrorMsg(ActivityStrings.getString(task.getContext(), PayStringIds.aliNotInstalled)).build());
                } else if ("ALIPAYEASY".equals(pay_type)
                        || "ALIPAYGLOBAL".equals(pay_type)
                        || "ALIPAYSIGNV2".equals(pay_type)
                        || "ALIPAYHUABEI".equals(pay_type)
                        || "ALIPAYHUAZHIGOSIGNDUT".equals(pay_type)
                        || "ALIPAYFREEPAYSIGN".equals(pay_type)
                        || "ALIPAY".equals(pay_type)
                        || "ALIPAYAPPZFT".equals(pay_type)) {

                    // 异步处理，支付结果将转化为回调数据
                    Runnable aliFastPay = new Runnable() {
                        @Override
                        public void run() {
                            // payV2 is a blocking call, so it runs on this worker thread; the raw
                            // result map text becomes the task tag, which PayQueryHandler copies
                            // into its order query.
                            PayTask alipay = new PayTask(payContext.getActivity());
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            AliPayResult aliPayResult = new AliPayResult(result);
                            String str= result.toString();
                            task.setTag(str);
                            // The result reaches the inherited resultHandler as a Message whose
                            // obj is the AliPayResult.
                            Message msg = resultHandler.obtainMessage();
                            msg.obj = aliPayResult;
                            msg.sendToTarget();
                            Logger2.e("cominvoke", "aliFastPay return str:", result);
                        }
                    };

                    Thread payThread = new Thread(aliFastPay, "cominvoke");
                    payThread.start();
                    onBeforeLaunch(origin);

                } else {
                    // Set before startActivity so the callback on return finds it; the URI is the
                    // order string, for example channelData for an ALIPAYDUTV3 order.
                    launchedExternal = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getPayOrder(origin)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }

            } else {
                origin.onFailure(PayError.warning().setReportInfo("ActivityNull").build());
            }


        }
    }

    @Override
    protected  String getPayOrder(Interceptor2.InterceptorCallback origin) {
        // Stays null when origin is not a PayOrderTask or has no order data, which attachCallback
        // treats as an empty order.
        String payOrder = null;

        if (origin instanceof PayOrderTask) {
            PayOrderTask task = (PayOrderTask)origin;
            CashierPayOrderData orderData = task.payOrderData;
            if (orderData != null) {
                // The three bind or deduction types carry their order in channelData; every other
                // pay_type, ALIPAY included, uses content.
                if ("ALIPAYDUTV3".equals(orderData.pay_type) ||
                        "ALIDUTBINDV2".equals(orderData.pay_type)  ||
                        "ALIPAYHUAZHIGOBIND".equals(orderData.pay_type)) {
                    payOrder = orderData.channelData;
                }else if("ALIPAY".equals(orderData.pay_type)){
                    payOrder =orderData.content;
                }else {
                    payOrder = orderData.content;
                }
            }
        }
        return payOrder;
    }

    @Override
    protected  void onPayFinished(Interceptor2.InterceptorCallback origin, String status, String message) {
        // Base handling runs first. After that, only a status other than "9000" is reported, with
        // partner, order code and platform added when order data exists. An empty status is
        // reported as ali-unknown.
        super.onPayFinished(origin, status, message);

        PayOrderTask task = (PayOrderTask) origin;
        if (!status.equals("9000")) {
            // 支付不成功，记录错误情况。
            status = AppUtils.isNullOrEmpty(status) ? "ali-unknown" : status;
            ErrorCodeParams params = new ErrorCodeParams(status, message);
            CashierPayOrderData orderData = task.payOrderData;
            if (orderData != null) {
                params.setPartner(orderData.partner);
                params.setOrderCode(task.getOrderCode(orderData));
                params.setPlatform(orderData.platform);
            }
            PayErrorHandler.sendErrorCode(params);
        }
    }

    @Override
    protected void onBeforeLaunch(Interceptor2.InterceptorCallback origin) {
        super.onBeforeLaunch(origin);

    }
}

/*
 * Checks the order's status with the server after payment and advances or fails the pay chain.
 * attachCallback builds the query from the task's payOrderData, shows step 4 and resets
 * retryCount. It then queries at once or, with no network, shows a dialog offering a retry. Error
 * codes and network errors are retried through retryQuery, which waits retryDelayMs on the main
 * looper before querying again; retryCount is shared by all attempts of one attach.
 */
package app.payment3;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.payment.model.CashierPayResultInternal;
import com.iqiyi.payment.model.CashierQueryParams;
import com.velreren.net.adapter.HttpRequest;

import app.pay5.Interceptor2;
import app.pay5.PayContext;
import app.pay5.PayError;
import app.pay5.PayUi;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.codes.PaymentMessages;
import app.cashier.CashierOrderRequests;
import app.http3.ResponseListener;
import app.dialog3.AppDialog;
import app.util8.AppUtils;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import com.velreren.video.child.R;
import ids.base.ColorResIds;
import payres.PayStringIds;

/**
 * 支付后的查询
 *
 *
 */
public class PayQueryHandler implements Interceptor2 {
    /**
     * With 3 retries at 2000 ms each, one attach sends at most 4 queries and waits at least 6 s
     * before its final failure.
     */
    private static int MAX_RETRY_COUNT = 3;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int retryCount = 0;
    private long retryDelayMs = 2000;

    private void queryOrder(final Interceptor2.InterceptorCallback callback, final CashierQueryParams queryInfo) {
        PayOrderTask task = (PayOrderTask) callback;
        final PayContext payContext = task.getContext();
        final PayUi payUi = payContext.getPayUi();
        HttpRequest<CashierPayResultInternal> request = CashierOrderRequests.buildCheckOrderRequest(queryInfo);

        // Cleared per attempt and set to the elapsed time when a reply arrives or the final error
        // is handled.
        task.extra = "";
        final long startNanos = System.nanoTime();
        request.setCallback(new ResponseListener<CashierPayResultInternal>() {
            @Override
            public void onResponse(CashierPayResultInternal result) {
                String textStartNanos = TimeUtil.elapsedMillisText(startNanos);
                ((PayOrderTask) callback).extra = textStartNanos;
                ((PayOrderTask) callback).setResult(result);
                if (result != null) {
                    // Only code A00000 with order_status "1" counts as paid. A non-A00000 code is
                    // retried while retries remain. A00000 with any other status fails at once
                    // without a retry, as does a non-A00000 code once retryCount reaches 3.
                    if ("A00000".equals(result.getCode()) && "1".equals(result.getOrder_status())) {
                        ((PayOrderTask) callback).setCheckResult(textStartNanos, "", "");
                        payUi.onStart();
                        callback.process();
                    } else if (!"A00000".equals(result.getCode()) && retryCount < MAX_RETRY_COUNT) {
                        // payUi.onStart is not called on this path; it runs only once a final
                        // outcome is reached.
                        retryQuery(callback, queryInfo);
                    } else {
                        payUi.onStart();
                        ((PayOrderTask) callback).setCheckResult(textStartNanos, ErrorTypes.reqErrorType, result.getCode());
                        // The failure shows PaymentMessages.queryNotice and reports the server
                        // code.
                        callback.onFailure(PayError.failed().setErrorCode(result.getCode()).setReportInfo(result.getCode()).setExtraInfo(textStartNanos).setErrorMsg(PaymentMessages.queryNotice).build());
                    }
                } else {
                    payUi.onStart();
                    ((PayOrderTask) callback).setCheckResult(textStartNanos, ErrorTypes.reqErrorType, PayErrorCodes.emptyData);
                    callback.onFailure(PayError.failed().setErrorCode("ResponseNull").setErrorMsg(PaymentMessages.queryNotice).setExtraInfo(textStartNanos).setReportInfo("ResponseNull").build());
                }
            }
            
            @Override
            public void onError(Exception exception) {
                // Network errors use the same retry budget as error codes; for example, two error
                // codes followed by two network errors end in this failure on the fourth query.
                if(retryCount < MAX_RETRY_COUNT){
                    retryQuery(callback, queryInfo);
                } else {
                    String textStartNanos = TimeUtil.elapsedMillisText(startNanos);
                    ((PayOrderTask) callback).extra = textStartNanos;
                    payUi.onStart();
                    ((PayOrderTask) callback).setCheckResult(textStartNanos, ErrorTypes.netErrorType, PayErrorCodes.errorMessage(exception));
                    // The final network failure appends "(0000)" to the notice text.
                    callback.onFailure(PayError.failed().setErrorCode("ErrorResponse").setErrorMsg(PaymentMessages.queryNotice + "(0000)").setExtraInfo(textStartNanos).setReportInfo(ParseUtil.formatErrorMessage(exception)).build());
                }
            }
        });
    }

    private void retryQuery(final Interceptor2.InterceptorCallback callback, final CashierQueryParams queryInfo){
        // The count goes up when the retry is scheduled, so the next reply is checked against the
        // new value.
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryOrder(callback, queryInfo);
            }
        }, retryDelayMs);
    }

    @Override
    public void dispatch(Object response) {//空实现

    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback origin) {
        PayOrderTask task = (PayOrderTask) origin;
        PayContext payContext = task.getContext();
        final Interceptor2.InterceptorCallback callback = origin;
        final CashierQueryParams queryInfo = buildQueryInfo(task);
        final PayUi payUi = payContext.getPayUi();
        // A null query means no payOrderData, so the step fails as QueryNull without sending any
        // request.
        if (queryInfo == null) {
            origin.onFailure(PayError.failed().setErrorCode("QueryNull").setReportInfo("QueryNull").build());
        } else {
            payUi.onStep(4);
            retryCount = 0;
            if(AppUtils.isNetworkAvailable(payContext.getActivity())) {
                queryOrder(callback, queryInfo);
            } else {
                // The network check happens only here; later retries, the dialog's included, query
                // without checking again.
                showNetworkErrorDialog(payContext.getActivity(), callback, queryInfo);
            }
        }
    }

    private void showNetworkErrorDialog(Activity activity, final Interceptor2.InterceptorCallback callback, final CashierQueryParams queryInfo){
        // With no usable activity, no dialog is shown and the callback fails at once.
        if(activity != null && !activity.isFinishing()){
            // Retry dismisses the dialog and queries directly, keeping the retryCount that
            // attachCallback just reset.
            final AppDialog noNetWorkDialog = AppDialog.createWithView(activity, null);
            noNetWorkDialog.setMessageText(activity.getString(PayStringIds.noNetwork));
            noNetWorkDialog.setPositiveButton(activity.getString(PayStringIds.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    queryOrder(callback, queryInfo);
                }
            });
            noNetWorkDialog.setPositiveBackground(activity.getResources().getDrawable(R.drawable.positiveButtonBackground));
            String color = "#ff7e00";
            noNetWorkDialog.setPositiveColor(ParseUtil.parseColor(color));
            // Cancel records a client noneNet result and fails as NoNetwork, the same outcome as
            // having no usable activity.
            noNetWorkDialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((PayOrderTask) callback).setCheckResult("", ErrorTypes.clientErrorType, PayErrorCodes.noneNet);
                    callback.onFailure(PayError.failed().setErrorCode("NoNetwork").setReportInfo("NoNetwork").build());
                }
            });
            noNetWorkDialog.setNegativeColor(activity.getResources().getColor(ColorResIds.dialogNegativeText));
            noNetWorkDialog.show();
        } else {
            ((PayOrderTask) callback).setCheckResult("", ErrorTypes.clientErrorType, PayErrorCodes.noneNet);
            callback.onFailure(PayError.failed().setErrorCode("NoNetwork").setReportInfo("NoNetwork").build());
        }
    }
    
    protected CashierQueryParams buildQueryInfo(PayOrderTask task) {
        if (task.payOrderData == null) {
            return null;
        } else {
            CashierQueryParams queryInfo = new CashierQueryParams();
            // The tag is whatever the pay step stored on the task, such as the raw SDK result text
            // from AliPayHandler; the order code follows the task's precedence rule.
            queryInfo.tag = task.getTag();
            queryInfo.orderCode = task.getOrderCode(task.payOrderData);
            queryInfo.partnerOrderNo = task.payOrderData.partner_order_no;
            queryInfo.partner = task.payOrderData.partner;
            queryInfo.payType = task.payOrderData.pay_type;
            queryInfo.key = task.payOrderData.key;
            return queryInfo;
        }
    }
}

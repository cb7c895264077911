/*
 * Drives QiDou phone-bill payment in three network steps that share one view and one activity.
 * loadQiDouCashier fetches the cashier info. submitTelPay asks for a verification message for a
 * phone number, using the first listed pay type. confirmTelPay sends the verification code. The
 * constructor registers this presenter with the view, and each step shows the view's spinner
 * before sending. Failures reach the user through toasts, and the initial load also reports them
 * through showLoadError. Every step treats A00000 as its success code.
 */
package cashier.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.util6.ToastUtils;
import com.iqiyi.commoncashier.model.QiDouTelPayCashierInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayConfirmInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayGetMsgInfo;
import com.iqiyi.commoncashier.view.QiDouTelPayResultDialog;
import com.iqiyi.payment.activity.H5PayActivity;
import com.velreren.net.adapter.HttpRequest;

import app.cashier2.QidouCashierTracker;
import app.http3.ResponseListener;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.util8.AppUtils;
import app.util8.TimeUtil;
import cashier.api.QiDouTelPayPresenterApi;
import cashier.api.QiDouTelPayView;
import com.velreren.video.child.R;
import payment.QiDouTelPayRequests;

/**
 * 奇豆-话费支付Presenter类
 */
public class QiDouTelPayPresenter implements QiDouTelPayPresenterApi {

    private QiDouTelPayView view;
    private Activity activity;

    public QiDouTelPayPresenter(Activity activity, QiDouTelPayView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void submitTelPay(QiDouTelPayCashierInfo cashierInfo, String telPhone, String ot) {
        // Both checks return before the spinner shows, so these early exits need no
        // dismissLoading.
        if (!AppUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, activity.getString(R.string.networkErrorTip));
            return;
        }
        // The pay type is read from the first entry, so this toast guards against a null or empty
        // pay-type list.
        if (cashierInfo == null || cashierInfo.qdPayTypes == null || cashierInfo.qdPayTypes.isEmpty()) {
            ToastUtils.showToast(activity, "params error");
            return;
        }
        // Held final so the callback can pass it to the H5 page when the server redirects.
        final String payType = cashierInfo.qdPayTypes.get(0).payType;
        // Both the cashier info's ot and the caller's ot are sent to the request builder.
        HttpRequest<QiDouTelPayGetMsgInfo> request = QiDouTelPayRequests.buildMobilePayRequest(telPhone, payType, cashierInfo.ot, ot, cashierInfo.platform);
        view.showLoading();
        request.setCallback(new ResponseListener<QiDouTelPayGetMsgInfo>() {
            @Override
            public void onError(Exception exception) {
                view.dismissLoading();
                ToastUtils.showToast(activity, "get  data  error");
            }

            @Override
            public void onResponse(QiDouTelPayGetMsgInfo response) {
                view.dismissLoading();
                if (response == null) {
                    ToastUtils.showToast(activity, "get  data  error");
                    return;
                }
                // A response without a code is treated like any other non-success code.
                if ("A00000".equals(response.code)) {
                    // A success without a redirectUrl moves on to the verify-code step in the
                    // view. A non-empty redirectUrl instead opens H5PayActivity with the pay type
                    // and that URL.
                    if (TextUtils.isEmpty(response.redirectUrl)) {
                        view.onGetMsgSuccess(response);
                    } else {
                        //充值中心接口返回了redirectUrl字段，跳出到H5的页面
                        activity.startActivity(H5PayActivity.createIntent(activity, payType, response.redirectUrl));
                    }
                } else {
                    // The server's message is toasted as it stands.
                    ToastUtils.showToast(activity, response.message);
                }
            }
        });
    }

    @Override
    public void loadQiDouCashier(Uri uri) {
        // Without network, the view gets a client error with the no-network code and an empty time
        // text, and no request is sent.
        if (!AppUtils.isNetworkAvailable(activity)) {
            view.showLoadError("", ErrorTypes.clientErrorType, PayErrorCodes.noneNet);
            ToastUtils.showToast(activity, activity.getString(R.string.networkErrorTip));
            return;
        }
        uri.getQueryParameter("partner");
        // The cashier info request takes no values from the Uri.
        HttpRequest<QiDouTelPayCashierInfo> request = QiDouTelPayRequests.buildCashierInfoRequest();
        view.showLoading();

        uri.getQueryParameter("rpage");
        final long startTime = System.nanoTime();
        request.setCallback(new ResponseListener<QiDouTelPayCashierInfo>() {
            @Override
            public void onError(Exception exception) {
                String timeText = TimeUtil.elapsedMillisText(startTime);
                view.showLoadError(timeText, ErrorTypes.netErrorType, PayErrorCodes.errorMessage(exception));
                ToastUtils.showToast(activity, activity.getString(R.string.loadFailedTip));
                // A load-failure event is reported with an empty argument, and the error path does
                // not call dismissLoading.
                QidouCashierTracker.reportTelephoneLoadFailed("");
            }

            @Override
            public void onResponse(QiDouTelPayCashierInfo response) {
                String timeText = TimeUtil.elapsedMillisText(startTime);
                // Any code other than A00000 is passed to the view as the error code.
                if (response == null || !"A00000".equals(response.code)) {
                    // A null response has no code to pass, so the empty-data code is used instead.
                    view.showLoadError(timeText, ErrorTypes.reqErrorType, response == null ? PayErrorCodes.emptyData : response.code);
                    QidouCashierTracker.reportTelephoneLoadFailed("");
                } else {
                    // dismissLoading is called only on this success path; both failure paths in
                    // this method call showLoadError without it.
                    view.dismissLoading();
                    view.showCashierInfo(response, timeText);
                }
            }
        });
    }

    @Override
    public void confirmTelPay(String telPhone, String ot, String orderAmount, String verifyCode) {
        // Unlike submitTelPay, this step runs no connectivity or argument check before sending.
        HttpRequest<QiDouTelPayConfirmInfo> request = QiDouTelPayRequests.buildVerifyCodeRequest(telPhone, ot, orderAmount, verifyCode);
        view.showLoading();
        request.setCallback(new ResponseListener<QiDouTelPayConfirmInfo>() {
            @Override
            public void onError(Exception exception) {
                // Network failure clears the spinner and tells the user.
                view.dismissLoading();
                ToastUtils.showToast(activity, activity.getString(R.string.networkErrorTip));
            }

            @Override
            public void onResponse(final QiDouTelPayConfirmInfo response) {
                view.dismissLoading();
                // A response missing either code or msg is ignored once the spinner closes, so the
                // user sees nothing. This holds even for an A00000 code with an empty msg.
                if (response != null && !TextUtils.isEmpty(response.code) && !TextUtils.isEmpty(response.msg)) {
                    if (response.code.equals("A00000")) {
                        view.onConfirmSuccess(response);
                    } else if (response.code.equals("RESULT_RISK00001")) {
                        QiDouTelPayResultDialog telPayResultDialog = new QiDouTelPayResultDialog(activity);
                        telPayResultDialog.show(activity.getString(R.string.telPayRiskTip));
                    } else {
                        if (!TextUtils.isEmpty(response.msg)) {
                            ToastUtils.showToast(activity, response.msg);
                        }
                    }
                }
            }
        });
    }
}

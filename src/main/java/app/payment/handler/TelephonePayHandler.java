package app.payment.handler;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.pay.PayResultData;

import app.pay.stats.PayStats;
import app.pay5.ActivityStrings;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.util8.TimeUtil;
import payment.ui.PayResultPresenter;
import payres.PayStringIds;
import pay.info.PayBaseInfoUtils;

public class TelephonePayHandler implements Interceptor2 {
    private void reportUrlError(PayResultPresenter presenter, String consume) {
        presenter.setOrderInfo(consume, "", "");
        presenter.onFailure(PayError.success().setReportInfo("fixedPayUrlError").setExtraInfo(consume).setErrorCode("fixedPayUrlError").setErrorMsg(ActivityStrings.getString(presenter.getContext(), PayStringIds.payUrlError)).build());
    }

    @Override
    public void dispatch(Object value) {

    }

    @Override
    public void attachCallback(InterceptorCallback callback) {
        if (!(callback instanceof PayContext)) {
            callback.onFailure(PayError.info().setReportInfo("DoPayUnexpected").build());
            return;
        }
        PayContext payContext = (PayContext) callback;
        app.pay5.PayContext context = payContext.getContext();
        context.getPayUi();

        OrderInfo arg = payContext.getArg();
        String url = "";
        // With no arg the url stays empty, so the check below fails before arg.payType is read.
        if (arg != null) {
            url = arg.payUrl;
        }
        long nanoTime = System.nanoTime();
        // Taken directly after nanoTime, so the text covers only the gap between these two calls.
        String consume = TimeUtil.elapsedMillisText(nanoTime);
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            PayStats.setPartnerInfo(consume, PayStats.payErrorCode, 0L);
            PayStats.reportInit();
            reportUrlError(payContext, consume);
            return;
        }
        PayStats.setPartnerInfo(consume, PayStats.defaultStatus, 0L);
        PayStats.reportWithWaitTime(0L);

        QYPayWebviewBean bean = new QYPayWebviewBean.Builder().setUrl(url).build();
        PayBaseInfoUtils.toWebview(context.getActivity(), bean);

        PayResultData data = new PayResultData();
        data.orderCode = "TelephoneSuccess";
        // The order info gets an empty order code; only the result carries the marker.
        payContext.setOrderInfo(consume, arg.payType, "");
        payContext.setResult(data);
        payContext.process();
    }
}

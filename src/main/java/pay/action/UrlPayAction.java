/*
 * An interceptor that opens the subclass's payment URL with a VIEW intent. The chain continues
 * only when dispatch is later called, and an empty URL fails the chain with dataWrong.
 */
package pay.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.util8.AppUtils;

public abstract class UrlPayAction implements Interceptor2 {
    private Interceptor2.InterceptorCallback chain;

    /**
     * Uses the chain stored by attachCallback, so it must come after that call. It continues the
     * chain whatever the object is.
     */
    @Override
    public void dispatch(Object object) {
        chain.process();
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback chain) {
        this.chain = chain;
        BasePay basePay = (BasePay) chain;
        Context activity = basePay.getContext().getActivity();
        if (AppUtils.isNullOrEmpty(getUrl(chain))) {
            basePay.setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            PayError error = PayError.warning().setReportInfo("OrderContentNull").build();
            chain.onFailure(error);
        } else {
            Intent openUrl = new Intent("android.intent.action.VIEW", Uri.parse(getUrl(chain)));
            // Android requires NEW_TASK when startActivity is called on a Context that may not be
            // an Activity.
            openUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(openUrl);
        }

    }

    protected abstract String getUrl(Interceptor2.InterceptorCallback chain);
}

/*
 * A pay-chain interceptor that continues the chain only when AppInstallChecker reports Alipay as
 * installed. Otherwise it records a client-side notInstall step and fails the chain with an
 * info-level error carrying a localized message.
 */
package pay.action;

import app.pay5.ActivityStrings;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import payres.PayStringIds;
import app.util8.AppInstallChecker;

public class AliInstallCheckAction implements Interceptor2 {
    /**
     * When true, the failure is recorded at the prepare step; when false, at the finish step. The
     * chain fails the same way in both cases.
     */
    private boolean fastFail;

    public AliInstallCheckAction(boolean fastFail) {
        this.fastFail = fastFail;
    }

    /**
     * Does nothing; all the work happens in attachCallback.
     */
    @Override
    public void dispatch(Object object) {
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback chain) {
        BasePay basePay = (BasePay) chain;
        boolean installed = AppInstallChecker.isAlipayInstalled(basePay.getContext().getActivity());
        if (!installed) {
            if (fastFail) {
                basePay.setStepPrepare(ErrorTypes.clientErrorType, PayErrorCodes.notInstall);
            } else {
                basePay.setStepFinish(ErrorTypes.clientErrorType, PayErrorCodes.notInstall);
            }

            PayError error =
                    PayError.info().setReportInfo("AliNotInstall").setErrorMsg(ActivityStrings.getString(basePay.getContext(), PayStringIds.aliNotInstalled)).build();
            chain.onFailure(error);
        } else {
            chain.process();
        }

    }
}

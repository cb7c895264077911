/*
 * An interceptor that lets the pay chain proceed only when UserInfoUtil reports a logged-in user.
 * Otherwise it records notLogin at the prepare step and fails with the "NotLogin" code and a
 * localized hint.
 */
package pay.action;

import app.pay5.ActivityStrings;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import payres.PayStringIds;
import app.user2.UserInfoUtil;

public class LoginCheckAction implements Interceptor2 {
    /**
     * Assigned in attachCallback; getLoginHint reads it, so the hint is only available after that
     * call.
     */
    private BasePay payContext;

    @Override
    public void dispatch(Object object) {
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback chain) {
        payContext = (BasePay) chain;
        if (UserInfoUtil.isLogin()) {
            chain.process();
        } else {
            payContext.setStepPrepare(ErrorTypes.clientErrorType, PayErrorCodes.notLogin);
            PayError error = PayError.info().setErrorCode("NotLogin").setReportInfo("NotLogin").setErrorMsg(getLoginHint()).build();
            chain.onFailure(error);
        }
    }

    private String getLoginHint() {
        return ActivityStrings.getString(payContext.getContext(), PayStringIds.notLogin);
    }
}

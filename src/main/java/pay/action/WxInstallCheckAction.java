/*
 * An interceptor that continues the pay chain only when WxInstallUtil reports the app as
 * installed. Otherwise it records notInstall at the prepare step and fails with an info-level
 * error carrying a localized message; there is no option to record at the finish step.
 */
package pay.action;

import com.iqiyi.payment.wx.WxInstallUtil;

import app.pay5.ActivityStrings;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayContext;
import app.pay5.PayError;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import payres.PayStringIds;

public class WxInstallCheckAction implements Interceptor2 {
    @Override
    public void dispatch(Object object) {
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback chain) {
        BasePay context = (BasePay) chain;
        PayContext payContext = context.getContext();
        if (!WxInstallUtil.isWxInstalled(payContext.getActivity())) {
            context.setStepPrepare(ErrorTypes.clientErrorType, PayErrorCodes.notInstall);
            PayError error = PayError.info().setReportInfo("WXNotInstall").setErrorMsg(ActivityStrings.getString(payContext, PayStringIds.wxNotInstall)).build();
            chain.onFailure(error);
        } else {
            chain.process();
        }

    }
}

/*
 * A base interceptor that sends a payment request through the WX open SDK and maps the response
 * back into the chain. attachCallback builds the request with createRequest and sends it; after a
 * successful send it returns and waits. The response arrives later through dispatch, which records
 * timing, message and status on the BasePay and then continues or fails the chain. dispatch reads
 * chain, payContext and startTime, which only attachCallback sets.
 */
package pay.action;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.info.PayBaseInfoUtils;
import app.codes.StatusCodeMapper;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.util8.TimeUtil;

public abstract class WxPayAction implements Interceptor2 {
    /**
     * Nothing in this class changes it. When it is false, the failure labels get the "_IDWrong"
     * suffix.
     */
    protected boolean appIdValid = true;
    private Interceptor2.InterceptorCallback chain;
    protected BasePay payContext;
    private long startTime = 0L;

    public WxPayAction() {
    }

    /**
     * An errCode of 0 clears the step failure and continues. -2 fails the chain as a user cancel.
     * Any other code is stored and the chain continues. Example: errCode -1 with appIdValid false
     * gives message "WX-1", last error "WX-1_IDWrong" and step-wait "-1".
     */
    @Override
    public void dispatch(Object object) {
        String elapsedTime = TimeUtil.elapsedMillisText(startTime);
        String idWrong = "";
        if (!appIdValid) {
            idWrong = "_IDWrong";
        }

        if (object instanceof PayResp) {
            PayResp resp = (PayResp) object;
            String code = String.valueOf(resp.errCode);
            String msg = resp.errStr;
            String extra = resp.extData;
            // A null extData is stored as "", so the tag is never null.
            if (extra == null) {
                extra = "";
            }

            payContext.setTag(extra);
            payContext.setMessage(buildResultCode(resp));
            payContext.setSdkResult(elapsedTime, ErrorTypes.sdkErrorType, StatusCodeMapper.mapStatusCode(resp.errCode));
            if (resp.errCode != 0) {
                payContext.setLastError(PayError.warning().setReportInfo(this.buildResultCode(resp) + idWrong).build());
                if (resp.errCode == -2) {
                    payContext.setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.userCancel);
                    PayError error = PayError.warning().setErrorCode(code).setErrorMsg(msg).userCancel(true).build();
                    payContext.onFailure(error);
                } else {
                    if (chain instanceof BasePay) {
                        payContext.setStepWait(ErrorTypes.sdkErrorType, resp.errCode + "");
                    }

                    chain.process();
                }
            } else {
                if (chain instanceof BasePay) {
                    payContext.clearStepFailure();
                }

                chain.process();
            }
        } else if (object == null) {
            payContext.setSdkResult(elapsedTime, ErrorTypes.sdkErrorType, PayErrorCodes.unknown);
            payContext.setLastError(PayError.warning().setReportInfo("WXFinishNull" + idWrong).build());
            payContext.setMessage("WXFinishNull" + idWrong);
            chain.process();
        } else {
            payContext.setSdkResult(elapsedTime, ErrorTypes.sdkErrorType, PayErrorCodes.unknown);
            payContext.setLastError(PayError.warning().setReportInfo("WXFinishWrong" + idWrong).build());
            payContext.setMessage("WXFinishWrong" + idWrong);
            chain.process();
        }

    }

    private String buildResultCode(PayResp resp) {
        return "WX" + resp.errCode;
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback chain) {
        this.chain = chain;
        BasePay basePay = (BasePay) chain;
        payContext = basePay;
        startTime = System.nanoTime();
        IWXAPI WXapi = WXAPIFactory.createWXAPI(basePay.getContext().getActivity(), PayBaseInfoUtils.getUserType(), true);
        BaseReq payReq = createRequest(chain);
        if (payReq == null) {
            basePay.setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            PayError dataError = PayError.warning().setReportInfo("WXNull").build();
            chain.onFailure(dataError);
        } else {
            // A true result only means the request was handed off; the payment outcome arrives
            // later through dispatch.
            boolean success = WXapi.sendReq(payReq);
            if (!success) {
                String idWrong = "";
                if (!appIdValid) {
                    // The elapsed time is "0" because no round trip happened.
                    payContext.setSdkResult("0", ErrorTypes.sdkErrorType, PayErrorCodes.notRightId);
                    idWrong = "_IDWrong";
                }

                PayError error = PayError.warning().setErrorCode("error_code_invoke").setReportInfo("SendFail" + idWrong).build();
                payContext.setLastError(error);
                payContext.setMessage("SendFail" + idWrong);
                // By default the chain continues after a failed send. A subclass can return false
                // from shouldProceedOnFailure to fail the chain with notRightId instead.
                if (shouldProceedOnFailure()) {
                    chain.process();
                } else {
                    basePay.setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.notRightId);
                    chain.onFailure(error);
                }
            }
        }

    }

    protected boolean shouldProceedOnFailure() {
        return true;
    }

    protected abstract BaseReq createRequest(Interceptor2.InterceptorCallback chain);
}

/*
 * Pays orders whose pay type is "458" or "459". The order's business_data is flattened into a
 * parameter map and passed to MelreVanUtil.pay2. The finish callback maps the result code onto the
 * chain: 0 clears the step failure and continues, 1 is a silent cancel, and any other code fails
 * with payFail. An order without a data type or pay data, or with any other type or result code,
 * fails before any SDK call.
 */
package app.payment.handler;

import com.iqiyi.payment.model.GetOrderResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import melrevan.MelreVanUtil;
import melrevan.PayResultCallback;

public class MiniProgramPayHandler implements Interceptor2 {
    /**
     * Copies seven fixed keys from business_data, each defaulting to an empty string, so a sparse
     * object still yields a full map. Null is returned only when params or business_data is
     * missing.
     */
    private static Map buildParamMap(JSONObject params) {
        if (params != null) {
            JSONObject data = params.optJSONObject("business_data");
            if (data != null) {
                Map map = new HashMap();
                map.put("appid", data.optString("appid", ""));
                map.put("partnerid", data.optString("partnerid", ""));
                map.put("prepayid", data.optString("prepayid", ""));
                map.put("package", data.optString("package", ""));
                map.put("noncestr", data.optString("noncestr", ""));
                map.put("timestamp", data.optString("timestamp", ""));
                map.put("sign", data.optString("sign", ""));
                return map;
            }
        }

        return null;
    }

    @Override
    public void dispatch(Object o) {

    }

    @Override
    public void attachCallback(InterceptorCallback callback) {
        if (!(callback instanceof PayContext)) {
            callback.onFailure(PayError.success().build());
            return;
        }

        // orderResult is read without a null check, so the order request must have stored it
        // first.
        final PayContext payContext = (PayContext) callback;
        app.pay5.PayContext context = payContext.getContext();

        GetOrderResult orderInfo = payContext.orderResult;
        if (orderInfo.dataType == null || orderInfo.payData == null) {
            callback.onFailure(PayError.success().build());
            return;
        }
        if ("A00000".equals(orderInfo.code) && ("458".equals(orderInfo.dataType.payType) || "459".equals(orderInfo.dataType.payType))) {
            JSONObject params = orderInfo.payData.payObject.getOriginalJsonObj();
            Map param = buildParamMap(params);
            // A null map means business_data was absent. The step is marked notRightId and fails
            // with error code "404".
            if (param == null) {
                ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.notRightId);
                callback.onFailure(PayError.success().setErrorCode("404").setErrorMsg("组装参数为空").build());
                return;
            }

            MelreVanUtil.pay2(context.getActivity(), param, new PayResultCallback() {

                @Override
                public void onFinish(int resultCode, String finishInfo, String merchantInfo) {
                    ((BasePay) callback).setMessage(resultCode + "");
                    // 0 is success, 1 is a user cancel, anything else a failure
                    if (resultCode == 0) {
                        ((BasePay) callback).clearStepFailure();
                        callback.process();
                    } else if (resultCode == 1) {
                        ((BasePay) callback).setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.userCancel);
                        // A cancel fails with the silent flag set and error code "1", and the
                        // finish info becomes the error message.
                        callback.onFailure(PayError.warning().setSilent(true).setErrorCode(resultCode + "").setErrorMsg(finishInfo).build());
                    } else {
                        ((BasePay) callback).setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.payFail);
                        callback.onFailure(PayError.warning().setErrorCode(resultCode + "").setErrorMsg(finishInfo).build());
                    }
                }

                @Override
                public void onResult(String result) {

                }
            });
            return;
        }
        ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
        // Reached for a failed order or for a pay type other than the two accepted above.
        callback.onFailure(PayError.success().setReportInfo("DoPayDataUnexpected").build());

    }
}

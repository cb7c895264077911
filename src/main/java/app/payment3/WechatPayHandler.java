/*
 * Builds the WeChat SDK request for the current order and reports failed WeChat pay responses.
 * createRequest maps pay_type to payMode. It returns a PayReq filled from the order, an
 * OpenWebview request for the sign URL, or a WXOpenBusinessWebview request; the two web modes also
 * store the order through PayManager.setPendingData. dispatch lets the base class handle the
 * response first, then sends an error report for any PayResp with a non-zero errCode.
 */
package app.payment3;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;

import app.pay5.Interceptor;
import app.pay5.PayManager;
import pay.action.WxPayAction;
import pay.error.ErrorCodeParams;
import pay.error.PayErrorHandler;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import app.util8.AppUtils;

public class WechatPayHandler extends WxPayAction {
    /**
     * Kept between calls: a pay_type outside the lists in createRequest leaves the previous mode,
     * which is 0 on a new instance.
     */
    private int payMode; // 0: PayReq，1: OpenWebview，2: WXOpenBusinessWebview

    public WechatPayHandler(boolean enableFingerprint) {
    }

    /**
     * 支付回调，失败时上报错误码
     * @param params 一般是resp对象。BaseResp
     */
    @Override
    public void dispatch(final Object params) {
        super.dispatch(params);

        if (params instanceof PayResp) {
            PayResp resp = (PayResp)params;

            String respCode = String.valueOf(resp.errCode);
            String respMsg = ((PayResp) params).errStr;

            if (resp.errCode != 0) {
                //失败时
                respCode = AppUtils.isNullOrEmpty(respCode) ? "wx-unknown" : respCode;
                ErrorCodeParams params1 = new ErrorCodeParams(respCode, respMsg);
                // payContext, from the base class, is read as the PayOrderTask; order details are
                // added only when payOrderData is set.
                if (((PayOrderTask) payContext).payOrderData != null) {
                    CashierPayOrderData orderData = ((PayOrderTask) payContext).payOrderData;
                    params1.setPartner(orderData.partner);
                    params1.setOrderCode(((PayOrderTask) payContext).getOrderCode(orderData));
                    params1.setPlatform(orderData.platform);
                }
                PayErrorHandler.sendErrorCode(params1);
            }

        }
    }

    /**
     * 根据订单获取对象
     *
     * @param callback
     * @return
     */
    @Override
    protected BaseReq createRequest(final Interceptor.InterceptorCallback callback) {
        PayOrderTask task = (PayOrderTask) callback;
        // Reset on each call and cleared only when a PayReq's appid differs from the configured
        // WeChat app id.
        appIdValid = true;
        if (task != null && task.payOrderData != null) {
            CashierPayOrderData orderData = task.payOrderData;
            String payType = orderData.pay_type;
            if ("WECHATAPPV3".equals(payType)
                    || "WECHATAPPDUTV4".equals(payType)
                    || "WECHATAPPSFT".equals(payType)
                    || "WECHAT_PAY".equals(payType)) {
                payMode = 0;
            } else if ("WECHATAPPV3DUT".equals(payType)) {
                payMode = 1;
            } else if ("WECHATAPPSIGN".equals(payType) || "WECHATAPPSIGNANDPAY".equals(payType)) {
                payMode = 2;
            }

            if (payMode == 2) {
                WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                req.businessType = 12;
                HashMap<String, String> map = new HashMap<>();
                map.put("pre_entrustweb_id", orderData.pre_entrustweb_id);
                req.queryInfo = map;
                PayManager.setPendingData(orderData);
                return req;
            } else if (payMode == 1) { //1. 通用签约
                OpenWebview.Req req = new OpenWebview.Req();
                req.url = orderData.wxsign_url;
                PayManager.setPendingData(orderData);
                return req;
            } else if (payMode == 0) {
                PayReq req = new PayReq();
                req.appId = orderData.appid;
                req.partnerId = orderData.partnerid;
                req.prepayId = orderData.prepayid;
                req.nonceStr = orderData.noncestr;
                req.timeStamp = orderData.timestamp;
                req.packageValue = orderData.mpackage;
                req.sign = orderData.sign;
                // extData carries the order code chosen by getOrderCode.
                req.extData = task.getOrderCode(orderData);

                // A mismatch still returns the request, only with appIdValid false.
                if (!orderData.appid.equals(PayBaseInfoUtils.getWeiXinAppId())) {
                    appIdValid = false;
                }
                return req;
            }

        }
        // Without a task or order data, an empty request of the current mode's type is returned;
        // payMode 0 or any other value gives a PayReq.
        if (payMode == 2) {
            return new WXOpenBusinessWebview.Req();
        } else if (payMode == 1) { //1. 通用签约
            return new OpenWebview.Req();
        } else {
            return new PayReq();
        }
    }

}

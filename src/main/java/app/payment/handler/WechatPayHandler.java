/*
 * Builds the request object for WxPayAction from the order's content type. "object" becomes a
 * PayReq filled from the pay object's fields, "url" becomes an OpenWebview request for the pay
 * URL, and "text" becomes a WXOpenBusinessWebview request carrying the pay text. Any other content
 * type yields null.
 */
package app.payment.handler;

import android.text.TextUtils;

import com.iqiyi.payment.beans.MetaData;
import com.iqiyi.payment.beans.PayData;
import com.iqiyi.payment.model.GetOrderResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;

import app.pay5.Interceptor.InterceptorCallback;
import pay.action.WxPayAction;
import pay.info.PayBaseInfoUtils;

public class WechatPayHandler extends WxPayAction {

    private BaseReq buildPayReq(InterceptorCallback callback, PayData payData) {
        PayReq req = new PayReq();
        MetaData object = payData.payObject;
        req.appId = object.getString("appid");
        // An empty appid in the order falls back to PayBaseInfoUtils.getUserType.
        if (TextUtils.isEmpty(req.appId)) {
            req.appId = PayBaseInfoUtils.getUserType();
        }
        req.partnerId = object.getString("partnerid");
        req.prepayId = object.getString("prepayid");
        req.nonceStr = object.getString("noncestr");
        req.timeStamp = object.getString("timestamp");
        req.packageValue = object.getString("package");
        req.sign = object.getString("sign");
        // The order code travels with the request in extData.
        req.extData = payData.orderCode;
        return req;
    }

    private BaseReq buildWebviewReq(InterceptorCallback callback, PayData payData) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> params = new HashMap<String, String>();
        // The pay text is sent under the pre_entrustweb_id query key.
        params.put("pre_entrustweb_id", payData.payText);
        req.queryInfo = params;
        return req;
    }

    private BaseReq buildUrlReq(InterceptorCallback callback, PayData payData) {
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = payData.payUrl;
        return req;
    }

    @Override
    public void dispatch(Object value) {
        super.dispatch(value);
    }

    @Override
    protected boolean shouldProceedOnFailure() {
        return false;
    }

    @Override
    protected BaseReq createRequest(InterceptorCallback callback) {
        // appIdValid is set before the content type is read, even when null is returned.
        this.appIdValid = true;
        // Casts without a type check and reads dataType directly, so the callback must be a
        // PayContext whose order has a data type.
        GetOrderResult orderResult = ((PayContext) callback).orderResult;

        if ("object".equals(orderResult.dataType.contentType)) {
            return buildPayReq(callback, orderResult.payData);
        } else if ("url".equals(orderResult.dataType.contentType)) {
            return buildUrlReq(callback, orderResult.payData);
        } else if ("text".equals(orderResult.dataType.contentType)) {
            return buildWebviewReq(callback, orderResult.payData);
        }
        return null;
    }
}

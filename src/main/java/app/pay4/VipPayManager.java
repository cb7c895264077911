package app.pay4;

import android.app.Activity;

import com.iqiyi.payment.model.GetOrderResult;
import com.iqiyi.payment.model.OrderInfo;
import com.velreren.net.adapter.HttpRequest;

import app.cashier.GetOrderRequests;
import app.http3.ResponseListener;

/**
 * The VIP cashier page's pay steps outside the pay manager: the login-for-pay mark and the order
 * for a WeChat mini program payment.
 */
public class VipPayManager {

    /**
     * 1 once a pay click sent a signed-out user to log in (the page pays once on return, then sets
     * 2); 0 otherwise.
     */
    public static int logTag = 0;

    /** The order placed for the mini program: its product, the mini program's pay path and the order code. */
    public interface WxMiniCallback {
        void onResult(String productCode, String miniPayPath, String orderCode);
    }

    /**
     * Places the order through the cashier's dopay request and hands back the mini program's pay
     * path (the order's pay url) and order code; a failed order hands back empty ones.
     */
    public void enterWxMiniPay(Activity activity, final OrderInfo orderInfo, final WxMiniCallback callback) {
        HttpRequest<GetOrderResult> request = GetOrderRequests.buildGetOrderRequest(activity, orderInfo, null);
        request.setCallback(new ResponseListener<GetOrderResult>() {
            @Override
            public void onResponse(GetOrderResult result) {
                String path = "";
                String orderCode = "";
                if (result != null && "A00000".equals(result.code) && result.payData != null) {
                    path = result.payData.payUrl;
                    orderCode = result.payData.orderCode;
                }
                if (callback != null) {
                    callback.onResult(orderInfo.productCode, path, orderCode);
                }
            }

            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    callback.onResult(orderInfo.productCode, "", "");
                }
            }
        });
    }
}

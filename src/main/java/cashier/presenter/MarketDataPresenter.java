/*
 * Fetches marketing data for the cashier and passes it to the view only on success. loadMarketData
 * first checks connectivity. It then builds a parameter map from the user id, platform, client
 * version, the Uri's partner and cashier type, and the view's order code. It signs that map and
 * hands the same values, plus the signature, to the request builder. Errors are only logged and
 * non-success responses are dropped, so the view hears nothing unless data arrives.
 */
package cashier.presenter;

import android.app.Activity;
import android.net.Uri;

import app.util6.ToastUtils;
import com.iqiyi.commoncashier.model.MarketData;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import app.http3.ResponseListener;
import logging.Logger2;
import app.util8.AppUtils;
import app.util8.Md5Util;
import app.user2.UserInfoUtil;
import cashier.api.MarketDataPresenterApi;
import cashier.api.MarketDataView;
import com.velreren.video.child.R;
import pay.info.PayBaseInfoUtils;
import payment.CashierRequests;

public class MarketDataPresenter implements MarketDataPresenterApi {

    private MarketDataView view;
    private Activity activity;
    private Uri uri;

    public MarketDataPresenter(Activity activity, MarketDataView view, Uri uri) {
        this.activity = activity;
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void loadMarketData() {

        // With no network, a toast is shown and no request is made.
        if (!AppUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, activity.getString(R.string.marketNetworkErrorTip));
            return;
        }

        Map<String, String> lgTestParamsMap = new HashMap<>();
        String uid = UserInfoUtil.getUserId();
        lgTestParamsMap.put("uid",uid);
        String platform = PayBaseInfoUtils.getPlatform();
        String partner = "";
        String cashierType = "";
        // Without a Uri, partner and cashierType stay empty strings. With a Uri, a missing query
        // parameter gives null instead.
        if(uri != null) {
            partner = uri.getQueryParameter("partner");
            cashierType = uri.getQueryParameter("cashierType");
        }
        // A half_qidou cashier type is sent as qidou, both in the signed map and in the request,
        // so the signed value matches the sent one.
        if("half_qidou".equals(cashierType)) {
            cashierType = "qidou";
        }
        lgTestParamsMap.put("partner",partner);
        lgTestParamsMap.put("version", "1.0");
        lgTestParamsMap.put("platform", platform);
        String clientVersion = PayBaseInfoUtils.getClientVersion2();
        lgTestParamsMap.put("client_version", clientVersion);
        lgTestParamsMap.put("cashier_type", cashierType);
        String orderCode = view.getOrderCode();
        lgTestParamsMap.put("order_code", orderCode);

        // The signature covers exactly the seven entries put in the map above, and the request
        // builder receives those same values. The two stay in step only if a parameter is added to
        // both places.
        String sign = Md5Util.signParams(lgTestParamsMap,"YOUR_SIGN_KEY");
        HttpRequest<MarketData> request = CashierRequests.buildMarketRequest(uid, partner, "1.0",platform,clientVersion,cashierType,orderCode,sign);
        request.setCallback(new ResponseListener<MarketData>() {
            @Override
            public void onError(Exception exception) {

                Logger2.d(exception);
            }

            @Override
            public void onResponse(MarketData response) {

                // A null response, or any code other than SUC00000, leaves the view untouched.
                if(response != null) {
                    if("SUC00000".equals(response.code)) {
                        view.showMarkets(response);
                    }
                }

            }
        });

    }

}

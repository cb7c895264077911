/*
 * View listener, typed with PayDataCallback, for loading pay and VIP data keyed by tv id. It
 * covers load start, success and failure, product pricing, and VIP pay data given singly or as a
 * map. It also covers more-VIP data and pay information, with values arriving as plain strings or
 * model objects.
 */
package app.peltetro.callback;

import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.model.VipTitle;

import java.util.Map;

import mvp.BaseView;

public interface PelteTroListener extends BaseView<PayDataCallback> {

    void onLoadStart(String tvId);

    void onProductInfo(String productId, String price, String oldPrice, String agentOrder);

    void onLoadSuccess(String status);

    void onLoadFail(String tvId);

    void onVipPayData(String tvId, VipTitle vipTitle, VipPayData vipPayData);

    void onVipPayDataMap(String tvId, VipTitle vipTitles, Map<String, VipPayData> dataMap);

    void onMoreVipData(String tvId, MoreVipData moreVipData);

    void onPayInfo(String fv, String pt, String pdata, String order_code, String isok, String msg);

}

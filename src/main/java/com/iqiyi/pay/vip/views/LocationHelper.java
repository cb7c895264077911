package com.iqiyi.pay.vip.views;

import android.content.Context;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.Location;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

/**
 * Click on a location of the vip views: opens its url in the pay web view, titled with its text.
 */
class LocationHelper {

    static void onLocationClicked(Context context, Location location) {
        if (context == null || location == null || CommonUtils.isEmpty(location.url)) {
            return;
        }
        QYPayWebviewBean bean = new QYPayWebviewBean.Builder()
                .setUrl(location.url)
                .setTitle(location.text)
                .build();
        PayBaseInfoUtils.toWebview(context, bean);
    }
}

package org.velreren.android.video.pay.order.views;

import android.content.Intent;
import android.view.View;

import org.velreren.android.video.pay.order.modles.orderInfor;
import org.velreren.basecore.widget.commonwebview.WebViewConfigBuilder;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/** The VIP order page's promotion row: its page in the web view, as the page opens its agreements. */
class PromotionClickListener implements View.OnClickListener {

    private final VipOrderFragment page;
    private final orderInfor orderInfo;

    PromotionClickListener(VipOrderFragment page, orderInfor orderInfo) {
        this.page = page;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() == null || orderInfo.promotion == null) {
            return;
        }
        WebViewConfiguration configuration = new WebViewConfigBuilder()
                .setTitle(orderInfo.promotion.text)
                .setUrl(orderInfo.promotion.url)
                .build();
        Intent intent = new Intent("com.velreren.video.CommonWebViewNew");
        intent.putExtra("CONFIGURATION", configuration);
        page.getActivity().startActivity(intent);
    }
}

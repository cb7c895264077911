/*
 * Wires a MarketItem's view to a click handler that dispatches on item.type. "h5" opens the item's
 * H5Link in the pay webview, "biz" passes the item's bizData JSON text to
 * PayRegisteredTask.handleUrl, and any other type does nothing. After that dispatch, the caller's
 * ClickCallback, if given, is told the type.
 */
package com.iqiyi.commoncashier.model;

import android.content.Context;
import android.view.View;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import app.util8.AppUtils;
import pay.info.PayBaseInfoUtils;
import pay.registered.PayRegisteredTask;

public class MarketClick {

    public MarketClick(Context context) {
        this.context = context;
    }

    private Context context;
    ClickCallback clickCallback = null;


    /**
     * Returns without action on a null context, a null item or empty bizData.
     */
    private void handleBizClick(MarketItem item) {
        if (this.context == null) {
            return;
        }
        if (item == null) {
            return;
        }
        String bizData = item.bizData;
        if (AppUtils.isNullOrEmpty(bizData)) {
            return;
        }

        PayRegisteredTask.getInstance().handleUrl(this.context, bizData, -1);

    }

    private void handleH5Click(MarketItem item) {
        if (this.context == null) {
            return;
        }
        if (item == null) {
            return;
        }
        String h5Link = item.H5Link;
        if (AppUtils.isNullOrEmpty(h5Link)) {
            return;
        }
        QYPayWebviewBean payWebviewBean = new QYPayWebviewBean.Builder().setUrl(h5Link).build();
        PayBaseInfoUtils.toWebview(context, payWebviewBean);
    }

    /**
     * 绑定点击，这里需要回调进行处理
     * */
    public void bindClick(final MarketItem item, View view, final ClickCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = item.type;
                switch (type) {
                    case "h5":
                        handleH5Click(item);// 处理h5点击
                        break;
                    case "biz":
                        handleBizClick(item);// 处理业务点击
                        break;
                    default:
                        break;
                }

                // Runs even when a handler above returned early or the type matched no case, so
                // the callback reports what was clicked, not what opened.
                if (callback != null) {
                    callback.onMarketClick(type);
                }

            }
        });
    }


    public interface ClickCallback{
        void onMarketClick(String type);
    }


}

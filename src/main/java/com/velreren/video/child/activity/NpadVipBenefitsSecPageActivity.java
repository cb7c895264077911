/*
 * Tablet VIP-benefits list page that needs no intent input. It requests a fixed endpoint with the
 * default parameters added and passes the parsed Page to the base class's callback. Title, banner
 * image and page name are fixed.
 */
package com.velreren.video.child.activity;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;

import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import org.velreren.basecore.card.model.Page;

public class NpadVipBenefitsSecPageActivity extends BaseCommonSecPageActivity {

    /**
     * Page name for statistics, returned by getRpage.
     */
    private String vipRpage = "dhw_vipwell_list";

    @Override
    protected void loadData() {
        // 无外部 key 参数
    }

    @Override
    protected void fetchPage(boolean loadMore, BaseCommonSecPageActivity.PageLoadCallback callback) {
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("ct_page_pad/vip_benefits");
        if (loadMore) {
            buffer.append("&pg_num=");
            buffer.append(++pageNum);
        }
        UrlParamBuilder.appendDefaultParams(buffer);
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(buffer.toString());
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback() {
            @Override
            public void onFail(int i, Object o) {
                if (callback != null) {
                    callback.onFail(o != null ? o.toString() : "Unknown error");
                }
            }

            @Override
            public void onSuccess(int i, Object o) {
                // The response body is cast to String before it is parsed into a Page.
                Page page = ParserHolder.getInstance().parsePage((String) o);
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    @Override
    protected void bindPageInfo(Page page) {
        titleView.setText("VIP专属福利");
        topBg.loadImageResource(R.drawable.com_velreren_video_child_mvp_task_topbar_bg);
    }

    @Override
    protected String getRpage() {
        return vipRpage != null ? vipRpage : "dhw_vipwell_list";
    }
}

/*
 * Shows a pull-to-refresh list of order records, fetched page by page from one of two endpoints
 * chosen by orderType. onViewCreated wires the list's two pull callbacks to loadOrders. loadOrders
 * builds and signs the URL, sends the request, and on success passes the body to parseOrders
 * before feeding the adapter. The paging fields page, totalCount and loadedCount are shared by the
 * callbacks, the response handler and the event handler. resetPaging must run before a reload so
 * counts from an earlier run don't carry over. The fragment is registered on the event bus only
 * between onStart and onStop, so it receives reload events only while started.
 */
package com.velreren.video.child.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import app.log5.ListUtils;

import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import network.HttpRequest;

import order.OrderItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import signing.UrlSigner;

public class QidouListFragment extends BaseChildFragment {
    @BindView(2131365931)
    PtrSimpleRecyclerView mPull;
    private BaseNewRecyclerAdapter<OrderItem> adapter;
    /**
     * Picks both the endpoint in loadOrders and the JSON layout in parseOrders; only loadOrders
     * writes it, using the type that call was given.
     */
    private int orderType; // 0:orders_query 接口 1:get_user_orders 接口
    /**
     * One-based page number; the response handler reads this field, not the page requested, to
     * tell the first page from later ones.
     */
    private int page = 1;
    /**
     * Total record count reported by the server, taken from the first item of page one only.
     */
    private int totalCount;
    /**
     * Records received since the last reset, summed across pages.
     */
    private int loadedCount;

    @Override
    protected int getLayoutId() {
        return 2131559356;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new BaseNewRecyclerAdapter<>(getActivity(), 1106);
        mPull.B0(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)); // 设置布局样式
        mPull.H(new PtrAbstractLayout.con() {
            @Override
            public void a() {
                // Loads the next page only while fewer records have arrived than the reported
                // total.
                if (hasMore()) {
                    page++;
                    loadOrders(orderType, page);
                } else {
                    Logger.debug("qidou_fragment", "no more data");
                    mPull.L();
                }
            }

            @Override
            public void b() {
                // A fresh pull starts over from page one with zeroed counts, so hasMore is
                // recomputed from the new response.
                resetPaging();
                loadOrders(orderType, page);
            }
        });
        mPull.J(false);
        mPull.A0(adapter); // 设置Adapter
        // 请求数据

        loadOrders(orderType, 1);
    }

    /**
     * 是否还有数据需要加载 totalCount 是接口返回的总数
     */
    private boolean hasMore() {
        // Example: page_size 20 and total_page 3 give a total of 60; after two pages of 20,
        // loadedCount is 40, so this returns true. Before any response both are 0 and it returns
        // false.
        return totalCount > loadedCount;
    }

    /**
     * 重置page, totalCount, loadedCount
     */
    private void resetPaging() {
        this.page = 1;
        this.totalCount = 0;
        this.loadedCount = 0;
    }


    /**
     * Returns null when the body is not valid JSON or lacks the expected array. Returns an empty
     * list when the array has no object entries; entries that are not objects are skipped. Every
     * item carries the same total, so the caller can read it from any element.
     */
    private ArrayList parseOrders(String json) {
        try {
            ArrayList list = new ArrayList(32);
            JSONObject obj = new JSONObject(json);
            int type = orderType;

            if (type == 0) {
                JSONArray datalist = obj.optJSONArray("dataList");
                int pageSize = obj.optInt("page_size", 20);
                // The total is page_size times total_page, with page_size defaulting to 20 and a
                // missing total_page giving 0, so it counts whole pages rather than exact records.
                int total = pageSize * obj.optInt("total_page");
                if (datalist != null) {
                    int length = datalist.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = datalist.optJSONObject(i);
                        OrderItem orderItem = new OrderItem();
                        if (item != null) {
                            orderItem.setTitle(item.optString("product_name"));
                            orderItem.setTime(item.optString("pay_time"));
                            orderItem.setFee(item.optInt("real_fee"));
                            orderItem.setTotalCount(total);
                            orderItem.setOrderType(orderType);
                            list.add(orderItem);
                        }
                    }
                    return list;
                }
            } else {
                // This endpoint reports the count directly; a missing key gives 0.
                int total = obj.optInt("totalCount");
                JSONArray orderlist = obj.optJSONArray("orders");
                if (orderlist != null) {
                    int length = orderlist.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = orderlist.optJSONObject(i);
                        OrderItem orderItem = new OrderItem();
                        if (item != null) {
                            orderItem.setTitle(item.optString("subject"));
                            orderItem.setTime(item.optString("createTime"));
                            orderItem.setFee(item.optInt("fee"));
                            orderItem.setStatus(item.optInt("status"));
                            orderItem.setTotalCount(total);
                            orderItem.setOrderType(orderType);
                            list.add(orderItem);
                        }
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadOrders(final int type, int pageNum) {
        this.orderType = type;
        HttpRequest baseRequest = new HttpRequest<>();
        StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
        if (type == 0) {
            sb.append("views_bus/3.0/cartoon/orders_query");
            sb.append("?page_no=");
            sb.append(pageNum);
        } else {
            sb.append("views_bus/3.0/cartoon/get_user_orders");
            sb.append("?pageNo=");
            sb.append(pageNum);
        }
        // Signing comes after all query parameters are appended, so the signature covers the full
        // URL.
        UrlSigner.sign(sb);
        baseRequest.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), baseRequest, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String str) {
                List list = parseOrders(str);
                // A null or empty result is handled as a failure, so the counts and the adapter
                // stay unchanged.
                if (ListUtils.isEmpty(list)) {
                    onFail(code, str);
                    return;
                }
                mPull.L();
                // Counted before the page check so hasMore includes the records of every page, the
                // first one too.
                loadedCount += list.size();

                if (page == 1) { // 初次加载
                    // Taken from element 0 because parseOrders stamps the same total on every
                    // item.
                    totalCount = ((OrderItem) list.get(0)).getTotalCount(); // totalCount
                    // The flag is false for the first page and true for later ones, so the adapter
                    // handles the page-one list and later pages differently.
                    adapter.updateData(list, false);
                } else {
                    adapter.updateData(list, true);
                }
            }

            @Override
            public void onFail(int code, Object resp) {
                mPull.L();
            }
        });
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(final EventMessage<Integer> event) {
        Logger.info("QidouListFragment", "handleEventMessage", "eventID:", event.getEventId());
        // This event resets paging and reloads page one only for the second order type; other
        // events and order types are ignored.
        if (event.getEventId() == 4134) {
            if (orderType == 1) {
                resetPaging();
                loadOrders(orderType, page);
            }
        }

    }
}

/*
 * Shows a paged, vertical list of order records of one of two kinds, chosen by listType. Type 0
 * requests orders_query with page_no, and any other value requests get_user_orders with pageNo.
 * onViewCreated builds the adapter and requests page 1, and the response is handled by a
 * QidouListRequestCallback holding this fragment. Paging state kept in totalCount, loadedCount and
 * pageNo is reached through hasMore and resetPaging. While started, an event with id 4133 resets
 * paging and reloads page 1, but only for listType 1.
 */
package com.velreren.video.child.book.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.model.QidouRecord;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;
import org.velreren.child.tools.CartoonUrlParamTools;

public class QidouListFragment extends BaseFragment {
    @BindView(R.id.pull_list)
    PtrSimpleRecyclerView mPull;
    BaseNewRecyclerAdapter<QidouRecord> adapter;
    int listType;
    int totalCount, loadedCount, pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qidou_list;
    }

    /**
     * Must be called before the view is created, because onViewCreated requests with the current
     * listType; the default is 0.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new BaseNewRecyclerAdapter<>(getActivity(), 1106);
        mPull.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mPull.setOnScrollListener(new QidouListScrollListener(this));
        // Pull-to-refresh is off, so a reload happens here only through the 4133 event.
        mPull.setRefreshEnabled(false);
        mPull.setAdapter(adapter);
        requestOrders(listType, 1);
    }


    /**
     * Also stores the type into listType, which parseOrders reads to choose the response format,
     * so parsing follows the last request. For example, type 1 with page 2 builds the
     * get_user_orders path with ?pageNo=2, followed by the common parameters.
     */
    private void requestOrders(int type, int pageNo) {
        listType = type;
        HttpRequest request = new HttpRequest<ArrayList<QidouRecord>>();
        StringBuffer buffer = new StringBuffer("http://kids-api.example/");
        if (type == 0) {
            buffer.append("views_bus/3.0/cartoon/orders_query");
            buffer.append("?page_no=" + pageNo);
        } else {
            buffer.append("views_bus/3.0/cartoon/get_user_orders");
            buffer.append("?pageNo=" + pageNo);
        }
        CartoonUrlParamTools.appendCommonParams(buffer);
        request.setUrl(buffer.toString());
        HttpManager.getInstance().sendRequest(getHttpTag(), request, new QidouListRequestCallback(this));
    }

    /**
     * Returns null on malformed JSON or when the expected array is absent; otherwise it returns a
     * list that may be empty, and null array entries are skipped. For type 0 the total is
     * total_page times page_size (default 20), so 3 pages gives 60; for other types it is
     * totalCount. Every record carries that total.
     */
    private ArrayList parseOrders(String json) {
        try {
            ArrayList<QidouRecord> records = new ArrayList<>(32);
            JSONObject orders = new JSONObject(json);
            if (listType == 0) {
                JSONArray array = orders.optJSONArray("dataList");
                int total = orders.optInt("total_page") * orders.optInt("page_size", 20);
                if (array != null) {
                    for (int i = 0, size = array.length(); i < size; i++) {
                        JSONObject order = array.optJSONObject(i);
                        QidouRecord record = new QidouRecord();
                        if (order != null) {
                            // The opt getters read missing fields as empty strings or 0 instead of
                            // throwing.
                            record.setName(order.optString("product_name"));
                            record.setTime(order.optString("pay_time"));
                            record.setFee(order.optInt("real_fee"));
                            record.setTotal(total);
                            record.setListType(listType);
                            records.add(record);
                        }
                    }
                    return records;
                }
            } else {
                int total = orders.optInt("totalCount");
                JSONArray array = orders.optJSONArray("orders");
                if (array != null) {
                    for (int i = 0, size = array.length(); i < size; i++) {
                        JSONObject order = array.optJSONObject(i);
                        QidouRecord record = new QidouRecord();
                        if (order != null) {
                            record.setName(order.optString("subject"));
                            record.setTime(order.optString("createTime"));
                            record.setFee(order.optInt("fee"));
                            record.setStatus(order.optInt("status"));
                            record.setTotal(total);
                            record.setListType(listType);
                            records.add(record);
                        }
                    }
                    return records;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True while fewer records are loaded than the total. After resetPaging both values are 0, so
     * this is false until a total is set.
     */
    final boolean hasMore() {
        return loadedCount < totalCount;
    }

    final void resetPaging() {
        pageNo = 1;
        totalCount = 0;
        loadedCount = 0;
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder<Integer> event) {
        DebugLog.d("QidouListFragment", "handleEventMessage", "eventID:", event.getEventID());
        // Ignored for listType 0, so a list built from orders_query is not reloaded by this event.
        if (event.getEventID() == 4133 && listType == 1) {
            resetPaging();
            requestOrders(listType, pageNo);
        }
    }

    @Override
    public void onStart() {
        // Registered from onStart to onStop, so a reload event posted while stopped is missed.
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }
}

/*
 * Shows the user's deal records in a list that loads in pages. onCreate picks a phone or pad
 * layout and builds the views, the adapter and a presenter that gets this activity as its
 * callback. Each onResume calls presenter.start(), and reaching the list's scroll trigger calls
 * loadMore(). The presenter's results arrive through onItemsLoaded and showError, which post
 * messages to a Handler, and the Handler updates the adapter, the list height and the loading,
 * error and empty views. onDestroy drops any messages still queued.
 */
package com.velreren.video.child.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deal.DealRecordCallback;
import deal.DealRecordPresenter;
import deal.DealRecordPresenterImpl;

import app.child.listing.FeedAdapter;

import com.velreren.video.child.BaseActivity;
import com.velreren.video.child.R;
import logging.Logger;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.viewholder.DealListSpaceDecorator;

import java.util.ArrayList;

import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;

import app.util6.DeviceUtils2;
import app.util6.PingbackReporter;

import app.dialog4.PositionCallback;

/**
 * Implements DealRecordCallback so the presenter can report results, and View.OnClickListener for
 * the title bar's back button.
 */
public class DealRecordActivity extends BaseActivity implements DealRecordCallback, View.OnClickListener {

    private DealRecordPresenter presenter;
    private FeedAdapter adapter;
    private CommonAnimLoadingView loadingView;
    private View errorView, emptyView,footerView;

    private void initView(){
        // The presenter must exist before onResume calls start(); onCreate runs initView before
        // any onResume.
        presenter = new DealRecordPresenterImpl(this);
        RecyclerView recyclerView = findViewById(R.id.deal_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.addItemDecoration(new DealListSpaceDecorator(getBaseContext()));
        adapter = new FeedAdapter();
        recyclerView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading_view);
        // The spinner keeps running until the first message 10 or 11 hides it.
        loadingView.startLoading();
        errorView = findViewById(R.id.error_page);
        emptyView = findViewById(R.id.empty_page);
        footerView = findViewById(R.id.deal_list_footer);
        // The listener reports through PositionCallback; position events are ignored, and each
        // onDismissed asks the presenter for the next page.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {

            }

            @Override
            public void onDismissed() {
                if(DealRecordActivity.this.presenter != null){
                    presenter.loadMore();
                }
            }
        }));
        setupTitleBar();
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the activity, so
     * handleMessage touches views on that thread whatever thread the callbacks come from.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // 10: items loaded, 11: loading failed
            switch (msg.what) {
                case 10:
                    loadingView.setVisibility(View.GONE);
                    ArrayList data = (ArrayList) msg.obj;
                    // arg1 of 1 marks a load-more page: append it, then pass the adapter size read
                    // after appending and the size of this page, where a null page counts as 0.
                    if (msg.arg1 == 1) {
                        adapter.addItems(data);
                        adapter.updatePageInfo(adapter.getDataSize(), data == null ? 0 : data.size());
                        Logger.log("DealRecordActivity", "msg.arg1 == 1,and size=");
                    } else {
                        // A first load or a reload replaces the whole list.
                        adapter.setItems(data);
                    }
                    footerView.setVisibility(View.VISIBLE);
                    adapter.refresh();
                    // The list is sized to its item count instead of filling the layout.
                    setListHeight(adapter.getDataSize());
                    break;
                case 11:
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setupTitleBar() {
        TextView settingTitleText = findViewById(R.id.title_setting_text);
        settingTitleText.setText(getString(R.string.setting_deal_record));
        View deleteView = findViewById(R.id.title_delete_all);
        deleteView.setVisibility(View.GONE);
        View backButton = findViewById(R.id.title_back_button);

        backButton.setOnClickListener(this);
    }

    private void setListHeight(int itemCount) {
        int height = getResources().getDimensionPixelOffset(DeviceUtils2.isLargeScreen() ? R.dimen.qb_px_100 : R.dimen.qb_px_095);
        // One pixel is subtracted per item: with a 95 px item height and 4 items, listHeight is
        // 380 - 4 = 376.
        int listHeight = height * itemCount - itemCount;
        RecyclerView recyclerView = findViewById(R.id.deal_list_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = listHeight;
        recyclerView.setLayoutParams(params);
    }

    @Override
    public void showError() {
        handler.sendMessage(handler.obtainMessage(11));
    }

    @Override
    public void onItemsLoaded(ArrayList items, boolean isLoadMore) {
        // The load-more flag travels in arg1 (1 or 0) and the item list in obj, which is what case
        // 10 reads.
        handler.sendMessage(handler.obtainMessage(10, isLoadMore ? 1 : 0, 0, items));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_button:
                playFadeOutAndBack(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every view id that initView and setupTitleBar look up.
        setContentView(DeviceUtils2.isLargeScreen() ? R.layout.activity_deal_record_pad : R.layout.activity_deal_record_phone);
        initView();
        PingbackReporter.sendEvent(22, null, null, "dhw_orderlist", "dhw_orderlist");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // A null token removes every pending message, so no queued result updates the views
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() runs on every resume, so the list is requested again each time the user returns
        // here.
        presenter.start();
    }
}

package com.velreren.video.child.user_traces;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.message.model.NoticeDetail;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.CartoonApi;
import app.dialog4.PositionCallback;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import lanmetra.RequestParams;

/**
 * Shows the notices of one account, paged by the "turn_page_date" value the server returns, with
 * read and unread items split by a divider.
 */
public class MessageDetailCenterActivity extends BaseNewActivity {

    ImageView backButton;
    RecyclerView recyclerView;
    TextView titleView;

    private LinearLayoutManager layoutManager;
    private BaseNewRecyclerAdapter<NoticeDetail> adapter;
    private List<NoticeDetail> details;
    private String pageCode;
    private String pageSource = "";

    private int noticeAccount;
    private String pageTitle;
    private String turnPageDate;
    private boolean isPaging;
    /**
     * Set only when a paged request comes back empty; after that, scrolling stops loading more.
     */
    private boolean isEnd = false;
    /**
     * Kept across pages so only one divider is ever inserted in the whole list.
     */
    private boolean hasDivider = false;

    private void initView() {
        adjustIconAndTitleSize(backButton, titleView);

        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onDismissed() {
                // This scroll callback is used as the trigger to load the next page.
                loadMoreIfNeeded();
            }

            @Override
            public void onPositionSelected(int position) {
            }
        }));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        noticeAccount = intent.getIntExtra("notice_account", 0);
        pageTitle = intent.getStringExtra("page_title");
        setRpage(intent.getStringExtra("rpage"));
        titleView.setText(pageTitle);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 1236 selects the notice-detail card type used by the shared recycler adapter.
        adapter = new BaseNewRecyclerAdapter<>(this, 1236);
        adapter.setBabelStatics(getBabelStatics3());
        recyclerView.setAdapter(adapter);
    }

    private void loadMoreIfNeeded() {
        if (!isEnd) {
            loadDetails();
        }
    }

    private void loadDetails() {
        setStatusBarEnabled(true);
        RequestParams<String> params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_notice/notice/get_details");
        UrlParamBuilder.appendDefaultParams(url);

        StringBuffer param = new StringBuffer();
        param.append("&notice_account=" + noticeAccount);
        // The first request carries no page date; every later one sends the date from the previous
        // response.
        param.append(TextHelper.isNullString(turnPageDate) ? "" : "&turn_page_date="+turnPageDate);
        // Records whether this request is a next page, which decides both append-versus-replace
        // and when the end is reached.
        isPaging = !TextHelper.isNullString(turnPageDate);

        url.append(param);
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(this.hashCode(), params, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int type, String response) {
                setStatusBarEnabled(false);
                if (AppUtil.isActivityGone(MessageDetailCenterActivity.this)) {
                    onFail(type, response);
                    return;
                }

                details = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    // The cursor for the next page is stored once the page has parsed; if it is
                    // missing getString throws and the rest of this parse is skipped.
                    String nextPageDate = object.getString("turn_page_date");
                    JSONArray infos = object.getJSONArray("noticeInfos");

                    if (infos.length() > 0) {
                        boolean hasUnread = false;
                        for (int i = 0; i < infos.length(); i++) {
                            JSONObject info = infos.getJSONObject(i);
                            Gson gson = new Gson();
                            NoticeDetail detail = gson.fromJson(info.toString(), NoticeDetail.class);

                            // a single divider separates the unread notices from the read ones
                            if (hasUnread && detail.isRead() && !hasDivider) {
                                NoticeDetail divider = new NoticeDetail();
                                // Type 1 marks the synthetic divider row, which is not a server
                                // notice.
                                divider.setType(1);
                                details.add(divider);
                                hasDivider = true;
                            }

                            details.add(detail);
                            if (!detail.isRead()) {
                                hasUnread = true;
                            }
                        }
                    } else {
                        // An empty first page does not set isEnd, so scrolling may request the
                        // first page again.
                        if (isPaging) {
                            isEnd = true;
                        }
                        onFail(type, response);
                    }
                    turnPageDate = nextPageDate;
                } catch (Exception e) {
                    onFail(type, response);
                    return;
                }

                // Runs after an empty page too, passing the possibly empty list so a page is
                // replaced or appended according to isPaging.
                adapter.setDataInternal(details, isPaging);
            }

            @Override
            public void onFail(int type, Object reason) {
                NetworkUtils2.isNetworkAvailable();
            }
        });
    }

    public void onClick(View v) {
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_back) {
            playFadeOutAndBack(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail_center);
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_notice_detail);
        titleView = findViewById(R.id.page_title);

        backButton.setOnClickListener(this::onClick);

        pageCode = "dhw_my";
        setRpage("dhw_my");
        readIntentExtras();
        initView();
        initRecyclerView();
        loadDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!CartoonPassportUtils.isLoggedIn()) {
            // The notices belong to the signed-in account, so the page closes once the user is
            // logged out.
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

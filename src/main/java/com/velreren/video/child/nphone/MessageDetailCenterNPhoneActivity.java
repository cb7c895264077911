/*
 * Shows the notice details for one notice account, paged by a date cursor, in a vertical
 * RecyclerView. onCreate reads the account and title from the launching Intent, wires a load-more
 * listener and the list, then fetches the first page. Each later page goes through the same
 * requestNoticeDetails when the scroll callback fires, until an empty follow-up page sets
 * loadFinished. The cursor from each response is kept in turnPageDate for the next call. At most
 * one separator row per screen is inserted, before the first read notice that follows an unread
 * one on the same page.
 */
package com.velreren.video.child.nphone;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.message.model.NoticeDetail;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.teldetix.video.view.NotchRelativeLayout;
import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.CartoonApi;
import app.dialog4.PositionCallback;
import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;

import lanmetra.RequestParams;

public class MessageDetailCenterNPhoneActivity extends BaseNewActivity {

    ImageView backButton;
    RecyclerView recyclerView;
    FrescoImageView topBackground;
    NotchRelativeLayout topBar;
    TextView pageTitleText;


    private String pageName;
    private String pageTitle;
    /**
     * Appended in place of the cursor parameter when there is no cursor.
     */
    private String defaultValue = "";

    private List<NoticeDetail> details;
    private LinearLayoutManager layoutManager;
    private BaseNewRecyclerAdapter<NoticeDetail> adapter;


    /**
     * Comes from the notice_account extra; 0 when the Intent lacks it.
     */
    private int noticeAccount;
    /**
     * Paging cursor: null for the first request, then the turn_page_date of the last successfully
     * parsed response.
     */
    private String turnPageDate;
    /**
     * True when the request just sent carried a cursor, meaning it asks for a follow-up page
     * rather than the first one.
     */
    private boolean hasMorePages;
    /**
     * Once true, load-more requests stop for the rest of this screen's life.
     */
    private boolean loadFinished = false;
    /**
     * Limits the read/unread separator to one row per screen across all pages.
     */
    private boolean readSeparatorAdded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558552);
        backButton = (ImageView) findViewById(R.id.btn_back);
        recyclerView = (RecyclerView) findViewById(2131365827);
        topBackground = (FrescoImageView) findViewById(R.id.top_bg);
        topBar = (NotchRelativeLayout) findViewById(2131369079);
        pageTitleText = (TextView) findViewById(R.id.page_title);
        backButton.setOnClickListener(this::onClick);
        pageName = "dhw_my";
        setRpage("dhw_my");
        // Runs after the views are bound because it writes into pageTitleText. It also runs after
        // setRpage("dhw_my"), so the Intent's rpage replaces that value before the pingback is
        // sent.
        readIntentExtras();
        initView();
        initRecyclerView();
        // For the first page turnPageDate is still null, so no cursor is sent.
        requestNoticeDetails();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so logging out elsewhere closes this screen.
        if (!CartoonPassportUtils.isLoggedIn()) {
            finish();
        }
    }

    private void initView() {
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {

            }

            @Override
            public void onDismissed() {
                // The callback's onDismissed serves as the load-more trigger; it is ignored once
                // loadFinished is set.
                loadMoreIfAllowed();
            }

        }));
    }

    private void loadMoreIfAllowed() {
        if (!loadFinished) {
            requestNoticeDetails();
        }
    }

    private void requestNoticeDetails() {
        setStatusBarEnabled(true);

        RequestParams requestParams = new RequestParams();
        StringBuffer urlBuffer = new StringBuffer(CartoonApi.baseUrl());
        urlBuffer.append("ct_notice/notice/get_details");
        UrlParamBuilder.appendDefaultParams(urlBuffer);
        // Worked example: account 5 with no cursor gives base + ct_notice/notice/get_details +
        // default params + &notice_account=5. With cursor D, the suffix &turn_page_date=D follows.
        urlBuffer.append("&notice_account=" + noticeAccount)
                .append(TextHelper.isNullString(turnPageDate) ? defaultValue : "&turn_page_date=" + turnPageDate);
        // Set from this request's cursor when sending, then read back in onSuccess.
        hasMorePages = !TextHelper.isNullString(turnPageDate);
        String url = urlBuffer.toString();
        requestParams.setUrl(url);
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, String response) {
                setStatusBarEnabled(false);
                if (AppUtil.isActivityGone(MessageDetailCenterNPhoneActivity.this)) {
                    onFail(requestId, response);
                    return;
                }
                // Each response gets a fresh list holding only this page's rows plus a possible
                // separator.
                setDetails(new ArrayList<>());
                try {
                    JSONObject object = new JSONObject(response);
                    // turn_page_date is required: getString throws when it is absent, which
                    // reaches the catch, calls onFail and returns without updating the adapter or
                    // the cursor.
                    String nextPageDate = object.getString("turn_page_date");
                    // optString yields an empty string when title is missing; the title is copied
                    // onto every notice on the page.
                    String title = object.optString("title");
                    JSONArray noticeArray = object.getJSONArray("noticeInfos");
                    // Becomes true once an unread notice has been seen on this page; it starts
                    // false on every page.
                    boolean mayAdd = false;
                    if (noticeArray.length() > 0) {
                        for (int i = 0; i < noticeArray.length(); i++) {
                            JSONObject noticeObject = noticeArray.getJSONObject(i);
                            Gson gson = new Gson();
                            NoticeDetail notice = gson.fromJson(noticeObject.toString(), NoticeDetail.class);
                            notice.setTitle(title);
                            // Example: unread A, unread B, read C, read D gives A, B, separator,
                            // C, D. A page that starts with a read notice gets no separator before
                            // it, and once readSeparatorAdded is set, no later page gets one
                            // either.
                            if (mayAdd && notice.isRead() && !isReadSeparatorAdded()) {
                                //add separator
                                NoticeDetail separator = new NoticeDetail();
                                separator.setType(1);
                                getDetails().add(separator);
                                setReadSeparatorAdded(true);
                            }
                            getDetails().add(notice);
                            if (!notice.isRead()) {
                                mayAdd = true;
                            }
                        }
                    } else {
                        // An empty page ends paging only for a follow-up request. An empty first
                        // page leaves loadFinished false, so scrolling can still request again.
                        if (hasMorePages()) {
                            setLoadFinished(true);
                        }
                        onFail(requestId, response);
                    }
                    // Reached for empty pages too, so the cursor moves to whatever the server
                    // returned.
                    turnPageDate = nextPageDate;
                } catch (Exception e) {
                    onFail(requestId, response);
                    return;
                }
                // Runs after an empty page too, passing whatever was parsed, which may be an
                // empty list.
                getAdapter().setDataInternal(getDetails(), hasMorePages());
            }

            @Override
            public void onFail(int requestId, Object error) {
                // Only calls isNetworkAvailable and ignores its return value, so the list keeps
                // its current rows.
                NetworkUtils2.isNetworkAvailable();
            }
        });
    }

    public void onClick(View v) {
        // A true result from recordRapidClick(600) ends the handling, so quick repeat taps on back
        // are dropped.
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            playFadeOutAndBack(v);
        }
    }

    /**
     * @param alpha 浮动范围 0-1
     */
    void setScrollAlpha(float alpha) {
        applyTopAlpha(alpha);
    }

    private void applyTopAlpha(float alpha) {
        // Alpha 1 gives opaque white and alpha 0 gives full transparency; the background image is
        // visible only at exactly 0.
        topBar.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
        if (alpha == 0) {
            topBackground.setVisibility(View.VISIBLE);
        } else {
            topBackground.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        noticeAccount = intent.getIntExtra("notice_account", 0);
        pageTitle = intent.getStringExtra("page_title");
        setRpage(intent.getStringExtra("rpage"));
        pageTitleText.setText(pageTitle);
        // Sent once per creation, after the Intent's rpage has been applied to the statics.
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_back");
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseNewRecyclerAdapter<>(this, 1270);
        adapter.setBabelStatics(getBabelStatics3());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets the same left and right inset from one dimension and a top gap
                // from another, whatever its position.
                outRect.left = getResources().getDimensionPixelOffset(2131165488);
                outRect.right = getResources().getDimensionPixelOffset(2131165488);
                outRect.top = getResources().getDimensionPixelOffset(2131165511);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) {
                    return;
                }
                // Alpha 0 only while row 0 is first and lies wholly inside the list (top at or
                // below the list's top edge, bottom at or above its bottom edge); otherwise alpha
                // 1. A row 0 with top -4 therefore makes the bar opaque.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                    if (firstView != null) {
                        if (firstView.getBottom() <= MessageDetailCenterNPhoneActivity.this.recyclerView.getHeight() && firstView.getTop() >= 0) {
                            setScrollAlpha(0.0f);
                        } else {
                            setScrollAlpha(1f);
                        }
                    } else {
                        setScrollAlpha(1f);
                    }
                } else {
                    setScrollAlpha(1f);
                }
            }
        });
    }

    boolean isReadSeparatorAdded() {
        return readSeparatorAdded;
    }

    void setReadSeparatorAdded(boolean readSeparatorAdded) {
        this.readSeparatorAdded = readSeparatorAdded;
    }

    List<NoticeDetail> getDetails() {
        return details;
    }

    void setDetails(List<NoticeDetail> details) {
        this.details = details;
    }

    void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    BaseNewRecyclerAdapter<NoticeDetail> getAdapter() {
        return adapter;
    }

    /**
     * True when the latest request carried a cursor; it is set when sending, not taken from the
     * response.
     */
    boolean hasMorePages() {
        return hasMorePages;
    }
}

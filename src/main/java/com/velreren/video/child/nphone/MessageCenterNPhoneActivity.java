/*
 * Shows the signed-in user's notice list in a vertical RecyclerView, or a login prompt when nobody
 * is signed in. onCreate binds views and sets up the list once, while onResume picks the mode each
 * time the screen comes back, so a login finished elsewhere leads to a fresh request on return.
 * requestNoticeList fetches the list, parses each entry with Gson into the notices field, and
 * either hands it to the adapter or shows the empty views. A scroll listener switches the top bar
 * between transparent and opaque white depending on whether the first row is fully shown.
 */
package com.velreren.video.child.nphone;

import android.graphics.Color;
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
import com.velreren.video.child.message.model.Notice;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.NotchRelativeLayout;
import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.CartoonApi;
import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;

import lanmetra.RequestParams;

public class MessageCenterNPhoneActivity extends BaseNewActivity {
    ImageView backButton;
    RecyclerView recyclerView;
    FrescoImageView topBackground;
    NotchRelativeLayout topBar;
    TextView loginButton;
    ImageView emptyImage;
    TextView emptyText;
    TextView titleText;

    private LinearLayoutManager layoutManager;
    private BaseNewRecyclerAdapter<Notice> adapter;
    /**
     * Replaced by a new list on each successful response, so it holds only the latest fetch; null
     * until the first response arrives.
     */
    private List<Notice> notices;

    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558553);
        backButton = (ImageView) findViewById(R.id.btn_back);
        recyclerView = (RecyclerView) findViewById(2131362852);
        topBackground = (FrescoImageView) findViewById(R.id.top_bg);
        topBar = (NotchRelativeLayout) findViewById(2131369079);
        loginButton = (TextView) findViewById(2131362547);
        emptyImage = (ImageView) findViewById(2131365988);
        emptyText = (TextView) findViewById(2131365989);
        titleText = (TextView) findViewById(com.norvabex.cupid.R.id.title);
        // Both buttons share onClick, which tells them apart by view id.
        backButton.setOnClickListener(this::onClick);
        loginButton.setOnClickListener(this::onClick);
        pageName = "dhw_information";
        setRpage("dhw_information");
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than in onCreate, so returning from the login screen
        // switches straight to the list and starts a new fetch.
        if (CartoonPassportUtils.isLoggedIn()) {
            requestNoticeList();
            loginButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // This block is reported only in the logged-out branch.
            PingbackHelper.sendBlock(getBabelStatics3(), "login");
            loginButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // When logged out, the empty image stays visible behind the login button, while the
            // empty text is kept for a signed-in user with no notices.
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        // Sent on every resume, in both branches.
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_back");
    }


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseNewRecyclerAdapter<>(this, 1235);
        adapter.setBabelStatics(getBabelStatics3());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) {
                    return;
                }
                // The bar gets alpha 0 only when row 0 is the first visible row and lies wholly
                // inside the list: its top is not above the list's top edge and its bottom is not
                // below the list's bottom edge. Anything else gives alpha 1. For example, after a
                // 10-pixel scroll row 0 has top -10, so the bar turns opaque white.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    // A null view is treated the same as a scrolled list.
                    View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                    if (firstView != null) {
                        if (firstView.getBottom() <= MessageCenterNPhoneActivity.this.recyclerView.getHeight() && firstView.getTop() >= 0) {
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


    private void requestNoticeList() {
        // Turned on before sending and turned off as the first step of onSuccess.
        setStatusBarEnabled(true);

        RequestParams requestParams = new RequestParams();
        StringBuffer urlBuffer = new StringBuffer(CartoonApi.baseUrl());
        urlBuffer.append("ct_notice/notice/get_list");
        // The URL is built as base URL + ct_notice/notice/get_list + the default query parameters.
        UrlParamBuilder.appendDefaultParams(urlBuffer);
        String url = urlBuffer.toString();
        requestParams.setUrl(url);
        // The request is tagged with this activity's hashCode.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, String response) {
                setStatusBarEnabled(false);
                // If AppUtil reports the activity gone, no view is touched and the response is
                // passed to onFail instead.
                if (AppUtil.isActivityGone(MessageCenterNPhoneActivity.this)) {
                    onFail(requestId, response);
                    return;
                }
                // A fresh list for each response, so repeated resumes never stack duplicate
                // entries.
                setNotices(new ArrayList<>());
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray noticeArray = object.getJSONArray("noticeLists");
                    // An empty noticeLists array calls onFail but does not return, so the code
                    // below still shows the empty views.
                    if (noticeArray.length() > 0) {
                        for (int i = 0; i < noticeArray.length(); i++) {
                            JSONObject noticeObject = noticeArray.getJSONObject(i);
                            Gson gson = new Gson();
                            Notice notice = gson.fromJson(noticeObject.toString(), Notice.class);
                            getNotices().add(notice);
                        }
                    } else {
                        onFail(requestId, response);
                    }
                } catch (Exception e) {
                    onFail(requestId, response);
                }
                if (TextHelper.isCollectionEmpty(getNotices())) {
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    getAdapter().setData(getNotices());
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int requestId, Object error) {
                // Only calls isNetworkAvailable and ignores its return value, so after a failure
                // the views keep their previous state.
                NetworkUtils2.isNetworkAvailable();
            }
        });
    }

    public void onClick(View v) {
        // A true result from recordRapidClick(600), taken here as a too-quick repeat click, ends
        // the handling.
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            playFadeOutAndBack(v);
        } else if (viewId == R.id.tv_login) {
            // The login click is reported under a copy of the page statics with page "login", and
            // that same copy is passed to the login screen.
            BabelStatics statics = PingbackHelper.cloneWithPage(getBabelStatics3(), "login");
            PingbackHelper.sendEventWithRandom(statics);
            CartoonPassportUtils.launchLogin(this, statics);
        }
    }

    List<Notice> getNotices() {
        return notices;
    }


    void setNotices(List<Notice> notices) {
        this.notices = notices;
    }


    BaseNewRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * @param alpha 浮动范围 0-1
     */
    void setScrollAlpha(float alpha) {
        applyTopAlpha(alpha);
    }

    private void applyTopAlpha(float alpha) {
        // The alpha channel is 255 × alpha over white: 1 gives 255, which is opaque white, and 0
        // gives 0, which is fully transparent.
        topBar.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
        // The background image shows only at exactly 0. Callers pass only 0 or 1, so the image is
        // visible exactly while the bar is transparent.
        if (alpha == 0) {
            topBackground.setVisibility(View.VISIBLE);
        } else {
            topBackground.setVisibility(View.GONE);
        }
    }
}

/*
 * Lists the logged-in user's notices in a vertical RecyclerView, or shows a login button and the
 * empty image to a logged-out user. onCreate binds the views and builds the adapter once. Each
 * onResume checks the login state, and when logged in it requests the notice list. Each entry of
 * the "noticeLists" array is parsed with Gson into a Notice and handed to the adapter. The empty
 * image and text are shown instead when no notices result. Back and login clicks share one
 * throttled onClick.
 */
package com.velreren.video.child.user_traces;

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
import com.velreren.video.child.message.model.Notice;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.List;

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

public class MessageCenterActivity extends BaseNewActivity {

    ImageView backButton;
    RecyclerView recyclerView;
    TextView loginButton;
    ImageView emptyImage;
    TextView emptyView;
    TextView titleView;

    private LinearLayoutManager layoutManager;
    private BaseNewRecyclerAdapter<Notice> adapter;
    private List<Notice> notices;
    private String pageName;

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created once and only gets new data through setData on a successful load.
        adapter = new BaseNewRecyclerAdapter<>(this, 1235);
        adapter.setBabelStatics(getBabelStatics3());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取消息中心
     */
    private void loadNotices() {
        // Turned on before the request and off again when a successful response arrives.
        setStatusBarEnabled(true);
        RequestParams<String> params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_notice/notice/get_list");
        UrlParamBuilder.appendDefaultParams(url);

        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(this.hashCode(), params, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int type, String response) {
                setStatusBarEnabled(false);
                // Once the activity is gone, the response goes to onFail and no views are touched.
                if (AppUtil.isActivityGone(MessageCenterActivity.this)) {
                    onFail(type, response);
                    return;
                }

                // Each successful response replaces the list, so repeated resumes do not append
                // duplicates.
                notices = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray noticeLists = object.getJSONArray("noticeLists");

                    // An empty array is passed to onFail, then falls through to the empty-state
                    // check below with an empty list.
                    if (noticeLists.length() > 0) {
                        for (int i = 0; i < noticeLists.length(); i++) {
                            JSONObject info = noticeLists.getJSONObject(i);
                            Gson gson = new Gson();
                            Notice notice = gson.fromJson(info.toString(), Notice.class);
                            notices.add(notice);
                        }
                    } else {
                        onFail(type, response);
                    }
                } catch (Exception e) {
                    onFail(type, response);
                }

                // Three noticeLists entries give three Notices and show the list. Zero entries
                // show the empty image and text instead.
                if (TextHelper.isCollectionEmpty(notices)) {
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.setData(notices);
                    emptyImage.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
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
        } else if (id == R.id.tv_login) {
            // Clones the page statistics with page "login", sends that event, then opens login
            // with the same statistics.
            BabelStatics statics = PingbackHelper.cloneWithPage(getBabelStatics3(), "login");
            PingbackHelper.sendEventWithRandom(statics);
            CartoonPassportUtils.launchLogin(MessageCenterActivity.this, statics);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recycler_view);
        loginButton = findViewById(R.id.tv_login);
        emptyImage = findViewById(R.id.empty_image);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(com.norvabex.cupid.R.id.title);

        backButton.setOnClickListener(this::onClick);
        loginButton.setOnClickListener(this::onClick);

        pageName = "dhw_information";
        // Sets the page name used by this activity's statistics, the same value as pageName.
        setRpage("dhw_information");
        adjustIconAndTitleSize(backButton, titleView);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The login check happens on each resume, so the notices load when the user comes back
        // logged in.
        if (CartoonPassportUtils.isLoggedIn()) {
            loadNotices();
            loginButton.setVisibility(View.GONE);
        } else {
            PingbackHelper.sendBlock(getBabelStatics3(), "login");
            loginButton.setVisibility(View.VISIBLE);
            // The logged-out path hides the list and shows the empty image, but leaves the empty
            // text as it was.
            recyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }
}

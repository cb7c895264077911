/*
 * Shows a balance passed in through the "account" extra and a two-tab pager of list fragments of
 * types 0 and 1, with back and top-up buttons. Tab changes write the static
 * BookBaseActivity.currentRpage that pingbacks use, and opening the screen sends a page-show
 * pingback. After any activity result, it waits 500 ms and queries the account, then replaces the
 * shown balance with the "km" field or finishes on error. onDestroy clears the adapter's
 * fragments.
 */
package com.velreren.video.child.book.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.PingbackSource;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.fragment.QidouListFragment;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.HttpRequestCallBack;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.view.SetTabLayout;
import org.json.JSONObject;
import org.velreren.child.tools.CartoonUrlParamTools;

public class QidouAccountDetailedActivity extends BaseNewActivity {
    @BindView(R.id.pagerAccount)
    ViewPager pagerAccount;
    @BindView(R.id.topBarBackButtonSet)
    ImageView topBarBackButtonSet;
    @BindView(R.id.txtQidouAvailable)
    TextView txtQidouAvailable;
    @BindView(R.id.qidouAccTabOne)
    FontTextView qidouAccTabOne;
    @BindView(R.id.qidouAccTabs)
    SetTabLayout qidouAccTabs;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    com.velreren.video.child.adapter.FragmentListPagerAdapter<QidouListFragment> pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qidou_account_detailed);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_record.getLayoutParams();
        // The record area is 350/640 of the screen width; for example, a 1280 px screen gives 700
        // px.
        lp.width = ScreenUtils.getInstance().getScreenWidth() * 350 / 640;
        ll_record.setLayoutParams(lp);
        String account = getIntent().getStringExtra("account");
        txtQidouAvailable.setText(account);

        // pagerAdapter is created in initFragments and passed on the next line, so this call must
        // come first.
        initFragments();

        pagerAccount.a(pagerAdapter);
        qidouAccTabs.setupWithViewPager(pagerAccount);
        pagerAccount.b(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the balance page and 1 to the back page; any other position
                // leaves the value unchanged.
                if (position == 0) {
                    BookBaseActivity.currentRpage = "dhw_personal_balance";

                } else if (position == 1) {
                    BookBaseActivity.currentRpage = "dhw_personal_back";
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });

        // Set for the first tab before any page change happens, so the page-show pingback below
        // reports the balance page.
        BookBaseActivity.currentRpage = "dhw_personal_balance";
        Map<String, String> map = new HashMap<>();
        // s2 and s3 come from the static PingbackSource fields, and aid and bookt are sent empty.
        map.put("s2", PingbackSource.rpage);
        map.put("s3", PingbackSource.block);
        map.put("aid", "");
        map.put("bookt", "");
        ClickPingback.sendPageShow(BookBaseActivity.currentRpage, map);
        setRpage(BookBaseActivity.currentRpage);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets the shared source page to the balance page, whichever tab is
        // selected.
        PingbackSource.rpage = "dhw_personal_balance";
    }

    /**
     * Each fragment's list type equals its index, so tab 0 gets type 0 and tab 1 gets type 1.
     */
    private void initFragments() {
        List<QidouListFragment> list = new ArrayList<QidouListFragment>(2);

        for (int i = 0; i < 2; i++) {
            QidouListFragment fragment = new QidouListFragment();
            fragment.setListType(i);
            list.add(fragment);
        }
        pagerAdapter = new com.velreren.video.child.adapter.FragmentListPagerAdapter<QidouListFragment>(
                getSupportFragmentManager(), list);

    }

    @OnClick({R.id.topBarBackButtonSet, R.id.btn_top_up})
    void onClick(View view) {

        int id = view.getId();
        if (id == R.id.topBarBackButtonSet) {
            onBackClick(view);
        } else if (id == R.id.btn_top_up) {
            // Sends the top-up click pingback with action type 1 before opening the recharge flow.
            PingbackSender.sendClick(PingbackSender.buildClickStatics(getBabelStatics(), "dhw_personal_topup").setActionType(1));
            com.velreren.video.child.pay.PayHelper.toRecharge(this);
        }
    }

    /**
     * Builds the account query URL with platform_code account_qd and testMode fixed at 0, then
     * adds the common parameters. The request uses this activity's request tag.
     */
    final void requestAccountQuery() {
        HttpRequest<JSONObject> httpReq = new HttpRequest<JSONObject>();
        StringBuffer sb = new StringBuffer("https://api.example/");
        sb.append("views_bus/3.0/cartoon/account_query");
        sb.append("?platform_code=account_qd");
        // test
        sb.append("&testMode=");
        sb.append("0");

        CartoonUrlParamTools.appendCommonParams(sb);

        httpReq.setUrl(sb.toString());

        HttpManager.getInstance().sendRequest(getRequestTag(), httpReq,
                new HttpRequestCallBack<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result) {
                        // optInt gives 0 when "km" is absent or not a number, so the balance then
                        // shows 0.
                        txtQidouAvailable.setText(String.valueOf(result.optInt("km")));
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        e.printStackTrace();
                        // Any error closes this screen.
                        finish();
                    }
                });

    }

    /**
     * Every result, whatever its codes, schedules a refresh 500 ms later on a Handler bound to the
     * calling thread's looper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAccountQuery();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragments are cleared and the adapter reference is dropped when the activity is
        // destroyed.
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
        pagerAdapter = null;
    }
}

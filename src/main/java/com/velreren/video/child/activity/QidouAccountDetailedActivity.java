/*
 * Shows the Qidou account balance and a pager with two list tabs. initView sets the width of the
 * record panel, shows the balance passed in the "account" extra, builds two QidouListFragment
 * pages, links the pager to the tab layout and sends a pingback whenever a page is selected. The
 * top-up button sends a click pingback and starts the top-up flow. When any activity result comes
 * back, the screen waits 500 ms, requests the balance again, updates the text and sends events
 * 4133 and 4134 through the app's EventBus. onDestroy releases the page adapter.
 */
package com.velreren.video.child.activity;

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

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.config.ApiConfig;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pay.PayHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.pingback.PingbackUtil;
import com.velreren.video.child.utils.DeviceScreenUtil;
import com.velreren.video.child.utils.EventBus;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtil;
import com.velreren.video.child.utils.TabFragmentAdapter;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.QidouListFragment;
import base.common.net.url.UrlSigner;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.SetTabLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奇豆账户明细
 */

@Deprecated
public class QidouAccountDetailedActivity extends BaseNewActivity
{

    @BindView(R.id.pager_account)
    ViewPager pagerAccount;

    @BindView(R.id.top_bar_back_button_set)
    ImageView topBarBackButtonSet;

    @BindView(R.id.txt_qidou_available)
    TextView txtQidouAvailable;

    @BindView(R.id.qidou_acc_tab_one)
    FontTextView qidouAccTabOne;

    @BindView(R.id.qidou_acc_tabs)
    SetTabLayout qidouAccTabs;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.ll_record)
    LinearLayout ll_record;

    /**
     * Built in setupTabFragments; onDestroy releases it and sets it to null.
     */
    TabFragmentAdapter<QidouListFragment> accountPagerAdapter;

    /**
     * Set once in initView and used as the pingback rpage.
     */
    private String currentTabKey;

    /**
     * The binding wires both the back button and the top-up button to this method.
     */
    @OnClick
    void onClick(View view) {
    	int id = view.getId();
    	if (id == R.id.top_bar_back_button_set) {
    		onBackClick(view);
    	} else if (id == R.id.btn_topup) {
    		BabelStatics statics = PingbackHelper.buildClickStatics(getBabelStatics(),
    				"dhw_personal_topup");
    		statics.setClickType(1);
    		PingbackHelper.sendClickPingback(statics);
    		PayHelper.startTopUp(this);
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558492);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Queries the balance with a URL signed by signUrlBasic. On success, it formats the JSON field
     * "rest", shows it, and dispatches it as event 4133. Malformed JSON is only printed, and a
     * failure is ignored.
     */
    private void loadAccountBalance() {
        HttpRequest<String> request = new HttpRequest<String>();
        StringBuffer buffer = new StringBuffer(ApiConfig.getBaseUrl());
        buffer.append("views_bus/3.0/cartoon/account_query");
        buffer.append("?platform_code=account_qd");
        buffer.append("&testMode=");
        buffer.append("0");
        UrlSigner.signUrlBasic(buffer);
        request.setUrl(buffer.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback()
        {

            @Override
            public void onSuccess(int code, Object object) {
                String result = (String) object;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives an empty string when "rest" is missing, so the formatted
                    // value comes from an empty input.
                    String balance = StringUtil.formatAmount(jsonObject.optString("rest"));
                    txtQidouAvailable.setText(getString(2131886222, balance));
                    EventMessage<String> msg = new EventMessage<String>();
                    msg.setEventId(4133);
                    msg.setData(balance);
                    EventBus.dispatch(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int resultCode, Object data) {
            }

        });
    }

    private void setupTabFragments() {
        // Types 0 and 1 follow the page order, which matches the pingback branches in the page
        // listener.
        List<QidouListFragment> list = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            QidouListFragment fragment = new QidouListFragment();
            fragment.setType(i);
            list.add(fragment);
        }

        accountPagerAdapter = new TabFragmentAdapter<>(getSupportFragmentManager(), list);
    }

    private void initView() {
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) this.ll_record.getLayoutParams();
        // The panel's width scales with the screen; a 1280-pixel-wide screen gives 1280 * 350 /
        // 640 = 700. Multiplying before dividing keeps integer truncation to one step.
        mLayoutParams.width = DeviceScreenUtil.getInstance().getScreenWidth() * 350 / 640;
        this.ll_record.setLayoutParams(mLayoutParams);
        String account = getIntent().getStringExtra("account");
        txtQidouAvailable.setText(account);

        setupTabFragments();
        pagerAccount.setAdapter(accountPagerAdapter);
        qidouAccTabs.setViewPager(pagerAccount);
        pagerAccount.e(new ViewPager.OnPageChangeListener()
        {
            // Sends the consume pingback for position 0 and the recharge pingback for every other
            // position.
            @Override
            public void e(int position) {
                if (position == 0) {
                    PingbackUtil.sendSeatClick("dhw_personal_balance", "", "dhw_personal_balance_consume");
                    PingbackHelper.sendClickPingback(PingbackHelper.buildClickStatics(getBabelStatics(), "dhw_personal_balance_consume"));
                } else {
                    PingbackUtil.sendSeatClick("dhw_personal_balance", "", "dhw_personal_balance_recharge");
                    PingbackHelper.sendClickPingback(PingbackHelper.buildClickStatics(getBabelStatics(), "dhw_personal_balance_recharge"));
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void d(int state) {
            }

        });
        currentTabKey = "dhw_personal_balance";
        setPingbackRpage(currentTabKey);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever its request or result code. The 500 ms delay comes
        // before the balance request and event 4134, which carries the value 1.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                loadAccountBalance();
                EventMessage<Integer> msg = new EventMessage<Integer>();
                msg.setEventId(4134);
                msg.setData(1);
                EventBus.post(msg);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps this safe if the adapter was never created.
        if (accountPagerAdapter != null) accountPagerAdapter.release();
        accountPagerAdapter = null;
    }

}

/*
 * Shows a horizontally scrolling list of schedule cards fetched from the ct_schedules endpoint,
 * titled with the current child's nickname. onViewCreated prepares the views and the adapter, and
 * onActivityCreated then starts the first load and subscribes to user-data and login changes,
 * which reload the list or reset the title. Event-bus messages either open the
 * ClubRankIssuedFragment for a card or reload the list from a given start date. ActionReporter
 * registration follows onStart and onStop, while the user-data and login listeners are only
 * removed in onDestroy.
 */
package com.velreren.video.child.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.view.ClubRankIssuedFragment;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.CommonConfig;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.LoginCenter;
import login.LoginListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActionReporter;
import com.velreren.video.child.utils.ActivityUtils2;
import com.velreren.video.child.utils.ClickUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LoadingDialogs;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.CartoonVipDialogs;
import org.teldetix.video.view.ScoreTextView;
import org.velreren.android.corejar.log.LogUtils;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.PageParser;
import org.velreren.child.tools.CartoonUrlParamTools;

public class SchedulesSecFragment extends BaseFragment {
    @BindView(R.id.btn_score)
    ScoreTextView btn_score;
    @BindView(R.id.iv_puzzle_back)
    ImageView iv_puzzle_back;
    @BindView(R.id.rl_content)
    RecyclerView rl_content;
    @BindView(R.id.rl_schedules_sec)
    RelativeLayout rl_schedules_sec;
    private BaseNewRecyclerAdapter<Card> adapter;
    private List<Card> cards;
    /**
     * Page key used for the page-show pingback, for setRpage, for the adapter, and passed on to
     * ClubRankIssuedFragment in its arguments.
     */
    private String rpage = "dhw_course";
    @BindView(com.iqiyi.video.upload.R.id.tv_title)
    FontTextView tv_title;

    /**
     * The callback may arrive off the UI thread, so the title change is posted with runOnUiThread.
     * It is skipped when ActivityUtils2 reports the activity finishing, or when the data has no
     * current child.
     */
    private final UserControlDataOperator.UserDataListener userInfoListener = new UserControlDataOperator.UserDataListener() {
        @Override
        public void onUserDataChanged(final UsercontrolDataNew data) {
            if (!ActivityUtils2.isFinishing(getActivity())) {
                if (data.mCurrentChild != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_title.setText(data.mCurrentChild.nickname + "的课程表");
                        }
                    });
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedules_sec;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.btn_score.setBabelStatics(getBabelStatics());
        this.iv_puzzle_back.setBackgroundResource(R.drawable.back_dinosaur);
        this.tv_title.setVisibility(View.VISIBLE);
        // Logged in with a current child gives nickname plus a fixed suffix. Logged in with no
        // current child leaves the layout's own text. Logged out gives a fixed default title.
        if (PassportUtils.isLogin()) {
            UsercontrolDataNew.ChildData data = UserControlDataOperator.getInstance().getCurrentChild();
            if (data != null) {
                this.tv_title.setText(data.nickname + "的课程表");
            }
        } else {
            this.tv_title.setText("我的课程表");
        }
        this.adapter = new BaseNewRecyclerAdapter<>(getActivity(), this.rpage);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps items in normal (not
        // reversed) order.
        this.rl_content.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.rl_content.setAdapter(this.adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first load starts here, after onViewCreated has created the adapter, because the
        // response callback writes straight into the adapter.
        super.onActivityCreated(savedInstanceState);
        PingbackSender.sendPageShow(this.rpage);
        setRpage(this.rpage);
        loadSchedules("");
        UserControlDataOperator.getInstance().addListener(this.userInfoListener);
        // The fixed key must match the one passed to unregisterListener in onDestroy. Both login
        // and logout reload the list. Logout also restores the default title, since the old
        // nickname no longer applies.
        LoginCenter.getInstance().registerListener("SchedulesSecFragment", new LoginListener() {
            @Override
            public void login() {
                loadSchedules("");
            }

            @Override
            public void logout() {
                tv_title.setText("我的课程表");
                loadSchedules("");
            }

            @Override
            public void onLoginUserInfoChanged() {
            }
        });
    }

    /**
     * ButterKnife's binding attaches this to iv_puzzle_back only, so the default branch is a
     * no-op.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_puzzle_back:
                handleBack(this.iv_puzzle_back);
                return;
            default:
                return;
        }
    }

    /**
     * Shows the shared loading dialog, builds the request URL and sends it under this fragment's
     * hashCode as the request id. Both the success and the failure path dismiss the dialog.
     */
    private void loadSchedules(String scheduleStartDate) {
        LoadingDialogs.getInstance().show(getActivity());
        HttpRequest httpRequest = new HttpRequest();
        StringBuffer sb = new StringBuffer("http://content.example/");
        sb.append("views_bus/3.0/cartoon/ct_schedules");
        CartoonUrlParamTools.appendCommonParams(sb);
        // With date "D", the query gains &page_st=second_page&method=0&schedule_start_date=D, and
        // the date parameter is appended even when the date is empty.
        sb.append("&page_st=").append("second_page").append("&method=").append("0").append("&schedule_start_date=").append(scheduleStartDate);
        httpRequest.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(hashCode(), httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(int id, Object response) {
                handleResponse(id, (String) response);
            }

            @Override
            public void onFail(int id, Object error) {
                LoadingDialogs.getInstance().dismiss();
            }

            // An empty body is handled as a failure. A null page, or a page with no cards, leaves
            // the adapter showing its previous data.
            public void handleResponse(int id, String response) {
                LoadingDialogs.getInstance().dismiss();
                if (StringUtils.isEmpty(response)) {
                    onFail(id, response);
                    return;
                }
                Page page = PageParser.getInstance().parse(response);
                if (page != null && !CollectionUtils.isEmpty(page.cards)) {
                    // The static selection index shared through CommonConfig is reset to -1 before
                    // the new cards reach the adapter.
                    CommonConfig.selectedIndex = -1;
                    cards = page.cards;
                    adapter.setData(cards);
                }
            }
        }, new Object[0]);
    }

    /**
     * Delivered on the main thread with priority 1. Event 4171 carries a Card to show in the rank
     * fragment, and event 4172 carries the start date string for a reload.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage msg) {
        LogUtils.d("schedule", "handleEventMessage", "eventID:", Integer.valueOf(msg.getEventId()));
        if (msg.getEventId() == 4171) {
            // show the rank issue fragment for the card carried by the event
            if (getActivity() != null) {
                // When ClickUtils.isLimited() is true, only a CartoonVipDialogs dialog is shown
                // and the card is ignored.
                if (ClickUtils.isLimited()) {
                    CartoonVipDialogs.show((Context) getActivity(), getBabelStatics());
                    return;
                }
                Card card = (Card) msg.getData();
                // The lookup by tag reuses one instance across events instead of stacking copies.
                // If it is not added yet, it gets fresh arguments and is added under that tag. If
                // it is already added, it goes through a second transaction instead.
                ClubRankIssuedFragment rankIssuedFragment = (ClubRankIssuedFragment) getActivity().getSupportFragmentManager().findFragmentByTag("rank_issued_fragment");
                if (rankIssuedFragment == null) {
                    rankIssuedFragment = new ClubRankIssuedFragment();
                }
                if (!rankIssuedFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("schedules_card", card);
                    bundle.putString("rpage", this.rpage);
                    rankIssuedFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().add(rankIssuedFragment, "rank_issued_fragment").b();
                    return;
                }
                getActivity().getSupportFragmentManager().beginTransaction().c(rankIssuedFragment).b();
            }
        } else if (msg.getEventId() == 4172) {
            // the event carries the schedule start date to load
            loadSchedules((String) msg.getData());
        }
    }

    /**
     * Because the subscription is sticky, a matching event posted as sticky before registration is
     * still delivered when registration happens. Events 4174 and 4175 both reload from an empty
     * start date, and 4175 also reloads SchedulesThirdFragment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerStickyClickMessage(EventMessage msg) {
        if (msg.getEventId() == 4174 || msg.getEventId() == 4175) {
            loadSchedules("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so the subscriber methods are registered only
        // between start and stop.
        ActionReporter.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActionReporter.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance and login key that onActivityCreated added.
        UserControlDataOperator.getInstance().removeListener(this.userInfoListener);
        LoginCenter.getInstance().unregisterListener("SchedulesSecFragment");
    }
}

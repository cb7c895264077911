/*
 * Shows a course-selection page. It fetches the third_page variant of the ct_schedules endpoint,
 * puts the first card's description into tv_desc, and hands that card's items to a horizontal
 * adapter. The load runs each time the view is created and again on event 4175, with showLoading
 * bracketing every request. Tapping an item only asks the adapter to refresh. The score button is
 * hidden on this page.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActionReporter;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.utils.ScheduleUtils;
import org.teldetix.video.view.ScoreTextView;
import org.velreren.android.corejar.log.LogUtils;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.parser.PageParser;
import org.velreren.child.tools.CartoonUrlParamTools;

public class SchedulesThirdFragment extends BaseFragment {
    @BindView(R.id.btn_score)
    ScoreTextView btn_score;
    @BindView(R.id.iv_puzzle_back)
    ImageView iv_puzzle_back;
    @BindView(R.id.rl_content)
    RecyclerView rl_content;
    /**
     * Page key used for the pingback, for setRpage and for the adapter.
     */
    private String rpage = "dhw_switch_course";
    @BindView(R.id.tv_desc)
    FontTextView tv_desc;
    @BindView(com.iqiyi.video.upload.R.id.tv_title)
    FontTextView tv_title;
    private BaseNewRecyclerAdapter<_B> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedules_third;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.iv_puzzle_back.setBackgroundResource(R.drawable.back_dinosaur);
        this.tv_title.setVisibility(View.VISIBLE);
        this.tv_title.setText("课程选择");
        this.btn_score.setVisibility(View.GONE);
        // The adapter is built with 1133 and the page key, and its items are of type _B rather
        // than Card.
        this.adapter = new BaseNewRecyclerAdapter<>(getActivity(), 1133, this.rpage);
        this.rl_content.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        // The tapped position is unused; each tap just calls adapter.refresh().
        this.adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                adapter.refresh();
            }
        });
        this.rl_content.setAdapter(this.adapter);
        // Loading starts only after the adapter is attached, because the response callback writes
        // into that adapter.
        loadPage();
        PingbackSender.sendPageShow(this.rpage);
        setRpage(this.rpage);
    }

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
     * Shows the loading indicator and sends the request under this fragment's hashCode. Both
     * success and failure end with showLoading(false).
     */
    private void loadPage() {
        showLoading(true);
        StringBuffer sb = new StringBuffer("http://content.example/");
        sb.append("views_bus/3.0/cartoon/ct_schedules");
        CartoonUrlParamTools.appendCommonParams(sb);
        sb.append("&page_st=").append("third_page");
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(hashCode(), httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(int id, Object response) {
                handleResponse(id, (String) response);
            }

            @Override
            public void onFail(int id, Object error) {
                showLoading(false);
            }

            public void handleResponse(int id, String response) {
                showLoading(false);
                // An empty body is handled as a failure. A null page, or a page with no cards,
                // leaves tv_desc and the adapter unchanged.
                if (StringUtils.isEmpty(response)) {
                    onFail(id, response);
                    return;
                }
                Page page = PageParser.getInstance().parse(response);
                if (page != null && !CollectionUtils.isEmpty(page.cards)) {
                    // Only the first card is read. A card without "description" shows an empty
                    // string.
                    tv_desc.setText(page.cards.get(0).getOtherStr("description", ""));
                    Card card = page.cards.get(0);
                    // schedule_age is read as a string with "" as the default and converted by
                    // ScheduleUtils.toInt before being passed with the card's bItems.
                    adapter.setDataWithAge(card.bItems, ScheduleUtils.toInt(card.getOtherStr("schedule_age", "")));
                }
            }
        }, new Object[0]);
    }

    /**
     * Because the subscription is sticky, a 4175 event posted as sticky before registration still
     * triggers a reload once registration happens.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage msg) {
        LogUtils.d("schedule", "handleEventMessage", "eventID:", Integer.valueOf(msg.getEventId()));
        if (msg.getEventId() == 4175) {
            loadPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionReporter.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActionReporter.unregister(this);
    }
}

/*
 * Shows a club ranking event built from the "item" extra: its title, date range, prize strip and a
 * paged ranking list with a left and a right tab. onCreate reads the extra and builds a
 * ClubRankPresenter, then initActivityInfo fills the header, selects the starting tab, builds the
 * prize list and asks the presenter for the event info and the first ranking page. The presenter
 * answers through showRankResult and showEmptyOrError, which swap between the list and an empty
 * fragment in the list container, while a scroll listener asks for further pages. Button taps and
 * a prize-tap EventBus event open the rules, prizes, issued ranks, login or the game screen.
 */
package com.velreren.video.child.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.GameActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.contract.ClubRankContract;
import com.velreren.video.child.elrenia.presenter.ClubRankPresenter;
import com.velreren.video.child.elrenia.mode.ClubPresent;
import com.velreren.video.child.elrenia.view.ClubRankIssuedFragment;
import com.velreren.video.child.elrenia.view.PrizeDetailFragment;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActionSender;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LoginLauncher;
import org.teldetix.video.cartoon.score.model.ClubRankItem;
import org.teldetix.video.cartoon.score.model.RankResult;
import org.teldetix.video.cartoon.score.view.RankListAdapter;
import org.teldetix.video.cartoon.view.DescriptionDialog;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.widget.empty.RankEmptyFragment;

public class ClubRankActivity extends BaseNewActivity implements ClubRankContract.RankView {

    @BindView(R.id.club_active_time)
    TextView mActiveTimeTxt;
    @BindView(R.id.title)
    TextView mTitleTxt;
    @BindView(R.id.club_rank_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.club_rank_type)
    RadioGroup mRankTypeGroup;
    @BindView(R.id.club_present_list)
    RecyclerView mPresenRecyclerView;
    @BindView(R.id.to_rank)
    TextView mToRankTxt;
    @BindView(R.id.club_rank_self)
    RecyclerView mSelfRecyclerView;
    @BindView(R.id.club_rank_type_left)
    RadioButton mLeftRadioButton;
    @BindView(R.id.club_rank_type_right)
    RadioButton mRightRadioButton;

    /**
     * True when the last result reported more rows than it carried; only showRankResult sets it,
     * and the scroll listener reads it to decide whether to ask for another page.
     */
    private boolean hasMoreRank;
    private ClubRankPresenter rankPresenter;
    /**
     * Comes from the "item" extra; later code reads activityItem.other without a null check, so
     * the screen needs that extra with its other map present.
     */
    private _B activityItem;
    /**
     * End-time bound passed with tab 3 queries; parseEndTime leaves it 0 when the status is "ing"
     * or no end time is given.
     */
    private long rankEndTime;

    private RankListAdapter rankAdapter;
    private RankListAdapter selfAdapter;
    private BaseNewRecyclerAdapter<ClubPresent> presentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_active_rank_layout);
        ButterKnife.bind(this);

        if (getIntent() != null && getIntent().hasExtra("item")) {
            activityItem = (_B) getIntent().getSerializableExtra("item");
        }

        // Falls back to "point_1" when the extra or its other map is missing, or when the typeCode
        // entry gives no string.
        String typeCode = activityItem == null || activityItem.other == null ? "point_1" :
                StringUtils.toStr(activityItem.other.get("typeCode"), "point_1");
        rankPresenter = new ClubRankPresenter(this, typeCode);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPresenRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelfRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        initActivityInfo();
    }

    private void initActivityInfo() {
        String startTimeStr = activityItem.other.get("startTime");
        String endTimeStr = activityItem.other.get("endTime");

        // Only the first ten characters of a non-empty start time are parsed, so such values must
        // be at least that long; an empty value is passed through unchanged.
        String startTime = DateUtils.formatDate(DateUtils.parseDate(TextUtils.isEmpty(startTimeStr) ? startTimeStr : startTimeStr.substring(0, 10)),
                getString(R.string.club_date_format, "yyyy", "MM", "dd"));
        // The end time is cut to ten characters the same way before parseEndTime and the header
        // use it.
        if (!TextUtils.isEmpty(endTimeStr)) {
            endTimeStr = endTimeStr.substring(0, 10);
        }
        String status = activityItem.other.get("actvty_status");
        // True only when the status is "ing"; in that case rankEndTime becomes 0 and the to-rank
        // button is enabled.
        boolean notStart = TextUtils.equals(status, "ing");
        rankEndTime = parseEndTime(notStart, endTimeStr);

        String endTime = DateUtils.formatDate(DateUtils.parseDate(endTimeStr),
                getString(R.string.club_end_date_format, "MM", "dd"));

        mTitleTxt.setText(activityItem.other.get("title"));
        mActiveTimeTxt.setText(getString(R.string.club_active_time, startTime + "-" + endTime));
        mToRankTxt.setEnabled(notStart);

        // initRankType must run after rankEndTime is set, since its first load for tab 3 passes
        // that value.
        initRankType();
        initPresents();

        rankPresenter.loadActivityInfo(activityItem._id);

        putStatistics("rpage", "dhw_rankActivity");

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging runs only once scrolling stops; canScrollVertically(1) returning false
                // means the list is at its bottom, and hasMoreRank stops requests after the last
                // page. Example: with page 1 shown on the right tab, this asks for page 2 of type
                // 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ActionSender.send(21, null, null, "dhw_rankActivity_rank", "");
                    if (!mRecyclerView.canScrollVertically(1) && hasMoreRank) {
                        // rank type 2 is the left tab, 3 the right tab which is queried up to the end time
                        int rankType = mRankTypeGroup.getCheckedRadioButtonId() == R.id.club_rank_type_right ?
                                3 : 2;
                        // Tab 3 always uses the fixed rankEndTime bound, while tab 2 uses whatever
                        // time the presenter holds for its current list.
                        long timeStamp = rankType == 3 ? rankEndTime : rankPresenter.getRankTime();
                        rankPresenter.loadRankPage(rankType, timeStamp, rankPresenter.getPage() + 1,
                                false);
                    }
                }
            }
        });
    }

    /**
     * Returns 0 when notStart is true or the end time is empty or the literal "null"; otherwise
     * DateUtils.parseTime converts the trimmed date string.
     */
    private long parseEndTime(boolean notStart, String endTimeStr) {
        if (notStart) return 0L;
        if (TextUtils.equals(endTimeStr, "null") ||
                TextUtils.isEmpty(endTimeStr)) return 0L;
        return DateUtils.parseTime(endTimeStr, "");
    }

    private void initRankType() {
        String cycle = activityItem.other.get("list_cycle");
        // A missing list_cycle counts as "1"; "1" selects the left tab (type 2) and any other
        // value the right tab (type 3), so "2" opens on the right.
        cycle = TextUtils.isEmpty(cycle) ? "1" : cycle;
        boolean left = TextUtils.equals("1", cycle);
        int rankType = left ? 2 : 3;
        // The tab is checked before the listener is attached, so this initial selection does not
        // trigger a second load.
        mRankTypeGroup.check(rankType == 2 ? R.id.club_rank_type_left : R.id.club_rank_type_right);
        rankPresenter.loadRank(rankType, rankEndTime);
        mRankTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PingbackSender.sendBlockShow("dhw_rankActivity", "dhw_rankActivity_rank", 0);

                if (R.id.club_rank_type_left == checkedId) {
                    // Loads only when the presenter holds the other type; because showRankResult
                    // checks the tab that matches the presenter's type, its setChecked calls do
                    // not cause a reload here.
                    if (rankPresenter.getRankType() == 3) {
                        rankPresenter.loadRank(2);
                    }
                }else {
                    if (rankPresenter.getRankType() == 2) {
                        rankPresenter.loadRank(3, rankEndTime);
                    }
                }
            }
        });
    }

    private void initPresents() {
        if (presentAdapter == null) {
            presentAdapter = new BaseNewRecyclerAdapter<>(
                    this, 1104);
            mPresenRecyclerView.setAdapter(presentAdapter);
        }

        if (activityItem != null) {
            // awardnum gives how many prizes to read, and entries use 1-based suffixes: a count of
            // 2 reads awardimg_1 and awardimg_2 with their matching awardnum_, awarddescp_ and
            // awardtitle_ keys. An empty count becomes 0 and yields an empty list.
            String count = activityItem.other.get("awardnum");
            count = TextUtils.isEmpty(count) ? "0" : count;
            ArrayList<ClubPresent> presentList = new ArrayList<>();
            int num = StringUtils.toInt(count, 0);
            for (int i = 0; i < num; i++) {
                ClubPresent present = new ClubPresent();
                present.setPresentImg(activityItem.other.get("awardimg_" + (i + 1)));
                present.setPresentNum(StringUtils.toInt(activityItem.other.get("awardnum_" + (i + 1)), 0));
                present.setPresentDesc(activityItem.other.get("awarddescp_" + (i + 1)));
                present.setPresentName(activityItem.other.get("awardtitle_" + (i + 1)));
                presentList.add(present);
            }

            presentAdapter.setData(presentList);
        }
    }

    /**
     * One handler serves the five clickable views wired by the binding class; each case forwards
     * to a helper.
     */
    @OnClick({R.id.club_active_rule_detail, R.id.club_back_img, R.id.club_prize_img,
            R.id.to_rank, R.id.club_rank_issue})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_active_rule_detail:
                showRule(activityItem.other.get("descp"));
                break;
            case R.id.club_back_img:
                PingbackSender.sendClick("dhw_rankActivity", "", "dhw_rankActivity_back");
                goBack(v);
                break;
            case R.id.club_prize_img:
                openAward();
                break;
            case R.id.to_rank:
                goToRank();
                break;
            case R.id.club_rank_issue:
                showRankIssued();
                break;
        }
    }

    private void showRankIssued() {
        PingbackSender.sendClick("dhw_rankActivity", "", "dhw_rankActivity_front");
        // Looking up the tag first lets repeated taps reuse one instance instead of adding
        // duplicates.
        ClubRankIssuedFragment rankFragment = (ClubRankIssuedFragment) getSupportFragmentManager().findFragmentByTag("rank_issued_fragment");
        if (rankFragment == null) {
            rankFragment = new ClubRankIssuedFragment();
        }
        if (!rankFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", activityItem);
            rankFragment.setArguments(bundle);
            rankFragment.setCallback(rankPresenter);
            getSupportFragmentManager().a()
                    .add(rankFragment, "rank_issued_fragment")
                    .b();
        } else {
            getSupportFragmentManager().a().c(rankFragment).b();
        }
    }

    private void openAward() {
        if (ensureLoggedIn()) {
            return;
        }
        PingbackSender.sendClick("dhw_rankActivity", "", "dhw_Activity_Award");
        startActivity(new Intent(this, ClubPrizeActivity.class));
    }

    private void goToRank() {
        // Does nothing unless the button was enabled, which initActivityInfo does only when the
        // event status is "ing".
        if (!mToRankTxt.isEnabled()) return;
        if (ensureLoggedIn()) {
            return;
        }

        if (activityItem != null &&
                !CollectionUtils.isEmpty(activityItem.other)) {

            // The click is logged before the type check, so every logged-in tap counts even when
            // no screen opens; only click_type "114" starts GameActivity.
            PingbackSender.sendClick("dhw_rankActivity", "", "dhw_rankActivity_go");

            String clickType = activityItem.other.get("click_type");
            if (TextUtils.equals(clickType, "114")) {
                startActivity(new Intent(this, GameActivity.class));
            }
        }
    }

    /**
     * Returns true when no user is logged in, after logging the tap and starting login; callers
     * treat true as a reason to stop.
     */
    private boolean ensureLoggedIn() {
        if (!PassportUtils.isLogin()) {
            PingbackSender.sendClick("dhw_rankActivity", "", "dhw_Activity_Land");
            LoginLauncher.toLogin(this, getBabelStatics());
            return true;
        }
        return false;
    }

    /**
     * Called from handleEventMessage when a prize image is tapped; passes the prize and the
     * statistics object as arguments and reuses a fragment already tagged present_detail_fragment.
     */
    public void showPresentDetail(ClubPresent present) {
        PingbackSender.sendClick("dhw_rankActivity", "", "dhw_rankActivity_award");
        Fragment prizeDetail = getSupportFragmentManager().findFragmentByTag("present_detail_fragment");
        if (prizeDetail == null) {
            prizeDetail = new PrizeDetailFragment();
        }
        if (!prizeDetail.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("present", present);
            bundle.putParcelable("BabelStatics", getBabelStatics());
            prizeDetail.setArguments(bundle);
            getSupportFragmentManager().a()
                    .add(prizeDetail, "present_detail_fragment")
                    .b();
        } else {
            getSupportFragmentManager().a().c(prizeDetail).b();
        }
    }

    private void showRule(String description) {
        PingbackSender.sendClick("dhw_rankActivity", "", "dhw_rankActivity_rule");
        // An empty description or the literal string "null" falls back to the default rule text.
        if (TextUtils.isEmpty(description)
                || TextUtils.equals(description, "null")) {
            description = getString(R.string.club_active_rule_default);
        }

        // The dialog is not cancelable, so only its OK button closes it.
        new DescriptionDialog.Builder(this)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.desc_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        PingbackSender.sendBlockShow("dhw_rankActivity", "dhw_rankActivity_rule", 0);
    }

    /**
     * Runs on the main thread as the ThreadMode requests; every event id other than
     * club_present_img is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<ClubPresent> message) {
        int actionId = message.getEventId();
        if (actionId == R.id.club_present_img) {
            showPresentDetail(message.getData());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void showRankResult(RankResult result) {
        // The adapter is created for the first result and then reused for every later page or tab.
        if (rankAdapter == null) {
            rankAdapter = new RankListAdapter();
            mRecyclerView.setAdapter(rankAdapter);
        }

        // Syncs the tabs with the type the presenter reports, so the checked tab always follows
        // the data shown.
        if (rankPresenter.getRankType() == 2) {
            mLeftRadioButton.setChecked(true);
        } else {
            mRightRadioButton.setChecked(true);
        }

        // A null result or one with no rows is treated as an empty list: the empty view is shown,
        // paging stops, and the self row is hidden.
        if (result == null || CollectionUtils.isEmpty(result.getRankList())) {
            // Code 200 makes showEmptyOrError use the empty-list text rather than the network
            // error.
            showEmptyOrError(200);
            hasMoreRank = false;
            mSelfRecyclerView.setVisibility(View.GONE);
            rankAdapter.setData(new ArrayList<ClubRankItem>());
            return;
        }

        List<ClubRankItem> rankItems = result.getRankList();
        // An empty row list has already been handled above.
        if (CollectionUtils.isEmpty(rankItems)) return;
        // A non-empty result removes the empty fragment from the list container so the rows become
        // visible.
        removeRankFragment();

        // Example: a total of 50 with 20 rows gives true, so reaching the bottom asks for another
        // page; a total of 20 with 20 rows stops paging.
        hasMoreRank = result.getTotal() > rankItems.size();

        rankAdapter.setData(rankItems);

        showSelfRank(result.getSelfRank());
    }

    private void showSelfRank(ClubRankItem item) {
        // The self row shows when there is no self item or its rank is 5 or more, for example rank
        // 7; ranks below 5, for example 3, hide it.
        if (item == null ||
                item.getRank() >= 5) {
            if (selfAdapter == null) {
                selfAdapter = new RankListAdapter();
                mSelfRecyclerView.setAdapter(selfAdapter);
            }
            ArrayList<ClubRankItem> items = new ArrayList<>();
            items.add(item);
            selfAdapter.setData(items);
            mSelfRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mSelfRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyOrError(int code) {
        // The fragment returned for the club_rank_list_content container is cast to
        // RankEmptyFragment below, so that container must hold only that type.
        Fragment empty = getSupportFragmentManager().d(R.id.club_rank_list_content);
        if (empty == null) {
            empty = new RankEmptyFragment();
        }
        // Code 200 picks the empty-list text; any other code picks the network-error text.
        String message = getString(code == 200 ? R.string.club_rank_list_empty : R.string.present_net_error);
        ((RankEmptyFragment) empty).setMessage(message);
        if (empty.isAdded()) {
            getSupportFragmentManager().a().c(empty).b();
        } else {
            // The arguments carry the message and picture type 1; a failing transaction is caught
            // and printed, leaving the list container without the empty view.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                bundle.putInt("picType", 1);
                empty.setArguments(bundle);
                getSupportFragmentManager().a().b(R.id.club_rank_list_content, empty).c();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void removeRankFragment() {
        Fragment rankEmpty = getSupportFragmentManager().d(R.id.club_rank_list_content);
        // Nothing happens when the container holds no fragment.
        if (rankEmpty != null) {
            getSupportFragmentManager().a().a(rankEmpty).b();
        }
    }
}

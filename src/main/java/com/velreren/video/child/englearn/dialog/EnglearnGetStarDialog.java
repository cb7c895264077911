/*
 * Shows a dialog about earned stars or points, with a weekly ranking and a score-record list that
 * the user can swap between. Fragment arguments pick the mode (showType) and the star count.
 * onViewCreated sets up the views for that mode, then asks ClubRankPresenter for the ranking and
 * ScoreRecordPresenter for the records, which answer through onRankLoaded and onScoreRecordLoaded.
 * Button text and actions depend on the live login state and on the is_login argument. onResume
 * sizes the window and, if the user has logged in since the views were set up, refreshes the
 * buttons and both lists.
 */
package com.velreren.video.child.englearn.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.adapter.ClubRankAdapter;
import com.velreren.video.child.elrenia.adapter.ScoreRecordAdapter;
import com.velreren.video.child.elrenia.contract.ClubContract;
import com.velreren.video.child.elrenia.presenter.ClubRankPresenter;
import com.velreren.video.child.elrenia.presenter.ScoreRecordPresenter;
import com.velreren.video.child.elrenia.mode.ClubPresent;
import com.velreren.video.child.elrenia.mode.RankListData;
import com.velreren.video.child.elrenia.mode.RankItem;
import com.velreren.video.child.elrenia.mode.ScoreRecordData;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.customdialog.VoicePlayer;
import com.velreren.video.child.englearn.GameActPresent;
import com.velreren.video.child.passport.PassportHelper2;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.StorageUtils;
import com.velreren.video.child.utils.ActivityUtils;

import org.teldetix.video.player.ScreenConfig;

import java.util.ArrayList;
import java.util.List;

public class EnglearnGetStarDialog extends DialogFragment implements ClubContract.RankView {

    @BindView(R.id.englearn_tip_msg)
    TextView mTipContent;
    @BindView(R.id.englearn_tip_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.englearn_tip_btn_right)
    TextView mBtnRight;
    @BindView(R.id.club_week_rank_self)
    RecyclerView mSelfRecyclerView;
    @BindView(R.id.englearn_rangking_rlv)
    RecyclerView mRankingRlv;
    @BindView(R.id.englearn_score_record)
    RecyclerView mScoreRecord;
    @BindView(R.id.total_score)
    TextView mTotalScoreTxt;
    @BindView(R.id.total_star)
    TextView mTotalStarTxt;
    @BindView(R.id.englearn_star)
    LottieAnimationView mStarNewLottieView;
    @BindView(R.id.week_get_score_layout)
    LinearLayout mWeekScoreLayout;
    @BindView(R.id.week_get_score)
    TextView mGetScore;
    @BindView(R.id.club_score_record)
    TextView mScoreTextView;
    @BindView(R.id.englearn_rangking_tv)
    TextView mRightListTitle;

    /**
     * Receives onNext or handleAction(3, 0) from the buttons. It is null when the arguments carry
     * no present, so every use is null-checked.
     */
    private GameActPresent gamePresent;
    /**
     * Comes from the is_login argument. For a user who is not logged in, true makes the right
     * button call handleAction and dismiss instead of opening the login screen.
     */
    private boolean isLogin;
    /**
     * Mode from the showType argument: 1 plays a voice and shows the tip, 2 shows the star badge,
     * and 3 and 4 show the score layout. Any other value, including the default 0, skips the mode
     * setup.
     */
    private int showType;
    private ClubRankPresenter statPresenter;
    /**
     * Stays 1 when there are no arguments or no star_count key. It selects the voice clip and the
     * badge and fills the tip text.
     */
    private int starCount = 1;
    private ClubRankAdapter rankingAdapter;
    private ClubRankAdapter selfRankAdapter;
    /**
     * Login state captured in initViews. onResume compares the live state against it to detect a
     * login that happened while the dialog was in the background.
     */
    private boolean wasLoggedIn;
    /**
     * Value that the next tap on the record label passes to switchList. It flips after every tap,
     * and updateRankList reads it to decide the self-rank row's visibility.
     */
    Boolean scoreRecordShown;
    /**
     * True only when the last ranking put the user above rank 4, so switchList knows whether to
     * reveal the self-rank row.
     */
    boolean selfRankVisible;
    private ScoreRecordPresenter scorePresenter;
    private ScoreRecordAdapter scoreRecordAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialogstyle);
        setShowsDialog(true);
        // Arguments are read here, before onViewCreated, because initViews and setupByShowType
        // depend on showType, starCount and isLogin.
        readArguments();
    }

    private void readArguments() {
        // Without arguments the fields keep their defaults: starCount 1, showType 0, isLogin false
        // and gamePresent null.
        if (getArguments() != null) {
            starCount = getArguments().getInt("star_count", 1);
            gamePresent = getArguments().getParcelable("present");
            isLogin = getArguments().getBoolean("is_login");
            showType = getArguments().getInt("showType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.englearn_getstar_tip_layout, container, false);
        // Fills the @BindView fields and click handlers through EnglearnGetStarDialog_ViewBinding;
        // every later view access relies on this.
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because it creates statPresenter and scorePresenter, which
        // reportShow and loadData use.
        initViews();
        reportShow();
        loadData();
    }

    public void reportShow() {
        // Requests the ranking. The result arrives in onRankLoaded, which fills both ranking
        // lists.
        statPresenter.loadRank(2, 0L);
    }

    private void initViews() {
        wasLoggedIn = PassportHelper2.isLogin();
        scoreRecordShown = true;
        selfRankVisible = false;
        // Runs before the presenters and adapters exist, so the mode setup touches only views.
        setupByShowType();
        // The presenter gets one tag string for showType 3 and another for every other mode.
        statPresenter = new ClubRankPresenter(this, showType == 3 ? "point_0" : "point_1");
        mRankingRlv.setLayoutManager(new LinearLayoutManager(getContext()));
        rankingAdapter = new ClubRankAdapter();
        mRankingRlv.setAdapter(rankingAdapter);
        mSelfRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        selfRankAdapter = new ClubRankAdapter();
        mSelfRecyclerView.setAdapter(selfRankAdapter);
        mScoreRecord.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        scorePresenter = new ScoreRecordPresenter(this);
        scoreRecordAdapter = new ScoreRecordAdapter();
        mScoreRecord.setAdapter(scoreRecordAdapter);
    }

    private void setupByShowType() {
        switch (showType) {
            case 1:
                playVoiceAndShowTip();
                break;
            case 2:
                showStarTip();
                break;
            case 3:
            case 4:
                showScoreLayout();
                break;
            default:
                break;
        }
        // Buttons are set for every mode, including unknown showType values.
        updateButtons();
    }

    private void updateButtons() {
        // Reads the live login state rather than wasLoggedIn, so onResume can call this again
        // after a login.
        if (PassportHelper2.isLogin()) {
            mBtnLeft.setVisibility(View.GONE);
            // Modes 3 and 4 get the shop icon and label; every other mode gets the next icon and
            // label.
            if (showType != 3 && showType != 4) {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ok_menu_icon);
                // setCompoundDrawables draws nothing without bounds, so the bounds are first set
                // to the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnRight.setCompoundDrawables(drawable, null, null, null);
                mBtnRight.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
                mBtnRight.setText(R.string.englearn_dialog_next);
            } else {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_shop);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnRight.setCompoundDrawables(drawable, null, null, null);
                mBtnRight.setText(R.string.duiba_entry);
            }
        } else if (isLogin) {
            mBtnLeft.setVisibility(View.GONE);
            mBtnRight.setText(R.string.englearn_force_login);
        }
    }


    private void showScoreLayout() {
        mStarNewLottieView.d();
        mStarNewLottieView.setVisibility(View.GONE);
        // Shows starCount as plain text, so 25 becomes "25".
        mTotalScoreTxt.setText("" + starCount);
        mTotalScoreTxt.setBackgroundResource(R.drawable.total_star_bg);
        mTotalScoreTxt.setVisibility(View.VISIBLE);
        mTotalStarTxt.setVisibility(View.VISIBLE);
        mWeekScoreLayout.setVisibility(View.VISIBLE);
    }


    private void showStarTip() {
        mStarNewLottieView.d();
        mStarNewLottieView.setVisibility(View.GONE);
        // Exactly 1 star picks the one-star badge; every other count, including 0, picks the
        // two-star badge.
        mTotalScoreTxt.setBackgroundResource(starCount == 1 ? R.drawable.englern_star_one : R.drawable.englern_star_two);
        mTotalScoreTxt.setVisibility(View.VISIBLE);
        mTotalStarTxt.setVisibility(View.VISIBLE);
        mTipContent.setText(R.string.englearn_dialog_content3);
    }

    private void playVoiceAndShowTip() {
        mStarNewLottieView.setVisibility(View.VISIBLE);
        // This fallback clip plays for a user who is not logged in. Logged-in users hear clip 12
        // for one star and clip 13 for any other count.
        String soundName = "deer_number14.mp3";
        if (PassportHelper2.isLogin()) {
            soundName = starCount == 1 ? "deer_number12.mp3" : "deer_number13.mp3";
            mTipContent.setText(getString(R.string.englearn_dialog_content, starCount));
        } else {
            // For a user who is not logged in, the second string is appended after the formatted
            // star message.
            mTipContent.setText(
                    getString(R.string.englearn_dialog_content, starCount) + getString(R.string.englearn_dialog_content2)
            );
        }
        // Playback starts from the clip's path under the gameVoiceRes resources.
        VoicePlayer.getInstance().play(0, StorageUtils.getResPath("gameVoiceRes", soundName));

        mTotalScoreTxt.setVisibility(View.GONE);
        mTotalStarTxt.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width base is the larger of the display width and the ScreenConfig width.
        int defaultWidth = getActivity().getResources().getDisplayMetrics().widthPixels > ScreenConfig.getInstance().getScreenWidth() ?
                getActivity().getResources().getDisplayMetrics().widthPixels : ScreenConfig.getInstance().getScreenWidth();
        int defaultHeight = ScreenConfig.getInstance().getScreenHeight();
        int width, height;
        // Integer math truncates. On a 1920x1080 pad the window is 1651x864, because 1920*86/100
        // is 1651.2. On a phone of the same size it is 1536x702.
        if (AppConfig.isPad) {
            width = defaultWidth * 86 / 100;
            height = defaultHeight * 8 / 10;
        } else {
            width = defaultWidth * 8 / 10;
            height = defaultHeight * 65 / 100;
        }
        getDialog().getWindow().setLayout(width, height);
        // The user is logged in now but was not when the views were set up, for example after
        // returning from toLogin, so the buttons, ranking and records are refreshed.
        if (PassportHelper2.isLogin() && !wasLoggedIn) {
            updateButtons();
            reportShow();
            loadData();
        }
    }

    @OnClick({R.id.englearn_tip_btn_left, R.id.englearn_tip_btn_right, R.id.club_score_record,R.id.englearn_tip_closeBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.englearn_tip_btn_left:
                // The left button acts only for a user who is not logged in; updateButtons hides
                // it otherwise.
                if (!PassportHelper2.isLogin()) {
                    if (gamePresent != null) {
                        gamePresent.onNext();
                    }
                    dismiss();
                }
                break;
            case R.id.englearn_tip_btn_right:
                if (PassportHelper2.isLogin()) {
                    if (showType != 3 && showType != 4) {
                        if (gamePresent != null) {
                            gamePresent.onNext();
                        }
                    } else {
                        PingbackSender.send(20,"","","","dhw_jf_dh");
                        String url = "http://api.example/views_bus/3.0/cartoon/ct_duiba_act?activity_type=1&redirect=http://home.m.duiba.com.cn/chome/index";
                        ActivityUtils.openWebPage(getActivity(), url, true);
                    }
                    // Both logged-in paths close the dialog after acting.
                    dismiss();
                } else if(isLogin) {
                    if (gamePresent != null) {
                        gamePresent.handleAction(3, 0);
                    }
                    dismiss();
                } else {
                    // There is no dismiss here, so the dialog stays open and onResume can refresh
                    // it once login succeeds.
                    PassportHelper2.toLogin((Context) getActivity());
                }
                break;
            case R.id.club_score_record:
                // The first tap passes true and shows the score records. The flag then becomes
                // false, so the next tap shows the ranking again.
                switchList(scoreRecordShown);
                scoreRecordShown = !scoreRecordShown;
                break;
            case R.id.englearn_tip_closeBtn:
                dismiss();
                break;
        }
    }

    @Override
    public void onLoadError(int type) {

    }

    private void updateRankList(RankListData data) {
        // getString below needs the fragment to be attached, so the whole update is skipped
        // otherwise.
        if (isAdded()) {
            // A null response or a null list clears the ranking.
            if (data == null || data.getRankList() == null) {
                rankingAdapter.setData(null);
            } else {
                rankingAdapter.setData(data.getRankList());
            }

            if (PassportHelper2.isLogin()) {
                String noInfo = getString(R.string.englearn_rangking_no);
                if (data != null && data.getSelfRank() != null) {
                    int rank = data.getSelfRank().getRank();
                    String score = data.getSelfRank().getScore();
                    // Only non-empty, digits-only scores are shown: "120" is written, while "-5"
                    // or "12.5" leave the previous text.
                    if (!TextUtils.isEmpty(score) && TextUtils.isDigitsOnly(score)) {
                        mGetScore.setText(score);
                    }
                    // own entry is shown separately only when it is outside the top ranks
                    if (rank > 4) {
                        // The user's own entry is wrapped in a one-item list for the second
                        // adapter.
                        List<RankItem> bean = new ArrayList<>();
                        bean.add(data.getSelfRank());
                        selfRankAdapter.setData(bean);
                        // The row is INVISIBLE while the score records are in view (flag false),
                        // so that switchList can reveal it when switching back.
                        mSelfRecyclerView.setVisibility(scoreRecordShown ? View.VISIBLE : View.INVISIBLE);
                        selfRankVisible = true;
                    } else {
                        selfRankAdapter.setData(null);
                        mSelfRecyclerView.setVisibility(View.GONE);
                        selfRankVisible = false;
                    }
                } else {
                    // The user is logged in without a self entry, or logged out (below), so the
                    // self row is emptied and hidden.
                    selfRankAdapter.setData(null);
                    mSelfRecyclerView.setVisibility(View.GONE);
                }
            } else {
                selfRankAdapter.setData(null);
                mSelfRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPresentLoaded(ClubPresent clubPresent) {

    }

    public void loadData() {
        scorePresenter.loadRecords();
    }

    @Override
    public void onScoreRecordLoaded(ScoreRecordData data) {
        // Ignores a null response, and also a callback that arrives after onDestroy has nulled the
        // adapter.
        if (data != null && scoreRecordAdapter != null) {
            scoreRecordAdapter.setData(data.getRecords());
        }
    }

    void switchList(boolean isShowScoreHis) {
        if (isShowScoreHis) {
            mScoreRecord.setVisibility(View.VISIBLE);
            mRankingRlv.setVisibility(View.INVISIBLE);
            // The self-rank row hides with the ranking and returns only if selfRankVisible is
            // true.
            mSelfRecyclerView.setVisibility(View.INVISIBLE);
            mScoreTextView.setText(R.string.club_week_rank_label_str);
            mRightListTitle.setText(R.string.englearn_get_records);
        } else {
            mScoreRecord.setVisibility(View.INVISIBLE);
            mRankingRlv.setVisibility(View.VISIBLE);
            if (selfRankVisible) {
                mSelfRecyclerView.setVisibility(View.VISIBLE);
            }
            mScoreTextView.setText(R.string.club_get_record_label_str);
            mRightListTitle.setText(R.string.englearn_rangking);
        }
    }

    @Override
    public void onRankLoaded(RankListData data) {
        updateRankList(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter, adapter and gamePresent references when the fragment is destroyed.
        gamePresent = null;
        rankingAdapter = null;
        statPresenter = null;
        statPresenter = null;
        selfRankAdapter = null;
        scorePresenter = null;
        scoreRecordAdapter = null;
    }
}

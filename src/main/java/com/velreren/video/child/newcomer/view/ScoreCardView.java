/*
 * Shows one task card whose content depends on the model's special type: star totals for signed-in
 * users, a login prompt, a daily login-sign streak, or a reward card that hides itself once a
 * preference flag is set. setData draws the first state and starts the network request that type
 * needs. The callbacks of loadTodayScore, requestLoginSign and getLoginSignDone write into
 * totalStars, todayStars and continuousDays, then redraw the text tips. Clicks go through onClick,
 * which speaks a prompt and then opens the task target or the login screen, or shows the sign
 * dialog; the static canClick flag is shared by every card instance.
 */
package com.velreren.video.child.newcomer.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.video.child.R;
import com.velreren.video.child.jump.AdJumpManager;
import com.velreren.video.child.elrenia.view.LoginSignFragment;
import com.velreren.video.child.baseview.BaseNewActivity;
import prefs.SpUtils;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.newcomer.model.ScoreCardViewModel;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.cartoon.lock.LoginLauncher;
import org.teldetix.video.cartoon.score.ScoreApi;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.score.model.SignQueryParams;
import org.teldetix.video.cartoon.score.model.SignRequestParams;
import org.teldetix.video.cartoon.score.model.TodayScoreParams;
import org.teldetix.video.view.CenterImageSpan;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * Must be built with an Activity; showLoginSignDialog also casts that activity to BaseNewActivity,
 * so the host must be one for the sign tip to be tapped.
 */
public class ScoreCardView extends RelativeLayout {
    @BindView(R.id.img_cover)
    FrescoImageView imgCover;
    @BindView(R.id.total_score_tip)
    TextView mTvTotalScoreTip;
    @BindView(R.id.today_score_tip)
    TextView mTvTodayScoreTip;
    @BindView(R.id.login_tip)
    TextView mTvLoginTip;
    @BindView(R.id.login_btn)
    TextView mBtnLogIn;
    @BindView(R.id.img_status)
    ImageView mIvStatus;
    private ScoreCardViewModel model;
    private Activity activity;
    /**
     * -1 means no server value has been stored yet, and refreshScores then takes that field from
     * ScoreManager instead.
     */
    private int totalStars = -1;
    private int todayStars = -1;
    // cleared while a voice prompt is being started, set again once the click is handled
    private static boolean canClick = true;

    /**
     * Streak count from the last sign response; it stays 0 until a response arrives and is shown
     * in the login tip and handed to the sign dialog.
     */
    private int continuousDays;

    /**
     * Called when a cover click is handled; onClickHandled calls it without a null check, so it
     * must be set before the cover can be tapped.
     */
    private OnSelectedListener selectedListener;

    private BabelStatics babelStatics;

    public ScoreCardView(Activity context, BabelStatics babelStatics) {
        super(context);
        activity = context;
        this.babelStatics = babelStatics;
        // Inflating into this view before binding lets ButterKnife find the child views by id.
        LayoutInflater.from(context).inflate(R.layout.rl_score_card_view, this);
        ButterKnife.bind(this);
    }

    public void setData(ScoreCardViewModel model) {

        // A null model is ignored, and the previous model and display stay as they were.
        if (model == null) {
            return;
        }
        this.model = model;
        imgCover.loadImage(model.getCover_img());

        // Signed-in users see both star tips, filled once loadTodayScore answers; others see the
        // login button over a single tip that carries the login text.
        if ("integral".equals(model.getSpecial_type())) {
            if (PassportUtils.isLogin()) {
                mTvTodayScoreTip.setVisibility(VISIBLE);
                mTvTotalScoreTip.setVisibility(VISIBLE);
                mBtnLogIn.setVisibility(GONE);
                loadTodayScore();
            } else {
                mTvTotalScoreTip.setVisibility(VISIBLE);
                mBtnLogIn.setVisibility(VISIBLE);
                mBtnLogIn.bringToFront();
                mTvTodayScoreTip.setVisibility(GONE);

                mTvTotalScoreTip.setText(getResources().getString(R.string.login_tip));
            }
            mTvLoginTip.setVisibility(GONE);
        } else if ("login".equals(model.getSpecial_type())) {
            mTvLoginTip.setVisibility(VISIBLE);
            mTvTodayScoreTip.setVisibility(GONE);
            mTvTotalScoreTip.setVisibility(GONE);

            showLoginTip();
            requestLoginSign();
        } else if ("rewards".equals(model.getSpecial_type())) {
            // Once the reward flag is set in preferences, the whole card is hidden, not only its
            // tips.
            if (SpUtils.getBoolean(activity, "get_reward_score", false)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);

                mTvLoginTip.setVisibility(GONE);
                mTvTodayScoreTip.setVisibility(GONE);
                mTvTotalScoreTip.setVisibility(GONE);
            }
        } else {
            mTvLoginTip.setVisibility(GONE);
            mTvTodayScoreTip.setVisibility(GONE);
            mTvTotalScoreTip.setVisibility(GONE);
        }

        // Open types "-1" and "31" show no status icon; any other shows the finished icon if the
        // model is selected, else the star icon.
        if ("-1".equals(model.getOpen_type()) || "31".equals(model.getOpen_type())) {
            mIvStatus.setVisibility(GONE);
        } else {
            mIvStatus.setImageResource(model.isSelected() ? R.drawable.status_finish : R.drawable.status_star);
            mIvStatus.setVisibility(VISIBLE);
        }
    }

    @OnClick({R.id.img_cover, R.id.login_btn, R.id.login_tip})
    void onClick(View v) {
        // canClick is static, so while any card has it cleared, taps on every card are ignored.
        if (!canClick)
            return;
        switch (v.getId()) {
            case R.id.img_cover:
                // Open type "-1" makes the cover inert, while "31" only hides the icon and still
                // responds to taps.
                if (!"-1".equals(model.getOpen_type())) {
                    startVoiceTask(model.getTask_name(), R.id.img_cover);
                    onClickHandled(R.id.img_cover);
                }
                break;
            case R.id.login_btn:
                startVoiceTask("快请爸爸妈妈来登陆吧", R.id.login_btn);
                onClickHandled(R.id.login_btn);
                break;
            case R.id.login_tip:
                // The sign tip opens the dialog directly, without a voice prompt and without
                // touching canClick.
                showLoginSignDialog();
                break;
        }
    }

    private void startVoiceTask(String title, int viewId) {
        try {
            canClick = false;
            // The speak callback does nothing, so the caller handles the click right after speak
            // is called rather than when speech ends.
            WeakReference<ValueCallback<Boolean>> cb = new WeakReference<>(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
            VoiceEngine.getInstance().speak(title, cb.get());
        } catch (VoiceException e) {
            // A VoiceException is only logged; the caller still goes on to handle the click.
            e.printStackTrace();
        }
    }

    private void onClickHandled(final int viewId) {
        // canClick is set again even when the activity is gone or finishing, so clicks on other
        // cards are not blocked.
        canClick = true;
        if(activity == null || activity.isFinishing()) {
            return;
        }
        switch (viewId) {
            case R.id.img_cover:
                // Opens the task target with an item built from the model, then reports the
                // selection and marks the card finished without waiting for any reply.
                AdJumpManager.getInstance().jump(activity, buildClickEvent(model), new BabelStatics().setRpage(model.getRpage()));
                selectedListener.onSelected(model);
                mIvStatus.setImageResource(R.drawable.status_finish);
                break;
            case R.id.login_btn:
                LoginLauncher.launch(getContext(), new BabelStatics().setRpage(model.getRpage()));
                break;
        }
    }

    /**
     * Packs the model into a card item for AdJumpManager: task_id goes into the item's extra map,
     * the open type becomes the event type, the optional subtype becomes the event data's open
     * type, and the pingback rseat and block travel with the event and card. For example, open
     * type "5" with an empty subtype gives event.type 5 and leaves data.open_type at its default.
     */
    private _B buildClickEvent(ScoreCardViewModel model) {
        _B item = new _B();
        Map<String, String> map = new HashMap<>();
        map.put("task_id", model.getTask_id());
        item.other = map;
        EVENT event = new EVENT();
        // Integer.parseInt throws NumberFormatException unless the open type is a plain integer
        // string, so only numeric open types can be clicked through.
        event.type = Integer.parseInt(model.getOpen_type());
        EVENT.Data data = new EVENT.Data();
        if (!StringUtils.isEmpty(model.getOpen_subtype())) {
            data.open_type = Integer.parseInt(model.getOpen_subtype());
        }
        event.data = data;
        EventStatistics eventStatistics = new EventStatistics();
        eventStatistics.rseat = model.getDhw_pingback_rseat();
        event.eventStatistics = eventStatistics;
        item.click_event = event;
        Card card = new Card();
        card.id = model.getDhw_pingback_block();
        item.card = card;
        return item;
    }

    private void showLoginTip() {
        // The enlarged span assumes the value starts at index 5 of the formatted text: with 12
        // days, the value "12" gets the 18dp size over characters 5 to 7, and a signed-out "?"
        // covers 5 to 6.
        int days = continuousDays;
        String value = PassportUtils.isLogin() ? days + "" : "?";
        String str = String.format(getResources().getString(R.string.continue_login_tip), value);
        CharSequence charSequence = applyTextSize(str, getResources().getDimensionPixelSize(R.dimen.dimen_18dp), new int[]{5, 5 + value.length()});
        mTvLoginTip.setText(charSequence);

        mTvLoginTip.bringToFront();
    }

    private void refreshScores() {
        // A field still at -1 takes the ScoreManager value; once loadTodayScore has stored server
        // values, the manager is no longer read.
        if (totalStars == -1)
            totalStars = ScoreManager.getInstance().getTotalScore();
        if (todayStars == -1)
            todayStars = ScoreManager.getInstance().getTodayScore();

        CharSequence charSequence;
        String todayScoreResult = String.format(getResources().getString(R.string.today_stars_tip), todayStars);
        // The colour runs from index 5 to the end of the text, so the number is expected to start
        // at index 5.
        charSequence = highlightStars(todayScoreResult, 5, todayScoreResult.length());
        mTvTodayScoreTip.setText(charSequence);

        String totalScoreResult = String.format(getResources().getString(R.string.total_stars_tip), totalStars);
        charSequence = highlightStars(totalScoreResult, 5, totalScoreResult.length());
        mTvTotalScoreTip.setText(charSequence);

        // Both tips are raised above the other children of this layout.
        mTvTotalScoreTip.bringToFront();
        mTvTodayScoreTip.bringToFront();
    }

    /**
     * Colours the characters from start to end yellow and replaces the character at index 4 with a
     * 14dp star drawable drawn through CenterImageSpan.
     */
    private CharSequence highlightStars(String str, int start, int end) {
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#f8d503")), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable d = getResources().getDrawable(R.drawable.club_star_dark);
        d.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_14dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_14dp));
        ImageSpan hgs = new CenterImageSpan(d);
        sb.setSpan(hgs, 4, 5, 1);
        return sb;
    }

    private static CharSequence applyTextSize(String mStr, int dim, int[] mLoc) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mStr);
        // The span is applied only if the range fits; if the formatted text is shorter than the
        // expected end, the text is returned unsized instead of throwing.
        if (mLoc[0] > -1 && mLoc[1] <= builder.length()) {
            builder.setSpan(new AbsoluteSizeSpan(dim), mLoc[0], mLoc[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void showLoginSignDialog() {
        // The cast requires the host activity to be a BaseNewActivity.
        BaseNewActivity ctx = (BaseNewActivity) activity;
        LoginSignFragment fragment = (LoginSignFragment) ctx.getSupportFragmentManager().a("login_sign_fragment");
        // If a fragment with this tag already exists, a transaction runs on it and the method
        // returns without creating another dialog or sending the pingback.
        if (fragment != null) {
            ctx.getSupportFragmentManager().a().c(fragment).c();
            return;
        }
        Bundle args = new Bundle();
        // The dialog gets the streak known at this moment, which is 0 if no sign response has
        // arrived yet.
        args.putInt("continuousValue", continuousDays);
        fragment = new LoginSignFragment();
        fragment.setArguments(args);
        ctx.getSupportFragmentManager()
                .a()
                .a(fragment, "login_sign_fragment")
                .c();
        // The popup pingback is sent only when a new dialog is created.
        PingbackSender.send(ctx.getRpage(), "dhw_psignpop");
    }

    public interface OnSelectedListener {
        void onSelected(ScoreCardViewModel model);
    }

    public void setOnSelectedListenr(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    private void requestLoginSign() {
        // Queries today's login sign: a process count of 0 is read as not yet signed and triggers
        // doSign; otherwise the streak from the response is shown. Failures and null responses
        // leave the tip unchanged.
        ScoreApi.querySign(hashCode(), "point_2", "qbb_login", new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData object) {
                if (object != null) {
                    // ScoreManager is refreshed on every non-null reply, before the branch on the
                    // process count.
                    ScoreManager.getInstance().refresh();
                    if (object.getProcessCount() == 0) {
                        getLoginSignDone();
                    } else {
                        continuousDays = object.getContinuousValue();
                        showLoginTip();
                    }
                }
            }

            @Override
            public void onFail(int httpCode, Object error) {
            }
        }, new SignQueryParams());
    }

    private void getLoginSignDone() {
        ScoreApi.doSign(hashCode(), "point_2", "qbb_login", new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData object) {
                // A non-200 code goes to onFail, which does nothing, so the tip and stored scores
                // stay as they were.
                if(code != 200) {
                    onFail(code, object);
                    return;
                }
                if (object != null) {
                    continuousDays = object.getContinuousValue();
                    showLoginTip();

                    // Only ScoreManager's total is updated here; this card's totalStars field and
                    // star tips are left as they are.
                    ScoreManager.getInstance().setTotalScore(object.getScore());
                }
            }

            @Override
            public void onFail(int httpCode, Object error) {
            }
        }, new SignRequestParams());
    }

    public void loadTodayScore() {
        // A failure redraws the tips from the ScoreManager values. A null response keeps the
        // previous star values, and the tips are not redrawn.
        ScoreApi.queryScore(hashCode(), "point_0", "", new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData object) {
                if (object == null)
                    return;
                // Both values now come from the server, so refreshScores no longer reads
                // ScoreManager for them.
                todayStars = object.getTodayScore();
                totalStars = object.getScore();
                refreshScores();
            }

            @Override
            public void onFail(int httpCode, Object error) {
                refreshScores();
            }
        }, new TodayScoreParams());
    }
}

/*
 * Renders a two-option PK vote card. Before voting it shows both option buttons and a participant
 * count; after voting it shows each side's percentage with proportionally weighted progress bars.
 * bindVote copies the counts and options from a PkVote into fields, then applyJoinState picks the
 * voted or unvoted layout. A click checks the network and login, bumps the local counts, starts
 * the vote animation, sends the vote request and posts a Block126MessageEvent. The animating flag
 * then blocks further clicks until showUnvotedState clears it.
 */
package com.iqiyi.qyplayercardview.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.qyplayercardview.R;
import com.iqiyi.qyplayercardview.network.request.vote.VoteRequest;
import com.iqiyi.qyplayercardview.network.request.vote.parser.VoteParser;

import java.net.URLEncoder;
import java.util.List;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestManager;
import org.teldetix.video.statistic.VoteStatistics;
import org.velreren.android.coreplayer.utils.LoginHelper;
import org.velreren.basecard.v3.eventbus.CardEventBusManager;
import org.velreren.basecore.card.model.PkVote;
import org.velreren.basecore.card.model.PkVoteOption;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ResourceHelper;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.basecore.widget.CustomDialogBuilder;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.card.v3.eventBus.Block126MessageEvent;

public class CardVotePkV2View extends RelativeLayout implements View.OnClickListener {

    Context context;

    /**
     * Set when a vote click is accepted. Only showUnvotedState clears it, and onClick ignores
     * every click while it is set.
     */
    private boolean animating = false;

    //////////// 左右  ///////////

    //图片
    ImageView pkImageBg;
    TextView votePkText;

    ImageView pkBall;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private LinearLayout pkText;
    LinearLayout pkLayout;
    private TextView leftPercent;
    private TextView rightPercent;
    private TextView leftText;
    private TextView rightText;


    //pk标题
    private TextView pkTitle;
    //左
    public TextView leftTextView;

    //右
    public TextView rightTextView;

    //进度条
    ProgressBar leftProgressBar;
    ProgressBar rightProgressBar;

    private ValueAnimator leftAnimator;
    private ValueAnimator rightAnimator;
    private LinearLayout resultLayout;

    PkVote vote;

    /**
     * Milliseconds used by every animator and animator set in this view.
     */
    private int animDuration = 200;
    /**
     * The denominator for every percentage. It starts from showJoinTimes and is replaced by
     * leftVotes + rightVotes after a local vote.
     */
    private long joinTimes;
    private String leftOptionText;
    private String rightOptionText;
    private String leftOptionId;
    private String rightOptionId;
    private long leftVotes;
    private long rightVotes;
    private boolean joined;
    /**
     * 1 after a left vote, 0 after a right one. showVotedState treats any value above 0 as a left
     * vote.
     */
    private int leftSelected;
    /**
     * Stays empty until a click picks an option. submitVote writes it into the request JSON.
     */
    private String selectedOptionId = "";

    public CardVotePkV2View(Context context) {
        super(context);
        init(context);
    }

    public CardVotePkV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardVotePkV2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so all child views are cached before bindVote or a click can
     * use them.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_pk_detail_view,
                this);

        pkTitle = (TextView) findViewById(R.id.pk_title);

        leftTextView = (TextView) findViewById(R.id.left);
        rightTextView = (TextView) findViewById(R.id.right);
        pkBall = (ImageView) findViewById(R.id.pk_ball);
        leftProgressBar = (ProgressBar) findViewById(R.id.left_progressBar);
        rightProgressBar = (ProgressBar) findViewById(R.id.right_progressBar);


        pkText = (LinearLayout) findViewById(R.id.pk_text);

        leftPercent = (TextView) findViewById(R.id.left_percent);
        rightPercent = (TextView) findViewById(R.id.right_percent);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);

        pkImageBg = (ImageView) findViewById(R.id.pk_image_bg);
        votePkText = (TextView) findViewById(R.id.vote_pk_text);

        resultLayout = (LinearLayout) findViewById(R.id.result_layout);

        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        pkLayout = (LinearLayout) findViewById(R.id.pk_layout);
        // The same "impact" typeface is shared by the vote label and both percentage texts.
        Typeface avenir = org.velreren.basecard.v3.style.font.TypefaceHelper.getTypeface(context, "impact");
        votePkText.setTypeface(avenir);
        rightPercent.setTypeface(avenir);
        leftPercent.setTypeface(avenir);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }


    public void bindVote(PkVote vote) {
        this.vote = vote;

        if (TextUtils.isEmpty(this.vote.mVoteTitle)) {
            pkTitle.setText(this.vote.mVoteTitle);
        }

        if (TextUtils.isEmpty(this.vote.mVoteTitle)) {
            leftTextView.setText(this.vote.mVoteTitle);
        }

        joinTimes = this.vote.showJoinTimes;
        joined = this.vote.mIsJoined;

        List<PkVoteOption> optionses = this.vote.mOptionses;
        // Only the first two options are used: index 0 is left, index 1 is right. With fewer than
        // two, the option fields keep their earlier values.
        if (optionses != null && optionses.size() > 1) {
            int i = 0;
            PkVoteOption leftOptions = optionses.get(i++);
            PkVoteOption rightOptions = optionses.get(i);

            leftOptionText = leftOptions.optionText;

            rightOptionText = rightOptions.optionText;
            leftSelected = leftOptions.selected;
            leftVotes = leftOptions.voteCount;
            rightVotes = rightOptions.voteCount;
            leftOptionId = leftOptions.optionId;
            rightOptionId = rightOptions.optionId;

        }

        // Hidden here, then shown again by showUnvotedState if the user has not voted.
        pkImageBg.setVisibility(View.GONE);
        applyJoinState(joined);
    }

    public void applyJoinState(boolean joined) {

        // At 10000 or more the count is shown in units of 10000 with one decimal. For example,
        // 12345 gives 1.2345, then 12.345, which rounds to 12 and divides to 1.2.
        if (joinTimes >= 10000) {
            pkTitle.setText(Math.round(joinTimes / 10000.0F * 10) / 10.0F + context.getString(ResourceHelper.getResourceIdForString("card_pk_join_num_long")));
        } else {
            pkTitle.setText(joinTimes + context.getString(ResourceHelper.getResourceIdForString("card_pk_join_num")));
        }

        if (joined) {
            showVotedState();
        } else {
            showUnvotedState();
        }
    }

    /**
     * "缩小式"动画
     */
    public void playVoteAnimation() {
        // scX stretches the background horizontally from 1 to the left button's width in pixels,
        // used as a scale factor.
        ObjectAnimator vtplX = ObjectAnimator.ofFloat(votePkText, "scaleX", new float[]{1.0f, 1.5f});
        ObjectAnimator vtplY = ObjectAnimator.ofFloat(votePkText, "scaleY", new float[]{1.0f, 1.5f});
        ObjectAnimator vtX = ObjectAnimator.ofFloat(votePkText, "scaleX", new float[]{1.0f, 0.0f});
        ObjectAnimator vtY = ObjectAnimator.ofFloat(votePkText, "scaleY", new float[]{1.0f, 0.0f});
        ObjectAnimator scX = ObjectAnimator.ofFloat(pkImageBg, "scaleX", new float[]{1.0f, leftTextView.getWidth()});

        AnimatorSet set = new AnimatorSet();
        set.setDuration(animDuration);
        set.setInterpolator(new LinearInterpolator());
        set.play(scX);
        // Order: the background stretch first, then the label grows to 1.5x, then it shrinks to 0.
        // Each step takes the set's 200 ms.
        set.play(vtplX).after(scX).with(vtplY);
        set.play(vtX).after(vtplY).with(vtY);

        set.start();
        set.addListener(new ScaleEndListener(this));
    }


    /**
     * 小球跳动（跳一下）
     */
    final void playBallBounce() {
        // The ball moves to half its own y coordinate, not half its height: y = 80 goes to 40 and
        // back to 80.
        float y = pkBall.getY();
        ObjectAnimator ball_up = ObjectAnimator.ofFloat(pkBall, "y", new float[]{y, y / 2});
        // A one-value animator starts from the property's value when it begins, so the drop runs
        // from where ball_up stopped back to the original y.
        ObjectAnimator ball_down = ObjectAnimator.ofFloat(pkBall, "y", new float[]{y});
        AnimatorSet set = new AnimatorSet();
        set.play(ball_up);
        set.play(ball_down).after(ball_up);
        set.addListener(new BallBounceListener(this));
        set.setTarget(pkBall);
        set.setDuration(animDuration).start();
    }

    /**
     * 右边进度条动画
     */
    public void animateRightProgress() {
        // Runs from the left bar's current width down to 0. Each value goes to
        // RightProgressUpdateListener.
        rightAnimator = ValueAnimator.ofFloat(leftProgressBar.getWidth(), 0);
        rightAnimator.setTarget(rightProgressBar);
        rightAnimator.setDuration(animDuration);
        rightAnimator.addUpdateListener(new RightProgressUpdateListener(this));
        rightAnimator.addListener(new RightProgressEndListener(this));
        rightAnimator.start();
    }

    /**
     * 左边进度条动画
     */
    public void animateLeftProgress() {
        // Mirrors the right animation from the negative of the left bar's width up to 0.
        leftAnimator = ValueAnimator.ofFloat(-leftProgressBar.getWidth(), 0);
        leftAnimator.setTarget(leftProgressBar);
        leftAnimator.setDuration(animDuration);
        leftAnimator.addUpdateListener(new LeftProgressUpdateListener(this));
        leftAnimator.addListener(new LeftProgressEndListener(this));
        leftAnimator.start();
    }

    /**
     * 显示结果
     */
    final void showResult() {
        // The new layout params only take effect at the next layout pass, so getWidth in the two
        // animators still reports the widths from the last pass.
        layoutResultBars();

        animateRightProgress();
        animateLeftProgress();

        slideInFromLeft(leftLayout);
        slideInFromRight(rightLayout);

    }

    private void layoutResultBars() {
        pkText.setVisibility(VISIBLE);
        pkTitle.setVisibility(GONE);
        leftText.setText(leftOptionText);
        rightText.setText(rightOptionText);

        resultLayout.setVisibility(VISIBLE);
        leftPercent.setText(formatPercent(leftVotes, joinTimes));
        rightPercent.setText(formatPercent(rightVotes, joinTimes));


        LinearLayout.LayoutParams leftParams;
        // A 0% side gets a fixed 5x5dp bar so it stays visible. This also covers joinTimes == 0:
        // formatPercent then yields "0%" for a zero count, so the long division below is never
        // reached in that case.
        if (formatPercent(leftVotes, joinTimes).equals("0%")) {
            leftParams = new LinearLayout.LayoutParams(ViewInflater.dip2px(context, 5), ViewInflater.dip2px(context, 5));
        } else {
            // The weight is the integer percentage: 30 votes of 120 gives a weight of 25 at zero
            // base width.
            leftParams = new LinearLayout.LayoutParams(ViewInflater.dip2px(context, 0), ViewInflater.dip2px(context, 5), leftVotes * 100 / joinTimes);
        }

        // The -2dp left margin shifts the left bar slightly outward.
        leftParams.setMargins(ViewInflater.dip2px(context, -2), ViewInflater.dip2px(context, 10), 0, 0);
        leftProgressBar.setLayoutParams(leftParams);

        LinearLayout.LayoutParams rightParams;
        if (formatPercent(rightVotes, joinTimes).equals("0%")) {
            rightParams = new LinearLayout.LayoutParams(ViewInflater.dip2px(context, 5), ViewInflater.dip2px(context, 5));
        } else {
            rightParams = new LinearLayout.LayoutParams(ViewInflater.dip2px(context, 0), ViewInflater.dip2px(context, 5), rightVotes * 100 / joinTimes);
        }
        rightParams.setMargins(0, ViewInflater.dip2px(context, 10), 0, 0);
        rightProgressBar.setLayoutParams(rightParams);

    }

    @Override
    public void onClick(View view) {
        // This drops clicks while a previous vote is being animated and submitted.
        if (animating) {
            return;
        }
        // The statistic is recorded before the network and login checks, so it also counts clicks
        // that end in a toast or the login dialog.
        VoteStatistics.onVote(vote.blockId);

        // Being offline only shows a toast and the vote does not proceed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, ResourceHelper.getResourceIdForString("player_feed_network_failure"), 0);
            return;
        }
        // If the user is not logged in, animating stays false and the counts are untouched, so the
        // user can vote after logging in.
        if (!LoginHelper.isLogin()) {
            showLoginDialog();
        } else {

            // Only the left and right option views have this listener, so one of the two branches
            // below runs.
            animating = true;
            Block126MessageEvent event = new Block126MessageEvent();
            event.setBlockId(vote.blockId);

            if (view.getId() == R.id.left) {
                findViewById(R.id.left_vote).setVisibility(VISIBLE);
                findViewById(R.id.right_vote).setVisibility(GONE);
                selectedOptionId = leftOptionId;
                leftVotes++;
                leftSelected = 1;
                event.setLeftSelected(1);
            }
            if (view.getId() == R.id.right) {
                findViewById(R.id.right_vote).setVisibility(VISIBLE);
                findViewById(R.id.left_vote).setVisibility(GONE);
                selectedOptionId = rightOptionId;
                rightVotes++;
                leftSelected = 0;
                event.setLeftSelected(0);
            }

            // The server total is replaced by the local sum. For example, 40 left and 59 right
            // with showJoinTimes 120 becomes 41 and 100 after a left click, so the left side reads
            // 41%.
            joinTimes = rightVotes + leftVotes;

            // The animation starts before the request is sent. The request's result is handled by
            // VoteCallback and does not hold back the animation or the event post.
            playVoteAnimation();
            submitVote(context, vote);

            event.setAction("org.velreren.video.pk_vote_change");
            CardEventBusManager.getInstance().post(event);
        }
    }

    /**
     * 向右滑入动画
     * slide in an object
     */
    public void slideInFromRight(View v) {
        // Starts 500px right of the view's current translation and ends at that translation.
        ObjectAnimator slide_a = ObjectAnimator.ofFloat(v, "translationX", new float[]{500, v.getTranslationX()});
        slide_a.setDuration(animDuration);
        slide_a.start();
    }

    /**
     * 向左滑入动画
     * slide in an object
     */
    public void slideInFromLeft(View v) {
        // Same as slideInFromRight, but entering from 500px to the left.
        ObjectAnimator slide_a = ObjectAnimator.ofFloat(v, "translationX", new float[]{-500, v.getTranslationX()});
        slide_a.setDuration(animDuration);
        slide_a.start();
    }


    private void showVotedState() {
        leftPercent.setText(formatPercent(leftVotes, joinTimes));
        rightPercent.setText(formatPercent(rightVotes, joinTimes));
        leftText.setText(leftOptionText);
        rightText.setText(rightOptionText);

        pkLayout.setVisibility(GONE);
        pkImageBg.setVisibility(GONE);
        votePkText.setVisibility(GONE);
        pkBall.setVisibility(GONE);

        layoutResultBars();


        // The vote marker goes on the side the user chose. A leftSelected of 0 marks the right
        // side.
        if (leftSelected > 0) {
            findViewById(R.id.left_vote).setVisibility(VISIBLE);
            findViewById(R.id.right_vote).setVisibility(GONE);
        } else {
            findViewById(R.id.right_vote).setVisibility(VISIBLE);
            findViewById(R.id.left_vote).setVisibility(GONE);
        }
        pkTitle.setVisibility(GONE);
    }

    private void showUnvotedState() {
        animating = false;
        // The scale is reset only when the vote animation left the background stretched. This
        // readies the unvoted layout for another vote.
        if (pkImageBg.getScaleX() > 1) {
            pkImageBg.setScaleX(1f);
            votePkText.setScaleX(1f);
            votePkText.setScaleY(1f);
        }
        leftTextView.setText(leftOptionText);
        rightTextView.setText(rightOptionText);

        pkTitle.setVisibility(VISIBLE);

        pkText.setVisibility(GONE);
        pkImageBg.setVisibility(VISIBLE);
        votePkText.setVisibility(VISIBLE);
        pkLayout.setVisibility(VISIBLE);
        pkBall.setVisibility(VISIBLE);
        resultLayout.setVisibility(GONE);
    }


    /**
     * 格式化百分比
     */
    public String formatPercent(long count, long total) {
        // The multiplication and division by 10 cancel, so the result is the percentage rounded to
        // the nearest integer: 5 of 8 gives 63% and 3 of 8 gives 38%, so the two sides can add up
        // to 101%. With count and total both 0, the NaN result rounds to 0 and prints "0%".
        return Math.round(count * 100.0F / total * 10.0F / 10.0) + "%";
    }


    public void submitVote(Context context, PkVote bean) {
        // A null bean sends nothing.
        if (bean != null) {
            VoteRequest request = new VoteRequest();

            String voteId = StringUtils.isEmpty(bean.mVoteId) ? "" : bean.mVoteId;
            // Builds a one-entry map from mVcId to an array holding the selected option, such as
            // {"7":["3"]} for mVcId 7 and option 3. The values are concatenated without escaping.
            String jsondata = "{\"" + bean.mVcId + "\":[\"" + selectedOptionId + "\"]}";
            String jsData = "";
            try {
                jsData = URLEncoder.encode(jsondata, "UTF-8");
            } catch (Exception e) {
            }
            VoteCallback callback = new VoteCallback(this);
            // The request arguments are the vote id and the URL-encoded JSON, in that order.
            PlayerRequestManager.getInstance().sendRequest(context, request, callback, new VoteParser(), new Object[]{voteId, jsData});
        }
    }

    public void showLoginDialog() {

        // context is cast to Activity, so this view must be created with an Activity context for
        // the login prompt to work.
        new CustomDialogBuilder((Activity) context)
                .setMessage(ResourceHelper.getResourceIdForString("card_pk_login_title"))
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(ResourceHelper.getResourceIdForString("card_pk_login_right_login"), new LoginConfirmListener(this))
                .setNegativeButton(ResourceHelper.getResourceIdForString("card_pk_login_left_cancel"), new LoginCancelListener(this))
                .show().setCancelable(true);
    }

}

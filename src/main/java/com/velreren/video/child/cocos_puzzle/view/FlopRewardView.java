/*
 * Full-screen result overlay that starts hidden and appears through showResult. showResult stores
 * the score and points values, sends a block pingback, and picks one of two layouts. The final
 * layout shows a star, a count and a rotating image, hides the next button, and requests task
 * completion, adding the returned score to ScoreManager. The intermediate layout styles the next
 * button by the points value. Both buttons go to onButtonClick, which sends a click pingback keyed
 * by the stored values, stops the rotation and forwards to the RewardListener. setStatistics
 * should come before showResult, because every pingback uses that object.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import app.ui.ClickThrottle;

import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;

import score.SignProcessParser;

import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.view.PaddedImageSpan;

public class FlopRewardView extends RelativeLayout {


    FontTextView homeButton;
    FontTextView nextButton;
    LinearLayout contentLayout;
    FontTextView rewardText;
    FontTextView pointsText;
    ImageView rotateImage;
    ImageView starImage;
    FontTextView countText;
    ImageView resultImage;
    private BabelStatics statistics;
    private RewardListener listener;
    /**
     * Last point value passed to showResult, kept so the button pingbacks reuse the same key.
     */
    private int score;
    /**
     * Zero selects the plain next-level button and the key without the points suffix. Any other
     * value shows the points text and a star-text button.
     */
    private int usePoints;

    public FlopRewardView(Context context) {
        this(context, null);
    }

    public FlopRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlopRewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with attachToRoot true, so root is this view itself, and the match-parent
        // params and dark background apply to the overlay.
        View root = LayoutInflater.from(context).inflate(R.layout.view_flop_reward, this, true);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundResource(org.teldetix.video.sport.R.color.black_95);

        contentLayout = root.findViewById(R.id.linear_content);
        homeButton = root.findViewById(R.id.fontTextView_flop_home);
        nextButton = root.findViewById(R.id.fontTextView_flop_next);
        rewardText = root.findViewById(R.id.rewardText);
        pointsText = root.findViewById(R.id.pointsText);
        rotateImage = root.findViewById(R.id.imageView_flop_rotate);
        starImage = root.findViewById(R.id.imageView_flop_star);
        countText = root.findViewById(R.id.fontTextView_flop_score_final);
        resultImage = root.findViewById(R.id.imageView_flop_image);


        // Only the next button goes through ClickThrottle.throttleClick; home calls onButtonClick
        // directly.
        nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onButtonClick));
        homeButton.setOnClickListener(this::onButtonClick);

        // Stays hidden until showResult makes it visible.
        setVisibility(GONE);
    }

    /**
     * Example: score 3 with usePoints 0 gives pop_end_3, and score 3 with usePoints 2 gives
     * pop_end_3_use_points.
     */
    private String buildPingbackKey() {
        if (usePoints == 0) {
            return "pop_end_" + score;
        } else {
            return "pop_end_" + score + "_use_points";
        }

    }

    /**
     * Formats the resource string with points, then covers the first 星星 pair of characters with a
     * star drawable sized to an x24 square, so the button text shows an icon in their place.
     */
    private SpannableString buildRewardText(int points) {
        String content = String.format(getResources().getString(R.string.cocos_puzzle_flop_text1), points);
        StringBuilder builder = new StringBuilder(content);
        SpannableString spannableString = new SpannableString(builder.toString());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.star_yellow_small);
        // If the drawable cannot be loaded, its bounds stay unset but the span is still created
        // with it.
        if (drawable != null) {
            drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.x24),
                    getResources().getDimensionPixelOffset(R.dimen.x24));
        }
        PaddedImageSpan imageSpan = new PaddedImageSpan(drawable);
        spannableString.setSpan(imageSpan, content.indexOf("星星"), content.indexOf("星星") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 还没有获得最终奖励
     */
    private void hideRewardViews() {
        countText.setVisibility(GONE);
        starImage.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the rotating image's space in the layout.
        rotateImage.setVisibility(INVISIBLE);
    }

    /**
     * 最终获得了奖励
     */
    private void showFinalViews() {
        countText.setVisibility(VISIBLE);
        starImage.setVisibility(VISIBLE);
        rotateImage.setVisibility(VISIBLE);
        // The final count is fixed at 20, not taken from the score.
        countText.setText("20");
        rewardText.setVisibility(GONE);
        pointsText.setVisibility(GONE);
    }

    /**
     * Makes one full turn around the view's centre every 4000 ms at constant speed, repeating
     * until stopRotation clears it.
     */
    private void startRotation(final View targetView) {
        Animation rotate = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(4000L);
        rotate.setRepeatCount(Animation.INFINITE);
        targetView.startAnimation(rotate);
    }

    /**
     * Each button first sends a click pingback whose key comes from the last showResult values.
     * Only home hides the overlay; after next, the overlay stays visible and the listener decides
     * what follows.
     */
    void onButtonClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.fontTextView_flop_home:// 首页
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statistics, buildPingbackKey(), "homepage"));

                setVisibility(View.GONE);
                //停止转动动画
                stopRotation();
                if (listener != null) {
                    listener.onHomeClick();
                }
                break;
            case R.id.fontTextView_flop_next://闯下一关
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statistics, buildPingbackKey(), "next"));
                //停止转动动画
                stopRotation();
                if (listener != null) {
                    // The next case has no break and falls into default, which does nothing more.
                    listener.onNextClick();
                }
            default:
                break;
        }
    }

    public void stopRotation() {
        rotateImage.clearAnimation();
    }

    public void setStatistics(BabelStatics statistics) {
        this.statistics = statistics;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * finalResult chooses the end-of-game layout. point fills the intermediate reward text and the
     * pingback key, and usePoints picks the next-button style. The values are stored first because
     * the button handlers build their pingback keys from them later.
     */
    public void showResult(boolean finalResult, final int point, final int usePoints) {
        this.score = point;
        this.usePoints = usePoints;
        setVisibility(View.VISIBLE);
        // A clickable overlay consumes taps, so they do not reach views drawn behind it.
        setClickable(true);
        nextButton.setVisibility(finalResult ? GONE : VISIBLE);
        if (finalResult) {
            // The final case sends a fixed block name instead of the score-based key.
            PingbackHelper.sendBlock(statistics, "pop_end_final");
            showFinalViews();
            startRotation(rotateImage);
            resultImage.setImageResource(R.drawable.cocos_puzzle_reward_side);

        } else {
            PingbackHelper.sendBlock(statistics, buildPingbackKey());
            hideRewardViews();
            // Icon used only in the zero-points branch, placed at the start of the next button.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.cocos_puzzle_nextquanchang);
            if (usePoints == 0) {
                pointsText.setVisibility(GONE);
                nextButton.setText("下一关");
                nextButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                pointsText.setVisibility(VISIBLE);
                pointsText.setText(getResources().getString(R.string.cocos_puzzle_flop_text_level));
                nextButton.setText(buildRewardText(usePoints));
                // Clears a start icon that an earlier zero-points call may have set, since the
                // same view is shown again.
                nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            resultImage.setImageResource(R.drawable.cocos_puzzle_reward_smile);
            rewardText.setText(String.format(getResources().getString(R.string.cocos_puzzle_flop_text2), point));
        }
        if (finalResult) {
            // Reports completion of the final task, passing this view's hashCode. A failure is
            // ignored; a success with a non-null body adds the returned score to ScoreManager.
            ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_0", "flop_final_new", 0, new ResponseCallback<SignData>() {
                @Override
                public void onFail(int i, Object o) {
                }

                @Override
                public void onSuccess(int i, SignData data) {
                    if (data != null) {
                        ScoreManager.getInstance().addScore(data.getScore());
                    }
                }
            }, new SignProcessParser());
        }
    }

    public interface RewardListener {
        void onNextClick();

        void onHomeClick();
    }


}

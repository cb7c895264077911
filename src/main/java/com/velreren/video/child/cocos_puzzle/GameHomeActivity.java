/*
 * Shows a game hub with animated entries for the puzzle list, the drawing list and the catch-doll
 * game, and tells the caller what changed while it was open. onCreate binds views, removes top
 * margins on screens that are not long, starts property animators (kept in animatorSets) and
 * records the score text and user id. onStart and onStop resume and pause both the frame
 * animations and those animator sets, and onDestroy cancels the sets. onBackPressed compares the
 * current user id and score text with the recorded values and returns the results as extras.
 */
package com.velreren.video.child.cocos_puzzle;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.AnimatorRes;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.catchdoll.CatchDollGameActivity;
import com.velreren.video.child.customdialog.DialogManager;
import app.globals.AppContext;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.view.FrameAnimImageView;
import com.velreren.video.child.cocos_puzzle.data.PuzzleDataManager;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.router.CartoonRouter;
import app.ui.ClickThrottle;
import cartoon.score.ScoreManager;
import org.teldetix.video.view.ScoreTextView;

public class GameHomeActivity extends BaseNewActivity {

    @BindView(R.id.iv_earth2)
    ImageView iv_earth2;
    @BindView(R.id.puzzle_anim_view)
    FrameAnimImageView puzzle_anim_view;
    @BindView(R.id.color_anim_view)
    FrameAnimImageView color_anim_view;
    @BindView(R.id.anim_catch_doll)
    FrameAnimImageView anim_catch_doll;
    @BindView(R.id.rl_lu)
    RelativeLayout rl_lu;


    @BindView(R.id.puzzle_index_grand)
    ImageView puzzle_index_grand;

    @BindView(R.id.color_index_grand)
    ImageView color_index_grand;

    @BindView(R.id.iv_wait)
    ImageView iv_wait;

    /**
     * Every AnimatorSet made by startAnimator ends up here so the lifecycle methods can pause,
     * resume and cancel it; entries are added and never removed.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    @BindView(R.id.btn_score)
    ScoreTextView btn_score;

    /**
     * Score text read in onCreate after the optional refresh call; onBackPressed compares it with
     * the current text to set hasScoreChange.
     */
    private String initialScore;
    /**
     * User id read in onCreate; onBackPressed compares it with the current id to set
     * isLoginCallback.
     */
    private String initialUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        ButterKnife.bind(this);

        // On screens that are not long, both index images lose their top margin and iv_earth2 is
        // pushed down by the 53dp dimension, read as whole pixels.
        if (!ScreenInfo.getInstance().isLongScreen()) {
            ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) puzzle_index_grand.getLayoutParams();
            marginLayoutParams1.topMargin = 0;
            puzzle_index_grand.setLayoutParams(marginLayoutParams1);

            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) color_index_grand.getLayoutParams();
            marginLayoutParams2.topMargin = 0;
            color_index_grand.setLayoutParams(marginLayoutParams2);

            ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) iv_earth2.getLayoutParams();
            marginLayoutParams3.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_53dp);
            iv_earth2.setLayoutParams(marginLayoutParams3);
        }

        startIndexAnimations();
        // Only logged-in users trigger a refresh, but the score text is read in either case.
        if (UserManager.isLogin()) {
            ScoreManager.getInstance().refresh();
        }
        initialScore = ScoreManager.getInstance().getScoreText();
        initialUserId = UserManager.getUserId();

        // Set before the block-show pingbacks below are sent.
        putPingbackParam("rpage", "dhw_magic");
        btn_score.setBabelStatics(getBabelStatics3());//设置pingback信息

        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_magic_puzzle");
        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_magic_draw");
    }

    /**
     * One handler for four views, and the binding class forwards each view's click here; the view
     * id picks the branch.
     */
    @OnClick({R.id.puzzle_anim_view, R.id.color_anim_view, R.id.iv_puzzle_back, R.id.game_catchdoll})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_puzzle_back:
                onBackPressed();
                break;
            case R.id.color_anim_view: {
                // A tap within 1000 ms of the last one returns early, so no dialog state,
                // navigation or pingback happens.
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                // Both game-list branches set this dialog state before checking the network.
                DialogManager.getInstance().setState(44);
                // When offline the user goes to CartoonRouter instead of the list, and no click
                // pingback is sent.
                if (NetworkUtils.isOffNetwork()) {
                    CartoonRouter.route(this, getBabelStatics3());
                } else {
                    Intent intent = new Intent(this, GameListActivity.class);
                    // The extra gameType "scrawl" is what sets this list apart from the puzzle
                    // branch, which starts the same activity with no extra.
                    intent.putExtra("gameType", "scrawl");
                    startActivity(intent);
                    PingbackSender.sendClickPingback("dhw_magic", "dhw_magic_draw", "dhw_magic_draw");
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "dhw_magic_draw"));
                }
                break;
            }
            case R.id.puzzle_anim_view: {
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                DialogManager.getInstance().setState(44);
                if (NetworkUtils.isOffNetwork()) {
                    CartoonRouter.route(this, getBabelStatics3());
                } else {
                    startActivity(new Intent(this, GameListActivity.class));
                    PingbackSender.sendClickPingback("dhw_magic", "dhw_magic_puzzle", "dhw_magic_puzzle");
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "dhw_magic_puzzle"));
                }

                break;
            }
            // This branch has no click throttle, no network check, no dialog state and no
            // pingback.
            case R.id.game_catchdoll:
                Intent intent = new Intent(this, CatchDollGameActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first onStart the animators are already running, and AnimatorSet.resume does
        // nothing to an animation that is not paused.
        resumeAnimations();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator sets are cancelled here; the frame animations are left as the last onStop
        // paused them.
        cancelAnimations();
    }

    private void startIndexAnimations() {
        startAnimator(R.id.iv_star1, R.animator.puzzle_index_scale);
        startAnimator(R.id.iv_star2, R.animator.puzzle_index_scale);
        startAnimator(R.id.iv_star3, R.animator.puzzle_index_scale);
        startAnimator(R.id.iv_star4, R.animator.puzzle_index_scale);
        startAnimator(R.id.iv_cloud1, R.animator.puzzle_index_translatex);
        startAnimator(R.id.iv_cloud2, R.animator.puzzle_index_translatex);
        startAnimator(R.id.iv_earth2, R.animator.puzzle_index_translatexy);
    }

    private void resumeAnimations() {
        puzzle_anim_view.resumeFrameAnim();
        color_anim_view.resumeFrameAnim();
        anim_catch_doll.resumeFrameAnim();
        for (int i = 0; i < animatorSets.size(); i++) {
            // AnimatorSet pause and resume exist only from API 19, so on older devices the sets
            // keep running while the activity is stopped.
            if (Build.VERSION.SDK_INT >= 19) {
                animatorSets.get(i).resume();
            }
        }
    }

    private void pauseAnimations() {
        puzzle_anim_view.pauseFrameAnim();
        color_anim_view.pauseFrameAnim();
        anim_catch_doll.pauseFrameAnim();
        for (int i = 0; i < animatorSets.size(); i++) {
            if (Build.VERSION.SDK_INT >= 19) {
                animatorSets.get(i).pause();
            }
        }
    }

    private void cancelAnimations() {
        for (int i = 0; i < animatorSets.size(); i++) {
            animatorSets.get(i).cancel();
        }
    }

    private void startAnimator(@IdRes int viewId, @AnimatorRes int resId) {
        // The resource must have a set root, or the cast throws ClassCastException; it is loaded
        // with the application context rather than this activity.
        AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(AppContext.getContext(), resId);
        // If the id is missing from the layout, findViewById returns null and the set has no
        // target.
        anim.setTarget(findViewById(viewId));
        anim.start();
        animatorSets.add(anim);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // True when the id changed, for example null when the screen opened and an id after
        // logging in; TextUtils.equals treats two nulls as equal.
        data.putExtra("isLoginCallback", !TextUtils.equals(initialUserId, UserManager.getUserId()));
        // This compares the displayed score strings, not numbers, so any change in the text
        // counts.
        data.putExtra("hasScoreChange", !TextUtils.equals(ScoreManager.getInstance().getScoreText(), initialScore));
        data.putExtra("game_show_new", PuzzleDataManager.getInstance().isShowNew());
        // The result is set before super.onBackPressed so it is attached before the activity
        // finishes.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}

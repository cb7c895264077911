/*
 * Binds the score dialog's views. The constructor looks up each required view by id in the source
 * view, casts it and stores it in the dialog's fields. It also attaches click listeners to the
 * left and right buttons, the tab switch and the close button. Those four clickable views are kept
 * here as well, so unbind can detach their listeners. unbind may run only once after construction:
 * it clears the dialog's fields, removes the listeners and then drops the target.
 */
package org.teldetix.video.cartoon.score;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Generic over T so one binder serves the dialog and its subclasses; target becomes null once
 * unbind has run.
 */
public class AcgScoreDialog_ViewBinding<T extends AcgScoreDialog> implements Unbinder {
    protected T target;
    /**
     * Clickable views are held only so unbind can remove their listeners.
     */
    private View leftButtonView;
    private View rightButtonView;
    private View scoreTextView;
    private View closeView;

    @UiThread
    public AcgScoreDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent from source, so the layout must contain every bound id.
        target.mTipContent = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_tip_content, "field 'mTipContent'", TextView.class);
        // Looked up once as a plain View so it serves both as the typed field and as the click
        // target; the description names both uses for the error message.
        View beginToSee = Utils.findRequiredView(source, org.teldetix.video.ViewIds.score_btn_left, "field 'mBtnLeft' and method 'onClick'");
        target.mBtnLeft = Utils.castView(beginToSee, org.teldetix.video.ViewIds.score_btn_left, "field 'mBtnLeft'",
                TextView.class);
        leftButtonView = beginToSee;
        leftButtonView.setOnClickListener(new BtnLeftClickListener(this, target));

        View scoreMall = Utils.findRequiredView(source, org.teldetix.video.ViewIds.score_btn_right, "field 'mBtnRight' and method 'onClick'");
        target.mBtnRight = Utils.castView(scoreMall, org.teldetix.video.ViewIds.score_btn_right, "field 'mBtnRight'",
                TextView.class);
        rightButtonView = scoreMall;
        rightButtonView.setOnClickListener(new BtnRightClickListener(this, target));

        target.mSelfRecyclerView = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_self_list, "field 'mSelfRecyclerView'",
                RecyclerView.class);
        target.mRankingRlv = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_ranking_list, "field 'mRankingRlv'",
                RecyclerView.class);
        target.mScoreRecord = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_record_list, "field 'mScoreRecord'",
                RecyclerView.class);
        target.mTotalScoreTxt = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_total, "field 'mTotalScoreTxt'",
                TextView.class);
        target.mTotalStarTxt = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_total_star, "field 'mTotalStarTxt'",
                TextView.class);
        target.mStarNewLottieView = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_star_lottie, "field 'mStarNewLottieView'",
                LottieAnimationView.class);
        target.mWeekScoreLayout = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_week_layout, "field 'mWeekScoreLayout'",
                LinearLayout.class);
        target.mGetScore = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_get, "field 'mGetScore'",
                TextView.class);
        View scoreView = Utils.findRequiredView(source, org.teldetix.video.ViewIds.score_tab_switch, "field 'mScoreTextView' and method 'onClick'");
        target.mScoreTextView = Utils.castView(scoreView, org.teldetix.video.ViewIds.score_tab_switch, "field 'mScoreTextView'",
                TextView.class);
        scoreTextView = scoreView;
        scoreTextView.setOnClickListener(new ScoreTextClickListener(this, target));

        target.mRightListTitle = Utils.findRequiredViewAsType(source, org.teldetix.video.ViewIds.score_right_list_title, "field 'mRightListTitle'",
                TextView.class);

        // The close button has no field in the dialog; it is looked up only to attach a listener,
        // and is held in closeView for unbind.
        View view = Utils.findRequiredView(source, org.teldetix.video.ViewIds.score_close, "method 'onClick'");
        closeView = view;
        closeView.setOnClickListener(new CloseClickListener(this, target));
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, because target is cleared as the very last
        // step.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mTipContent = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.mSelfRecyclerView = null;
        target.mRankingRlv = null;
        target.mScoreRecord = null;
        target.mTotalScoreTxt = null;
        target.mTotalStarTxt = null;
        target.mStarNewLottieView = null;
        target.mWeekScoreLayout = null;
        target.mGetScore = null;
        target.mScoreTextView = null;
        target.mRightListTitle = null;

        // Listeners are removed before the references are nulled; reversing the order would
        // dereference null.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        scoreTextView.setOnClickListener(null);
        scoreTextView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }

}

/*
 * Binds AcgDialogActivity's fields to views in a given layout and routes clicks on the close, left
 * and right buttons to its onClick. The constructor looks up each id, casts it to the field's type
 * and installs a debouncing click listener on the three buttons, and unbind reverses this. Each
 * clickable view is also kept here so unbind can detach its listener after the activity's fields
 * are nulled.
 */
package org.teldetix.video.cartoon.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import com.velreren.video.child.R;

public class AcgDialogActivity_ViewBinding implements Unbinder {
    private AcgDialogActivity target;

    private View btnLeftView;
    private View btnRightView;
    private View closeBtnView;

    /**
     * Each required lookup throws if the id is missing or has the wrong type, and the text passed
     * in names the field and method for that error.
     */
    public AcgDialogActivity_ViewBinding(AcgDialogActivity target, View source) {
        this.target = target;

        target.mTipContent = Utils.findRequiredViewAsType(source, R.id.englearn_tip_msg, "field 'mTipContent'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.englearn_tip_btn_left, "field 'mBtnLeft' and method 'onClick'");
        target.mBtnLeft = Utils.castView(view, R.id.englearn_tip_btn_left, "field 'mBtnLeft'", TextView.class);
        this.btnLeftView = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, so a double
        // tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.englearn_tip_btn_right, "field 'mBtnRight' and method 'onClick'");
        target.mBtnRight = Utils.castView(view, R.id.englearn_tip_btn_right, "field 'mBtnRight'", TextView.class);
        this.btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.englearn_tip_container = Utils.findRequiredViewAsType(source, R.id.englearn_tip_container, "field 'englearn_tip_container'", RelativeLayout.class);
        target.mTotalScoreTxt = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'mTotalScoreTxt'", TextView.class);
        target.mTotalStarTxt = Utils.findRequiredViewAsType(source, R.id.total_star, "field 'mTotalStarTxt'", TextView.class);
        target.mStarNewLottieView = Utils.findRequiredViewAsType(source, R.id.englearn_star, "field 'mStarNewLottieView'", LottieAnimationView.class);
        target.mWeekScoreLayout = Utils.findRequiredViewAsType(source, R.id.week_get_score_layout, "field 'mWeekScoreLayout'", LinearLayout.class);
        target.mGetScore = Utils.findRequiredViewAsType(source, R.id.week_get_score, "field 'mGetScore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.englearn_tip_closeBtn,"field 'englearn_tip_closeBtn' and method 'onClick'");
        target.englearn_tip_closeBtn = Utils.castView(view, R.id.englearn_tip_closeBtn,"field 'englearn_tip_closeBtn'", ImageView.class);
        this.closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * This can run only once: target is cleared first, so a second call fails the null check and
     * throws. The fields are nulled, and then the listeners are removed from the stored views so
     * they no longer reach the activity.
     */
    @Override
    public void unbind() {
        AcgDialogActivity target = this.target;
        if (target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTipContent = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.englearn_tip_container = null;
        target.mTotalScoreTxt = null;
        target.mTotalStarTxt = null;
        target.mStarNewLottieView = null;
        target.mWeekScoreLayout = null;
        target.mGetScore = null;
        target.englearn_tip_closeBtn = null;

        this.btnLeftView.setOnClickListener(null);
        this.btnLeftView = null;
        this.btnRightView.setOnClickListener(null);
        this.btnRightView = null;
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
    }
}

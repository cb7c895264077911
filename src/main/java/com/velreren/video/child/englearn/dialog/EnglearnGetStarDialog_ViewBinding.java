/*
 * Connects EnglearnGetStarDialog's @BindView fields and onClick handler to the inflated view, as
 * ButterKnife.bind requests. The constructor finds each view by id and casts it into the dialog's
 * matching field. For the two buttons, the record label and the close button, it installs a
 * debouncing listener that forwards the tap to the dialog's onClick. Those four views are kept so
 * unbind can detach their listeners; unbind also clears every bound field and may run only once.
 */
package com.velreren.video.child.englearn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;

public class EnglearnGetStarDialog_ViewBinding<T extends EnglearnGetStarDialog> implements Unbinder {
    /**
     * The dialog whose fields are filled. It becomes null after unbind, which is how a second
     * unbind is detected.
     */
    protected T target;
    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View viewBtnLeft;
    private View viewBtnRight;
    private View viewCloseBtn;
    private View viewScoreRecord;

    @UiThread
    public EnglearnGetStarDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
        // names the field in that error.
        target.mTipContent = Utils.findRequiredViewAsType(source, R.id.englearn_tip_msg,"field 'mTipContent'", TextView.class);
        // Each clickable view is looked up once, stored in the dialog's field and wired to
        // onClick, which switches on the view id.
        View viewBtnLeft = Utils.findRequiredView(source, R.id.englearn_tip_btn_left, "field 'mBtnLeft' and method 'onClick'");
        target.mBtnLeft = Utils.castView(viewBtnLeft, R.id.englearn_tip_btn_left, "field 'mBtnLeft'", TextView.class);
        this.viewBtnLeft = viewBtnLeft;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
        viewBtnLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewBtnRight = Utils.findRequiredView(source, R.id.englearn_tip_btn_right,"field 'mBtnRight' and method 'onClick'");
        target.mBtnRight = Utils.castView(viewBtnRight, R.id.englearn_tip_btn_right,"field 'mBtnRight'", TextView.class);
        this.viewBtnRight = viewBtnRight;
        viewBtnRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSelfRecyclerView = Utils.findRequiredViewAsType(source, R.id.club_week_rank_self,
                "field 'mSelfRecyclerView'", RecyclerView.class);
        target.mRankingRlv = Utils.findRequiredViewAsType(source, R.id.englearn_rangking_rlv,
                "field 'mRankingRlv'", RecyclerView.class);
        target.mScoreRecord = Utils.findRequiredViewAsType(source, R.id.englearn_score_record,
                "field 'mScoreRecord'", RecyclerView.class);
        target.mTotalScoreTxt = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'mTotalScoreTxt'",
                TextView.class);
        target.mTotalStarTxt = Utils.findRequiredViewAsType(source, R.id.total_star, "field 'mTotalStarTxt'",
                TextView.class);
        target.mStarNewLottieView = Utils.findRequiredViewAsType(source, R.id.englearn_star,
                "field 'mStarNewLottieView'", LottieAnimationView.class);
        target.mWeekScoreLayout = Utils.findRequiredViewAsType(source, R.id.week_get_score_layout,
                "field 'mWeekScoreLayout'", LinearLayout.class);
        target.mGetScore = Utils.findRequiredViewAsType(source, R.id.week_get_score, "field 'mGetScore'",
                TextView.class);
        View viewScoreRecord = Utils.findRequiredView(source, R.id.club_score_record, "field 'mScoreTextView' and method 'onClick'");
        target.mScoreTextView = Utils.castView(viewScoreRecord, R.id.club_score_record, "field 'mScoreTextView'",
                TextView.class);
        this.viewScoreRecord = viewScoreRecord;
        viewScoreRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRightListTitle = Utils.findRequiredViewAsType(source, R.id.englearn_rangking_tv, "field " +
                "'mRightListTitle'", TextView.class);
        // The close button has no field; it is bound only for its click.
        View viewCloseBtn = Utils.findRequiredView(source, R.id.englearn_tip_closeBtn, "method 'onClick'");
        this.viewCloseBtn = viewCloseBtn;
        viewCloseBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared so the dialog holds no view references after unbinding.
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

        // Listeners are removed before the stored views are dropped, because each listener holds
        // the dialog and forwards taps to it.
        viewBtnLeft.setOnClickListener(null);
        viewBtnLeft = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewScoreRecord.setOnClickListener(null);
        viewScoreRecord = null;
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;

        this.target = null;
    }
}

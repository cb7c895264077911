/*
 * Connects ScoreCardView's annotated fields and its click method to the views in the inflated
 * layout, and removes those links again on unbind. The constructor looks up each required view by
 * id and casts it to the field type. For the cover, login tip and login button it also installs a
 * ButterKnife debouncing listener that forwards to onClick. Those three views are kept here so
 * unbind can clear their listeners.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ScoreCardView_ViewBinding implements Unbinder {
    private ScoreCardView target;

    private View imgCoverView;
    private View loginTipView;
    private View loginBtnView;

    public ScoreCardView_ViewBinding(ScoreCardView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, naming the field and
        // method in the message.
        view = Utils.findRequiredView(source, R.id.img_cover, "field 'imgCover' and method 'onClick'");
        target.imgCover = Utils.castView(view, R.id.img_cover, "field 'imgCover'", FrescoImageView.class);
        imgCoverView = view;
        // The debouncing listener drops a click that follows another too closely; this check runs
        // before the card's own canClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTotalScoreTip = Utils.findRequiredViewAsType(source, R.id.total_score_tip, "field 'mTvTotalScoreTip'", TextView.class);
        target.mTvTodayScoreTip = Utils.findRequiredViewAsType(source, R.id.today_score_tip, "field 'mTvTodayScoreTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_tip, "field 'mTvLoginTip' and method 'onClick'");
        target.mTvLoginTip = Utils.castView(view, R.id.login_tip, "field 'mTvLoginTip'", TextView.class);
        loginTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'mBtnLogIn' and method 'onClick'");
        target.mBtnLogIn = Utils.castView(view, R.id.login_btn, "field 'mBtnLogIn'", TextView.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mIvStatus'", ImageView.class);
    }

    @Override
    public void unbind() {
        ScoreCardView target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.imgCover = null;
        target.mTvTotalScoreTip = null;
        target.mTvTodayScoreTip = null;
        target.mTvLoginTip = null;
        target.mBtnLogIn = null;
        target.mIvStatus = null;

        // Removing the listeners stops the views from holding a reference back to the card through
        // the forwarding listeners.
        imgCoverView.setOnClickListener(null);
        imgCoverView = null;

        loginTipView.setOnClickListener(null);
        loginTipView = null;

        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
    }
}

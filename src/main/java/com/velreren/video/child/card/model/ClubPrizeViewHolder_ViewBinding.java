/*
 * Connects ClubPrizeViewHolder's four annotated fields to views found in source by id, and routes
 * clicks on the claim button to its onClick through a debouncing listener. The button is kept here
 * so unbind can remove that listener. unbind also clears the fields and throws if called a second
 * time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubPrizeViewHolder_ViewBinding implements Unbinder {
    private ClubPrizeViewHolder target;

    private View mGetPrizedTxtClickView;

    public ClubPrizeViewHolder_ViewBinding(final ClubPrizeViewHolder target, View source) {
        this.target = target;

        View view;
        target.mPrizeImg = Utils.findRequiredViewAsType(source, R.id.club_prize_img, "field 'mPrizeImg'", FrescoImageView.class);
        target.mParticNameTxt = Utils.findRequiredViewAsType(source, R.id.club_partic_name_txt, "field 'mParticNameTxt'", TextView.class);
        target.mActiveNameTxt = Utils.findRequiredViewAsType(source, R.id.club_active_name_txt, "field 'mActiveNameTxt'", TextView.class);
        // The claim button is looked up once and serves both as the mGetPrizedTxt field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.tv_clubprized, "field 'mGetPrizedTxt' and method 'onClick'");
        target.mGetPrizedTxt = Utils.castView(view, R.id.tv_clubprized, "field 'mGetPrizedTxt'", TextView.class);
        mGetPrizedTxtClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ClubPrizeViewHolder target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPrizeImg = null;
        target.mParticNameTxt = null;
        target.mActiveNameTxt = null;
        target.mGetPrizedTxt = null;

        // Removing the listener drops its reference to target, which the button would otherwise
        // keep reachable.
        mGetPrizedTxtClickView.setOnClickListener(null);
        mGetPrizedTxtClickView = null;
    }
}

/*
 * Fills ClubPresentViewHolder's three view fields from the source view. It routes clicks on the
 * image through a debouncing listener to the holder's onClick. unbind reverses all of this and may
 * run only once per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubPresentViewHolder_ViewBinding implements Unbinder {
    private ClubPresentViewHolder target;

    private View presentImgView;

    public ClubPresentViewHolder_ViewBinding(final ClubPresentViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.club_present_img, "field 'mPresentImg' and method 'onClick'");
        target.mPresentImg = Utils.castView(view, R.id.club_present_img, "field 'mPresentImg'", FrescoImageView.class);
        // The image view is kept so unbind can detach the click listener it set.
        presentImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mPresentNumTxt = Utils.findRequiredViewAsType(source, R.id.club_present_num, "field 'mPresentNumTxt'", TextView.class);
        target.mPresentNameTxt = Utils.findRequiredViewAsType(source, R.id.club_present_name, "field 'mPresentNameTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ClubPresentViewHolder target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPresentImg = null;
        target.mPresentNumTxt = null;
        target.mPresentNameTxt = null;

        presentImgView.setOnClickListener(null);
        presentImgView = null;
    }
}

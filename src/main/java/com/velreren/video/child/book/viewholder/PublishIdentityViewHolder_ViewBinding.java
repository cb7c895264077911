/*
 * Binds PublishIdentityViewHolder's avatar and background fields from the layout and routes avatar
 * taps through a listener to the holder. The avatar view is kept in its own field so unbind can
 * still remove its listener after the holder's fields are nulled; unbind works only once.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class PublishIdentityViewHolder_ViewBinding implements Unbinder {
    private PublishIdentityViewHolder target;

    private View viewHeadImg;

    public PublishIdentityViewHolder_ViewBinding(final PublishIdentityViewHolder target,
                                                 View source) {
        this.target = target;

        View view;
        // The same lookup supplies both the avatar field and the view that receives the click
        // listener.
        view = Utils
                .findRequiredView(source, R.id.head_img, "field 'mHeadImg' and method 'onClick'");
        target.mHeadImg = Utils
                .castView(view, R.id.head_img, "field 'mHeadImg'", FrescoImageView.class);
        viewHeadImg = view;
        view.setOnClickListener(new HeadImgClickListener(this, target));
        // The background view is bound as a field only and gets no listener.
        target.mHeadBg = Utils
                .findRequiredViewAsType(source, R.id.head_bg, "field 'mHeadBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishIdentityViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadImg = null;
        target.mHeadBg = null;

        viewHeadImg.setOnClickListener(null);
        viewHeadImg = null;
    }
}

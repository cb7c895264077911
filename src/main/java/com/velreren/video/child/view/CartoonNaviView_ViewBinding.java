/*
 * Binds four views from a CartoonNaviView layout into its fields and nulls them in unbind, which
 * throws once target has been cleared. The four views are two FrescoImageView images, a
 * FontTextView badge text and the FrameLayout around that badge.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class CartoonNaviView_ViewBinding implements Unbinder {
    private CartoonNaviView target;

    public CartoonNaviView_ViewBinding(CartoonNaviView target, View source) {
        this.target = target;

        // Field names differ from ids here: leftImage comes from ad_top, cardImage from navi_view,
        // and badgeText and badgeContainer from the club_notification ids, so the layout must keep
        // these ids.
        target.leftImage = ViewFinder.findRequiredViewAsType(source, R.id.ad_top, "field 'ad_top'", FrescoImageView.class);
        target.cardImage = ViewFinder.findRequiredViewAsType(source, R.id.navi_view, "field 'navi_view'", FrescoImageView.class);
        target.badgeText = ViewFinder.findRequiredViewAsType(source, R.id.club_notification, "field 'club_notification'", FontTextView.class);
        target.badgeContainer = ViewFinder.findRequiredViewAsType(source, R.id.club_notification_layout, "field 'club_notification_layout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CartoonNaviView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftImage = null;
        target.cardImage = null;
        target.badgeText = null;
        target.badgeContainer = null;
    }
}

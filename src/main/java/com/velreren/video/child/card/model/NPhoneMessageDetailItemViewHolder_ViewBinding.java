/*
 * Binds an NPhoneMessageDetailItemViewHolder to a message row's views: an account image, a message
 * image, a tips layout, a time label, a title, detail text and a clickable area. Only the click
 * area gets a listener, and it forwards to the holder's onClick. unbind nulls all seven fields,
 * removes that listener, and rejects a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NPhoneMessageDetailItemViewHolder_ViewBinding implements Unbinder {
    private NPhoneMessageDetailItemViewHolder target;
    private View clickAreaView;

    public NPhoneMessageDetailItemViewHolder_ViewBinding(final NPhoneMessageDetailItemViewHolder target, View source) {
        this.target = target;
        // icon and image are both FrescoImageView but use different ids, account_img and msg_img,
        // so the two must not be swapped.
        target.icon = ViewFinder.findRequiredViewAsType(source, 2131361846, "field 'account_img'", FrescoImageView.class);
        target.image = ViewFinder.findRequiredViewAsType(source, 2131364828, "field 'msg_img'", FrescoImageView.class);
        target.typeOneContent = ViewFinder.findRequiredViewAsType(source, 2131364832, "field 'msg_tips'", LinearLayout.class);
        target.time = ViewFinder.findRequiredViewAsType(source, 2131364831, "field 'msg_time'", TextView.class);
        target.title = ViewFinder.findRequiredViewAsType(source, 2131364833, "field 'msg_title'", FontTextView.class);
        target.content = ViewFinder.findRequiredViewAsType(source, 2131364825, "field 'msg_detail'", FontTextView.class);
        // click_area takes its id from R.id, unlike the literals above. The found View becomes
        // contentView and is also the click target.
        View clickAreaView = ViewFinder.findRequiredView(source, R.id.click_area, "field 'click_area' and method 'onClick'");
        target.contentView = ViewFinder.castView(clickAreaView, R.id.click_area, "field 'click_area'", LinearLayout.class);
        this.clickAreaView = clickAreaView;
        // This is the only listener in the binding, so unbind detaches only clickAreaView.
        clickAreaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NPhoneMessageDetailItemViewHolder target = this.target;
        // The seven holder fields are nulled before the listener is detached. This order is safe
        // because clickAreaView is this binding's own reference.
        if (target != null) {
            this.target = null;
            target.icon = null;
            target.image = null;
            target.typeOneContent = null;
            target.time = null;
            target.title = null;
            target.content = null;
            target.contentView = null;
            this.clickAreaView.setOnClickListener(null);
            this.clickAreaView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

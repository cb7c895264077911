/*
 * Fills ShareCommonView's nine view fields from the source by id. Each lookup throws if a view is
 * missing or has the wrong type, so the layout must define all nine. The quoted strings appear
 * only in those error messages. No click handlers are wired, so unbind just nulls the fields, and
 * calling it a second time throws IllegalStateException.
 */
package com.velreren.video.child.catchdoll;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class ShareCommonView_ViewBinding implements Unbinder {
    private ShareCommonView target;

    public ShareCommonView_ViewBinding(ShareCommonView target, View source) {
        this.target = target;

        // The background and content layouts come first; the rest are the card's images and texts.
        target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.layout_share_shelf, "field 'layoutShareShelf'", RelativeLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_share_content, "field 'layout_share_content'", RelativeLayout.class);
        target.iconImage = Utils.findRequiredViewAsType(source, R.id.img_share_content, "field 'img_share_content'", ImageView.class);
        target.nicknameText = Utils.findRequiredViewAsType(source, R.id.txt_share_username, "field 'txt_share_username'", TextView.class);
        target.subtitleText = Utils.findRequiredViewAsType(source, R.id.txt_share_desc, "field 'txt_share_desc'", TextView.class);
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_share_head_img, "field 'iv_share_head_img'", FrescoImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.ft_share_mask, "field 'ft_share_mask'", FontTextView.class);
        target.qrImage = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", ImageView.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.ft_bootom_hint, "field 'ft_bootom_hint'", FontTextView.class);
    }

    @Override
    public void unbind() {
        ShareCommonView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind fail the null check above.
        this.target = null;

        // Every field bound in the constructor is nulled here, so a field added there must also be
        // cleared here.
        target.backgroundLayout = null;
        target.contentLayout = null;
        target.iconImage = null;
        target.nicknameText = null;
        target.subtitleText = null;
        target.avatarImage = null;
        target.titleText = null;
        target.qrImage = null;
        target.hintText = null;
    }
}

/*
 * Assigns a PddIPViewHolder's image and its rela_ip container layout from source, with no click
 * handling. unbind nulls both fields, and a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class PddIPViewHolder_ViewBinding implements Unbinder {
    private PddIPViewHolder target;

    public PddIPViewHolder_ViewBinding(PddIPViewHolder target, View source) {
        this.target = target;
        // img's id comes from R.id instead of a number literal.
        target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.img, "field 'img'", FrescoImageView.class);
        // rela_ip uses a number literal, unlike img above.
        target.containerLayout = ViewFinder.findRequiredViewAsType(source, 2131366113, "field 'rela_ip'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PddIPViewHolder target = this.target;
        // Because no listeners were set, unbind only has to clear the two fields.
        if (target != null) {
            this.target = null;
            target.imageView = null;
            target.containerLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

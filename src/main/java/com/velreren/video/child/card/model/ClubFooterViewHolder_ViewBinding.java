/*
 * Looks up the footer's text and image views by id and assigns them to the holder. unbind nulls
 * both fields and throws if it is called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

public class ClubFooterViewHolder_ViewBinding implements Unbinder {
    private ClubFooterViewHolder target;

    public ClubFooterViewHolder_ViewBinding(ClubFooterViewHolder target, View source) {
        this.target = target;

        target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'tvFooter'", FontTextView.class);
        target.ivFooter = Utils.findRequiredViewAsType(source, R.id.iv_footer, "field 'ivFooter'", ImageView.class);
    }

    @Override
    public void unbind() {
        ClubFooterViewHolder target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFooter = null;
        target.ivFooter = null;
    }
}

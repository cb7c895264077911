/*
 * Assigns NewerBookItemView's seven child view fields from the inflated source by id, with a
 * typed, required lookup for each, and clears them again in unbind. No listeners are set, so
 * unbind only nulls the fields, and it throws if the bindings were already cleared.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class NewerBookItemView_ViewBinding implements Unbinder {
    private NewerBookItemView target;

    public NewerBookItemView_ViewBinding(NewerBookItemView target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type, naming the
        // field in the message.
        target.mBookAward = Utils.findRequiredViewAsType(source, R.id.book_award, "field 'mBookAward'", FrescoImageView.class);
        target.mBookAwardBg = Utils.findRequiredViewAsType(source, R.id.book_award_bg, "field 'mBookAwardBg'", FrescoImageView.class);
        target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'mTvBookName'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.book_age_label, "field 'mTvAge'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.book_content_label, "field 'mTvContent'", TextView.class);
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.book_detail_desc, "field 'mTvDetail'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NewerBookItemView target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled first so that a repeated unbind hits the check above.
        this.target = null;

        target.mBookAward = null;
        target.mBookAwardBg = null;
        target.mTvBookName = null;
        target.mTvAge = null;
        target.mTvContent = null;
        target.mTvDetail = null;
        target.rootView = null;
    }
}

/*
 * Assigns QidouDetailViewHolder's name, time and fee text fields from required views in the
 * layout, with no listeners. unbind nulls them, and it works only once because a second call finds
 * target already null and throws.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class QidouDetailViewHolder_ViewBinding implements Unbinder {
    private QidouDetailViewHolder target;

    public QidouDetailViewHolder_ViewBinding(QidouDetailViewHolder target, View source) {
        this.target = target;

        target.mName = Utils
                .findRequiredViewAsType(source, R.id.qidou_name, "field 'mName'", TextView.class);
        target.mTime = Utils
                .findRequiredViewAsType(source, R.id.qidou_time, "field 'mTime'", TextView.class);
        target.mFee = Utils
                .findRequiredViewAsType(source, R.id.qidou_fee, "field 'mFee'", TextView.class);
    }

    @Override
    public void unbind() {
        QidouDetailViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mTime = null;
        target.mFee = null;
    }
}

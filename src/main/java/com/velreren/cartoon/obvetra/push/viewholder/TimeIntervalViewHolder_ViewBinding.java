/*
 * Binds TimeIntervalViewHolder's time label by id under the source view. unbind clears that label
 * and throws IllegalStateException if called a second time, since target is already null.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.view.FontTextView;

public class TimeIntervalViewHolder_ViewBinding implements Unbinder {
    private TimeIntervalViewHolder target;

    public TimeIntervalViewHolder_ViewBinding(TimeIntervalViewHolder target, View source) {
        this.target = target;

        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'mTimeView'", FontTextView.class);
    }

    @Override
    public void unbind() {
        TimeIntervalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTimeView = null;
    }
}

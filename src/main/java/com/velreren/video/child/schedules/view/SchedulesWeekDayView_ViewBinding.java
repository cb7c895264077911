/*
 * Binds SchedulesWeekDayView's icon and label from the source view in the constructor, and unbind
 * sets both back to null so the view no longer holds them.
 */
package com.velreren.video.child.schedules.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class SchedulesWeekDayView_ViewBinding implements Unbinder {
  private SchedulesWeekDayView target;

  public SchedulesWeekDayView_ViewBinding(SchedulesWeekDayView target, View source) {
    this.target = target;

    target.icon = ViewFinder.findRequiredViewAsType(source, 2131364041, "field 'iv_complete'", ImageView.class);
    target.label = ViewFinder.findRequiredViewAsType(source, 2131367665, "field 'tv_week'", FontTextView.class);

  }

  @Override
  public void unbind() {
    SchedulesWeekDayView target = this.target;
    // target is nulled before the fields are cleared, which makes unbind one-shot: calling it
    // again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.label = null;

  }
}

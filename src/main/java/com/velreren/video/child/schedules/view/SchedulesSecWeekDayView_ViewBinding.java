/*
 * Wires a SchedulesSecWeekDayView to its layout: the constructor fills the target's icon and label
 * from the source view, and unbind clears them again.
 */
package com.velreren.video.child.schedules.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class SchedulesSecWeekDayView_ViewBinding implements Unbinder {
  private SchedulesSecWeekDayView target;

  public SchedulesSecWeekDayView_ViewBinding(SchedulesSecWeekDayView target, View source) {
    this.target = target;

    // Both fields are assigned here and nulled again in unbind, so a new field on the view needs a
    // matching line in each place.
    target.icon = ViewFinder.findRequiredViewAsType(source, 2131364041, "field 'iv_complete'", ImageView.class);
    target.label = ViewFinder.findRequiredViewAsType(source, 2131367665, "field 'tv_week'", FontTextView.class);

  }

  @Override
  public void unbind() {
    SchedulesSecWeekDayView target = this.target;
    // target is cleared before the fields, so a second unbind call sees null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.label = null;

  }
}

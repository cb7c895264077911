/*
 * Binds a TimerSettingView. The weekend and workday timer texts, the time control box and its
 * image are stored in fields. Six views, the control box, four left and right arrows and a close
 * button, all send debounced taps to the single onClick(View), which can tell them apart only by
 * the view it receives. Each clickable view is kept in its own field so that unbind can detach
 * every listener; unbind also clears the four view fields and throws if run twice.
 */
package org.teldetix.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class TimerSettingView_ViewBinding implements Unbinder {
  private TimerSettingView target;

  /**
   * Holds the time control box, the one clickable view that is also stored in a target field.
   */
  private View clickedView;

  /**
   * clickView2 to clickView6 hold the arrows and the close button in binding order; the target
   * keeps no field for them, so these are unbind's only handles on them.
   */
  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  public TimerSettingView_ViewBinding(final TimerSettingView target, View source) {
    this.target = target;

    target.mWeekendTimer = Utils.findRequiredViewAsType(source, R.id.weekend_timer, "field 'mWeekendTimer'", TextView.class);
    target.mWorkdayTimer = Utils.findRequiredViewAsType(source, R.id.workday_timer, "field 'mWorkdayTimer'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.time_control_box, "field 'mTimeControlBox' and method 'onClick'");
    target.mTimeControlBox = Utils.castView(view, R.id.time_control_box, "field 'mTimeControlBox'", LinearLayout.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimeControlImg = Utils.findRequiredViewAsType(source, R.id.time_control_img, "field 'mTimeControlImg'", ImageView.class);
    // The local view variable is reused for each lookup, so each view must be saved in its
    // clickView field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.weekend_left, "method 'onClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekend_right, "method 'onClick'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.workday_left, "method 'onClick'");
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.workday_right, "method 'onClick'");
    clickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    clickView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimerSettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekendTimer = null;
    target.mWorkdayTimer = null;
    target.mTimeControlBox = null;
    target.mTimeControlImg = null;

    // Every listener set in the constructor is removed here; a new clickable view needs both a
    // field and a matching line here.
    clickedView.setOnClickListener(null);
    clickedView = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6 = null;
  }
}

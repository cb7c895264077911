/*
 * Binds ReportDialog's radio group and tip text to the layout, and sends clicks on the close and
 * submit views to its onClick, which tells them apart by id. Both click views are kept so that
 * unbind can remove their listeners after clearing the fields. A second unbind throws.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  private View closeView;

  private View submitView;

  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    target.mRadioGroup = ViewFinder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mTipsTxt = ViewFinder.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTxt'", TextView.class);
    View view;
    // The dialog has no field for the close view, so it is looked up but not cast. A missing id
    // still fails the lookup.
    view = ViewFinder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mTipsTxt = null;

    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}

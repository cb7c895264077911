/*
 * Wires MiniAppCountDownDialog to its layout: looks up the title, the countdown button, the cancel
 * text and the close icon by id and stores them in the dialog's fields. It routes clicks on the
 * three tappable views to onViewClicked through debouncing listeners, which then dispatches by id.
 * It keeps its own references to the clicked views so that unbind can detach their listeners after
 * the dialog's fields are nulled.
 */
package org.teldetix.video.cartoon.common;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.view.CountDownTextView;

public class MiniAppCountDownDialog_ViewBinding implements Unbinder {
  private MiniAppCountDownDialog target;

  private View countdownBtnView;

  private View cancelView;

  private View closeView;

  public MiniAppCountDownDialog_ViewBinding(MiniAppCountDownDialog target, View source) {
    this.target = target;

    View _field;
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    // The description string names both the field and the handler method that depend on this view.
    _field = ViewFinder.findRequiredView(source, R.id.countdownBtn, "field 'countdownBtn' and method 'onViewClicked'");
    target.countdownBtn = ViewFinder.castView(_field, R.id.countdownBtn, "field 'countdownBtn'", CountDownTextView.class);
    countdownBtnView = _field;
    _field.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    _field = ViewFinder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = ViewFinder.castView(_field, R.id.tvCancel, "field 'tvCancel'", FontTextView.class);
    cancelView = _field;
    _field.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    _field = ViewFinder.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    // ivClose is declared as a plain View, so no cast is needed.
    target.ivClose = _field;
    closeView = _field;
    _field.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MiniAppCountDownDialog target = this.target;
    // A second unbind is rejected, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.countdownBtn = null;
    target.tvCancel = null;
    target.ivClose = null;

    // Listeners are removed through the saved references, because the dialog's fields were already
    // nulled above.
    countdownBtnView.setOnClickListener(null);
    countdownBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

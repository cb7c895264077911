/*
 * Links BookDubHintView's three view fields to views in the inflated layout and sends clicks on
 * the start animation and the hint box to onViewClicked. ButterKnife.bind creates it. unbind
 * reverses every assignment, detaches both listeners and may run only once.
 */
package com.velreren.video.child.book.view.custom_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;

public class BookDubHintView_ViewBinding implements Unbinder {
  private BookDubHintView target;

  private View viewRecordingStart;

  private View viewRecordingHint;

  public BookDubHintView_ViewBinding(BookDubHintView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout missing one of these views fails
    // at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.anim_recording_start, "field 'animRecordingStart' and method 'onViewClicked'");
    target.animRecordingStart = Utils.castView(view, R.id.anim_recording_start, "field 'animRecordingStart'", LottieAnimationView.class);
    // Kept so unbind can remove the listener from this view.
    viewRecordingStart = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its reset runs, so a
    // quick double tap cannot start recording twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recording_hint, "field 'layoutRecordingHint' and method 'onViewClicked'");
    target.layoutRecordingHint = Utils.castView(view, R.id.layout_recording_hint, "field 'layoutRecordingHint'", RelativeLayout.class);
    viewRecordingHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The finger image gets no listener, so it needs no stored view for unbind.
    target.iv_img_finger = Utils.findRequiredViewAsType(source, R.id.iv_img_finger, "field 'iv_img_finger'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookDubHintView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animRecordingStart = null;
    target.layoutRecordingHint = null;
    target.iv_img_finger = null;

    viewRecordingStart.setOnClickListener(null);
    viewRecordingStart = null;
    viewRecordingHint.setOnClickListener(null);
    viewRecordingHint = null;
  }
}

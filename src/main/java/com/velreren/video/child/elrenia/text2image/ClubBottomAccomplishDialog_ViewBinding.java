/*
 * Connects a ClubBottomAccomplishDialog to its inflated layout. The constructor looks up the title
 * text and image into the dialog's fields, and sends clicks on three buttons to the single handler
 * onViewBtn. That handler receives the clicked view, so it can tell the buttons apart. unbind must
 * run at most once after construction; it drops the dialog's view fields and detaches the three
 * listeners.
 */
package com.velreren.video.child.elrenia.text2image;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public final class ClubBottomAccomplishDialog_ViewBinding implements Unbinder {
  private ClubBottomAccomplishDialog target;

  /**
   * Each button view is kept here only so unbind can detach its listener; the dialog itself gets
   * no field for it.
   */
  private View firstButton;

  private View secondButton;

  private View thirdButton;

  public ClubBottomAccomplishDialog_ViewBinding(final ClubBottomAccomplishDialog target,
      View view) {
    this.target = target;

    target.title = ViewFinder.findViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.img = ViewFinder.findViewAsType(view, R.id.img, "field 'img'", FrescoImageView.class);
    View view1;
    view1 = ViewFinder.findView(view, R.id.first_button, "method 'onViewBtn'");
    firstButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewBtn(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.second_button, "method 'onViewBtn'");
    secondButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewBtn(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.third_button, "method 'onViewBtn'");
    thirdButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewBtn(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubBottomAccomplishDialog target = this.target;
    // Clearing target before anything else makes a second unbind fail here, instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.img = null;

    firstButton.setOnClickListener(null);
    firstButton = null;
    secondButton.setOnClickListener(null);
    secondButton = null;
    thirdButton.setOnClickListener(null);
    thirdButton = null;
  }
}

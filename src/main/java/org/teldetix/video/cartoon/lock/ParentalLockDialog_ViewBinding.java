package org.teldetix.video.cartoon.lock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

/**
 * Binds the word lock's title, companion line, the four answer squares and the five candidate
 * characters; the change and close buttons and the five candidates route their clicks to onClick.
 */
public class ParentalLockDialog_ViewBinding implements Unbinder {
  private ParentalLockDialog target;

  private View[] clickViews;

  public ParentalLockDialog_ViewBinding(final ParentalLockDialog target, View source) {
    this.target = target;

    target.mDialogTitle = ViewFinder.findRequiredViewAsType(source, R.id.titleText, "field 'mDialogTitle'", TextView.class);
    target.mCompanionView = ViewFinder.findRequiredViewAsType(source, R.id.tipText, "field 'mCompanionView'", TextView.class);
    target.mTiangeViews = new TextView[] {
        ViewFinder.findRequiredViewAsType(source, R.id.numberOne, "field 'mTiangeViews'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.numberTwo, "field 'mTiangeViews'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.numberThree, "field 'mTiangeViews'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.numberFour, "field 'mTiangeViews'", TextView.class)};
    target.mFillViews = new TextView[] {
        ViewFinder.findRequiredViewAsType(source, R.id.wordOne, "field 'mFillViews' and method 'onClick'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.wordTwo, "field 'mFillViews' and method 'onClick'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.wordThree, "field 'mFillViews' and method 'onClick'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.wordFour, "field 'mFillViews' and method 'onClick'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.wordFive, "field 'mFillViews' and method 'onClick'", TextView.class)};

    clickViews = new View[] {
        ViewFinder.findRequiredView(source, R.id.reset_password, "method 'onClick'"),
        ViewFinder.findRequiredView(source, R.id.lock_close, "method 'onClick'"),
        target.mFillViews[0], target.mFillViews[1], target.mFillViews[2], target.mFillViews[3], target.mFillViews[4]};
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    for (View view : clickViews) {
      view.setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    ParentalLockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mCompanionView = null;
    target.mTiangeViews = null;
    target.mFillViews = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}

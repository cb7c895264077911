/*
 * Binds ClubMorePopWindow's two text views from a source view and routes their clicks, through
 * ButterKnife's debouncing listener, to the popup's onClick. The views are kept in fields so
 * unbind can detach the listeners and clear the popup's references, and unbind may run only once.
 */
package com.velreren.video.child.elrenia.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class ClubMorePopWindow_ViewBinding implements Unbinder {
  private ClubMorePopWindow target;

  private View productionView;

  private View prizeView;

  public ClubMorePopWindow_ViewBinding(final ClubMorePopWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.club_production, "field 'mProductTxt' and method 'onClick'");
    target.mProductTxt = Utils.castView(view, R.id.club_production, "field 'mProductTxt'", TextView.class);
    productionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.club_prize, "field 'mPrizeTxt' and method 'onClick'");
    target.mPrizeTxt = Utils.castView(view, R.id.club_prize, "field 'mPrizeTxt'", TextView.class);
    prizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClubMorePopWindow target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductTxt = null;
    target.mPrizeTxt = null;

    productionView.setOnClickListener(null);
    productionView = null;
    prizeView.setOnClickListener(null);
    prizeView = null;
  }
}

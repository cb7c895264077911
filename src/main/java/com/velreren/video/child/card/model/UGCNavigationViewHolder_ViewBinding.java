/*
 * Assigns the three navigation views of a UGCNavigationViewHolder by id and nulls them in unbind,
 * which may run only once. No click handling is wired here.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class UGCNavigationViewHolder_ViewBinding implements Unbinder {
  private UGCNavigationViewHolder target;

  @UiThread
  public UGCNavigationViewHolder_ViewBinding(UGCNavigationViewHolder target, View source) {
    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", RelativeLayout.class);
    target.navigation_name = Utils.findRequiredViewAsType(source, R.id.navigation_name, "field 'navigation_name'", FontTextView.class);
    // navigation_line is fetched as a plain View with no cast, since the holder only changes its
    // visibility.
    target.navigation_line = Utils.findRequiredView(source, R.id.navigation_line, "field 'navigation_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UGCNavigationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call hits the check above and throws.
    this.target = null;

    target.navigation = null;
    target.navigation_name = null;
    target.navigation_line = null;
  }
}

/*
 * Looks up four views under the source view and stores them on a PortPlayerActivity: the player
 * container and UI-manager container as RelativeLayouts, the coordinator layout, and the app bar
 * layout. unbind nulls the same four fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package org.teldetix.video.portrait.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class PortPlayerActivity_ViewBinding implements Unbinder {
  private PortPlayerActivity target;

  public PortPlayerActivity_ViewBinding(PortPlayerActivity target, View source) {
    this.target = target;

    target.mPlayerContainer = ViewFinder.requireViewAs(source, R.id.player_container, "field 'mPlayerContainer'", RelativeLayout.class);
    target.mMainUiMgrContainer = ViewFinder.requireViewAs(source, R.id.main_ui_mgr_container, "field 'mMainUiMgrContainer'", RelativeLayout.class);
    target.mCoordinatorLayout = ViewFinder.requireViewAs(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppbarLayout = ViewFinder.requireViewAs(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    PortPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes any later unbind fail at the check above
    // instead of touching a released activity again.
    this.target = null;

    target.mPlayerContainer = null;
    target.mMainUiMgrContainer = null;
    target.mCoordinatorLayout = null;
    target.mAppbarLayout = null;
  }
}

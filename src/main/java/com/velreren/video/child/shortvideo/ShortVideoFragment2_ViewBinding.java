/*
 * Looks up eight required views of ShortVideoFragment2 by id into its fields, and unbind clears
 * them again. Lookups throw at bind time if an id is absent or has the wrong type. The toolbar
 * title container is bound as a plain View because the fragment only sets its background.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.shortvideo.view.InterestHeaderView;

public class ShortVideoFragment2_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a second unbind sees null and throws instead of clearing twice.
   */
  private ShortVideoFragment2 target;

  @UiThread
  public ShortVideoFragment2_ViewBinding(ShortVideoFragment2 target, View source) {
    this.target = target;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toobar, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTopOpen = Utils.findRequiredViewAsType(source, R.id.toolbar_open, "field 'mTopOpen'", InterestHeaderView.class);
    target.mTopClose = Utils.findRequiredViewAsType(source, R.id.toolbar_close, "field 'mTopClose'", InterestHeaderView.class);
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mBarLayout'", AppBarLayout.class);
    target.mLLEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLLEmpty'", LinearLayout.class);
    target.view_activity_title = Utils.findRequiredView(source, R.id.view_activity_title, "field 'view_activity_title'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoFragment2 target = this.target;
    // Local copy lets the binding mark itself spent before nulling fields, so the fragment's view
    // fields return to null after its view is gone.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rv_list = null;
    target.mToolbar = null;
    target.mToolbarLayout = null;
    target.mTopOpen = null;
    target.mTopClose = null;
    target.mBarLayout = null;
    target.mLLEmpty = null;
    target.view_activity_title = null;
  }
}

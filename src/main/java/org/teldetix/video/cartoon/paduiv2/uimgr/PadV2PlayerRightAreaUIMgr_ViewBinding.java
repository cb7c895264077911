/*
 * Binds the right area's four views (root layout, top image, recycler view and locator) into the
 * target. It throws if any id is missing or has the wrong type. unbind nulls the four fields and
 * can run once.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.view.RvLocatorsView;

public class PadV2PlayerRightAreaUIMgr_ViewBinding implements Unbinder {
  private PadV2PlayerRightAreaUIMgr target;

  public PadV2PlayerRightAreaUIMgr_ViewBinding(PadV2PlayerRightAreaUIMgr target, View source) {
    this.target = target;

    target.mRightAreaRootView = Utils.findRequiredViewAsType(source, R.id.right_area_root_view, "field 'mRightAreaRootView'", LinearLayout.class);
    target.mTopsAdsView = Utils.findRequiredViewAsType(source, R.id.tops_ads_view, "field 'mTopsAdsView'", FrescoImageView.class);
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleview'", RecyclerView.class);
    // The locator must be an RvLocatorsView in the layout, or the typed lookup throws.
    target.mRvLocator = Utils.findRequiredViewAsType(source, R.id.rv_locator, "field 'mRvLocator'", RvLocatorsView.class);
  }

  @Override
  public void unbind() {
    PadV2PlayerRightAreaUIMgr target = this.target;
    // A second unbind throws IllegalStateException because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightAreaRootView = null;
    target.mTopsAdsView = null;
    target.mRecycleview = null;
    target.mRvLocator = null;
  }
}

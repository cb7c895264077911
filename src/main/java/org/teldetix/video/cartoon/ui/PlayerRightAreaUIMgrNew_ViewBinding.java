/*
 * Binds the right-hand player area's unfold button, role detail layout, ad image and list into a
 * PlayerRightAreaUIMgrNew, and sends unfold clicks to its onClick. unbind clears those fields and
 * the one listener, and throws if it is called twice.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.view.TouchInterceptLinearLayout;

import res.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class PlayerRightAreaUIMgrNew_ViewBinding implements Unbinder {
  private PlayerRightAreaUIMgrNew target;

  /**
   * Holds the only clickable view, so unbind can remove its listener after nulling target.mUnflod.
   */
  private View unfoldView;

  public PlayerRightAreaUIMgrNew_ViewBinding(final PlayerRightAreaUIMgrNew target, View source) {
    this.target = target;

    View view;
    // The view is fetched once as a plain View so the same instance can be cast into mUnflod and
    // also kept in unfoldView.
    view = ViewFinder.findRequiredView(source, R.id.unfold_img, "field 'mUnflod' and method 'onClick'");
    target.mUnflod = ViewFinder.castView(view, R.id.unfold_img, "field 'mUnflod'", ImageView.class);
    unfoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining three views are bound as fields only, without click listeners.
    target.mRoleDetail = ViewFinder.findRequiredViewAsType(source, R.id.role_detail, "field 'mRoleDetail'", TouchInterceptLinearLayout.class);
    target.mTopsAdsView = ViewFinder.findRequiredViewAsType(source, R.id.tops_ads_view, "field 'mTopsAdsView'", FrescoImageView.class);
    target.multi_list = ViewFinder.findRequiredViewAsType(source, R.id.multi_list, "field 'multi_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayerRightAreaUIMgrNew target = this.target;
    // A second unbind throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnflod = null;
    target.mRoleDetail = null;
    target.mTopsAdsView = null;
    target.multi_list = null;

    // Removing the listener drops the anonymous listener that holds the target.
    unfoldView.setOnClickListener(null);
    unfoldView = null;
  }
}

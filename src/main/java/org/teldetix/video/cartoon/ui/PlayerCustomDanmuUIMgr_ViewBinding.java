/*
 * Connects the views of the custom danmu panel layout to PlayerCustomDanmuUIMgr: each view is
 * found by its id and assigned to the matching field. Debouncing click listeners on the unfold and
 * save views forward clicks to target.onClick. unbind reverses all of this and can run only once.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.CircleRecyclerView;

public class PlayerCustomDanmuUIMgr_ViewBinding implements Unbinder {
  private PlayerCustomDanmuUIMgr target;

  /**
   * Kept only so unbind can detach its listener; it is the same view assigned to mUnflod.
   */
  private View unfoldView;

  /**
   * The save button has no field on the target, so this reference is the only one kept for
   * unbinding.
   */
  private View saveView;

  /**
   * Each lookup fails through ViewFinder if an id is missing, so the layout must contain every one
   * of these views.
   */
  public PlayerCustomDanmuUIMgr_ViewBinding(final PlayerCustomDanmuUIMgr target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.iv_unfold, "field 'mUnflod' and method 'onClick'");
    target.mUnflod = ViewFinder.castView(view, R.id.iv_unfold, "field 'mUnflod'", ImageView.class);
    unfoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.rv_head = ViewFinder.findViewAsType(source, R.id.rv_head, "field 'rv_head'", CircleRecyclerView.class);
    target.rv_prop = ViewFinder.findViewAsType(source, R.id.rv_prop, "field 'rv_prop'", CircleRecyclerView.class);
    target.iv_head = ViewFinder.findViewAsType(source, R.id.iv_head, "field 'iv_head'", FrescoImageView.class);
    target.iv_prop = ViewFinder.findViewAsType(source, R.id.iv_prop, "field 'iv_prop'", FrescoImageView.class);
    target.iv_guide_hand = ViewFinder.findViewAsType(source, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
    target.webviewContentRL = ViewFinder.findViewAsType(source, R.id.webview_content, "field 'webviewContentRL'", RelativeLayout.class);
    target.mAnimLoadingView = ViewFinder.findViewAsType(source, R.id.anim_loading_view, "field 'mAnimLoadingView'", CommonAnimLoadingView.class);
    target.danmu_content = ViewFinder.findViewAsType(source, R.id.danmu_content, "field 'danmu_content'", RelativeLayout.class);
    view = ViewFinder.findView(source, R.id.btn_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerCustomDanmuUIMgr target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnflod = null;
    target.rv_head = null;
    target.rv_prop = null;
    target.iv_head = null;
    target.iv_prop = null;
    target.iv_guide_hand = null;
    target.webviewContentRL = null;
    target.mAnimLoadingView = null;
    target.danmu_content = null;

    // Removing the listeners drops the references that led back to the target through the click
    // handlers.
    unfoldView.setOnClickListener(null);
    unfoldView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

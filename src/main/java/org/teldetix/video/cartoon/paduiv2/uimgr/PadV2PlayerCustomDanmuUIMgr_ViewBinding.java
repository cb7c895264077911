/*
 * Connects PadV2PlayerCustomDanmuUIMgr to its inflated layout. The constructor finds each required
 * view by id, casts it into the matching target field, and attaches debouncing click listeners to
 * the fold and save views that forward to the target's onClick. unbind undoes this by nulling the
 * fields and detaching the listeners, and it may be called only once.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import org.teldetix.video.view.CircleRecyclerView;

import com.velreren.video.child.R;

/**
 * Provide views for {@link org.teldetix.video.cartoon.paduiv2.uimgr.PadV2PlayerCustomDanmuUIMgr}
 */
public class PadV2PlayerCustomDanmuUIMgr_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind call is detected.
   */
  private PadV2PlayerCustomDanmuUIMgr target;

  /**
   * Kept only so unbind can remove the click listener from the fold view.
   */
  private View viewSource;

  /**
   * Kept only so unbind can remove the click listener from the save view.
   */
  private View viewSource1;

  public PadV2PlayerCustomDanmuUIMgr_ViewBinding(final PadV2PlayerCustomDanmuUIMgr target,
      View source) {
    this.target = target;

    View view;
    // iv_unfold is both a field and a click source, so it is looked up once and used for both.
    view = ViewFinder.findRequiredView(source, R.id.iv_unfold, "field 'mUnflod' and method 'onClick'");
    target.mUnflod = ViewFinder.castView(view, R.id.iv_unfold, "field 'mUnflod'", ImageView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_head = ViewFinder.findRequiredViewAsType(source, R.id.rv_head, "field 'rv_head'", CircleRecyclerView.class);
    target.rv_prop = ViewFinder.findRequiredViewAsType(source, R.id.rv_prop, "field 'rv_prop'", CircleRecyclerView.class);
    target.iv_head = ViewFinder.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", FrescoImageView.class);
    target.iv_prop = ViewFinder.findRequiredViewAsType(source, R.id.iv_prop, "field 'iv_prop'", FrescoImageView.class);
    target.iv_guide_hand = ViewFinder.findRequiredViewAsType(source, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
    target.webviewContentRL = ViewFinder.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContentRL'", RelativeLayout.class);
    target.mAnimLoadingView = ViewFinder.findRequiredViewAsType(source, R.id.anim_loading_view, "field 'mAnimLoadingView'", CommonAnimLoadingView.class);
    target.danmu_content = ViewFinder.findRequiredViewAsType(source, R.id.danmu_content, "field 'danmu_content'", RelativeLayout.class);
    // btn_save has no field; only its click listener is bound.
    view = ViewFinder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PadV2PlayerCustomDanmuUIMgr target = this.target;
    // A second call throws instead of silently doing nothing.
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

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}

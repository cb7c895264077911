/*
 * Attaches the custom danmu panel's layout views to the manager's fields by id and routes taps on
 * the fold and save buttons to its onClick through ButterKnife's debouncing listener. unbind
 * undoes both, clearing the fields and removing the listeners.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import org.teldetix.video.view.CircleRecyclerView;

import com.velreren.video.child.R;

public class EduV2PlayerCustomDanmuUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerCustomDanmuUIMgr target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewUnflod;

  private View viewSave;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from the inflated
   * layout, so every bound view must exist in it.
   */
  public EduV2PlayerCustomDanmuUIMgr_ViewBinding(final EduV2PlayerCustomDanmuUIMgr target,
      View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.unflodView, "field 'mUnflod' and method 'onClick'");
    target.mUnflod = butterknife.internal.Utils.castView(view, R.id.unflodView, "field 'mUnflod'", ImageView.class);
    viewUnflod = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_head = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_head, "field 'rv_head'", CircleRecyclerView.class);
    target.rv_prop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_prop, "field 'rv_prop'", CircleRecyclerView.class);
    target.iv_head = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", FrescoImageView.class);
    target.iv_prop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_prop, "field 'iv_prop'", FrescoImageView.class);
    target.iv_guide_hand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
    target.webviewContentRL = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webview_content_layout, "field 'webviewContentRL'", RelativeLayout.class);
    target.mAnimLoadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mAnimLoadingView, "field 'mAnimLoadingView'", CommonAnimLoadingView.class);
    target.danmu_content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'danmu_content'", RelativeLayout.class);
    // The save button has no field on the target; it is looked up only to attach the click
    // handler.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.saveView, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling target first makes a second call throw IllegalStateException instead of clearing
   * twice.
   */
  @Override
  public void unbind() {
    EduV2PlayerCustomDanmuUIMgr target = this.target;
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

    viewUnflod.setOnClickListener(null);
    viewUnflod = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}

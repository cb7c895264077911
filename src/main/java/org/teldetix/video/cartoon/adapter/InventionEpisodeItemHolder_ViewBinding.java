/*
 * Binds an invention-style episode holder. An optional preview image forwards clicks to the
 * holder's onClick, alongside a required title TextView, a vip image and a FontTextView for the
 * invention type. unbind releases the four fields, removes the click listener from the stored
 * preview view and then forgets that view. A second call throws before touching anything.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class InventionEpisodeItemHolder_ViewBinding implements Unbinder {
  private InventionEpisodeItemHolder target;

  /**
   * Null when the layout lacks preview_img; in that case no listener exists and unbind skips
   * detaching.
   */
  private View previewImgView;

  public InventionEpisodeItemHolder_ViewBinding(final InventionEpisodeItemHolder target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findOptionalView(source, R.id.preview_img, "field 'mPreviewImg' and method 'onClick'");
    target.mPreviewImg = ViewFinder.castView(view, R.id.preview_img, "field 'mPreviewImg'", FrescoImageView.class);
    previewImgView = view;
    if (view != null) view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The required lookups follow the optional one, and their order here matches the clearing
    // order in unbind.
    target.mTitleTxt = ViewFinder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mVipImg = ViewFinder.findRequiredView(source, R.id.vip_img, "field 'mVipImg'", FrescoImageView.class);
    target.invention_type_txt = ViewFinder.findRequiredView(source, R.id.invention_type_txt, "field 'invention_type_txt'", FontTextView.class);
  }

  @Override
  public void unbind() {
    InventionEpisodeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewImg = null;
    target.mTitleTxt = null;
    target.mVipImg = null;
    target.invention_type_txt = null;

    if (previewImgView != null) previewImgView.setOnClickListener(null);
    previewImgView = null;
  }
}

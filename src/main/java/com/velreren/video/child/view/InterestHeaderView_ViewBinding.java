/*
 * Binds an InterestHeaderView that has four tag slots, numbered 0 to 3. Each slot's container gets
 * a debounced click listener routed to the view's onClick, and the containers, tag images and
 * close images are gathered into three arrays on the view. The containers are looked up twice,
 * once for the listener and once as LinearLayout array entries, so the same four views are both
 * click sources and mLLTags elements. unbind may be called once after construction; it nulls the
 * three arrays and detaches all four listeners.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class InterestHeaderView_ViewBinding implements Unbinder {
  private InterestHeaderView target;

  /**
   * The four tagNView fields exist only so unbind can reach the clickable containers; no field on
   * the target holds them one by one.
   */
  private View tag0View;

  private View tag1View;

  private View tag2View;

  private View tag3View;

  public InterestHeaderView_ViewBinding(final InterestHeaderView target, View source) {
    this.target = target;

    View view;
    // Only a listener is bound here, so the label names just the method.
    view = ViewFinder.findRequiredView(source, R.id.id_tag_0_,  "method 'onClick'");
    tag0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.id_tag_1_,  "method 'onClick'");
    tag1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.id_tag_2_,  "method 'onClick'");
    tag2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.id_tag_3_,  "method 'onClick'");
    tag3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of the three input arrays is built in slot order 0 to 3 before it passes through
    // ViewFinder.filterNull, so index 0 of each input is slot 0 for close image, tag image and
    // container alike.
    target.mIvTagCloses = ViewFinder.filterNull(new FrescoImageView[]{
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_0_close_img, "field 'mIvTagCloses'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_1_close_img, "field 'mIvTagCloses'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_2_close_img, "field 'mIvTagCloses'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_3_close_img, "field 'mIvTagCloses'", FrescoImageView.class)});
    target.mIvTags = ViewFinder.filterNull(new FrescoImageView[]{
        ViewFinder.findRequiredViewAsType(source, R.id.tag_0_img, "field 'mIvTags'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.tag_1_img, "field 'mIvTags'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.tag_2_img, "field 'mIvTags'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.tag_3_img, "field 'mIvTags'", FrescoImageView.class)});
    // These ids repeat the ones given listeners above; because they are requested as LinearLayout,
    // each container has to be one.
    target.mLLTags = ViewFinder.filterNull(new LinearLayout[]{
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_0_, "field 'mLLTags'", LinearLayout.class),
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_1_, "field 'mLLTags'", LinearLayout.class),
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_2_, "field 'mLLTags'", LinearLayout.class),
        ViewFinder.findRequiredViewAsType(source, R.id.id_tag_3_, "field 'mLLTags'", LinearLayout.class)});
  }

  @Override
  public void unbind() {
    InterestHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mIvTagCloses = null;
    target.mIvTags = null;
    target.mLLTags = null;

    // Each anonymous listener captures target, so detaching all four stops the containers from
    // keeping the view reachable after unbind.
    tag0View.setOnClickListener(null);
    tag0View = null;
    tag1View.setOnClickListener(null);
    tag1View = null;
    tag2View.setOnClickListener(null);
    tag2View = null;
    tag3View.setOnClickListener(null);
    tag3View = null;
  }
}

/*
 * Connects an Upload2ItemsViewHolder to its two-slot layout. The constructor attaches a debouncing
 * click listener to each album view, share icon and delete button, all calling the holder's
 * onClick, then fills the seven parallel view lists. Each list is built from the slot-1 and slot-2
 * ids in that order, so indexes 0 and 1 match the slots bindData walks. unbind nulls the lists,
 * then detaches and drops the six listener views; it may run only once.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

public class Upload2ItemsViewHolder_ViewBinding implements Unbinder {
  private Upload2ItemsViewHolder target;

  /**
   * These six view fields are used only by unbind, to remove the listeners attached here.
   */
  private View albumNum1View;

  private View albumNum2View;

  private View shareCorner1View;

  private View shareCorner2View;

  private View deleteButton1View;

  private View deleteButton2View;

  @UiThread
  public Upload2ItemsViewHolder_ViewBinding(final Upload2ItemsViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string names what needed the view; ButterKnife puts it in the exception
    // thrown when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.album_num_1, "method 'onClick'");
    albumNum1View = view;
    // Each of the six listeners forwards to the same onClick, which tells the views apart by id.
    // The debouncing wrapper drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_num_2, "method 'onClick'");
    albumNum2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_corner_1, "method 'onClick'");
    shareCorner1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_corner_2, "method 'onClick'");
    shareCorner2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button_1, "method 'onClick'");
    deleteButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button_2, "method 'onClick'");
    deleteButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredView and findRequiredViewAsType throw rather than return null, so every list
    // built here has exactly two elements despite the null filtering.
    target.mMaskViews = Utils.listFilteringNull(new BMaskView[]{
        Utils.findRequiredViewAsType(source, R.id.item_mask_1, "field 'mMaskViews'", BMaskView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_mask_2, "field 'mMaskViews'", BMaskView.class)});
    // The delete buttons are looked up again here as plain Views; they are the same instances that
    // received listeners above.
    target.mDelButtons = Utils.listFilteringNull(new View[]{
        Utils.findRequiredView(source, R.id.delete_button_1, "field 'mDelButtons'"), 
        Utils.findRequiredView(source, R.id.delete_button_2, "field 'mDelButtons'")});
    target.mSubTitleTxts = Utils.listFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.item_sub_title_1, "field 'mSubTitleTxts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_sub_title_2, "field 'mSubTitleTxts'", TextView.class)});
    target.mShareCorners = Utils.listFilteringNull(new ImageView[]{
        Utils.findRequiredViewAsType(source, R.id.share_corner_1, "field 'mShareCorners'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.share_corner_2, "field 'mShareCorners'", ImageView.class)});
    target.mVideoSizeMasks = Utils.listFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.video_size_mask_1, "field 'mVideoSizeMasks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.video_size_mask_2, "field 'mVideoSizeMasks'", TextView.class)});
    target.mAlbumLikes = Utils.listFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.album_like_1, "field 'mAlbumLikes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.album_like_2, "field 'mAlbumLikes'", TextView.class)});
    // The album views are cast to BItemView here, while the click setup above treated them as
    // plain Views.
    target.mAlbumViews = Utils.listFilteringNull(new BItemView[]{
        Utils.findRequiredViewAsType(source, R.id.album_num_1, "field 'mAlbumViews'", BItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.album_num_2, "field 'mAlbumViews'", BItemView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    Upload2ItemsViewHolder target = this.target;
    // target was cleared by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaskViews = null;
    target.mDelButtons = null;
    target.mSubTitleTxts = null;
    target.mShareCorners = null;
    target.mVideoSizeMasks = null;
    target.mAlbumLikes = null;
    target.mAlbumViews = null;

    // Removing the listeners stops the views from referencing the anonymous classes that hold the
    // target; each view field is then dropped.
    albumNum1View.setOnClickListener(null);
    albumNum1View = null;
    albumNum2View.setOnClickListener(null);
    albumNum2View = null;
    shareCorner1View.setOnClickListener(null);
    shareCorner1View = null;
    shareCorner2View.setOnClickListener(null);
    shareCorner2View = null;
    deleteButton1View.setOnClickListener(null);
    deleteButton1View = null;
    deleteButton2View.setOnClickListener(null);
    deleteButton2View = null;
  }
}

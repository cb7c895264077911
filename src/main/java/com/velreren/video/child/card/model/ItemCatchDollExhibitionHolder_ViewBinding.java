/*
 * Binds an exhibition item row: a count label, a clickable toy image, the row's relative layout
 * and a divider image. Clicks on the toy image reach the holder's onClick through a debounced
 * listener, and that view is saved in viewImgDollItem so unbind can detach it after the holder
 * fields are cleared. unbind may run only once per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ItemCatchDollExhibitionHolder_ViewBinding implements Unbinder {
  private ItemCatchDollExhibitionHolder target;

  private View viewImgDollItem;

  public ItemCatchDollExhibitionHolder_ViewBinding(final ItemCatchDollExhibitionHolder target,
      View source) {
    this.target = target;

    View view;
    // Bound before the clickable image; each lookup is independent of the others, so their order
    // does not change the result.
    target.countText = ViewFinder.findRequiredViewAsType(source, 2131367703, "field 'txt_doll_item'", FontTextView.class);
    view = ViewFinder.findRequiredView(source, 2131363806, "field 'img_doll_item' and method 'onClick'");
    target.toyImage = ViewFinder.castView(view, 2131363806, "field 'img_doll_item'", FrescoImageView.class);
    viewImgDollItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootLayout = ViewFinder.findRequiredViewAsType(source, 2131364295, "field 'layout_doll_item'", RelativeLayout.class);
    // The divider id is read from the imported R class, unlike the numeric ids used for the other
    // views.
    target.dividerLine = ViewFinder.findRequiredViewAsType(source, R.id.divider_line, "field 'divider_line'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemCatchDollExhibitionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countText = null;
    target.toyImage = null;
    target.rootLayout = null;
    target.dividerLine = null;

    // Removing the listener also drops its captured reference to the holder.
    viewImgDollItem.setOnClickListener(null);
    viewImgDollItem = null;
  }
}

/*
 * Binds a CardSub58ViewHolder to its inflated layout. The constructor looks up each required child
 * by id, fills the holder's text field and two image lists, and gives both age layouts debounced
 * click listeners that forward to the holder's onClick. unbind reverses this by clearing the
 * holder's view fields and detaching both listeners, and it can run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub58ViewHolder_ViewBinding implements Unbinder {
  private CardSub58ViewHolder target;

  /**
   * Kept so that unbind can detach the click listener placed on the age_layout_1 view.
   */
  private View firstImageView;

  /**
   * Kept so that unbind can detach the click listener placed on the age_layout_2 view.
   */
  private View secondImageView;

  public CardSub58ViewHolder_ViewBinding(final CardSub58ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mAgeTxt = Utils.findRequiredViewAsType(source, R.id.age_txt, "field 'mAgeTxt'", TextView.class);
    // The age_layout views are click targets here and also become members of mFrescoImageViews
    // below. findRequiredView throws if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.age_layout_1, "method 'onClick'");
    firstImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_layout_2, "method 'onClick'");
    secondImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // listFilteringNull keeps the argument order, so index 0 is age_layout_1 and index 1 is
    // age_layout_2.
    target.mFrescoImageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.age_layout_1, "field 'mFrescoImageViews'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, R.id.age_layout_2, "field 'mFrescoImageViews'", FrescoImageView.class));
    target.mBgImageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.bg_1, "field 'mBgImageViews'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBgImageViews'", FrescoImageView.class));
  }

  @Override
  public void unbind() {
    CardSub58ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgeTxt = null;
    target.mFrescoImageViews = null;
    target.mBgImageViews = null;

    firstImageView.setOnClickListener(null);
    firstImageView = null;
    secondImageView.setOnClickListener(null);
    secondImageView = null;
  }
}

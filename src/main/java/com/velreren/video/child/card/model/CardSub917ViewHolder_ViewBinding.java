/*
 * Connects a CardSub917ViewHolder to two views. One is a clickable FrescoImageView at ads_image,
 * whose debounced clicks go to the holder's onClick. The other is a PhoneCardTitle at
 * card_title_layout. unbind nulls both holder fields and detaches the listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub917ViewHolder_ViewBinding implements Unbinder {

  private CardSub917ViewHolder target;
  /**
   * Kept only so unbind can remove the click listener from the image.
   */
  private View adsImageView;

  public CardSub917ViewHolder_ViewBinding(final CardSub917ViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.ads_image, "field 'adsImage' and method 'onClick'");
    // The description text mentions adsImage, but the value goes into the holder's imageView
    // field; only the assignment decides which field is set.
    target.imageView = ViewFinder.castView(view, R.id.ads_image, "field 'adsImage'", FrescoImageView.class);
    adsImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
  }

  @Override
  public void unbind() {
    CardSub917ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;

    adsImageView.setOnClickListener(null);
    adsImageView = null;
  }
}

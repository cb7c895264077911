/*
 * Binds a CardSub642ViewHolder to five views without attaching any listener. Unlike the other
 * bindings, it keeps no view fields, and unbind only nulls the holder's fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

public class CardSub642ViewHolder_ViewBinding implements Unbinder {
  private CardSub642ViewHolder target;

  public CardSub642ViewHolder_ViewBinding(CardSub642ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, 2131363631, "field 'mSoleImg'", FrescoImageView.class);
    // Kept as a plain View with no cast, so any view type under these ids is accepted.
    target.firstItemView = Utils.findRequiredView(source, 2131363975, "field 'item_click_1'");
    target.secondItemView = Utils.findRequiredView(source, 2131363976, "field 'item_click_2'");
    // This id comes from the R class instead of a literal number. As with the other lookups, a
    // missing view throws IllegalStateException with the given description.
    target.container = Utils.findRequiredViewAsType(source, R.id.click_area, "field 'click_area'", LinearLayout.class);
    target.marginContainer = Utils.findRequiredViewAsType(source, 2131366341, "field 'root_fl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CardSub642ViewHolder target = this.target;
    // Throws on a second call, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.firstItemView = null;
    target.secondItemView = null;
    target.container = null;
    target.marginContainer = null;
  }
}

/*
 * Fills the five view fields of a MinePrizeItemViewHolder from its layout and clears them on
 * unbind; no listeners are set here, because the holder sets its own in bindView.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class MinePrizeItemViewHolder_ViewBinding implements Unbinder {
  private MinePrizeItemViewHolder target;

  public MinePrizeItemViewHolder_ViewBinding(MinePrizeItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its view is missing or has another type, so the layout must hold all
    // five views with these types.
    target.prize_logo = Utils.findRequiredViewAsType(source, R.id.prize_logo, "field 'prize_logo'", FrescoImageView.class);
    target.prize_name_txt = Utils.findRequiredViewAsType(source, R.id.prize_name_txt, "field 'prize_name_txt'", FontTextView.class);
    target.prize_activity_name_txt = Utils.findRequiredViewAsType(source, R.id.prize_activity_name_txt, "field 'prize_activity_name_txt'", FontTextView.class);
    target.prize_works_txt = Utils.findRequiredViewAsType(source, R.id.prize_works_txt, "field 'prize_works_txt'", FontTextView.class);
    target.prize_action_btn = Utils.findRequiredViewAsType(source, R.id.prize_action_btn, "field 'prize_action_btn'", FontTextView.class);
  }

  @Override
  public void unbind() {
    MinePrizeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above instead of nulling the fields twice.
    this.target = null;

    target.prize_logo = null;
    target.prize_name_txt = null;
    target.prize_activity_name_txt = null;
    target.prize_works_txt = null;
    target.prize_action_btn = null;
  }
}

/*
 * Binds one prize cell into a ClubPrizeViewHolder: an image, two text fields and an action text
 * whose debounced click goes to the holder's onClick. This binding keeps only the action view,
 * because unbind needs it to remove the listener.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubPrizeViewHolder_ViewBinding implements Unbinder {
  private ClubPrizeViewHolder target;

  private View getPrizedView;

  public ClubPrizeViewHolder_ViewBinding(final ClubPrizeViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions name mPrizeImg, mParticNameTxt and mActiveNameTxt, while the values
    // land in logoImage, prizeNameText and titleText; match fields by id, not by these strings.
    target.logoImage = ViewFinder.findRequiredViewAsType(source, R.id.prize_img, "field 'mPrizeImg'", FrescoImageView.class);
    target.prizeNameText = ViewFinder.findRequiredViewAsType(source, R.id.partic_name_txt, "field 'mParticNameTxt'", TextView.class);
    target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.active_name_txt, "field 'mActiveNameTxt'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.get_prized_txt, "field 'mGetPrizedTxt' and method 'onClick'");
    target.actionButton = ViewFinder.castView(view, R.id.get_prized_txt, "field 'mGetPrizedTxt'", TextView.class);
    getPrizedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubPrizeViewHolder target = this.target;
    // A null target means unbind already ran, so it throws rather than clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImage = null;
    target.prizeNameText = null;
    target.titleText = null;
    target.actionButton = null;

    getPrizedView.setOnClickListener(null);
    getPrizedView = null;
  }
}

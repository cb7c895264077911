/*
 * Binds a TitlePlacedViewHolder to its layout by looking up the card_title view as a PadCardTitle
 * and storing it in titleView. unbind clears that field, and any call after the first throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class TitlePlacedViewHolder_ViewBinding implements Unbinder {
   private TitlePlacedViewHolder target;

   public TitlePlacedViewHolder_ViewBinding(TitlePlacedViewHolder titlePlacedViewHolder, View view) {
      this.target = titlePlacedViewHolder;
      titlePlacedViewHolder.titleView = ViewFinder.findRequiredViewAsType(view, R.id.card_title, "field 'card_title'", PadCardTitle.class);
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      TitlePlacedViewHolder titlePlacedViewHolder = this.target;
      if (titlePlacedViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first so a second unbind fails the null check and throws.
      this.target = null;
      titlePlacedViewHolder.titleView = null;
   }
}

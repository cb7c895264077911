/*
 * Binds a SpecialViewHolder to its layout. A single BItemView takes both taps and long presses and
 * forwards each to the matching holder method. The mask_img view is stored as badgeView for
 * display only. unbind removes both listeners from the kept item view and clears the holder's
 * fields, and it throws if called again.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SpecialViewHolder_ViewBinding implements Unbinder {
   private SpecialViewHolder target;
   /**
    * Kept so that unbind can remove both the click and the long-click listener from the item view.
    */
   private View viewBItem;

   public SpecialViewHolder_ViewBinding(final SpecialViewHolder specialViewHolder, View view) {
      this.target = specialViewHolder;
      // The id here is a literal number rather than an R constant, so it must keep matching the id
      // of the item view in the layout, or the lookup will not find the view.
      View bItemView = ViewFinder.findRequiredView(view, 2131363989, "field 'mBItemView', method 'onClick', and method 'onLongClick'");
      specialViewHolder.bItemView = ViewFinder.castView(bItemView, 2131363989, "field 'mBItemView'", BItemView.class);
      this.viewBItem = bItemView;
      // Debounced click: repeated taps in quick succession reach onClick only once.
      bItemView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            specialViewHolder.onClick(v);
         }
      });
      // Long presses go straight through without debouncing. The holder's boolean result is
      // returned as is, and under standard Android rules true consumes the press, so no click
      // follows it.
      bItemView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override // android.view.View.OnLongClickListener
         public boolean onLongClick(View v) {
            return specialViewHolder.onLongClick(v);
         }
      });
      specialViewHolder.badgeView = ViewFinder.findRequiredViewAsType(view, R.id.mask_img, "field 'mMaskImg'", ImageView.class);
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      SpecialViewHolder specialViewHolder = this.target;
      if (specialViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first so a repeated unbind hits the null check and throws.
      this.target = null;
      specialViewHolder.bItemView = null;
      specialViewHolder.badgeView = null;
      this.viewBItem.setOnClickListener(null);
      // Both listeners set in the constructor have to be removed, or the item view keeps a path
      // back to the holder through the long-click listener.
      this.viewBItem.setOnLongClickListener(null);
      this.viewBItem = null;
   }
}

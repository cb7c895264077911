/*
 * Binds a VIPCardItemViewHolder to its layout. The constructor looks up two VIPChooseCardView
 * views, vcard_1 and vcard_2, and stores them in firstCardView and secondCardView, with no
 * listeners attached. unbind clears both fields and throws if called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.VIPChooseCardView;

import binding.ViewFinder;

public class VIPCardItemViewHolder_ViewBinding implements Unbinder {
   private VIPCardItemViewHolder target;

   public VIPCardItemViewHolder_ViewBinding(VIPCardItemViewHolder vIPCardItemViewHolder, View view) {
      this.target = vIPCardItemViewHolder;
      // Each card view is found and cast in one call. Nothing is kept on this binding, since no
      // listener is set here.
      vIPCardItemViewHolder.firstCardView = ViewFinder.findRequiredViewAsType(view, R.id.vcard_1, "field 'vcard_1'", VIPChooseCardView.class);
      vIPCardItemViewHolder.secondCardView = ViewFinder.findRequiredViewAsType(view, R.id.vcard_2, "field 'vcard_2'", VIPChooseCardView.class);
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      VIPCardItemViewHolder vIPCardItemViewHolder = this.target;
      if (vIPCardItemViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first so any repeated unbind throws IllegalStateException.
      this.target = null;
      vIPCardItemViewHolder.firstCardView = null;
      vIPCardItemViewHolder.secondCardView = null;
   }
}

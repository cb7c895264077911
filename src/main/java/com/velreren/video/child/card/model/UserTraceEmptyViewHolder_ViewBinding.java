/*
 * Binds a UserTraceEmptyViewHolder to its layout. The constructor looks up an icon and two
 * FontTextViews by id and stores them in the holder, with no listeners attached. unbind clears all
 * three fields, and it throws if it runs again.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class UserTraceEmptyViewHolder_ViewBinding implements Unbinder {
   private UserTraceEmptyViewHolder target;

   public UserTraceEmptyViewHolder_ViewBinding(UserTraceEmptyViewHolder userTraceEmptyViewHolder, View view) {
      this.target = userTraceEmptyViewHolder;
      // Each view is found and cast to its expected type in one call. The binding keeps no
      // reference of its own, because no listener needs removing later.
      userTraceEmptyViewHolder.iconView = ViewFinder.findRequiredViewAsType(view, R.id.iv_empty_foot, "field 'iv_empty_foot'", ImageView.class);
      // btn_go_foot is held as a FontTextView, and this binding attaches no click handling to it.
      userTraceEmptyViewHolder.actionTextView = ViewFinder.findRequiredViewAsType(view, R.id.btn_go_foot, "field 'btn_go_foot'", FontTextView.class);
      userTraceEmptyViewHolder.descTextView = ViewFinder.findRequiredViewAsType(view, R.id.tv_empty_tip_foot, "field 'tv_empty_tip_foot'", FontTextView.class);
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      UserTraceEmptyViewHolder userTraceEmptyViewHolder = this.target;
      if (userTraceEmptyViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first, so a repeated unbind hits the check above and throws.
      this.target = null;
      userTraceEmptyViewHolder.iconView = null;
      userTraceEmptyViewHolder.actionTextView = null;
      userTraceEmptyViewHolder.descTextView = null;
   }
}

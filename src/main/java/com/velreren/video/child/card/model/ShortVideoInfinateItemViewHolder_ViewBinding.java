/*
 * Binds a ShortVideoInfinateItemViewHolder to its item layout. The constructor fills the cover
 * image, the like count text and the name text from views found by id, which only display data.
 * The outer layout_view_shortV layout is the only view that takes taps, and it forwards them to
 * the holder's onClick. That layout is kept on this binding so unbind can detach its listener.
 * After unbind clears everything, a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ShortVideoInfinateItemViewHolder_ViewBinding implements Unbinder {
   private ShortVideoInfinateItemViewHolder target;
   /**
    * Kept only so unbind can remove the click listener it set on layout_view_shortV.
    */
   private View viewLayoutShortV;

   /**
    * The holder parameter is final so that the anonymous listener below can capture it.
    */
   public ShortVideoInfinateItemViewHolder_ViewBinding(final ShortVideoInfinateItemViewHolder shortVideoInfinateItemViewHolder, View view) {
      this.target = shortVideoInfinateItemViewHolder;
      shortVideoInfinateItemViewHolder.coverImage = ViewFinder.findRequiredViewAsType(view, R.id.album, "field 'mFrescoImageView'", FrescoImageView.class);
      shortVideoInfinateItemViewHolder.likeCountText = ViewFinder.findRequiredViewAsType(view, R.id.ugc_like_txt, "field 'mUgcLikeTxt'", TextView.class);
      shortVideoInfinateItemViewHolder.metaText = ViewFinder.findRequiredViewAsType(view, R.id.album_name, "field 'mAlbumName'", TextView.class);
      // The layout is found as a plain View, cast into itemLayout, and remembered here. A tap
      // anywhere on the layout that no child consumes reaches this one listener.
      View layoutShortVView = ViewFinder.findRequiredView(view, R.id.layout_view_shortV, "field 'layout_view_shortV' and method 'onClick'");
      shortVideoInfinateItemViewHolder.itemLayout = ViewFinder.castView(layoutShortVView, R.id.layout_view_shortV, "field 'layout_view_shortV'", RelativeLayout.class);
      this.viewLayoutShortV = layoutShortVView;
      // The debouncing listener drops rapid repeat taps, so the holder's onClick runs once per
      // burst.
      layoutShortVView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            shortVideoInfinateItemViewHolder.onClick(v);
         }
      });
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      ShortVideoInfinateItemViewHolder shortVideoInfinateItemViewHolder = this.target;
      if (shortVideoInfinateItemViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first so that a later unbind finds null and throws IllegalStateException.
      this.target = null;
      shortVideoInfinateItemViewHolder.coverImage = null;
      shortVideoInfinateItemViewHolder.likeCountText = null;
      shortVideoInfinateItemViewHolder.metaText = null;
      shortVideoInfinateItemViewHolder.itemLayout = null;
      // Removing the listener breaks the reference from the layout view back to the holder.
      this.viewLayoutShortV.setOnClickListener(null);
      this.viewLayoutShortV = null;
   }
}

/*
 * Binds a VideoInfinateItemViewHolder to its item layout. The album_view is cast to a BItemView,
 * and it forwards taps to the holder's onClick and long presses to its onLongClick. The download
 * flag image is stored in downloadIconView for display only. Only the album view is kept on the
 * binding, because only it carries listeners for unbind to remove. Any unbind after the first
 * throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class VideoInfinateItemViewHolder_ViewBinding implements Unbinder {
   private VideoInfinateItemViewHolder target;
   /**
    * Kept so unbind can clear the click and long-click listeners it set on the album view.
    */
   private View viewAlbum;

   public VideoInfinateItemViewHolder_ViewBinding(final VideoInfinateItemViewHolder videoInfinateItemViewHolder, View view) {
      this.target = videoInfinateItemViewHolder;
      // Looked up untyped first so that one reference fills bItemView, is kept for unbind, and
      // takes both listeners.
      View albumView = ViewFinder.findRequiredView(view, R.id.album_view, "field 'mAlbumView', method 'onClick', and method 'onLongClick'");
      videoInfinateItemViewHolder.bItemView = ViewFinder.castView(albumView, R.id.album_view, "field 'mAlbumView'", BItemView.class);
      this.viewAlbum = albumView;
      // The debouncing listener merges a burst of taps into one onClick call.
      albumView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            videoInfinateItemViewHolder.onClick(v);
         }
      });
      // The holder's boolean is returned as is. True marks the long press as handled, which stops
      // a click from also firing for that press.
      albumView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override // android.view.View.OnLongClickListener
         public boolean onLongClick(View v) {
            return videoInfinateItemViewHolder.onLongClick(v);
         }
      });
      // The download flag is found and cast in one step after the listeners are set up. It has no
      // listener, so no reference to it is kept.
      videoInfinateItemViewHolder.downloadIconView = ViewFinder.findRequiredViewAsType(view, R.id.cartoon_download_flag_img, "field 'cartoon_download_flag_img'", ImageView.class);
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      VideoInfinateItemViewHolder videoInfinateItemViewHolder = this.target;
      if (videoInfinateItemViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first so a repeated unbind throws rather than releasing views twice.
      this.target = null;
      videoInfinateItemViewHolder.bItemView = null;
      videoInfinateItemViewHolder.downloadIconView = null;
      // Both listeners are removed before the reference is dropped, which ends the album view's
      // hold on the holder.
      this.viewAlbum.setOnClickListener(null);
      this.viewAlbum.setOnLongClickListener(null);
      this.viewAlbum = null;
   }
}

/*
 * Binds a VideoInfinateItemPadViewHolder to its layout. The one album_view is cast to a BItemView
 * and stored in bItemView. The same view forwards taps to the holder's onClick and long presses to
 * its onLongClick. It is kept here so unbind can remove both listeners, and a second unbind
 * throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class VideoInfinateItemPadViewHolder_ViewBinding implements Unbinder {
   private VideoInfinateItemPadViewHolder target;
   /**
    * Kept so unbind can remove both listeners from the album view.
    */
   private View viewAlbum;

   public VideoInfinateItemPadViewHolder_ViewBinding(final VideoInfinateItemPadViewHolder videoInfinateItemPadViewHolder, View view) {
      this.target = videoInfinateItemPadViewHolder;
      // The description lists the field and both handler methods this one view serves.
      View albumView = ViewFinder.findRequiredView(view, R.id.album_view, "field 'mAlbumView', method 'onClick', and method 'onLongClick'");
      videoInfinateItemPadViewHolder.bItemView = ViewFinder.castView(albumView, R.id.album_view, "field 'mAlbumView'", BItemView.class);
      this.viewAlbum = albumView;
      // Debounced click: repeated taps in quick succession give one onClick call.
      albumView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            videoInfinateItemPadViewHolder.onClick(v);
         }
      });
      // Long presses are not debounced. The holder's result is returned directly, and a true
      // result consumes the press so that no click follows it.
      albumView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override // android.view.View.OnLongClickListener
         public boolean onLongClick(View v) {
            return videoInfinateItemPadViewHolder.onLongClick(v);
         }
      });
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      VideoInfinateItemPadViewHolder videoInfinateItemPadViewHolder = this.target;
      if (videoInfinateItemPadViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first, so a later unbind fails the null check and throws.
      this.target = null;
      videoInfinateItemPadViewHolder.bItemView = null;
      this.viewAlbum.setOnClickListener(null);
      // The long-click listener also refers to the holder, so it has to be removed along with the
      // click listener.
      this.viewAlbum.setOnLongClickListener(null);
      this.viewAlbum = null;
   }
}

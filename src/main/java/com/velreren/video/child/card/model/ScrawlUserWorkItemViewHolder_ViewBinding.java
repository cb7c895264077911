/*
 * Binds a ScrawlUserWorkItemViewHolder to its item layout. The constructor fills five holder
 * fields from views found by id under the root view: the cover image, the like count text, the
 * cover layout, the like icon and the like layout. Taps on three of those views (album,
 * album_likes and album_info_layout) all go to the holder's one onClick method. Those three views
 * are kept here because unbind needs them to clear their listeners. After the first unbind, target
 * is null and any further unbind throws IllegalStateException.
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

public class ScrawlUserWorkItemViewHolder_ViewBinding implements Unbinder {
   private ScrawlUserWorkItemViewHolder target;
   /**
    * Kept only so unbind can remove the click listener it set on the album view.
    */
   private View viewAlbum;
   private View viewAlbumLikes;
   private View viewAlbumInfoLayout;

   public ScrawlUserWorkItemViewHolder_ViewBinding(ScrawlUserWorkItemViewHolder scrawlUserWorkItemViewHolder, View view) {
      this.target = scrawlUserWorkItemViewHolder;
      // The view is looked up without a type first so that it can be cast for the holder field and
      // also receive a listener. The description names the field as mAlbumView, although the
      // holder field it fills is coverImage.
      View albumView = ViewFinder.findRequiredView(view, R.id.album, "field 'mAlbumView' and method 'onClick'");
      scrawlUserWorkItemViewHolder.coverImage = ViewFinder.castView(albumView, R.id.album, "field 'mAlbumView'", FrescoImageView.class);
      this.viewAlbum = albumView;
      // Debounced, so quick repeat taps give one onClick. The cover, the like count and the info
      // layout share this handler, and the holder must branch on the view passed in.
      albumView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            scrawlUserWorkItemViewHolder.onClick(v);
         }
      });
      View albumLikesView = ViewFinder.findRequiredView(view, R.id.album_likes, "field 'album_likes' and method 'onClick'");
      scrawlUserWorkItemViewHolder.likeCountText = ViewFinder.castView(albumLikesView, R.id.album_likes, "field 'album_likes'", TextView.class);
      this.viewAlbumLikes = albumLikesView;
      albumLikesView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            scrawlUserWorkItemViewHolder.onClick(v);
         }
      });
      // Views that take no listener are found and cast in a single call, and this binding keeps no
      // reference to them.
      scrawlUserWorkItemViewHolder.coverLayout = ViewFinder.findRequiredViewAsType(view, R.id.card_content, "field 'card_content'", RelativeLayout.class);
      scrawlUserWorkItemViewHolder.likeIcon = ViewFinder.findRequiredViewAsType(view, R.id.fv_album_likes, "field 'fv_album_likes'", FrescoImageView.class);
      View albumInfoLayoutView = ViewFinder.findRequiredView(view, R.id.album_info_layout, "field 'album_info_layout' and method 'onClick'");
      scrawlUserWorkItemViewHolder.likeLayout = ViewFinder.castView(albumInfoLayoutView, R.id.album_info_layout, "field 'album_info_layout'", RelativeLayout.class);
      this.viewAlbumInfoLayout = albumInfoLayoutView;
      albumInfoLayoutView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            scrawlUserWorkItemViewHolder.onClick(v);
         }
      });
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      ScrawlUserWorkItemViewHolder scrawlUserWorkItemViewHolder = this.target;
      if (scrawlUserWorkItemViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Nulled first, so that a second unbind reaches the check above and throws instead of
      // touching views that were already released.
      this.target = null;
      scrawlUserWorkItemViewHolder.coverImage = null;
      scrawlUserWorkItemViewHolder.likeCountText = null;
      scrawlUserWorkItemViewHolder.coverLayout = null;
      scrawlUserWorkItemViewHolder.likeIcon = null;
      scrawlUserWorkItemViewHolder.likeLayout = null;
      // Clearing each listener before dropping the view reference ends the link from the view back
      // to the holder through the anonymous listener.
      this.viewAlbum.setOnClickListener(null);
      this.viewAlbum = null;
      this.viewAlbumLikes.setOnClickListener(null);
      this.viewAlbumLikes = null;
      this.viewAlbumInfoLayout.setOnClickListener(null);
      this.viewAlbumInfoLayout = null;
   }
}

/*
 * Binds a VideoUserWorkItemViewHolder to its item layout. Nine holder fields are filled from views
 * found by id under the root view. Five of those views (cover, like count, info layout, delete
 * button and the ll_all_view area) take taps, and all of them call the holder's single onClick.
 * Those five are kept on this binding because unbind must detach their listeners. The title, cover
 * container, like icon and ft_view_more text only display. unbind clears the nine fields, then
 * removes each listener in the order the views were bound; after the first unbind, target is null
 * and any further call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class VideoUserWorkItemViewHolder_ViewBinding implements Unbinder {
   /**
    * The delete view is declared first but bound fourth; unbind releases it in binding order.
    */
   private View viewUserWorkDelete;
   /**
    * Holder being bound. It becomes null after unbind, and that null is what marks the binding as
    * spent.
    */
   private VideoUserWorkItemViewHolder target;
   private View viewAlbum;
   private View viewAlbumLikes;
   private View viewAlbumInfoLayout;
   private View viewAllView;

   public VideoUserWorkItemViewHolder_ViewBinding(VideoUserWorkItemViewHolder videoUserWorkItemViewHolder, View view) {
      this.target = videoUserWorkItemViewHolder;
      // Each clickable view is found as a plain View so that it can be cast into the holder field,
      // kept for unbind and given a listener.
      View albumView = ViewFinder.findRequiredView(view, R.id.album, "field 'mAlbumView' and method 'onClick'");
      videoUserWorkItemViewHolder.coverImage = ViewFinder.castView(albumView, R.id.album, "field 'mAlbumView'", FrescoImageView.class);
      this.viewAlbum = albumView;
      // Debounced, so rapid repeat taps give one onClick call. All five clickable views share this
      // handler, so onClick must branch on the view it receives.
      albumView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            videoUserWorkItemViewHolder.onClick(v);
         }
      });
      // Display-only views are found and cast in one call. This binding keeps no reference to
      // them.
      videoUserWorkItemViewHolder.titleText = ViewFinder.findRequiredViewAsType(view, R.id.album_name, "field 'album_name'", TextView.class);
      View albumLikesView = ViewFinder.findRequiredView(view, R.id.album_likes, "field 'album_likes' and method 'onClick'");
      videoUserWorkItemViewHolder.likeCountText = ViewFinder.castView(albumLikesView, R.id.album_likes, "field 'album_likes'", TextView.class);
      this.viewAlbumLikes = albumLikesView;
      albumLikesView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            videoUserWorkItemViewHolder.onClick(v);
         }
      });
      // card_content is stored in coverContainer and has no listener.
      videoUserWorkItemViewHolder.coverContainer = ViewFinder.findRequiredViewAsType(view, R.id.card_content, "field 'card_content'", RelativeLayout.class);
      videoUserWorkItemViewHolder.likeIcon = ViewFinder.findRequiredViewAsType(view, R.id.fv_album_likes, "field 'fv_album_likes'", FrescoImageView.class);
      View albumInfoLayoutView = ViewFinder.findRequiredView(view, R.id.album_info_layout, "field 'album_info_layout' and method 'onClick'");
      videoUserWorkItemViewHolder.likeArea = ViewFinder.castView(albumInfoLayoutView, R.id.album_info_layout, "field 'album_info_layout'", RelativeLayout.class);
      this.viewAlbumInfoLayout = albumInfoLayoutView;
      albumInfoLayoutView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            videoUserWorkItemViewHolder.onClick(v);
         }
      });
      // The delete control is cast to an ImageView. Its taps go to the same onClick as the cover
      // and like views, so the holder tells them apart only by the view passed in.
      View userWorkDeleteView = ViewFinder.findRequiredView(view, R.id.user_work_delete, "field 'user_work_delete' and method 'onClick'");
      videoUserWorkItemViewHolder.deleteButton = ViewFinder.castView(userWorkDeleteView, R.id.user_work_delete, "field 'user_work_delete'", ImageView.class);
      this.viewUserWorkDelete = userWorkDeleteView;
      // Same debounced forwarding as the other clickable views in this item.
      userWorkDeleteView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            videoUserWorkItemViewHolder.onClick(v);
         }
      });
      // The ft_view_more text only displays. Taps are handled by the ll_all_view area bound next.
      videoUserWorkItemViewHolder.labelText = ViewFinder.findRequiredViewAsType(view, R.id.ft_view_more, "field 'ft_view_more'", FontTextView.class);
      // ll_all_view is cast to a RelativeLayout and stored in moreArea. It is the fifth and last
      // clickable view.
      View allView = ViewFinder.findRequiredView(view, R.id.ll_all_view, "field 'll_all_view' and method 'onClick'");
      videoUserWorkItemViewHolder.moreArea = ViewFinder.castView(allView, R.id.ll_all_view, "field 'll_all_view'", RelativeLayout.class);
      this.viewAllView = allView;
      allView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            videoUserWorkItemViewHolder.onClick(v);
         }
      });
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      // Read into a local first, so the holder's fields can still be cleared after target itself
      // is set to null.
      VideoUserWorkItemViewHolder videoUserWorkItemViewHolder = this.target;
      if (videoUserWorkItemViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared first, so a second unbind fails the check above and throws.
      this.target = null;
      videoUserWorkItemViewHolder.coverImage = null;
      videoUserWorkItemViewHolder.titleText = null;
      videoUserWorkItemViewHolder.likeCountText = null;
      videoUserWorkItemViewHolder.coverContainer = null;
      videoUserWorkItemViewHolder.likeIcon = null;
      videoUserWorkItemViewHolder.likeArea = null;
      videoUserWorkItemViewHolder.deleteButton = null;
      videoUserWorkItemViewHolder.labelText = null;
      videoUserWorkItemViewHolder.moreArea = null;
      // Removing each listener before dropping the view reference ends the view's path back to the
      // holder through the anonymous listener, for all five clickable views.
      this.viewAlbum.setOnClickListener(null);
      this.viewAlbum = null;
      this.viewAlbumLikes.setOnClickListener(null);
      this.viewAlbumLikes = null;
      this.viewAlbumInfoLayout.setOnClickListener(null);
      this.viewAlbumInfoLayout = null;
      this.viewUserWorkDelete.setOnClickListener(null);
      this.viewUserWorkDelete = null;
      this.viewAllView.setOnClickListener(null);
      this.viewAllView = null;
   }
}

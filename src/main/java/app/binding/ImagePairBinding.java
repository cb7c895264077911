/*
 * Binds a layout holding two image views, a mask and a text view under a RelativeLayout root,
 * which is also exposed as container. There is no inflate method, so callers must pass an already
 * inflated view to bind.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ImagePairBinding implements ViewBinding {
   /**
    * Returned by getRoot. It must be a RelativeLayout, or bind fails its cast.
    */
   private final RelativeLayout rootView;

   public final FrescoImageView photoBaseLayout;

   public final FrescoImageView photoLayout;

   /**
    * Same object as rootView.
    */
   public final RelativeLayout container;

   public final RelativeLayout photoMask;

   public final FontTextView textView;

   private ImagePairBinding(RelativeLayout rootView, FrescoImageView photoBaseLayout, FrescoImageView photoLayout, RelativeLayout container, RelativeLayout photoMask, FontTextView textView) {
      this.rootView = rootView;
      this.photoBaseLayout = photoBaseLayout;
      this.photoLayout = photoLayout;
      this.container = container;
      this.photoMask = photoMask;
      this.textView = textView;
   }

   /**
    * The root is cast only after both image lookups succeed. A missing photo_base_layout or
    * photo_layout is therefore reported before a wrong root type. The four required ids are
    * checked in order, and the first missing one is named in the NullPointerException.
    */
   public static ImagePairBinding bind(View view) {
      int id = R.id.photo_base_layout;
      FrescoImageView photoBaseLayout = (FrescoImageView)ViewBindings.findChildViewById(view, id);
      if (photoBaseLayout != null) {
         id = R.id.photo_layout;
         FrescoImageView photoLayout = (FrescoImageView)ViewBindings.findChildViewById(view, id);
         if (photoLayout != null) {
            RelativeLayout container = (RelativeLayout)view;
            id = R.id.photo_mask;
            RelativeLayout photoMask = (RelativeLayout)ViewBindings.findChildViewById(view, id);
            if (photoMask != null) {
               id = R.id.textView;
               FontTextView textView = (FontTextView)ViewBindings.findChildViewById(view, id);
               if (textView != null) {
                  return new ImagePairBinding(container, photoBaseLayout, photoLayout, container, photoMask, textView);
               }
            }
         }
      }

      // For example, a tree lacking only textView passes three checks and reports R.id.textView.
      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}

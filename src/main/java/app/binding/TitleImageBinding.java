/*
 * Binds a title text and a title image that are inflated directly into a caller's container, which
 * becomes the binding's root. bind requires both ids to resolve below the view it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class TitleImageBinding implements ViewBinding {
   /**
    * A plain View, since the root is the caller's container rather than a view from this layout.
    */
   private final View rootView;

   public final FontTextView title;

   public final FrescoImageView titleImg;

   private TitleImageBinding(View rootView, FontTextView title, FrescoImageView titleImg) {
      this.rootView = rootView;
      this.title = title;
      this.titleImg = titleImg;
   }

   /**
    * No cast is applied to the root. If title is missing, the error names R.id.title; otherwise it
    * names R.id.title_img.
    */
   public static TitleImageBinding bind(View view) {
      int id = R.id.title;
      FontTextView title = (FontTextView)ViewBindings.findChildViewById(view, id);
      if (title != null) {
         id = R.id.title_img;
         FrescoImageView titleImg = (FrescoImageView)ViewBindings.findChildViewById(view, id);
         if (titleImg != null) {
            return new TitleImageBinding(view, title, titleImg);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   /**
    * A null parent is rejected with a NullPointerException whose message is "parent", because
    * there is nothing to inflate into.
    */
   public static TitleImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      if (parent != null) {
         // The layout's views are inflated straight into the parent, which then serves as the root.
         inflater.inflate(R.layout.title_img_with_bg, parent);
         return bind(parent);
      } else {
         throw new NullPointerException("parent");
      }
   }

   @Override
   public View getRoot() {
      return this.rootView;
   }
}

/*
 * Binds the single image child of a focus title item layout. inflate creates the tree and
 * optionally attaches it, and bind finds the required image by id and wraps it together with the
 * FrameLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

public final class FrameImageBinding implements ViewBinding {
   private final FrameLayout rootView;

   public final FrescoImageView foucsLayout;

   private FrameImageBinding(FrameLayout rootView, FrescoImageView foucsLayout) {
      this.rootView = rootView;
      this.foucsLayout = foucsLayout;
   }

   /**
    * There is only one lookup. If it returns null, the exception names R.id.foucs_layout. A root
    * that is not a FrameLayout fails the cast.
    */
   public static FrameImageBinding bind(View view) {
      int id = R.id.foucs_layout;
      FrescoImageView foucsLayout = (FrescoImageView)ViewBindings.findChildViewById(view, id);
      if (foucsLayout != null) {
         return new FrameImageBinding((FrameLayout)view, foucsLayout);
      } else {
         String resourceName = view.getResources().getResourceName(id);
         StringBuilder message = new StringBuilder("Missing required view with ID: ");
         message.append(resourceName);
         throw new NullPointerException(message.toString());
      }
   }

   public static FrameImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Here the parent, when given, only shapes layout parameters. Attaching is done by addView
      // just below.
      View root = inflater.inflate(R.layout.ai_focus_vip_title_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}

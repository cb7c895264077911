/*
 * Binds a video play layout with a ConstraintLayout root and two required children, a
 * ShadowContainerView and an image view. inflate creates the tree and optionally attaches it, then
 * bind looks up the children and wraps them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.ShadowContainerView;

import com.velreren.video.child.R;

public final class ShadowImageBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final ShadowContainerView mivoViaMainBg;

   public final FrescoImageView laBg;

   private ShadowImageBinding(ConstraintLayout rootView, ShadowContainerView mivoViaMainBg, FrescoImageView laBg) {
      this.rootView = rootView;
      this.mivoViaMainBg = mivoViaMainBg;
      this.laBg = laBg;
   }

   public static ShadowImageBinding bind(View view) {
      // The field mivoViaMainBg is filled from R.id.ai_video_main_bg, so the field name does not
      // match the id searched for.
      int id = R.id.ai_video_main_bg;
      ShadowContainerView mivoViaMainBg = (ShadowContainerView)ViewBindings.findChildViewById(view, id);
      if (mivoViaMainBg != null) {
         id = R.id.la_bg;
         FrescoImageView laBg = (FrescoImageView)ViewBindings.findChildViewById(view, id);
         if (laBg != null) {
            return new ShadowImageBinding((ConstraintLayout)view, mivoViaMainBg, laBg);
         }
      }

      // id is the second lookup's id only when the first lookup succeeded. A missing
      // ai_video_main_bg is reported as that id.
      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   /**
    * Inflates detached and adds the root itself, so the binding wraps the layout root, not the
    * parent.
    */
   public static ShadowImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.ai_video_play_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}

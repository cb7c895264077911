/*
 * Binds a set of views that are written into an existing parent rather than given their own root.
 * inflate adds the layout's views to the parent and then binds the parent itself. bind checks
 * eight required children by id in order, throws a NullPointerException naming the first absent
 * one, and keeps the view it was given as the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearGradientView;

import com.velreren.video.child.R;

public final class GradientOverlayBinding implements ViewBinding {
   /**
    * Typed as a plain View because the root is whatever container the views were inflated into,
    * not a view from this layout.
    */
   private final View rootView;

   public final LinearGradientView gradientview;

   public final FrescoImageView ivPhoto;

   public final ImageView ivSound;

   public final ImageView ivVideo;

   public final LinearLayout mask;

   public final FontTextView tvLabel;

   public final FontTextView tvProgress;

   public final FontTextView tvTail;

   private GradientOverlayBinding(View rootView, LinearGradientView gradientview, FrescoImageView ivPhoto, ImageView ivSound, ImageView ivVideo, LinearLayout mask, FontTextView tvLabel, FontTextView tvProgress, FontTextView tvTail) {
      this.rootView = rootView;
      this.gradientview = gradientview;
      this.ivPhoto = ivPhoto;
      this.ivSound = ivSound;
      this.ivVideo = ivVideo;
      this.mask = mask;
      this.tvLabel = tvLabel;
      this.tvProgress = tvProgress;
      this.tvTail = tvTail;
   }

   /**
    * No cast is applied to the root, so any view type works as long as all eight ids resolve below
    * it. Each lookup happens only after the previous one succeeded. id is updated first, so the
    * error names the right view.
    */
   public static GradientOverlayBinding bind(View view) {
      int id = R.id.gradientview;
      LinearGradientView gradientview = (LinearGradientView)ViewBindings.findChildViewById(view, id);
      if (gradientview != null) {
         id = R.id.iv_photo;
         FrescoImageView ivPhoto = (FrescoImageView)ViewBindings.findChildViewById(view, id);
         if (ivPhoto != null) {
            id = R.id.iv_sound;
            ImageView ivSound = (ImageView)ViewBindings.findChildViewById(view, id);
            if (ivSound != null) {
               id = R.id.iv_video;
               ImageView ivVideo = (ImageView)ViewBindings.findChildViewById(view, id);
               if (ivVideo != null) {
                  id = R.id.mask;
                  LinearLayout mask = (LinearLayout)ViewBindings.findChildViewById(view, id);
                  if (mask != null) {
                     id = R.id.tv_label;
                     FontTextView tvLabel = (FontTextView)ViewBindings.findChildViewById(view, id);
                     if (tvLabel != null) {
                        id = R.id.tv_progress;
                        FontTextView tvProgress = (FontTextView)ViewBindings.findChildViewById(view, id);
                        if (tvProgress != null) {
                           id = R.id.tv_tail;
                           FontTextView tvTail = (FontTextView)ViewBindings.findChildViewById(view, id);
                           if (tvTail != null) {
                              return new GradientOverlayBinding(view, gradientview, ivPhoto, ivSound, ivVideo, mask, tvLabel, tvProgress, tvTail);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Example: if gradientview, iv_photo and iv_sound are present but iv_video is absent, the
      // fourth check fails and the message names R.id.iv_video.
      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   /**
    * There is no attachToParent flag because attaching always happens. A null parent is therefore
    * rejected up front with a NullPointerException whose message is "parent". Calling this twice
    * on one parent adds the layout's views to it a second time.
    */
   public static GradientOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      if (parent != null) {
         // The layout's views are inflated straight into the parent, which then serves as the root.
         inflater.inflate(R.layout.ai_focus_lock_title_layout_item, parent);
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

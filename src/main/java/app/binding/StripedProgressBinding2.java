/*
 * Gives typed access to a progress updater layout with a ConstraintLayout root. Its children are
 * an animation image, an animated WebP view, a striped progress view, an info container and two
 * text views. inflate builds the tree, attaches it on request and calls bind. bind requires all
 * six children by id and throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.teldetix.video.cartoon.view.VideoDownloadStripedProgressView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.WebPAnimImageView;

import com.velreren.video.child.R;

public final class StripedProgressBinding2 implements ViewBinding {
   /**
    * Returned by getRoot. bind requires the given view to be a ConstraintLayout.
    */
   private final ConstraintLayout rootView;

   public final ImageView endPageAnimationImg;

   public final WebPAnimImageView endPageWebpView;

   /**
    * Filled from R.id.image_updater. The view must be a VideoDownloadStripedProgressView, or the
    * cast fails.
    */
   public final VideoDownloadStripedProgressView imageUpdater;

   public final LinearLayout infoLayout;

   public final FontTextView toptv;

   public final FontTextView tvContent;

   private StripedProgressBinding2(ConstraintLayout rootView, ImageView endPageAnimationImg, WebPAnimImageView endPageWebpView, VideoDownloadStripedProgressView imageUpdater, LinearLayout infoLayout, FontTextView toptv, FontTextView tvContent) {
      this.rootView = rootView;
      this.endPageAnimationImg = endPageAnimationImg;
      this.endPageWebpView = endPageWebpView;
      this.imageUpdater = imageUpdater;
      this.infoLayout = infoLayout;
      this.toptv = toptv;
      this.tvContent = tvContent;
   }

   /**
    * Lookups go in a fixed order, and each runs only after the previous one succeeded. The root is
    * cast last, once all six children are found.
    */
   public static StripedProgressBinding2 bind(View view) {
      int id = R.id.end_page_animation_img;
      ImageView endPageAnimationImg = (ImageView)ViewBindings.findChildViewById(view, id);
      if (endPageAnimationImg != null) {
         id = R.id.end_page_webp_view;
         WebPAnimImageView endPageWebpView = (WebPAnimImageView)ViewBindings.findChildViewById(view, id);
         if (endPageWebpView != null) {
            id = R.id.image_updater;
            VideoDownloadStripedProgressView imageUpdater = (VideoDownloadStripedProgressView)ViewBindings.findChildViewById(view, id);
            if (imageUpdater != null) {
               id = R.id.info_layout;
               LinearLayout infoLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
               if (infoLayout != null) {
                  id = R.id.toptv;
                  FontTextView toptv = (FontTextView)ViewBindings.findChildViewById(view, id);
                  if (toptv != null) {
                     id = R.id.tv_content;
                     FontTextView tvContent = (FontTextView)ViewBindings.findChildViewById(view, id);
                     if (tvContent != null) {
                        return new StripedProgressBinding2((ConstraintLayout)view, endPageAnimationImg, endPageWebpView, imageUpdater, infoLayout, toptv, tvContent);
                     }
                  }
               }
            }
         }
      }

      // Example: if the two animation views are found but image_updater is missing, the third
      // check fails and the message names R.id.image_updater.
      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   /**
    * The parent only provides layout parameters during inflation. addView attaches the root
    * afterwards when asked, and passing true for attachToParent needs a non-null parent.
    */
   public static StripedProgressBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.ai_video_progress_updater, parent, false);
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

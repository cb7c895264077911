/*
 * Wraps an already inflated card whose RelativeLayout root holds two FrescoImageView images, an
 * icon and a caption text; bind is the only way to build one. The child views are resolved in a
 * fixed order, and the first absent id ends the bind with a NullPointerException that names it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ImageCardBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  public final FrescoImageView coverImage;

  public final FrescoImageView backgroundImage;

  public final ImageView iconImage;

  /**
   * Same object as root; no separate container is looked up.
   */
  public final RelativeLayout contentLayout;

  public final FontTextView captionText;

  private ImageCardBinding(RelativeLayout root, FrescoImageView coverImage,
      FrescoImageView backgroundImage, ImageView iconImage, RelativeLayout contentLayout,
      FontTextView captionText) {
    this.root = root;
    this.coverImage = coverImage;
    this.backgroundImage = backgroundImage;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.captionText = captionText;
  }

  public static ImageCardBinding bind(View rootView) {
    int id = R.id.cover_image;
    FrescoImageView coverImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (coverImage != null) {
      id = R.id.background_image;
      FrescoImageView backgroundImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage != null) {
        id = R.id.icon_image;
        ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
          // Cast before the label lookup, so once the three images are found, a root that is not a
          // RelativeLayout fails here with ClassCastException.
          RelativeLayout contentLayout = (RelativeLayout) rootView;
          // The caption is found under R.id.label_text, the same id IconLabelBinding reads for its
          // labelText.
          id = R.id.label_text;
          FontTextView captionText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (captionText != null) {
            return new ImageCardBinding(contentLayout, coverImage, backgroundImage, iconImage, contentLayout, captionText);
          }
        }
      }
    }
    // Reached with id equal to the last id tried, for example R.id.background_image when
    // cover_image was found but background_image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}

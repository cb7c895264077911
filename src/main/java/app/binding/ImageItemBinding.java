/*
 * Wraps an inflated item view whose root is a RelativeLayout, exposing its image container,
 * FrescoImageView and title as typed fields. bind resolves each child by ID in a fixed order and
 * throws NullPointerException naming the first one absent. The root is exposed twice, through
 * getRoot and through itemRoot, which refer to the same object.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ImageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final FrescoImageView imageView;

  /**
   * Same object as rootView, so anything done through itemRoot applies to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final FontTextView imageTitle;

  private ImageItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout imageContainer,
      @NonNull FrescoImageView imageView, @NonNull RelativeLayout itemRoot, @NonNull FontTextView imageTitle) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.imageView = imageView;
    this.itemRoot = itemRoot;
    this.imageTitle = imageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_view;
      FrescoImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root view itself is also exposed as a field.
      RelativeLayout itemRoot = (RelativeLayout) rootView;

      // image_title is the last required lookup; when both image_view and image_title are absent,
      // the error names image_view.
      id = R.id.image_title;
      FontTextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      // itemRoot comes from the cast rather than an ID lookup, so it can never trigger the
      // missing-view error; a root of another type throws ClassCastException instead.
      return new ImageItemBinding((RelativeLayout) rootView, imageContainer, imageView, itemRoot, imageTitle);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

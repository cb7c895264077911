/*
 * Binds a ShadowLayout root to a cover image, an untyped divider view and two FontTextViews.
 * inflate creates the tree, optionally attaches it, and delegates to bind. bind requires all four
 * children and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.ShadowLayout;

public final class ShadowImageBinding implements ViewBinding {

  private final ShadowLayout rootView;

  public final FrescoImageView coverImage;

  /**
   * Kept as a plain View, so any view type at that id satisfies bind.
   */
  public final View dividerView;

  public final FontTextView subtitleView;

  public final FontTextView titleView;

  private ShadowImageBinding(
      ShadowLayout rootView,
      FrescoImageView coverImage,
      View dividerView,
      FontTextView subtitleView,
      FontTextView titleView
  ) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.dividerView = dividerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  public ShadowLayout getRoot() {
    return rootView;
  }

  public static ShadowImageBinding bind(View rootView) {
    int id;
    id = 2131361881;
    FontTextView titleView = (FontTextView) ViewBindings.findChildViewById(rootView, id);
    if (titleView != null) {
      id = 2131362337;
      FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage != null) {
        id = 2131362338;
        // No cast is needed here, so this lookup can fail only when no child with the id exists,
        // never with a ClassCastException.
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
          id = 2131363942;
          FontTextView subtitleView = (FontTextView) ViewBindings.findChildViewById(rootView, id);
          if (subtitleView != null) {
            // The root must be a ShadowLayout. The cast is reached only after every child is
            // found, and it throws ClassCastException for any other root type.
            return new ShadowImageBinding((ShadowLayout) rootView, coverImage, dividerView, subtitleView, titleView);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ShadowImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so a non-null parent supplies layout params, then adds the root only if
    // asked. Attaching requires a non-null parent.
    View root = inflater.inflate(2131560842, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

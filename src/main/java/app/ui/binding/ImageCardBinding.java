/*
 * Gives typed access to the children of a ConstraintLayout-rooted card: four FrescoImageViews,
 * three TextViews and an AcgTagView. inflate creates the tree and may attach it to a parent, then
 * delegates to bind. bind checks each child in turn and either builds the binding or throws, so a
 * returned instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;

public final class ImageCardBinding implements ViewBinding {

  /**
   * bind fills this with the inflated root cast to ConstraintLayout, so the layout's top element
   * must be of that type.
   */
  private final ConstraintLayout rootView;

  public final FrescoImageView bannerImage;

  public final FrescoImageView coverImage;

  public final FrescoImageView iconImage;

  public final FrescoImageView posterImage;

  public final TextView footerText;

  public final TextView subtitleText;

  public final TextView titleText;

  public final AcgTagView tagView;

  /**
   * The parameter order differs from the lookup order in bind. Arguments are matched by position,
   * so swapping two FrescoImageView or two TextView arguments would still compile but bind the
   * wrong views.
   */
  private ImageCardBinding(
      ConstraintLayout rootView,
      FrescoImageView bannerImage,
      FrescoImageView coverImage,
      FrescoImageView iconImage,
      FrescoImageView posterImage,
      TextView footerText,
      TextView subtitleText,
      TextView titleText,
      AcgTagView tagView
  ) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.posterImage = posterImage;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.tagView = tagView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches eight children in a fixed order, and id tracks the one currently being checked. If
   * the first three images are found but the tag view is not, id is left at the tag view's id, and
   * the exception names that resource.
   */
  public static ImageCardBinding bind(View rootView) {
    int id;
    id = 2131364423;
    FrescoImageView bannerImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
    if (bannerImage != null) {
      id = 2131364847;
      FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage != null) {
        id = 2131367535;
        FrescoImageView posterImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
        if (posterImage != null) {
          id = 2131368753;
          AcgTagView tagView = (AcgTagView) ViewBindings.findChildViewById(rootView, id);
          if (tagView != null) {
            id = 2131369129;
            FrescoImageView iconImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage != null) {
              id = 2131369401;
              TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
              if (titleText != null) {
                id = 2131369460;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                  id = 2131369506;
                  TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                  if (footerText != null) {
                    // The root cast happens only after all eight children are found. A root of
                    // another type throws ClassCastException here, not the missing-view exception.
                    return new ImageCardBinding((ConstraintLayout) rootView, bannerImage, coverImage,
                        iconImage, posterImage, footerText, subtitleText, titleText, tagView);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached from any failed check. The message carries the resource name of the first absent
    // child, not a list of every absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates unattached so a non-null parent can supply layout params, then adds the root only
   * when attachToParent is true. In that case parent must not be null.
   */
  public static ImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558600, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

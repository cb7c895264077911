/*
 * Binds pps_super_cuticulardraw_three_line_island_id_lytout, a FrameLayout root holding an icon, a
 * photo, a title, a guideline, a badge image and an info layout. The no-parent inflate delegates
 * to the three-argument form, which hands the new root to bind. bind resolves the six children in
 * a fixed order and throws, naming the first one that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#pps_super_cuticulardraw_three_line_island_id_lytout}.
 */
public final class FrameImageBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private, unlike the child fields, so callers reach the root only through getRoot.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrescoImageView photoImage;

  @NonNull
  public final FontTextView titleText;

  /**
   * Guideline is a ConstraintLayout helper view, but it is bound like the other children and must
   * be present for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * badgeImage comes from left_key_word_mark_img and titleText from label_tv; the field names do
   * not follow the IDs, so search by ID when editing the layout.
   */
  @NonNull
  public final FrescoImageView badgeImage;

  @NonNull
  public final LinearLayout infoLayout;

  private FrameImageBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView iconImage,
      @NonNull FrescoImageView photoImage, @NonNull FontTextView titleText,
      @NonNull Guideline guideline, @NonNull FrescoImageView badgeImage,
      @NonNull LinearLayout infoLayout) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.photoImage = photoImage;
    this.titleText = titleText;
    this.guideline = guideline;
    this.badgeImage = badgeImage;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FrameImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no container layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but attachment is left to addView, keeping the FrameLayout as
    // the returned root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pps_super_cuticulardraw_three_line_island_id_lytout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameImageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the labeled block with id still set to that view's ID, so
    // the message names the first missing child and later lookups never run.
    int id;
    missingId: {
      id = R.id.icon_img;
      ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.photo_img;
      FrescoImageView photoImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.label_tv;
      FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.photo_guide_80p;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.left_key_word_mark_img;
      FrescoImageView badgeImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout; otherwise
      // ClassCastException is thrown even though all six lookups succeeded.
      return new FrameImageBinding((FrameLayout) rootView, iconImage, photoImage, titleText,
          guideline, badgeImage, infoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_portrait_pps_favor_list row layout: a LinearLayout root holding four child
 * LinearLayouts, three FrescoImageView images and one ReduxFavorImageView. inflate offers only the
 * parent-aware form and delegates to bind. bind resolves all eight children in a fixed order and
 * returns a binding only if every one is found. Callers that already hold an inflated row can call
 * bind directly.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.portrait.component.ReduxFavorImageView;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#item_portrait_pps_favor_list}.
 */
public final class FavorItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrescoImageView avatarImage;

  /**
   * The one custom view type in this layout; the cast in bind throws ClassCastException if
   * favor_img is declared with another class.
   */
  @NonNull
  public final ReduxFavorImageView favorImage;

  @NonNull
  public final FrescoImageView coverImage;

  @NonNull
  public final FrescoImageView thumbImage;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FavorItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topLayout,
      @NonNull LinearLayout middleLayout, @NonNull LinearLayout bottomLayout,
      @NonNull FrescoImageView avatarImage, @NonNull ReduxFavorImageView favorImage,
      @NonNull FrescoImageView coverImage, @NonNull FrescoImageView thumbImage,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.avatarImage = avatarImage;
    this.favorImage = favorImage;
    this.coverImage = coverImage;
    this.thumbImage = thumbImage;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but attachment is left to addView, so the returned root is the
    // row itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_portrait_pps_favor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavorItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so a null result leaves the exception naming that exact
    // view. For example, if avatar_img is missing, the three layouts before it were found, the
    // remaining four lookups never run, and the message names avatar_img.
    int id;
    missingId: {
      id = R.id.top_layout;
      // ViewBindings.findChildViewById searches only the views below rootView, never rootView
      // itself.
      LinearLayout topLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.middle_layout;
      LinearLayout middleLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.avatar_img;
      FrescoImageView avatarImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.favor_img;
      ReduxFavorImageView favorImage = (ReduxFavorImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favorImage == null) {
        break missingId;
      }

      id = R.id.cover_img;
      FrescoImageView coverImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.thumb_img;
      FrescoImageView thumbImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new FavorItemBinding((LinearLayout) rootView, topLayout, middleLayout, bottomLayout,
          avatarImage, favorImage, coverImage, thumbImage, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

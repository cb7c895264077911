/*
 * Wraps a view hierarchy whose root must be a RelativeLayout, exposing a button, an icon group, an
 * image and two text views found by id beneath it. Only bind is offered, so the caller inflates or
 * finds the root itself and passes it in. bind throws an exception naming the first required view
 * that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AdaptiveIconGroup;
import com.velreren.video.child.elrenia.view.RectangleButton;

public final class IconGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RectangleButton actionButton;

  @NonNull
  public final AdaptiveIconGroup iconGroup;

  @NonNull
  public final FrescoImageView image;

  /**
   * Same object as root: bind assigns the cast rootView to both fields.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private IconGroupBinding(@NonNull RelativeLayout root,
      @NonNull RectangleButton actionButton, @NonNull AdaptiveIconGroup iconGroup,
      @NonNull FrescoImageView image, @NonNull RelativeLayout container,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.root = root;
    this.actionButton = actionButton;
    this.iconGroup = iconGroup;
    this.image = image;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id holds the lookup being tried, so a break leaves it pointing at the missing view. For
    // example, if the button and icon group are found but the image is not, the message names the
    // image's resource.
    missingId: {
      id = 2131362616;
      RectangleButton actionButton = (RectangleButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon_group;
      AdaptiveIconGroup iconGroup = (AdaptiveIconGroup) ViewBindings.findChildViewById(rootView, id);
      if (iconGroup == null) {
        break missingId;
      }

      id = 2131364335;
      FrescoImageView image = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The container is the root itself rather than a lookup, so it cannot be missing and leaves
      // id unchanged. Because the cast runs here, a root of the wrong type fails with
      // ClassCastException before the title and subtitle are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = 2131369729;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131369741;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new IconGroupBinding((RelativeLayout) rootView, actionButton, iconGroup, image,
          container, titleText, subtitleText);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

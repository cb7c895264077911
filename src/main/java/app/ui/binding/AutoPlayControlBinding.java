/*
 * Binds a layout whose root is itself an AutoPlayControlView and which holds one FrescoImageView
 * child. There is no inflate method here, so callers pass an already built root to bind, which
 * throws with the child's resource name if it cannot be found.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.card.model.AutoPlayControlView;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class AutoPlayControlBinding implements ViewBinding {
  private final AutoPlayControlView rootView;

  /**
   * Refers to the same object as rootView, so the layout's root is reachable both through getRoot
   * and through this field.
   */
  public final AutoPlayControlView controlView;

  public final FrescoImageView coverImage;

  private AutoPlayControlBinding(AutoPlayControlView rootView,
      AutoPlayControlView controlView, FrescoImageView coverImage) {
    this.rootView = rootView;
    this.controlView = controlView;
    this.coverImage = coverImage;
  }

  @Override
  public AutoPlayControlView getRoot() {
    return rootView;
  }

  public static AutoPlayControlBinding bind(View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view error below.
      AutoPlayControlView controlView = (AutoPlayControlView) rootView;

      id = 2131364882;
      FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      return new AutoPlayControlBinding((AutoPlayControlView) rootView, controlView, coverImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

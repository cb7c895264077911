/*
 * Wraps a layout whose only view is an ImageView root; bind rejects a null view with
 * NullPointerException and casts any other, which throws ClassCastException if the view is not an
 * ImageView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImageOnlyBinding implements ViewBinding {
  private final ImageView root;

  private ImageOnlyBinding(ImageView root) {
    this.root = root;
  }

  @Override
  public ImageView getRoot() {
    return root;
  }

  public static ImageOnlyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageOnlyBinding((ImageView) rootView);
  }
}

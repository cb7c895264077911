/*
 * Binds a layout that is inflated straight into a caller's ViewGroup. That parent serves as the
 * binding's root, and the only view kept is the icon image.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class ImageItemBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImage;

  private ImageItemBinding2(@NonNull View rootView, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag and no detached variant, because the layout always goes into parent. A
   * null parent fails at once with the message "parent".
   */
  @NonNull
  public static ImageItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the inflated views to parent. bind then searches parent, so
    // getRoot() returns the caller's own ViewGroup, not a new view.
    inflater.inflate(R.layout.imageItem, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageItemBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new ImageItemBinding2(rootView, iconImage);
    }
    // Reached only when the icon lookup fails; the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

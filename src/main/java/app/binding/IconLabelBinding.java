/*
 * Wraps an already inflated view whose RelativeLayout root has icon_image and label_text children;
 * no inflate method exists here, so callers inflate the layout themselves and pass its root to
 * bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class IconLabelBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  public final ImageView iconImage;

  /**
   * Refers to the same object as root, because bind assigns the root view to both.
   */
  public final RelativeLayout contentLayout;

  public final FontTextView labelText;

  private IconLabelBinding(RelativeLayout root, ImageView iconImage, RelativeLayout contentLayout,
      FontTextView labelText) {
    this.root = root;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

  public static IconLabelBinding bind(View rootView) {
    int id = R.id.icon_image;
    ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (iconImage != null) {
      // The root itself serves as contentLayout, so no lookup is done here and id still holds
      // R.id.icon_image until the label lookup begins.
      RelativeLayout contentLayout = (RelativeLayout) rootView;
      id = R.id.label_text;
      FontTextView labelText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelText != null) {
        return new IconLabelBinding(contentLayout, iconImage, contentLayout, labelText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}

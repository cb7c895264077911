/*
 * Binds five required children, two FontTextView labels, two ImageView icons and a RelativeLayout
 * panel, into public final fields. inflate adds the layout's views straight into the caller's
 * parent and then binds against that parent, so the parent becomes the root. bind searches for
 * each child by id in a fixed order and throws at the first one it cannot find, so it never
 * returns a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.velreren.video.child.view.FontTextView;

public final class ItemInfoBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FontTextView textA;

  @NonNull
  public final ImageView iconA;

  @NonNull
  public final FontTextView textB;

  @NonNull
  public final ImageView iconB;

  @NonNull
  public final RelativeLayout panel;

  private ItemInfoBinding2(@NonNull View rootView, @NonNull FontTextView textA,
      @NonNull ImageView iconA, @NonNull FontTextView textB, @NonNull ImageView iconB,
      @NonNull RelativeLayout panel) {
    this.rootView = rootView;
    this.textA = textA;
    this.iconA = iconA;
    this.textB = textB;
    this.iconB = iconB;
    this.panel = panel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views are attached to it and it is the view that
    // bind receives.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the new views to parent, and its returned view is ignored. bind then
    // searches all of parent, so a view that parent already held under a matching id could be
    // matched as well.
    inflater.inflate(2131559753, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemInfoBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Each id is written just before its lookup. If the block is left by break, id still holds the
    // id whose lookup returned null.
    missingId: {
      id = 2131361952;
      FontTextView textA = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = 2131363059;
      ImageView iconA = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconA == null) {
        break missingId;
      }

      id = 2131363237;
      FontTextView textB = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = 2131368621;
      ImageView iconB = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconB == null) {
        break missingId;
      }

      id = 2131369077;
      RelativeLayout panel = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      return new ItemInfoBinding2(rootView, textA, iconA, textB, iconB, panel);
    }
    // Reached only through a break. getResourceName turns the failing id into its resource name
    // for the message, and throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an icon and two text views inside a layout merged directly into a caller-supplied parent.
 * inflateInto inflates into the parent and then bind searches that same parent, so root is the
 * parent itself rather than a separately inflated view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class ItemInfoBinding implements ViewBinding {
  private final View root;

  public final ImageView icon;

  public final FontTextView titleText;

  public final FontTextView subtitleText;

  private ItemInfoBinding(View root, ImageView icon, FontTextView titleText,
      FontTextView subtitleText) {
    this.root = root;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  // Inflates the layout into the given parent and binds the parent as root.
  public static ItemInfoBinding inflateInto(LayoutInflater inflater, ViewGroup rootView) {
    if (rootView == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, this two-argument inflate adds the inflated
    // content to rootView, which is why bind can then find the children under it.
    inflater.inflate(2131559461, rootView);
    return bind(rootView);
  }

  /**
   * Lookups run icon, then title, then subtitle; the first absent ID ends binding with a
   * NullPointerException naming it, and root is kept as a plain View with no cast.
   */
  public static ItemInfoBinding bind(View rootView) {
    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.img_hotwords_icon);
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.img_hotwords_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.txt_title);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txt_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FontTextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.txt_tip);
    if (subtitleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txt_tip);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemInfoBinding(rootView, icon, titleText, subtitleText);
  }
}

/*
 * Exposes two ImageViews, two FontTextViews and a RelativeLayout that are inflated straight into a
 * caller's ViewGroup. Unlike a binding with a root of its own, inflate adds the children to the
 * supplied parent and then runs bind against that parent. As a result, getRoot returns the
 * caller's parent, not a newly created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class ImageTextBinding2 implements ViewBinding {

  /**
   * Typed as a plain View because it is whatever was passed to bind. No cast is applied, so any
   * view type is accepted as root.
   */
  private final View rootView;

  public final RelativeLayout container;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final FontTextView subtitleText;

  public final FontTextView titleText;

  private ImageTextBinding2(
      View rootView,
      RelativeLayout container,
      ImageView firstIcon,
      ImageView secondIcon,
      FontTextView subtitleText,
      FontTextView titleText
  ) {
    this.rootView = rootView;
    this.container = container;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches the five children under rootView in a fixed order. The first null result stops the
   * search, and the exception reports that child's id by resource name.
   */
  public static ImageTextBinding2 bind(View rootView) {
    int id;
    id = 2131361952;
    FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
    if (titleText != null) {
      id = 2131363059;
      ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon != null) {
        id = 2131363237;
        FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText != null) {
          id = 2131368621;
          ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (secondIcon != null) {
            id = 2131369077;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
              return new ImageTextBinding2(rootView, container, firstIcon, secondIcon, subtitleText, titleText);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
    // A parent is mandatory because the inflated views have no root of their own to return. A null
    // parent fails at once with a NullPointerException whose message is "parent".
    if (parent == null) throw new NullPointerException("parent");
    // The two-argument inflate attaches the new views to parent, so the children are already in
    // parent when bind searches it.
    inflater.inflate(2131559986, parent);
    return bind(parent);
  }
}

/*
 * Exposes a TextSwitcher, two FontTextViews, a LinearLayout and a RelativeLayout that are inflated
 * directly into a caller's ViewGroup. inflate first adds the layout's views to parent and then
 * binds against parent, so getRoot returns the caller's parent. bind needs all five children and
 * throws on the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class TextSwitcherLayoutBinding implements ViewBinding {

  /**
   * Whatever view was passed to bind. Because it is never cast, any View type works as the root.
   */
  private final View rootView;

  public final RelativeLayout bottomLayout;

  public final LinearLayout container;

  public final FontTextView subtitleView;

  public final FontTextView titleView;

  public final TextSwitcher switcher;

  private TextSwitcherLayoutBinding(
      View rootView,
      RelativeLayout bottomLayout,
      LinearLayout container,
      FontTextView subtitleView,
      FontTextView titleView,
      TextSwitcher switcher
  ) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.switcher = switcher;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run from the title view to the bottom layout in a fixed sequence. id holds the id of
   * the lookup that failed, and that id feeds the exception message.
   */
  public static TextSwitcherLayoutBinding bind(View rootView) {
    int id;
    id = 2131368456;
    FontTextView titleView = (FontTextView) ViewBindings.findChildViewById(rootView, id);
    if (titleView != null) {
      id = 2131368457;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container != null) {
        id = 2131368859;
        // The TextSwitcher is found like the other children. bind only stores it and configures
        // nothing on it.
        TextSwitcher switcher = (TextSwitcher) ViewBindings.findChildViewById(rootView, id);
        if (switcher != null) {
          id = 2131368994;
          FontTextView subtitleView = (FontTextView) ViewBindings.findChildViewById(rootView, id);
          if (subtitleView != null) {
            id = 2131369065;
            RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout != null) {
              // rootView is passed uncast, so unlike the ConstraintLayout-rooted bindings this
              // step cannot throw ClassCastException.
              return new TextSwitcherLayoutBinding(rootView, bottomLayout, container, subtitleView, titleView, switcher);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextSwitcherLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected before inflation. The views are added to parent, and parent is the
    // view bind searches and keeps as root.
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(2131559978, parent);
    return bind(parent);
  }
}

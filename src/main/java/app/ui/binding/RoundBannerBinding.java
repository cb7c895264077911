/*
 * Binds a banner layout whose RelativeLayout root holds a linear content area, a
 * RoundRelativeLayout, an icon and a nested banner layout. inflate builds the tree against an
 * optional parent and calls bind, which finds four children by ID in order and treats the root
 * itself as container, so root and container hold one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;

import org.teldetix.video.view.RoundRelativeLayout;

public final class RoundBannerBinding implements ViewBinding {
  private final RelativeLayout root;

  public final LinearLayout content;

  public final RelativeLayout container;

  public final RoundRelativeLayout layout;

  public final ImageView icon;

  public final RelativeLayout banner;

  private RoundBannerBinding(RelativeLayout root, LinearLayout content,
      RelativeLayout container, RoundRelativeLayout layout, ImageView icon,
      RelativeLayout banner) {
    this.root = root;
    this.content = content;
    this.container = container;
    this.layout = layout;
    this.icon = icon;
    this.banner = banner;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static RoundBannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params without attaching; attachment happens once through addView,
    // and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(2131559456, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoundBannerBinding bind(View rootView) {
    LinearLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
    if (content == null) {
      String missingId = rootView.getResources().getResourceName(R.id.content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root view also serves as the container.
    RelativeLayout container = (RelativeLayout) rootView;
    // The cast just above runs after the content lookup, so a wrong root type is reported only
    // once content has been found.
    RoundRelativeLayout layout = ViewBindings.findChildViewById(rootView, R.id.layout);
    if (layout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // banner is a RelativeLayout found beneath the root, a different view from the root even
    // though both have that type.
    RelativeLayout banner = ViewBindings.findChildViewById(rootView, R.id.banner);
    if (banner == null) {
      String missingId = rootView.getResources().getResourceName(R.id.banner);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new RoundBannerBinding((RelativeLayout) rootView, content, container, layout, icon,
        banner);
  }
}

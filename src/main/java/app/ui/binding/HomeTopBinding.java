/*
 * Holds typed references to the seven required child views of a home-top layout whose root is a
 * ConstraintLayout. inflate creates the view tree and passes it to bind, which looks up each child
 * by ID in a fixed order and fails fast on the first one absent, so a returned binding never has a
 * null field. The fields are final and set once in the private constructor, so callers obtain a
 * binding only through inflate or bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.view.HomeActionBarViewNPhone;
import com.velreren.video.child.nphone.view.NPhoneHomeTopTabLayout;
import com.velreren.video.child.view.DynamicControlViewPager;

public final class HomeTopBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final HomeActionBarViewNPhone actionBar;

  public final ImageView image;

  public final RelativeLayout leftLayout;

  public final RelativeLayout rightLayout;

  public final NPhoneHomeTopTabLayout tabLayout;

  public final FrescoImageView top_banner;

  public final DynamicControlViewPager viewpager;

  private HomeTopBinding(ConstraintLayout root, HomeActionBarViewNPhone actionBar,
      ImageView image, RelativeLayout leftLayout, RelativeLayout rightLayout,
      NPhoneHomeTopTabLayout tabLayout, FrescoImageView top_banner,
      DynamicControlViewPager viewpager) {
    this.root = root;
    this.actionBar = actionBar;
    this.image = image;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.tabLayout = tabLayout;
    this.top_banner = top_banner;
    this.viewpager = viewpager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static HomeTopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent without adding the view; the view is added explicitly afterwards only when
    // attachToParent is true, and in that case parent must be non-null or addView throws.
    View root = inflater.inflate(2131559409, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is checked before the next, so when several IDs are absent only the first in this
   * order, starting with action_bar, is reported. The message comes from getResourceName, so a
   * missing image view gives the prefix followed by the full package-qualified id/image name.
   */
  public static HomeTopBinding bind(View rootView) {
    HomeActionBarViewNPhone actionBar = ViewBindings.findChildViewById(rootView, R.id.action_bar);
    if (actionBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.action_bar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(R.id.image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    RelativeLayout leftLayout = ViewBindings.findChildViewById(rootView, R.id.left_layout);
    if (leftLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.left_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, R.id.right_layout);
    if (rightLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.right_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    NPhoneHomeTopTabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
    if (tabLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tab_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FrescoImageView top_banner = ViewBindings.findChildViewById(rootView, R.id.top_banner);
    if (top_banner == null) {
      String missingId = rootView.getResources().getResourceName(R.id.top_banner);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    DynamicControlViewPager viewpager = ViewBindings.findChildViewById(rootView, R.id.viewpager);
    if (viewpager == null) {
      String missingId = rootView.getResources().getResourceName(R.id.viewpager);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if rootView is not a ConstraintLayout, and it runs only
    // after all seven children have been found.
    return new HomeTopBinding((ConstraintLayout) rootView, actionBar, image, leftLayout,
        rightLayout, tabLayout, top_banner, viewpager);
  }
}

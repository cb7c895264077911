/*
 * Binds a page layout rooted at a RelativeLayout that holds a view pager, a tab layout, an icon, a
 * notch layout, a top background image and a title. inflate inflates the layout and passes the
 * root to bind. bind finds the six children by id in order and returns the binding only when all
 * are present. Otherwise it throws with the name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import org.teldetix.video.view.CustomViewPager;
import org.teldetix.video.view.NotchRelativeLayout;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final ImageView icon;

  /**
   * Looked up as a descendant by id; it is not the root.
   */
  @NonNull
  public final NotchRelativeLayout notchLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrescoImageView topBackground;

  @NonNull
  public final FontTextView titleText;

  private TabPagerBinding(@NonNull RelativeLayout root, @NonNull CustomViewPager viewPager,
      @NonNull ImageView icon, @NonNull NotchRelativeLayout notchLayout,
      @NonNull TabLayout tabLayout, @NonNull FrescoImageView topBackground,
      @NonNull FontTextView titleText) {
    this.root = root;
    this.viewPager = viewPager;
    this.icon = icon;
    this.notchLayout = notchLayout;
    this.tabLayout = tabLayout;
    this.topBackground = topBackground;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new layout root because attachToRoot is false. Attachment, when asked, happens
    // below and needs a non-null parent.
    View root = inflater.inflate(2131558587, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with the view pager, icon and notch layout found but no tab layout, id holds the
    // tab layout's id when the block is left, and that resource is named in the exception.
    missingId: {
      id = 2131363117;
      CustomViewPager viewPager = (CustomViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131364994;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131367855;
      NotchRelativeLayout notchLayout = (NotchRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (notchLayout == null) {
        break missingId;
      }

      id = 2131368730;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // This id comes from a resource class rather than a literal; the lookup treats both the
      // same.
      id = R.id.top_bg;
      FrescoImageView topBackground = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = 2131369381;
      FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six lookups succeed.
      return new TabPagerBinding((RelativeLayout) rootView, viewPager, icon, notchLayout, tabLayout,
          topBackground, titleText);
    }
    // Builds the message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

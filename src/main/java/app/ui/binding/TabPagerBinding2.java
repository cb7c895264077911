/*
 * Binds a relative-layout root holding a CustomViewPager, a TabLayout, two FrescoImageView images,
 * a plain RelativeLayout container, a NotchRelativeLayout and a title text. The one-argument
 * inflate passes a null parent, and the three-argument one inflates detached and attaches only on
 * request; both end in bind. bind checks the seven children in a fixed order and either returns a
 * fully set binding or throws with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.CustomViewPager;
import org.teldetix.video.view.NotchRelativeLayout;

public final class TabPagerBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final FrescoImageView topImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final NotchRelativeLayout notchLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrescoImageView bannerImage;

  @NonNull
  public final FontTextView title;

  private TabPagerBinding2(@NonNull RelativeLayout rootView, @NonNull CustomViewPager pager,
      @NonNull FrescoImageView topImage, @NonNull RelativeLayout container,
      @NonNull NotchRelativeLayout notchLayout, @NonNull TabLayout tabs,
      @NonNull FrescoImageView bannerImage, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.pager = pager;
    this.topImage = topImage;
    this.container = container;
    this.notchLayout = notchLayout;
    this.tabs = tabs;
    this.bannerImage = bannerImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params while leaving the add to
    // the check below. That check needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558588, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Because id is written before each lookup, breaking out leaves the failing id in place. If
    // pager is present and topImage is absent, the message names topImage's id.
    missingId: {
      id = 2131363117;
      CustomViewPager pager = (CustomViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131364763;
      FrescoImageView topImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = 2131367856;
      RelativeLayout container = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131367864;
      NotchRelativeLayout notchLayout = (NotchRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (notchLayout == null) {
        break missingId;
      }

      id = 2131368730;
      TabLayout tabs = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // This id comes from the imported R class, the same one RadioTabBinding uses for its
      // bannerImage.
      id = R.id.top_bg;
      FrescoImageView bannerImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131369429;
      FontTextView title = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout only fails here, after all lookups, with
      // ClassCastException.
      return new TabPagerBinding2((RelativeLayout) rootView, pager, topImage, container,
          notchLayout, tabs, bannerImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the viewPagerTab layout: a RelativeLayout with a ViewPager, a WrapTabLayout, a
 * ShadowContainerView, an inner RelativeLayout and three ImageViews. Both inflate overloads end in
 * bind. bind checks the seven children in a fixed order, throws an exception naming the first
 * missing ID, and casts the root only after all seven are found.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import org.teldetix.video.view.ShadowContainerView;
import org.teldetix.video.view.WrapTabLayout;

public final class ViewPagerTabBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  public final ViewPager pager;

  /**
   * Filled from R.id.viewPagerTabSecondImage. The field names here do not follow the ID names, so
   * trace each field through its lookup in bind.
   */
  public final ImageView moreIcon;

  public final ShadowContainerView shadowContainer;

  /**
   * Filled from R.id.viewPagerTabLayout.
   */
  public final RelativeLayout toolbar;

  /**
   * Filled from R.id.viewPagerTabThirdImage.
   */
  public final ImageView menuIcon;

  public final WrapTabLayout tabLayout;

  /**
   * Arguments are positional and three of them are ImageViews, so reordering them would compile
   * yet swap image, moreIcon and menuIcon.
   */
  private ViewPagerTabBinding(RelativeLayout rootView, ImageView image, ViewPager pager, ImageView moreIcon, ShadowContainerView shadowContainer, RelativeLayout toolbar, ImageView menuIcon, WrapTabLayout tabLayout) {
    this.rootView = rootView;
    this.image = image;
    this.pager = pager;
    this.moreIcon = moreIcon;
    this.shadowContainer = shadowContainer;
    this.toolbar = toolbar;
    this.menuIcon = menuIcon;
    this.tabLayout = tabLayout;
  }

  public static ViewPagerTabBinding bind(View view) {
    String message;
    // id is overwritten before each lookup. If, say, the image and pager are found but the view
    // under R.id.viewPagerTabSecondImage is not, that ID is the one reported.
    int id = R.id.viewPagerTabImage;
    ImageView image = (ImageView)ViewBindings.findChildViewById(view, id);
    if (image != null) {
      ViewPager pager = (ViewPager)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabPager);
      if (pager != null) {
        ImageView moreIcon = (ImageView)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabSecondImage);
        if (moreIcon != null) {
          ShadowContainerView shadowContainer = (ShadowContainerView)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabShadowContainer);
          if (shadowContainer != null) {
            RelativeLayout toolbar = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabLayout);
            if (toolbar != null) {
              ImageView menuIcon = (ImageView)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabThirdImage);
              if (menuIcon != null) {
                WrapTabLayout tabLayout = (WrapTabLayout)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabTabs);
                if (tabLayout != null)
                  return new ViewPagerTabBinding((RelativeLayout)view, image, pager, moreIcon, shadowContainer, toolbar, menuIcon, tabLayout); 
              } 
            } 
          } 
        } 
      } 
    } 
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  public static ViewPagerTabBinding inflate(LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  public static ViewPagerTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root reaches bind; it is added to parent
    // afterwards only when attachToParent is true, and parent must then be non-null.
    View view = inflater.inflate(R.layout.viewPagerTab, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}

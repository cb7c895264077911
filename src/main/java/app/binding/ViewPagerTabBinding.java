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

/**
 * Bindings for the tabbed pager layout, holding the pager, its tab strip and the shadow container.
 */
public final class ViewPagerTabBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  public final ViewPager viewPager;

  public final ImageView secondImage;

  public final ShadowContainerView shadowContainer;

  public final RelativeLayout relativeLayout;

  public final ImageView thirdImage;

  public final WrapTabLayout tabLayout;

  private ViewPagerTabBinding(RelativeLayout rootView, ImageView image, ViewPager viewPager, ImageView secondImage, ShadowContainerView shadowContainer, RelativeLayout relativeLayout, ImageView thirdImage, WrapTabLayout tabLayout) {
    this.rootView = rootView;
    this.image = image;
    this.viewPager = viewPager;
    this.secondImage = secondImage;
    this.shadowContainer = shadowContainer;
    this.relativeLayout = relativeLayout;
    this.thirdImage = thirdImage;
    this.tabLayout = tabLayout;
  }

  /**
   * Requires all seven children; any one missing stops the chain and is named in the exception.
   */
  public static ViewPagerTabBinding bind(View view) {
    String message;
    // id is reassigned before each lookup so the message reflects the failing one.
    int id = R.id.viewPagerTabImage;
    ImageView image = (ImageView)ViewBindings.findChildViewById(view, id);
    if (image != null) {
      ViewPager viewPager = (ViewPager)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabPager);
      if (viewPager != null) {
        ImageView secondImage = (ImageView)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabSecondImage);
        if (secondImage != null) {
          ShadowContainerView shadowContainer = (ShadowContainerView)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabShadowContainer);
          if (shadowContainer != null) {
            RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabLayout);
            if (relativeLayout != null) {
              ImageView thirdImage = (ImageView)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabThirdImage);
              if (thirdImage != null) {
                WrapTabLayout tabLayout = (WrapTabLayout)ViewBindings.findChildViewById(view, id = R.id.viewPagerTabTabs);
                if (tabLayout != null)
                  return new ViewPagerTabBinding((RelativeLayout)view, image, viewPager, secondImage, shadowContainer, relativeLayout, thirdImage, tabLayout); 
              } 
            } 
          } 
        } 
      } 
    } 
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  public static ViewPagerTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false; attaching is done by addView only when asked, which needs a non-null
   * parent.
   */
  public static ViewPagerTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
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

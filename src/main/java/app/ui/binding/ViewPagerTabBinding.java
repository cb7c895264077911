/*
 * Gives typed access to the children of a ConstraintLayout-rooted screen: a tab layout, a view
 * pager, four FrescoImageViews, two LinearLayouts, a RelativeLayout and a FontTextView. inflate
 * creates the tree, optionally attaches it to a parent, and calls bind. bind looks up every child
 * in turn and only constructs the binding once all ten are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.npad.view.NadVipTopTabLayout;
import com.velreren.video.child.view.DynamicControlViewPager;
import com.velreren.video.child.view.FontTextView;

public final class ViewPagerTabBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final RelativeLayout bannerLayout;

  public final FrescoImageView imageOne;

  public final FrescoImageView imageThree;

  public final FrescoImageView imageTwo;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  public final NadVipTopTabLayout tabLayout;

  public final FontTextView titleText;

  public final FrescoImageView topBanner;

  public final DynamicControlViewPager viewPager;

  /**
   * The parameter order does not match the lookup order in bind, and several parameters share a
   * type. Arguments must follow this declaration to land in the intended fields.
   */
  private ViewPagerTabBinding(
      ConstraintLayout rootView,
      RelativeLayout bannerLayout,
      FrescoImageView imageOne,
      FrescoImageView imageThree,
      FrescoImageView imageTwo,
      LinearLayout leftLayout,
      LinearLayout rightLayout,
      NadVipTopTabLayout tabLayout,
      FontTextView titleText,
      FrescoImageView topBanner,
      DynamicControlViewPager viewPager
  ) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.topBanner = topBanner;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Ten lookups nest in a fixed order, and id always holds the id of the current one. If the tab
   * layout is missing, for example, the lookups for the top banner and everything after it never
   * run, and the tab layout's id is reported.
   */
  public static ViewPagerTabBinding bind(View rootView) {
    int id;
    id = 2131365485;
    LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (leftLayout != null) {
      id = 2131365486;
      LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightLayout != null) {
        id = 2131367786;
        RelativeLayout bannerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (bannerLayout != null) {
          id = 2131369017;
          NadVipTopTabLayout tabLayout = (NadVipTopTabLayout) ViewBindings.findChildViewById(rootView, id);
          if (tabLayout != null) {
            // This id is read from the R class of another package, not written as a literal. The
            // check passes only if the layout's child carries that id.
            id = R.id.top_banner;
            FrescoImageView topBanner = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (topBanner != null) {
              id = 2131369643;
              FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
              if (titleText != null) {
                id = 2131370077;
                // The three consecutive image ids are stored in the order imageOne, imageThree,
                // imageTwo: the middle id goes to imageThree and the last to imageTwo.
                FrescoImageView imageOne = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageOne != null) {
                  id = 2131370078;
                  FrescoImageView imageThree = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                  if (imageThree != null) {
                    id = 2131370079;
                    FrescoImageView imageTwo = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageTwo != null) {
                      id = 2131370200;
                      DynamicControlViewPager viewPager = (DynamicControlViewPager) ViewBindings.findChildViewById(rootView, id);
                      if (viewPager != null) {
                        // Reached only after all ten children are found. The root cast then throws
                        // ClassCastException if the root is not a ConstraintLayout.
                        return new ViewPagerTabBinding((ConstraintLayout) rootView, bannerLayout, imageOne, imageThree, imageTwo, leftLayout, rightLayout, tabLayout, titleText, topBanner, viewPager);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Converts the failing id to its resource name for the message. getResourceName throws
    // Resources.NotFoundException instead if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates unattached so a non-null parent contributes layout params, then adds the root only
   * when attachToParent is true. That case requires parent to be non-null.
   */
  public static ViewPagerTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131559452, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

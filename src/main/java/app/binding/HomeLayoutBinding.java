/*
 * Holds typed references to the views of the home layout, whose root is a RelativeLayout. inflate
 * builds the layout and passes its root to bind. bind finds every required child by id, fails with
 * the resource name of the first one absent, and then calls the private constructor. headerLayout
 * is the root itself rather than a looked-up child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.view.ClubHomeTabLayout;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.CustomViewPager;
import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class HomeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FontTextView titleText;

  /**
   * bind fills this with the root view, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final NotchRelativeLayout notchLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ClubHomeTabLayout tabFirst;

  @NonNull
  public final ClubHomeTabLayout tabSecond;

  @NonNull
  public final ClubHomeTabLayout tabThird;

  @NonNull
  public final ClubHomeTabLayout tabFourth;

  @NonNull
  public final FontTextView emptyText;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FontTextView countText;

  @NonNull
  public final FontTextView hintText;

  /**
   * Private, so every instance comes from bind, and only after every lookup has succeeded.
   */
  private HomeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull FontTextView titleText, @NonNull RelativeLayout headerLayout,
      @NonNull CustomViewPager viewPager, @NonNull ImageView avatarImage,
      @NonNull LinearLayout tabContainer, @NonNull NotchRelativeLayout notchLayout,
      @NonNull View divider, @NonNull ClubHomeTabLayout tabFirst,
      @NonNull ClubHomeTabLayout tabSecond, @NonNull ClubHomeTabLayout tabThird,
      @NonNull ClubHomeTabLayout tabFourth, @NonNull FontTextView emptyText,
      @NonNull LinearLayout bottomBar, @NonNull FontTextView countText,
      @NonNull FontTextView hintText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.viewPager = viewPager;
    this.avatarImage = avatarImage;
    this.tabContainer = tabContainer;
    this.notchLayout = notchLayout;
    this.divider = divider;
    this.tabFirst = tabFirst;
    this.tabSecond = tabSecond;
    this.tabThird = tabThird;
    this.tabFourth = tabFourth;
    this.emptyText = emptyText;
    this.bottomBar = bottomBar;
    this.countText = countText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * to one.
   */
  @NonNull
  public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation, and attaching happens afterwards through
   * addView. When attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homeLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, since both the header and the root field are cast to it.
   * The lookups run in field order, and the first null one ends the block.
   */
  @NonNull
  public static HomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block with id still set to the id that failed. The
    // code after the block turns that id into the error message.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The header is the root view itself, so it needs no lookup and cannot be missing.
      RelativeLayout headerLayout = (RelativeLayout) rootView;

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.notchLayout;
      NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(rootView, id);
      if (notchLayout == null) {
        break missingId;
      }

      // Typed as plain View, so any kind of view carrying this id satisfies the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Each of the four tab lookups must succeed on its own. When several views are absent, this
      // order decides which id gets reported: the first one checked.
      id = R.id.tabFirst;
      ClubHomeTabLayout tabFirst = ViewBindings.findChildViewById(rootView, id);
      if (tabFirst == null) {
        break missingId;
      }

      id = R.id.tabSecond;
      ClubHomeTabLayout tabSecond = ViewBindings.findChildViewById(rootView, id);
      if (tabSecond == null) {
        break missingId;
      }

      id = R.id.tabThird;
      ClubHomeTabLayout tabThird = ViewBindings.findChildViewById(rootView, id);
      if (tabThird == null) {
        break missingId;
      }

      id = R.id.tabFourth;
      ClubHomeTabLayout tabFourth = ViewBindings.findChildViewById(rootView, id);
      if (tabFourth == null) {
        break missingId;
      }

      id = R.id.emptyText;
      FontTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.countText;
      FontTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.hintText;
      FontTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Built only after all sixteen views have been found. The root cast matches the cast already
      // done for headerLayout.
      return new HomeLayoutBinding((RelativeLayout) rootView, backButton, titleText, headerLayout,
          viewPager, avatarImage, tabContainer, notchLayout, divider, tabFirst, tabSecond, tabThird, tabFourth, emptyText, bottomBar, countText, hintText);
    }
    // Reached only by a break. id names the first view not found, and the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

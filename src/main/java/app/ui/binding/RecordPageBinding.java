/*
 * Binds a record page built on a RelativeLayout root that holds a title bar, a scrolling content
 * column under a swipe-to-refresh layout, and three content area views. The inflate overloads
 * produce the root and hand it to bind, which resolves eleven children by ID in a fixed order and
 * stops with NullPointerException at the first one missing. container is not looked up at all: it
 * is the root itself, so root and container always refer to the same object. The constructor is
 * private, so the static factories are the only way to get a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.studyrecoard.AreaRecentRecordContentView;
import com.velreren.video.child.studyrecoard.nphone.view.AreaStudyWeeklyContentNPhoneView;
import com.velreren.video.child.studyrecoard.nphone.view.AreaUserInfoContentNPhoneView;
import com.velreren.video.child.view.FontTextView;

public final class RecordPageBinding implements ViewBinding {
  private final RelativeLayout root;

  public final ImageView backButton;

  public final FrescoImageView image;

  /**
   * Same object as root, set by casting rootView in bind.
   */
  public final RelativeLayout container;

  public final LinearLayout contentLayout;

  public final NestedScrollView scrollView;

  public final RelativeLayout topLayout;

  public final RelativeLayout bottomLayout;

  public final SwipeRefreshLayout refreshLayout;

  public final FontTextView titleText;

  public final AreaRecentRecordContentView recentRecordView;

  public final AreaUserInfoContentNPhoneView userInfoView;

  public final AreaStudyWeeklyContentNPhoneView studyWeeklyView;

  private RecordPageBinding(RelativeLayout root, ImageView backButton, FrescoImageView image,
      RelativeLayout container, LinearLayout contentLayout, NestedScrollView scrollView,
      RelativeLayout topLayout, RelativeLayout bottomLayout, SwipeRefreshLayout refreshLayout,
      FontTextView titleText, AreaRecentRecordContentView recentRecordView,
      AreaUserInfoContentNPhoneView userInfoView, AreaStudyWeeklyContentNPhoneView studyWeeklyView) {
    this.root = root;
    this.backButton = backButton;
    this.image = image;
    this.container = container;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.recentRecordView = recentRecordView;
    this.userInfoView = userInfoView;
    this.studyWeeklyView = studyWeeklyView;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static RecordPageBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attach, returning a detached view for which the inflater
    // has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  public static RecordPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching keeps attachment under this method's control;
    // when attachToParent is true the view is added exactly once by addView, and parent must then
    // be non-null.
    View root = inflater.inflate(2131558531, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecordPageBinding bind(View rootView) {
    // backButton is a plain ImageView found by the btn_back ID; if it is missing, the message is
    // the prefix followed by the package-qualified id/btn_back name from getResourceName.
    ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.btn_back);
    if (backButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btn_back);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FrescoImageView image = ViewBindings.findChildViewById(rootView, R.id.header_image);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(R.id.header_image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast runs before the remaining lookups, so a root that is not a RelativeLayout throws
    // ClassCastException even if later children are also missing.
    RelativeLayout container = (RelativeLayout) rootView;
    LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.ll_content);
    if (contentLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ll_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.nsv_content);
    if (scrollView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.nsv_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.rl_titleview);
    if (topLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rl_titleview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // bottomLayout is bound to rl_refresh and refreshLayout to swl_refresh; the field names do not
    // follow the ID names, so check the IDs when editing the layout.
    RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.rl_refresh);
    if (bottomLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rl_refresh);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.swl_refresh);
    if (refreshLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.swl_refresh);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.title_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // findChildViewById returns its result typed by generic inference, so a view of some other
    // class under one of these three IDs fails with ClassCastException at the assignment rather
    // than returning null.
    AreaRecentRecordContentView recentRecordView = ViewBindings.findChildViewById(rootView, R.id.arrcv_recent_record);
    if (recentRecordView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.arrcv_recent_record);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    AreaUserInfoContentNPhoneView userInfoView = ViewBindings.findChildViewById(rootView, R.id.aticv_user_info);
    if (userInfoView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.aticv_user_info);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    AreaStudyWeeklyContentNPhoneView studyWeeklyView = ViewBindings.findChildViewById(rootView, R.id.assnpcv);
    if (studyWeeklyView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.assnpcv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // rootView is cast a second time for root; this cast always succeeds because the same object
    // already passed the earlier cast for container.
    return new RecordPageBinding((RelativeLayout) rootView, backButton, image, container,
        contentLayout, scrollView, topLayout, bottomLayout, refreshLayout, titleText,
        recentRecordView, userInfoView, studyWeeklyView);
  }
}

/*
 * Connects a settings screen's views to a SettingInfoFragmentPad. The constructor looks up each
 * view by resource id inside the given source view and stores the ones the fragment reads in its
 * fields. It also gives each clickable view a debouncing listener that forwards the tap to the
 * fragment's single onClick(View) method. Views that are only clicked get no fragment field, so
 * the binding keeps them, together with the clickable fields, in its own View fields. unbind()
 * reverses all of this and can succeed only once per binding, so the constructor must run on an
 * inflated hierarchy and unbind must run before that hierarchy is dropped.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.NotchRelativeLayout;

/**
 * Implements the Unbinder contract, so the fragment can hold this object and call unbind() when
 * its views go away without knowing which views were bound.
 */
public class SettingInfoFragmentPad_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is non-null from the constructor until unbind(), and a null value
   * marks the binding as already cleared; unbind() relies on that to reject a second call.
   */
  private SettingInfoFragmentPad target;

  /**
   * Each View field in this block holds a view that received a click listener in the constructor.
   * These fields are the only route unbind() has to the views that have no fragment field, such as
   * the back, feedback and share rows. Without them, those listeners could not be cleared.
   */
  private View mVersionView;

  private View rlUpdateView;

  private View mRightBtnView;

  private View childVipInfoPortraitView;

  private View accountManagementView;

  private View childInfoAgeView;

  private View mEnglishVideoBtnView;

  private View mBtnSVTimeControlView;

  private View adsLeftView;

  private View addWechatEnterpriseAccountImgView;

  private View ivBackView;

  private View feedbackView;

  private View shareView;

  private View vipTvView;

  private View startAdView;

  private View wordView;

  private View pictureView;

  private View praiseView;

  private View clearHistoryView;

  private View useAgreementView;

  private View inviteCodeView;

  private View operationTipsView;

  private View vipDetailsView;

  private View historyView;

  private View signOutView;

  private View hasChildView;

  private View wechatOutputView;

  private View callServiceView;

  private View memorySpaceView;

  private View photoGrassView;

  private View weiboOutputView;

  private View signInView;

  private View accountBindingView;

  /**
   * Runs each lookup in a fixed order and assigns the result straight into the fragment. The
   * source must already contain every id used here. Each clickable view goes through the same
   * three steps: find it, optionally cast it into a fragment field, then remember it here and set
   * a listener.
   */
  public SettingInfoFragmentPad_ViewBinding(final SettingInfoFragmentPad target, View source) {
    this.target = target;

    View view;
    // The description string names the fragment member the view feeds and is passed to ViewFinder
    // with the id. The same view object is then cast and stored, so one lookup serves both the
    // field and the click wiring.
    view = ViewFinder.findRequiredView(source, R.id.set_version, "field 'mVersion' and method 'onClick'");
    // castView receives the expected class, here TextView, so the value stored in mVersion has the
    // declared field type rather than plain View.
    target.mVersion = ViewFinder.castView(view, R.id.set_version, "field 'mVersion'", TextView.class);
    mVersionView = view;
    // The anonymous listener captures the constructor's final target parameter, not this.target.
    // Clearing this.target in unbind() therefore does not stop clicks from reaching the fragment,
    // which is why unbind() also removes each listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every bound click lands in the same fragment method, and only the clicked view is passed
        // along. The fragment must tell the sources apart, for example by the view's id.
        target.onClick(clickedView);
      }
    });
    // Views bound with findRequiredViewAsType are only read or updated by the fragment and get no
    // listener. Unlike the clickable ones, they need nothing from this binding beyond the fragment
    // field.
    target.mSetQrImg = ViewFinder.findRequiredViewAsType(source, R.id.set_qr_img, "field 'mSetQrImg'", FrescoImageView.class);
    target.mSetQrDYImg = ViewFinder.findRequiredViewAsType(source, R.id.set_qr_img_dy, "field 'mSetQrDYImg'", FrescoImageView.class);
    target.tv_title = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_title = ViewFinder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", NotchRelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.rl_update, "field 'rl_update' and method 'onClick'");
    target.rl_update = ViewFinder.castView(view, R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.updateIcon = ViewFinder.findRequiredViewAsType(source, R.id.updateIcon, "field 'updateIcon'", ImageView.class);
    target.tv_version = ViewFinder.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.childInfo = ViewFinder.findRequiredViewAsType(source, R.id.childInfo, "field 'childInfo'", RelativeLayout.class);
    // content_parent is stored as a ScrollView, so the fragment can use scrolling calls on it
    // directly, with no cast of its own.
    target.mContentParent = ViewFinder.findRequiredViewAsType(source, R.id.content_parent, "field 'mContentParent'", ScrollView.class);
    target.vip_logo = ViewFinder.findRequiredViewAsType(source, R.id.vip_logo, "field 'vip_logo'", FrescoImageView.class);
    // The right-hand button is both a fragment field and a click source. Its View reference is
    // therefore kept in mRightBtnView as well as target.mRightBtn, because unbind() nulls the
    // fragment field separately from clearing the listener.
    view = ViewFinder.findRequiredView(source, R.id.set_right_clickBtn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = ViewFinder.castView(view, R.id.set_right_clickBtn, "field 'mRightBtn'", TextView.class);
    mRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mSetTopRightAds = ViewFinder.findRequiredViewAsType(source, R.id.iv_ads, "field 'mSetTopRightAds'", FrescoImageView.class);
    target.mSetUserDate = ViewFinder.findRequiredViewAsType(source, R.id.setUserDate, "field 'mSetUserDate'", TextView.class);
    target.user_info_vip = ViewFinder.findRequiredViewAsType(source, R.id.tv_user_msg, "field 'user_info_vip'", TextView.class);
    target.mVipBottom = ViewFinder.findRequiredViewAsType(source, R.id.vip_bottom, "field 'mVipBottom'", RelativeLayout.class);
    // A VipHeadView bound the same way as the text views: the fragment receives the typed view,
    // and taps on it reach onClick like any other row.
    view = ViewFinder.findRequiredView(source, R.id.child_vip_info_portrait, "field 'child_vip_info_portrait' and method 'onClick'");
    target.child_vip_info_portrait = ViewFinder.castView(view, R.id.child_vip_info_portrait, "field 'child_vip_info_portrait'", VipHeadView.class);
    childVipInfoPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.child_info_name = ViewFinder.findRequiredViewAsType(source, R.id.child_info_name, "field 'child_info_name'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.account_management, "field 'account_management' and method 'onClick'");
    target.account_management = ViewFinder.castView(view, R.id.account_management, "field 'account_management'", TextView.class);
    accountManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cache_size = ViewFinder.findRequiredViewAsType(source, R.id.cache_size, "field 'cache_size'", TextView.class);
    target.vipIcon = ViewFinder.findRequiredViewAsType(source, R.id.imgVipIcon, "field 'vipIcon'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.child_info_age, "field 'child_info_age' and method 'onClick'");
    target.child_info_age = ViewFinder.castView(view, R.id.child_info_age, "field 'child_info_age'", TextView.class);
    childInfoAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // A CheckBox with a click listener. On Android a CompoundButton toggles its checked state
    // inside performClick before the listener runs, so onClick sees the new state; isChecked() is
    // true right after a tap that checks an unchecked box.
    view = ViewFinder.findRequiredView(source, R.id.checkbox_english_video, "field 'mEnglishVideoBtn' and method 'onClick'");
    target.mEnglishVideoBtn = ViewFinder.castView(view, R.id.checkbox_english_video, "field 'mEnglishVideoBtn'", CheckBox.class);
    mEnglishVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The time-control button is a FontTextView. Its divider, bound next, has no listener, so the
    // fragment can show or hide the pair while only the button reacts to taps.
    view = ViewFinder.findRequiredView(source, R.id.mBtnSvTimeControl, "field 'mBtnSVTimeControl' and method 'onClick'");
    target.mBtnSVTimeControl = ViewFinder.castView(view, R.id.mBtnSvTimeControl, "field 'mBtnSVTimeControl'", FontTextView.class);
    mBtnSVTimeControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The divider is stored as a plain View, with no cast, because the fragment needs only generic
    // View operations such as visibility on it.
    target.mBtnSVTimeControlDivider = ViewFinder.findRequiredView(source, R.id.mBtnSvTimeControlDivider, "field 'mBtnSVTimeControlDivider'");
    view = ViewFinder.findRequiredView(source, R.id.ads_left, "field 'ads_left' and method 'onClick'");
    target.ads_left = ViewFinder.castView(view, R.id.ads_left, "field 'ads_left'", FrescoImageView.class);
    adsLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.vip_add_wechat_enterprise_account_img, "field 'addWechatEnterpriseAccountImg' and method 'onClick'");
    target.addWechatEnterpriseAccountImg = ViewFinder.castView(view, R.id.vip_add_wechat_enterprise_account_img, "field 'addWechatEnterpriseAccountImg'", FrescoImageView.class);
    addWechatEnterpriseAccountImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here on, each view is looked up only for its click, with the description naming just
    // the method. None is written into the fragment, so each binding field below is the single
    // reference that lets unbind() detach it.
    view = ViewFinder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_feedback, "method 'onClick'");
    feedbackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click's re-enable is
    // still pending on the main thread. The guard is shared by all such listeners, so two rows
    // tapped within that window deliver only the first tap to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_vip_tv, "method 'onClick'");
    vipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.startAd, "method 'onClick'");
    startAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_word, "method 'onClick'");
    wordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_picture, "method 'onClick'");
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_praise, "method 'onClick'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.clear_history, "method 'onClick'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.use_agreement, "method 'onClick'");
    useAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_invite_code, "method 'onClick'");
    inviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_operation_tips, "method 'onClick'");
    operationTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The VIP details row is separate from the account rows around it but uses the same shared
    // onClick entry point. Adding a new clickable row means adding a field, this lookup block and
    // the matching pair of lines in unbind().
    view = ViewFinder.findRequiredView(source, R.id.user_info_vip_details, "method 'onClick'");
    vipDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_history, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.user_info_signout, "method 'onClick'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.hasChild, "method 'onClick'");
    hasChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.user_info_wechat_output, "method 'onClick'");
    wechatOutputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.rl_call_service, "method 'onClick'");
    callServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_memory_space, "method 'onClick'");
    memorySpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.set_photo_grass, "method 'onClick'");
    photoGrassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.user_info_weibo_output, "method 'onClick'");
    weiboOutputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.user_info_signIn, "method 'onClick'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This is the last lookup. A view added after it still needs its own clearing lines at the end
    // of unbind(), or its listener would keep the fragment reachable after unbinding.
    view = ViewFinder.findRequiredView(source, R.id.account_binding, "method 'onClick'");
    accountBindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears the fragment's view fields first and the stored listeners second. Once the target has
   * been cleared, any further call fails at once, before any stored View field is touched.
   */
  @Override
  public void unbind() {
    // Reads the field into a local, so the rest of the method can keep using the fragment after
    // this.target is cleared.
    SettingInfoFragmentPad target = this.target;
    // A second unbind() stops here with IllegalStateException. Without this check it would reach
    // the already-nulled View fields below and fail with a NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding stops referencing the fragment even if a later
    // step throws.
    this.target = null;

    // Every fragment field assigned in the constructor is nulled here, including fields whose view
    // also had a listener. After unbind the fragment holds no references into the old view
    // hierarchy.
    target.mVersion = null;
    target.mSetQrImg = null;
    target.mSetQrDYImg = null;
    target.tv_title = null;
    target.rl_title = null;
    target.rl_update = null;
    target.updateIcon = null;
    target.tv_version = null;
    target.childInfo = null;
    target.mContentParent = null;
    target.vip_logo = null;
    target.mRightBtn = null;
    target.mSetTopRightAds = null;
    target.mSetUserDate = null;
    target.user_info_vip = null;
    target.mVipBottom = null;
    target.child_vip_info_portrait = null;
    target.child_info_name = null;
    target.account_management = null;
    target.cache_size = null;
    target.vipIcon = null;
    target.child_info_age = null;
    target.mEnglishVideoBtn = null;
    target.mBtnSVTimeControl = null;
    target.mBtnSVTimeControlDivider = null;
    target.ads_left = null;
    target.addWechatEnterpriseAccountImg = null;

    // For each stored view, removing the listener drops the anonymous listener that captured the
    // fragment, and nulling the field drops this binding's hold on the view. The constructor set
    // every one of these fields, so none is null here on the first call.
    mVersionView.setOnClickListener(null);
    mVersionView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    mRightBtnView.setOnClickListener(null);
    mRightBtnView = null;
    childVipInfoPortraitView.setOnClickListener(null);
    childVipInfoPortraitView = null;
    accountManagementView.setOnClickListener(null);
    accountManagementView = null;
    childInfoAgeView.setOnClickListener(null);
    childInfoAgeView = null;
    mEnglishVideoBtnView.setOnClickListener(null);
    mEnglishVideoBtnView = null;
    mBtnSVTimeControlView.setOnClickListener(null);
    mBtnSVTimeControlView = null;
    adsLeftView.setOnClickListener(null);
    adsLeftView = null;
    addWechatEnterpriseAccountImgView.setOnClickListener(null);
    addWechatEnterpriseAccountImgView = null;
    // The views from the back button onward have no fragment field, so these stored references are
    // the only way to reach their listeners at this point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    vipTvView.setOnClickListener(null);
    vipTvView = null;
    startAdView.setOnClickListener(null);
    startAdView = null;
    wordView.setOnClickListener(null);
    wordView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    useAgreementView.setOnClickListener(null);
    useAgreementView = null;
    inviteCodeView.setOnClickListener(null);
    inviteCodeView = null;
    operationTipsView.setOnClickListener(null);
    operationTipsView = null;
    vipDetailsView.setOnClickListener(null);
    vipDetailsView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    hasChildView.setOnClickListener(null);
    hasChildView = null;
    wechatOutputView.setOnClickListener(null);
    wechatOutputView = null;
    callServiceView.setOnClickListener(null);
    callServiceView = null;
    memorySpaceView.setOnClickListener(null);
    memorySpaceView = null;
    photoGrassView.setOnClickListener(null);
    photoGrassView = null;
    weiboOutputView.setOnClickListener(null);
    weiboOutputView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    // The last pair matches the last lookup in the constructor. Any view added there needs a pair
    // here too.
    accountBindingView.setOnClickListener(null);
    accountBindingView = null;
  }
}

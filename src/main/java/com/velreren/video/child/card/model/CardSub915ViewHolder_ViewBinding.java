/*
 * Connects a CardSub915ViewHolder to the views of one inflated layout. The constructor looks up
 * each view by resource id under the source root and stores it in a holder field. It also gives
 * eleven views a debouncing click listener that forwards to the holder's single onClick. Those
 * eleven clickable views are also kept in private fields of this binding, because five of them
 * have no holder field and unbind must reach every one to detach its listener. unbind reverses the
 * constructor and may run only once per binding; afterwards the holder's view fields are null.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub915ViewHolder_ViewBinding implements Unbinder {

  /**
   * Holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CardSub915ViewHolder target;
  /**
   * Each View field below keeps a view that received a click listener, so unbind can remove that
   * listener later. The holder's own fields cannot serve for this: unbind nulls them first, and
   * some clickable views have no holder field at all.
   */
  private View bottomBtnView;
  private View medalContainerView;
  private View btnMessageView;
  private View userInfoContainerView;
  private View intoMessageListView;
  private View historyLayoutView;
  private View downloadLayoutView;
  private View collectionLayoutView;
  private View childSetView;
  private View childInfoAgeView;
  private View childVipInfoPortraitView;

  /**
   * target is final because every anonymous listener below captures it; source is the root whose
   * subtree is searched for every id.
   */
  public CardSub915ViewHolder_ViewBinding(final CardSub915ViewHolder target, View source) {
    this.target = target;

    View view;
    // When a view is both stored and clickable, the plain View is fetched once and then cast, so
    // the holder field and the listener refer to the same object.
    view = ViewFinder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn' and method 'onClick'");
    target.mBottomBtn = ViewFinder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'", FrescoImageView.class);
    bottomBtnView = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class calls the same onClick, so the holder must tell the clicked
        // views apart from the v it receives. A newly added clickable view has to be handled there
        // as well.
        target.onClick(v);
      }
    });
    // Display-only views are looked up and cast in one call, with no listener and no entry among
    // the private View fields.
    target.mSetTopRightAds = ViewFinder.findRequiredViewAsType(source, R.id.open_push_img, "field 'mSetTopRightAds'", FrescoImageView.class);
    target.mSetUserDate = ViewFinder.findRequiredViewAsType(source, R.id.user_info_date, "field 'mSetUserDate'", TextView.class);
    target.user_info_vip = ViewFinder.findRequiredViewAsType(source, R.id.user_info_vip, "field 'user_info_vip'", TextView.class);
    target.user_layout = ViewFinder.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", ConstraintLayout.class);
    target.fv_membership_logo = ViewFinder.findRequiredViewAsType(source, R.id.fv_membership_logo, "field 'fv_membership_logo'", FrescoImageView.class);
    // child_vip_info_portrait is both clickable and stored as a VipHeadView, so it appears among
    // the holder fields cleared in unbind and among the listener views.
    view = ViewFinder.findRequiredView(source, R.id.child_vip_info_portrait, "field 'child_vip_info_portrait' and method 'onClick'");
    target.child_vip_info_portrait = ViewFinder.castView(view, R.id.child_vip_info_portrait, "field 'child_vip_info_portrait'", VipHeadView.class);
    childVipInfoPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.child_info_name = ViewFinder.findRequiredViewAsType(source, R.id.child_info_name, "field 'child_info_name'", TextView.class);
    target.mUserIcon = ViewFinder.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mUserIcon'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.child_info_age, "field 'child_info_age' and method 'onClick'");
    target.child_info_age = ViewFinder.castView(view, R.id.child_info_age, "field 'child_info_age'", TextView.class);
    childInfoAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.medalCntView = ViewFinder.findRequiredViewAsType(source, R.id.txt_medal_cnt, "field 'medalCntView'", TextView.class);
    target.medalImgView = ViewFinder.findRequiredViewAsType(source, R.id.img_medal, "field 'medalImgView'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.cl_medal, "field 'medalContainer' and method 'onClick'");
    // Assigned without a cast, so any view type found at cl_medal is accepted here.
    target.medalContainer = view;
    medalContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_message, "field 'btnMessage' and method 'onClick'");
    target.btnMessage = ViewFinder.castView(view, R.id.btn_message, "field 'btnMessage'", ImageView.class);
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.messageRedDot = ViewFinder.findRequiredViewAsType(source, R.id.msg_red_dot, "field 'messageRedDot'", AcgTagView.class);
    target.onlyDot = ViewFinder.findRequiredViewAsType(source, R.id.only_dot, "field 'onlyDot'", FontTextView.class);
    target.ll_user_info = ViewFinder.findRequiredViewAsType(source, R.id.ll_user_info, "field 'll_user_info'", LinearLayout.class);
    target.mDownloadNum = ViewFinder.findRequiredViewAsType(source, R.id.downloading_txt, "field 'mDownloadNum'", AcgTagView.class);
    target.topBanner = ViewFinder.findRequiredViewAsType(source, R.id.top_banner, "field 'topBanner'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.layout_user_child_info, "field 'mUserInfoContainer' and method 'onClick'");
    target.mUserInfoContainer = ViewFinder.castView(view, R.id.layout_user_child_info, "field 'mUserInfoContainer'", LinearLayout.class);
    userInfoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are bound for clicks only. The holder gets no field for them, so the
    // private field is the only reference that lets unbind detach the listener.
    view = ViewFinder.findRequiredView(source, R.id.into_message_list, "method 'onClick'");
    intoMessageListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.history_layout, "method 'onClick'");
    historyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.download_layout, "method 'onClick'");
    downloadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.collection_layout, "method 'onClick'");
    collectionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ll_child_set, "method 'onClick'");
    childSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the holder's view references and detaches every listener added in the constructor. A
   * second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    CardSub915ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else makes any later call fail at the check above, even
    // if a step below throws.
    this.target = null;

    // Every holder field assigned in the constructor is reset here. A field added to the
    // constructor must be added here too, or the holder keeps that view after unbinding.
    target.mBottomBtn = null;
    target.mSetTopRightAds = null;
    target.mSetUserDate = null;
    target.user_info_vip = null;
    target.user_layout = null;
    target.fv_membership_logo = null;
    target.child_vip_info_portrait = null;
    target.child_info_name = null;
    target.mUserIcon = null;
    target.child_info_age = null;
    target.medalCntView = null;
    target.medalImgView = null;
    target.medalContainer = null;
    target.btnMessage = null;
    target.messageRedDot = null;
    target.onlyDot = null;
    target.ll_user_info = null;
    target.mDownloadNum = null;
    target.topBanner = null;
    target.mUserInfoContainer = null;

    // Removing each listener drops the anonymous object that captured target, so the view no
    // longer reaches the holder. The private reference is then cleared as well.
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
    childVipInfoPortraitView.setOnClickListener(null);
    childVipInfoPortraitView = null;
    childInfoAgeView.setOnClickListener(null);
    childInfoAgeView = null;
    medalContainerView.setOnClickListener(null);
    medalContainerView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    userInfoContainerView.setOnClickListener(null);
    userInfoContainerView = null;
    intoMessageListView.setOnClickListener(null);
    intoMessageListView = null;
    historyLayoutView.setOnClickListener(null);
    historyLayoutView = null;
    downloadLayoutView.setOnClickListener(null);
    downloadLayoutView = null;
    collectionLayoutView.setOnClickListener(null);
    collectionLayoutView = null;
    childSetView.setOnClickListener(null);
    childSetView = null;
  }
}

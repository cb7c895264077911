package com.velreren.video.child.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

/**
 * Binding for the fragment_setting_account_manage_v2 layout: the account page of a migrated account (title bar, the child's avatar with its VIP mark, nickname, age, gender and introduction, the review notice, the user id, the bound phone row with its not-bound mark, the edit button and the logout button).
 */
public final class FragmentSettingAccountManageV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingAccountTitleBarBinding includedBar;

  @NonNull
  public final VipHeadView vipHead;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FrescoImageView bannerImage;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView topText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView subtitleText;

  private FragmentSettingAccountManageV2Binding(@NonNull RelativeLayout rootView, @NonNull SettingAccountTitleBarBinding includedBar, @NonNull VipHeadView vipHead, @NonNull TextView timeText, @NonNull TextView nameText, @NonNull FrescoImageView bannerImage, @NonNull TextView levelText, @NonNull LinearLayout headerLayout, @NonNull ImageView badgeIcon, @NonNull TextView titleText, @NonNull TextView topText, @NonNull RelativeLayout contentLayout, @NonNull TextView bottomText, @NonNull ImageView avatarImage, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.includedBar = includedBar;
    this.vipHead = vipHead;
    this.timeText = timeText;
    this.nameText = nameText;
    this.bannerImage = bannerImage;
    this.levelText = levelText;
    this.headerLayout = headerLayout;
    this.badgeIcon = badgeIcon;
    this.titleText = titleText;
    this.topText = topText;
    this.contentLayout = contentLayout;
    this.bottomText = bottomText;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingAccountManageV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAccountManageV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_account_manage_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAccountManageV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setting_account_title_bar;
      View includedBarView = ViewBindings.findChildViewById(rootView, id);
      if (includedBarView == null) {
        break missingId;
      }
      SettingAccountTitleBarBinding includedBar = SettingAccountTitleBarBinding.bind(includedBarView);
      id = R.id.setting_account_avatar;
      VipHeadView vipHead = ViewBindings.findChildViewById(rootView, id);
      if (vipHead == null) {
        break missingId;
      }
      id = R.id.setting_account_nickname;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }
      id = R.id.setting_account_age;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.setting_account_gender;
      FrescoImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }
      id = R.id.setting_account_intro;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }
      id = R.id.setting_account_auditing;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      id = R.id.setting_account_edit;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }
      id = R.id.setting_account_bind_tip;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.setting_account_uid;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }
      id = R.id.setting_account_phone_row;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.setting_account_phone;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }
      id = R.id.setting_account_unbound;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.setting_account_logout;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      return new FragmentSettingAccountManageV2Binding((RelativeLayout) rootView, includedBar, vipHead, timeText, nameText, bannerImage, levelText, headerLayout, badgeIcon, titleText, topText, contentLayout, bottomText, avatarImage, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

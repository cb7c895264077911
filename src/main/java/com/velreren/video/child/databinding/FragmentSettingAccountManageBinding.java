package com.velreren.video.child.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velreren.video.child.R;
import com.velreren.video.child.view.VipHeadView;

/**
 * Binding for the fragment_setting_account_manage layout: the account page of an account not yet migrated (title bar, the parent's avatar, name, bound phone and user id, the bind-phone entry, the children's list and the logout button).
 */
public final class FragmentSettingAccountManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingAccountTitleBarBinding includedBinding;

  @NonNull
  public final VipHeadView vipHead;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleText;

  private FragmentSettingAccountManageBinding(@NonNull RelativeLayout rootView, @NonNull SettingAccountTitleBarBinding includedBinding, @NonNull VipHeadView vipHead, @NonNull TextView nameText, @NonNull TextView tipText, @NonNull TextView priceText, @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.vipHead = vipHead;
    this.nameText = nameText;
    this.tipText = tipText;
    this.priceText = priceText;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAccountManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_account_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAccountManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setting_account_title_bar;
      View includedBindingView = ViewBindings.findChildViewById(rootView, id);
      if (includedBindingView == null) {
        break missingId;
      }
      SettingAccountTitleBarBinding includedBinding = SettingAccountTitleBarBinding.bind(includedBindingView);
      id = R.id.setting_account_avatar;
      VipHeadView vipHead = ViewBindings.findChildViewById(rootView, id);
      if (vipHead == null) {
        break missingId;
      }
      id = R.id.setting_account_nickname;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.setting_account_phone;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      id = R.id.setting_account_uid;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }
      id = R.id.setting_account_bind_tip;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.setting_account_children;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.setting_account_logout;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      return new FragmentSettingAccountManageBinding((RelativeLayout) rootView, includedBinding, vipHead, nameText, tipText, priceText, titleText, recyclerView, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

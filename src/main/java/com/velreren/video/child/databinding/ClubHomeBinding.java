package com.velreren.video.child.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CustomViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

/**
 * Binding for the club_home layout: the club home page with its title bar (back, avatar, the works and activities tabs, the message badge, upload), the topic bubble and the pager of the two tabs.
 */
public final class ClubHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrescoImageView avatar;

  @NonNull
  public final LinearLayout worksTabArea;

  @NonNull
  public final View worksTab;

  @NonNull
  public final TextView worksTabText;

  @NonNull
  public final LinearLayout activitiesTabArea;

  @NonNull
  public final View activitiesTab;

  @NonNull
  public final TextView activitiesTabText;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final ImageView upload;

  @NonNull
  public final TextView subjectBubble;

  @NonNull
  public final CustomViewPager viewPager;

  private ClubHomeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleBar, @NonNull ImageView back, @NonNull FrescoImageView avatar, @NonNull LinearLayout worksTabArea, @NonNull View worksTab, @NonNull TextView worksTabText, @NonNull LinearLayout activitiesTabArea, @NonNull View activitiesTab, @NonNull TextView activitiesTabText, @NonNull TextView messageCount, @NonNull ImageView upload, @NonNull TextView subjectBubble, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.back = back;
    this.avatar = avatar;
    this.worksTabArea = worksTabArea;
    this.worksTab = worksTab;
    this.worksTabText = worksTabText;
    this.activitiesTabArea = activitiesTabArea;
    this.activitiesTab = activitiesTab;
    this.activitiesTabText = activitiesTabText;
    this.messageCount = messageCount;
    this.upload = upload;
    this.subjectBubble = subjectBubble;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClubHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClubHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.club_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClubHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.club_home_title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.view_back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      id = R.id.tv_mine;
      FrescoImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.tv_tab_recommend;
      LinearLayout worksTabArea = ViewBindings.findChildViewById(rootView, id);
      if (worksTabArea == null) {
        break missingId;
      }
      id = R.id.club_home_works_tab;
      View worksTab = ViewBindings.findChildViewById(rootView, id);
      if (worksTab == null) {
        break missingId;
      }
      id = R.id.club_home_works_tab_text;
      TextView worksTabText = ViewBindings.findChildViewById(rootView, id);
      if (worksTabText == null) {
        break missingId;
      }
      id = R.id.tv_tab_rank;
      LinearLayout activitiesTabArea = ViewBindings.findChildViewById(rootView, id);
      if (activitiesTabArea == null) {
        break missingId;
      }
      id = R.id.club_home_activities_tab;
      View activitiesTab = ViewBindings.findChildViewById(rootView, id);
      if (activitiesTab == null) {
        break missingId;
      }
      id = R.id.club_home_activities_tab_text;
      TextView activitiesTabText = ViewBindings.findChildViewById(rootView, id);
      if (activitiesTabText == null) {
        break missingId;
      }
      id = R.id.club_home_message_count;
      TextView messageCount = ViewBindings.findChildViewById(rootView, id);
      if (messageCount == null) {
        break missingId;
      }
      id = R.id.tv_start_photo;
      ImageView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }
      id = R.id.iv_subject_intro;
      TextView subjectBubble = ViewBindings.findChildViewById(rootView, id);
      if (subjectBubble == null) {
        break missingId;
      }
      id = R.id.club_home_view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      return new ClubHomeBinding((RelativeLayout) rootView, titleBar, back, avatar, worksTabArea, worksTab, worksTabText, activitiesTabArea, activitiesTab, activitiesTabText, messageCount, upload, subjectBubble, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}


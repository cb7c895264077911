package com.velreren.video.child.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.imageloader.FrescoImageView;
import org.teldetix.video.cartoon.view.seekbar.ShortVideoSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

/**
 * Binding for the activity_club_works_video_detail layout: the video work's detail page with its title bar, player area, work and author info, emoji bar and comment panel.
 */
public final class ActivityClubWorksVideoDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final FrescoImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final FansAndFollowView fansAndFollowView;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final FrescoImageView coverView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final ShortVideoSeekBar seekBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout subjectLayout;

  @NonNull
  public final FrescoImageView subjectIcon;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final TextView publishTime;

  @NonNull
  public final LinearLayout emojiLayout;

  @NonNull
  public final RelativeLayout commentContainer;

  private ActivityClubWorksVideoDetailBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout, @NonNull View statusBarView, @NonNull RelativeLayout titleBar, @NonNull ImageView backBtn, @NonNull ImageView shareBtn, @NonNull FrescoImageView userAvatar, @NonNull TextView userName, @NonNull FansAndFollowView fansAndFollowView, @NonNull FrameLayout videoContainer, @NonNull FrescoImageView coverView, @NonNull ImageView playIcon, @NonNull TextView errorTip, @NonNull ShortVideoSeekBar seekBar, @NonNull TextView titleText, @NonNull LinearLayout subjectLayout, @NonNull FrescoImageView subjectIcon, @NonNull TextView subjectTitle, @NonNull TextView publishTime, @NonNull LinearLayout emojiLayout, @NonNull RelativeLayout commentContainer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
    this.backBtn = backBtn;
    this.shareBtn = shareBtn;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.fansAndFollowView = fansAndFollowView;
    this.videoContainer = videoContainer;
    this.coverView = coverView;
    this.playIcon = playIcon;
    this.errorTip = errorTip;
    this.seekBar = seekBar;
    this.titleText = titleText;
    this.subjectLayout = subjectLayout;
    this.subjectIcon = subjectIcon;
    this.subjectTitle = subjectTitle;
    this.publishTime = publishTime;
    this.emojiLayout = emojiLayout;
    this.commentContainer = commentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClubWorksVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClubWorksVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_club_works_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClubWorksVideoDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      id = R.id.status_bar_view;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }
      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }
      id = R.id.user_avatar;
      FrescoImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }
      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }
      id = R.id.fans_and_follow_view;
      FansAndFollowView fansAndFollowView = ViewBindings.findChildViewById(rootView, id);
      if (fansAndFollowView == null) {
        break missingId;
      }
      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }
      id = R.id.cover_view;
      FrescoImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }
      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }
      id = R.id.error_tip;
      TextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      ShortVideoSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.subject_layout;
      LinearLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }
      id = R.id.subject_icon;
      FrescoImageView subjectIcon = ViewBindings.findChildViewById(rootView, id);
      if (subjectIcon == null) {
        break missingId;
      }
      id = R.id.subject_title;
      TextView subjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }
      id = R.id.publish_time;
      TextView publishTime = ViewBindings.findChildViewById(rootView, id);
      if (publishTime == null) {
        break missingId;
      }
      id = R.id.emoji_layout;
      LinearLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }
      id = R.id.comment_container;
      RelativeLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }
      return new ActivityClubWorksVideoDetailBinding((RelativeLayout) rootView, rootLayout, statusBarView, titleBar, backBtn, shareBtn, userAvatar, userName, fansAndFollowView, videoContainer, coverView, playIcon, errorTip, seekBar, titleText, subjectLayout, subjectIcon, subjectTitle, publishTime, emojiLayout, commentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}


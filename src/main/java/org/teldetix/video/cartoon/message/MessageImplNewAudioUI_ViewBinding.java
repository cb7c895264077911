/*
 * Finds thirty views of an audio player screen under one root view, stores them in fields of a
 * MessageImplNewAudioUI, and wires ten of them so a click calls the target's single onClick(View).
 * The constructor mixes plain lookups with clickable ones in layout order. Each clickable view is
 * also kept in a private View field of this binding. unbind reverses the work: it nulls target
 * first, then all thirty target fields, then removes the ten listeners. A second call throws
 * IllegalStateException.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;
import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MessageImplNewAudioUI_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; whether it is null is the only record
   * of whether this binding is still live.
   */
  private MessageImplNewAudioUI target;
  
  /**
   * Each of these ten fields holds one clickable view. unbind needs them because the target's own
   * fields are already nulled by the time it detaches the listeners.
   */
  private View viewBabyLockTxt;
  
  private View viewAudioShare;
  
  private View viewPlayBtn;
  
  private View viewPreviousImg;
  
  private View viewNextImg;
  
  private View viewVideoModeTxt;
  
  private View viewSingleRecBtn;
  
  private View viewAlbumFavourite;
  
  private View viewAudioTimer;
  
  private View viewBackFullscreen;
  
  /**
   * source must be the inflated root that contains every id used below. target is final so the
   * anonymous listeners can capture it. Every listener forwards to the same target.onClick, which
   * must branch on the clicked view.
   */
  public MessageImplNewAudioUI_ViewBinding(final MessageImplNewAudioUI target, View source) {
    this.target = target;
    // Bound as a RelativeLayout whatever the field name says, so the target field's declared type
    // must accept a RelativeLayout.
    target.mAudioContentLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.audio_content_layout, "field 'mAudioContentLinearLayout'", RelativeLayout.class);
    target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mVideoPoster = ViewFinder.findRequiredViewAsType(source, R.id.video_poster, "field 'mVideoPoster'", FrescoImageView.class);
    target.mMagneticImg = ViewFinder.findRequiredViewAsType(source, R.id.magnetic_img, "field 'mMagneticImg'", ImageView.class);
    target.mSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    // Clickable views take two steps: findRequiredView returns a plain View that is kept for
    // unbind, and castView narrows that same object to the field's type.
    View view = ViewFinder.findRequiredView(source, R.id.video_mode_txt, "field 'mVideoModeTxt' and method 'onClick'");
    target.mVideoModeTxt = ViewFinder.castView(view, R.id.video_mode_txt, "field 'mVideoModeTxt'", TextView.class);
    this.viewVideoModeTxt = view;
    // The debouncing listener from Butter Knife ignores a click that arrives while another
    // debounced click is still pending, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    target.mProgressTxtStarted = ViewFinder.findRequiredViewAsType(source, R.id.progress_txt_started, "field 'mProgressTxtStarted'", TextView.class);
    target.mProgressTxtAll = ViewFinder.findRequiredViewAsType(source, R.id.progress_txt_all, "field 'mProgressTxtAll'", TextView.class);
    // Play, next and previous are ImageViews, but their clicks land in the same onClick as the
    // text buttons, so the target tells them apart by the view it receives.
    View view1 = ViewFinder.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onClick'");
    target.mPlayBtn = ViewFinder.castView(view1, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    this.viewPlayBtn = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    View view2 = ViewFinder.findRequiredView(source, R.id.next_img, "field 'mNextImg' and method 'onClick'");
    target.mNextImg = ViewFinder.castView(view2, R.id.next_img, "field 'mNextImg'", ImageView.class);
    this.viewNextImg = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    View view3 = ViewFinder.findRequiredView(source, R.id.previous_img, "field 'mPreviousImg' and method 'onClick'");
    target.mPreviousImg = ViewFinder.castView(view3, R.id.previous_img, "field 'mPreviousImg'", ImageView.class);
    this.viewPreviousImg = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    View view4 = ViewFinder.findRequiredView(source, R.id.baby_lock_txt, "field 'mBabyLockTxt' and method 'onClick'");
    target.mBabyLockTxt = ViewFinder.castView(view4, R.id.baby_lock_txt, "field 'mBabyLockTxt'", TextView.class);
    this.viewBabyLockTxt = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    View view5 = ViewFinder.findRequiredView(source, R.id.audio_share, "field 'mAudioShare' and method 'onClick'");
    target.mAudioShare = ViewFinder.castView(view5, R.id.audio_share, "field 'mAudioShare'", TextView.class);
    this.viewAudioShare = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    // These two text views get no listener here; of the timer-related ids, only layout_audio_timer
    // is made clickable below.
    target.audio_timeoff = ViewFinder.findRequiredViewAsType(source, R.id.audio_timeoff, "field 'audio_timeoff'", TextView.class);
    target.mTimmerTxt = ViewFinder.findRequiredViewAsType(source, R.id.timer_txt, "field 'mTimmerTxt'", TextView.class);
    View view6 = ViewFinder.findRequiredView(source, R.id.single_rec_btn, "field 'mSingleRecBtn' and method 'onClick'");
    target.mSingleRecBtn = ViewFinder.castView(view6, R.id.single_rec_btn, "field 'mSingleRecBtn'", TextView.class);
    this.viewSingleRecBtn = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    // The RecyclerView is only looked up; this binding sets no adapter or layout manager on it.
    target.mAlbumContent = ViewFinder.findRequiredViewAsType(source, R.id.album_content, "field 'mAlbumContent'", RecyclerView.class);
    // The stored view for btn_back_fullscreen is viewBackFullscreen, and unbind clears the
    // listener through that field, not through the target's field.
    View view7 = ViewFinder.findRequiredView(source, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen' and method 'onClick'");
    target.btn_back_fullscreen = ViewFinder.castView(view7, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen'", ImageView.class);
    this.viewBackFullscreen = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    target.layout_loading_mask = ViewFinder.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'layout_loading_mask'", RelativeLayout.class);
    // A whole RelativeLayout is the click target here, so taps inside it that no clickable child
    // takes reach onClick.
    View view8 = ViewFinder.findRequiredView(source, R.id.layout_audio_timer, "field 'layout_audio_timer' and method 'onClick'");
    target.layout_audio_timer = ViewFinder.castView(view8, R.id.layout_audio_timer, "field 'layout_audio_timer'", RelativeLayout.class);
    this.viewAudioTimer = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    target.layout_controls = ViewFinder.findRequiredViewAsType(source, R.id.layout_controls, "field 'layout_controls'", LinearLayout.class);
    target.audioStatusContent = ViewFinder.findRequiredViewAsType(source, R.id.audio_status_content, "field 'audioStatusContent'", RelativeLayout.class);
    target.audioPlayContent = ViewFinder.findRequiredViewAsType(source, R.id.audio_play_content, "field 'audioPlayContent'", RelativeLayout.class);
    target.layout_audio_play_or_pause = ViewFinder.findRequiredViewAsType(source, R.id.layout_audio_play_or_pause, "field 'layout_audio_play_or_pause'", RelativeLayout.class);
    target.img_audio_timer = ViewFinder.findRequiredViewAsType(source, R.id.img_audio_timer, "field 'img_audio_timer'", ImageView.class);
    // FontTextView comes from the app's view package; the lookup only needs the found view to be
    // an instance of it.
    target.mobile_data_hint = ViewFinder.findRequiredViewAsType(source, R.id.mobile_data_hint, "field 'mobile_data_hint'", FontTextView.class);
    target.layout_progress_control = ViewFinder.findRequiredViewAsType(source, R.id.layout_progress_control, "field 'layout_progress_control'", RelativeLayout.class);
    // This attaches the tenth listener, and the count must match the ten setOnClickListener(null)
    // calls in unbind.
    View view9 = ViewFinder.findRequiredView(source, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite' and method 'onClick'");
    target.txt_audio_album_favourite = ViewFinder.castView(view9, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite'", FontTextView.class);
    this.viewAlbumFavourite = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    target.txt_episode_name = ViewFinder.findRequiredViewAsType(source, R.id.txt_episode_name, "field 'txt_episode_name'", FontTextView.class);
    target.album_list_content = ViewFinder.findRequiredViewAsType(source, R.id.album_list_content, "field 'album_list_content'", RelativeLayout.class);
  }
  
  @Override
  public void unbind() {
    // target is read into a local so the null test and the clearing below work on one snapshot,
    // even though the field is nulled first.
    MessageImplNewAudioUI messageImplNewAudioUI = this.target;
    if (messageImplNewAudioUI != null) {
      // Cleared before anything else, so if a later line threw, a retry would report bindings
      // already cleared instead of running again.
      this.target = null;
      // Nulling all thirty fields means the views are no longer reachable through the target once
      // it outlives its layout.
      messageImplNewAudioUI.mAudioContentLinearLayout = null;
      messageImplNewAudioUI.mTitleTxt = null;
      messageImplNewAudioUI.mVideoPoster = null;
      messageImplNewAudioUI.mMagneticImg = null;
      messageImplNewAudioUI.mSeekBar = null;
      messageImplNewAudioUI.mVideoModeTxt = null;
      messageImplNewAudioUI.mProgressTxtStarted = null;
      messageImplNewAudioUI.mProgressTxtAll = null;
      messageImplNewAudioUI.mPlayBtn = null;
      messageImplNewAudioUI.mNextImg = null;
      messageImplNewAudioUI.mPreviousImg = null;
      messageImplNewAudioUI.mBabyLockTxt = null;
      messageImplNewAudioUI.mAudioShare = null;
      messageImplNewAudioUI.audio_timeoff = null;
      messageImplNewAudioUI.mTimmerTxt = null;
      messageImplNewAudioUI.mSingleRecBtn = null;
      messageImplNewAudioUI.mAlbumContent = null;
      messageImplNewAudioUI.btn_back_fullscreen = null;
      messageImplNewAudioUI.layout_loading_mask = null;
      messageImplNewAudioUI.layout_audio_timer = null;
      messageImplNewAudioUI.layout_controls = null;
      messageImplNewAudioUI.audioStatusContent = null;
      messageImplNewAudioUI.audioPlayContent = null;
      messageImplNewAudioUI.layout_audio_play_or_pause = null;
      messageImplNewAudioUI.img_audio_timer = null;
      messageImplNewAudioUI.mobile_data_hint = null;
      messageImplNewAudioUI.layout_progress_control = null;
      messageImplNewAudioUI.txt_audio_album_favourite = null;
      messageImplNewAudioUI.txt_episode_name = null;
      messageImplNewAudioUI.album_list_content = null;
      // Detaching each listener breaks the last link from the views back to target, which every
      // anonymous listener captured. The order among these ten pairs does not matter.
      this.viewVideoModeTxt.setOnClickListener(null);
      this.viewVideoModeTxt = null;
      this.viewPlayBtn.setOnClickListener(null);
      this.viewPlayBtn = null;
      this.viewNextImg.setOnClickListener(null);
      this.viewNextImg = null;
      this.viewPreviousImg.setOnClickListener(null);
      this.viewPreviousImg = null;
      this.viewBabyLockTxt.setOnClickListener(null);
      this.viewBabyLockTxt = null;
      this.viewAudioShare.setOnClickListener(null);
      this.viewAudioShare = null;
      this.viewSingleRecBtn.setOnClickListener(null);
      this.viewSingleRecBtn = null;
      this.viewBackFullscreen.setOnClickListener(null);
      this.viewBackFullscreen = null;
      this.viewAudioTimer.setOnClickListener(null);
      this.viewAudioTimer = null;
      this.viewAlbumFavourite.setOnClickListener(null);
      this.viewAlbumFavourite = null;
      return;
    } 
    // Reached on any call after the first, since only the first finds target non-null.
    throw new IllegalStateException("Bindings already cleared.");
  }
}

/*
 * Binds a MessageImplAudioUI to its inflated layout: the constructor looks up each required view
 * by id, stores it in the target's fields and registers click listeners for the blurred
 * background, the video-mode text and the timer button. It keeps the target and those three
 * clickable views, so that unbind can clear the fields and detach the listeners. unbind may run
 * only once; the target reference is cleared at its start.
 */
package org.teldetix.video.cartoon.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.R;

public class MessageImplAudioUI_ViewBinding implements Unbinder {
  private MessageImplAudioUI target;

  private View viewBlurBg;

  private View viewVideoMode;

  private View viewTimmer;

  @UiThread
  public MessageImplAudioUI_ViewBinding(MessageImplAudioUI target, View source) {
    this.target = target;

    View view;
    target.mAudioContentLinearLayout = Utils.findRequiredViewAsType(source, R.id.audio_content_layout, "field 'mAudioContentLinearLayout'", RelativeLayout.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.audio_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mVideoPoster = Utils.findRequiredViewAsType(source, R.id.video_poster, "field 'mVideoPoster'", FrescoImageView.class);
    target.mMagneticImg = Utils.findRequiredViewAsType(source, R.id.audio_magnetic_img, "field 'mMagneticImg'", ImageView.class);
    target.mTimmerTxt = Utils.findRequiredViewAsType(source, R.id.audio_timmer_txt, "field 'mTimmerTxt'", TextView.class);
    // One lookup serves both as the mBlurBg field and as the click source, and the description
    // string names both uses for the error message raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.audio_blur_bg, "field 'mBlurBg' and method 'onClick'");
    target.mBlurBg = Utils.castView(view, R.id.audio_blur_bg, "field 'mBlurBg'", FrescoImageView.class);
    viewBlurBg = view;
    view.setOnClickListener(new BlurBgClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.video_mode_txt, "field 'mVideoModeTxt' and method 'onClick'");
    target.mVideoModeTxt = Utils.castView(view, R.id.video_mode_txt, "field 'mVideoModeTxt'", TextView.class);
    viewVideoMode = view;
    view.setOnClickListener(new VideoModeClickListener(this, target));
    // The timer button is bound only for clicks; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.audio_timmer_btn, "method 'onClick'");
    viewTimmer = view;
    view.setOnClickListener(new TimmerClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageImplAudioUI target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioContentLinearLayout = null;
    target.mTitleTxt = null;
    target.mVideoPoster = null;
    target.mMagneticImg = null;
    target.mTimmerTxt = null;
    target.mBlurBg = null;
    target.mVideoModeTxt = null;

    // Detaches the listeners registered in the constructor before dropping the view references.
    viewBlurBg.setOnClickListener(null);
    viewBlurBg = null;
    viewVideoMode.setOnClickListener(null);
    viewVideoMode = null;
    viewTimmer.setOnClickListener(null);
    viewTimmer = null;
  }
}

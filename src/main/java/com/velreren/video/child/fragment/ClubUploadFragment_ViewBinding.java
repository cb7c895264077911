/*
 * Connects the fragment's view fields to the views inside source by ID, casting each one to its
 * declared type, and attaches a listener object to each of the five clickable views: edit, cancel,
 * ok, back and commit. Utils.findRequiredView throws an exception naming the field when an ID is
 * absent, so the layout must contain every ID. The clickable views are kept in fields so that
 * unbind can detach their listeners; unbind also nulls every fragment field set here.
 */
package com.velreren.video.child.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.clipview.ClipImageView;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class ClubUploadFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private ClubUploadFragment target;

  private View clipEditView;
  private View clipCancelView;
  private View clipOkView;
  private View backView;
  private View commitView;

  /**
   * Runs on the UI thread once the layout holding all these IDs has been inflated.
   */
  @UiThread
  public ClubUploadFragment_ViewBinding(final ClubUploadFragment target, View source) {
    this.target = target;

    // Plain fields are found and cast in one step; the description string names the field in the
    // error raised when the view is missing or of the wrong type.
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.center_activity_contest_content, "field 'mVideoTitle'", EditText.class);
    target.mContestants = Utils.findRequiredViewAsType(source, R.id.center_activity_contestants, "field 'mContestants'", EditText.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.center_activity_phonenum, "field 'mPhoneNum'", EditText.class);
    target.mWrongPhoneTip = Utils.findRequiredViewAsType(source, R.id.center_activity_wrong_phonenum, "field 'mWrongPhoneTip'", TextView.class);
    target.mWorksImg = Utils.findRequiredViewAsType(source, R.id.center_activity_contest_img, "field 'mWorksImg'", ClipImageView.class);
    // The same variable is reused for each clickable view: it is found, cast into the fragment
    // field, stored here, and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_clip_edit, "field 'mBtnClipEdit' and method 'onClick'");
    target.mBtnClipEdit = Utils.castView(view, R.id.btn_clip_edit, "field 'mBtnClipEdit'", FontTextView.class);
    clipEditView = view;
    view.setOnClickListener(new ClipEditClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_clip_cancel, "field 'mBtnClipCancel' and method 'onClick'");
    target.mBtnClipCancel = Utils.castView(view, R.id.btn_clip_cancel, "field 'mBtnClipCancel'", FontTextView.class);
    clipCancelView = view;
    view.setOnClickListener(new ClipCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_clip_ok, "field 'mBtnClipOk' and method 'onClick'");
    target.mBtnClipOk = Utils.castView(view, R.id.btn_clip_ok, "field 'mBtnClipOk'", FontTextView.class);
    clipOkView = view;
    view.setOnClickListener(new ClipOkClickListener(this, target));
    target.mFrameImg = Utils.findRequiredViewAsType(source, R.id.image_frame, "field 'mFrameImg'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'mContestantsBack' and method 'onClick'");
    target.mContestantsBack = Utils.castView(view, R.id.title_back_img, "field 'mContestantsBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    target.mChangeCover = Utils.findRequiredViewAsType(source, R.id.center_activity_contest_img_change, "field 'mChangeCover'", TextView.class);
    view = Utils.findRequiredView(source, R.id.center_activity_contest_ok, "field 'mCommit' and method 'onClick'");
    target.mCommit = Utils.castView(view, R.id.center_activity_contest_ok, "field 'mCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new CommitClickListener(this, target));
    target.mPersonalInfo = Utils.findRequiredViewAsType(source, R.id.center_activity_contest_personal_info, "field 'mPersonalInfo'", RelativeLayout.class);
    target.mAgeSpinner = Utils.findRequiredViewAsType(source, R.id.center_activity_spinner, "field 'mAgeSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubUploadFragment target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment holds no view references after unbind.
    target.mVideoTitle = null;
    target.mContestants = null;
    target.mPhoneNum = null;
    target.mWrongPhoneTip = null;
    target.mWorksImg = null;
    target.mBtnClipEdit = null;
    target.mBtnClipCancel = null;
    target.mBtnClipOk = null;
    target.mFrameImg = null;
    target.mContestantsBack = null;
    target.mChangeCover = null;
    target.mCommit = null;
    target.mPersonalInfo = null;
    target.mAgeSpinner = null;

    // Each listener was built with this binding and the fragment, so removing them drops those
    // references from the views.
    clipEditView.setOnClickListener(null);
    clipEditView = null;
    clipCancelView.setOnClickListener(null);
    clipCancelView = null;
    clipOkView.setOnClickListener(null);
    clipOkView = null;
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}

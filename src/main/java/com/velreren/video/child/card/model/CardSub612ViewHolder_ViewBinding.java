/*
 * Connects a CardSub612ViewHolder's fields to the views in its layout and routes two of those
 * views' clicks to the holder. The constructor looks up each required view under the source view
 * and casts it to the field's type. For the preview image and the subject info layout, it also
 * installs a debouncing listener that calls the holder's onClick. unbind clears the fields,
 * detaches both listeners and nulls target, so it can succeed only once per instance.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class CardSub612ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. It is set to null in unbind, which makes a second unbind
   * throw.
   */
  private CardSub612ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener attached below.
   */
  private View subjectInfoLayoutView;

  private View previewImgView;

  public CardSub612ViewHolder_ViewBinding(final CardSub612ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, 2131366097, "field 'mTitle'", TextView.class);
    // The view is looked up once and used twice: cast into the holder field, and used as the click
    // source.
    view = Utils.findRequiredView(source, 2131366094, "field 'mPreviewImg' and method 'onClick'");
    target.mPreviewImg = Utils.castView(view, 2131366094, "field 'mPreviewImg'", FrescoImageView.class);
    previewImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131366092, "field 'mSubjectInfoLayout' and method 'onClick'");
    target.mSubjectInfoLayout = Utils.castView(view, 2131366092, "field 'mSubjectInfoLayout'", RelativeLayout.class);
    subjectInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSubjectTag = Utils.findRequiredViewAsType(source, 2131366095, "field 'mSubjectTag'", FontTextView.class);
    target.mSubjectDescText = Utils.findRequiredViewAsType(source, 2131366091, "field 'mSubjectDescText'", FontTextView.class);
    target.mSubjectTagBg = Utils.findRequiredViewAsType(source, 2131366096, "field 'mSubjectTagBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardSub612ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPreviewImg = null;
    target.mSubjectInfoLayout = null;
    target.mSubjectTag = null;
    target.mSubjectDescText = null;
    target.mSubjectTagBg = null;

    // The anonymous listeners capture target, so removing them drops the views' last reference to
    // the holder.
    previewImgView.setOnClickListener(null);
    previewImgView = null;
    subjectInfoLayoutView.setOnClickListener(null);
    subjectInfoLayoutView = null;
  }
}

/*
 * Looks up seven child views of a short-video item by id, assigns them to the item's fields, and
 * nulls the same fields on unbind. Each quoted string is only a description passed to the lookup
 * alongside the id. It does not name the field that receives the view; that field is the one on
 * the left of the assignment.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class ShortVideoItemView_ViewBinding implements Unbinder {
  private ShortVideoItemView target;

  public ShortVideoItemView_ViewBinding(ShortVideoItemView target, View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, 2131367806, "field 'mVideoLayout'", RelativeLayout.class);
    target.coverImage = ViewFinder.findRequiredViewAsType(source, 2131367950, "field 'mVideoCardDefault'", FrescoImageView.class);
    target.titleText = ViewFinder.findRequiredViewAsType(source, 2131367778, "field 'mUgcLikeTxt'", TextView.class);
    target.playIcon = ViewFinder.findRequiredViewAsType(source, 2131362015, "field 'mPlayBtn'", ImageView.class);
    target.durationText = ViewFinder.findRequiredViewAsType(source, 2131367058, "field 'mErrorTxt'", TextView.class);
    target.avatarImage = ViewFinder.findRequiredViewAsType(source, 2131363886, "field 'imgTopic'", FrescoImageView.class);
    target.bottomBar = ViewFinder.findRequiredViewAsType(source, 2131366758, "field 'shortVideoTopic'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShortVideoItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the fields again.
    this.target = null;

    // Nulls exactly the seven fields set in the constructor, so the item no longer holds
    // references to those views.
    target.container = null;
    target.coverImage = null;
    target.titleText = null;
    target.playIcon = null;
    target.durationText = null;
    target.avatarImage = null;
    target.bottomBar = null;
  }
}

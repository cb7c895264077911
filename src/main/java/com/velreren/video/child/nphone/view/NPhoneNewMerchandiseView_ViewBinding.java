/*
 * Binds a merchandise view's cover image and title text from a source view and releases them on
 * unbind, which may run only once.
 */
package com.velreren.video.child.nphone.view;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class NPhoneNewMerchandiseView_ViewBinding implements Unbinder {
  private NPhoneNewMerchandiseView target;

  public NPhoneNewMerchandiseView_ViewBinding(NPhoneNewMerchandiseView target, View source) {
    this.target = target;

    target.coverImage = ViewFinder.findViewAsType(source, 2131364756, "field 'merchandise_icon'", FrescoImageView.class);
    // The title is looked up as a FontTextView, so the view at that id must be that type or a
    // subclass for the typed assignment to hold.
    target.titleText = ViewFinder.findViewAsType(source, 2131364758, "field 'merchandise_text'", FontTextView.class);
  }

  @Override
  public void unbind() {
    NPhoneNewMerchandiseView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.coverImage = null;
    target.titleText = null;
  }
}

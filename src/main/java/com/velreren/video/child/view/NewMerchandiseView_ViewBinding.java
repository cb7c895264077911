/*
 * Binds a NewMerchandiseView's icon, title and subtitle views from source by id and type, with no
 * click listeners; unbind nulls the three fields and may run only once.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class NewMerchandiseView_ViewBinding implements Unbinder {
  private NewMerchandiseView target;

  public NewMerchandiseView_ViewBinding(NewMerchandiseView target, View source) {
    this.target = target;

    target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.merchandise_icon, "field 'merchandise_icon'", FrescoImageView.class);
    // Both text fields are requested as FontTextView, so the merchandise_text and buy_btn views
    // are expected to be of that type.
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.merchandise_text, "field 'merchandise_text'", FontTextView.class);
    target.subtitleView = ViewFinder.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", FontTextView.class);
  }

  @Override
  public void unbind() {
    NewMerchandiseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling target first turns a repeat unbind into the exception above.
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.subtitleView = null;
  }
}

/*
 * Connects ClassifyCard57View to its inflated layout: each of the three top images gets its own
 * click listener object holding this binding and the target, and the image and mark lists are
 * filled in id order. unbind reverses this by clearing the lists and detaching the listeners, and
 * a second call throws.
 */
package com.velreren.video.child.shortvideo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClassifyCard57View_ViewBinding implements Unbinder {
  private ClassifyCard57View target;

  private View imgTop1View;

  private View imgTop2View;

  private View imgTop3View;

  @UiThread
  public ClassifyCard57View_ViewBinding(final ClassifyCard57View target, View source) {
    this.target = target;

    View view;
    // The description string names the bound member and appears in the exception thrown when the
    // id is missing from source.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_top1, "method 'OnClick'");
    imgTop1View = view;
    view.setOnClickListener(new ImgTop1ClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.img_top2, "method 'OnClick'");
    imgTop2View = view;
    view.setOnClickListener(new ImgTop2ClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.img_top3, "method 'OnClick'");
    imgTop3View = view;
    view.setOnClickListener(new ImgTop3ClickListener(this, target));
    // The same three image ids are looked up again here, so each image is both a click source and
    // a list entry.
    target.mImgList = Utils.listFilteringNull(new FrescoImageView[]{
            Utils.findRequiredViewAsType(source, R.id.img_top1, "field 'mImgList'", FrescoImageView.class),
            Utils.findRequiredViewAsType(source, R.id.img_top2, "field 'mImgList'", FrescoImageView.class),
            Utils.findRequiredViewAsType(source, R.id.img_top3, "field 'mImgList'", FrescoImageView.class)});
    target.mMarkList = Utils.listFilteringNull(new ImageView[]{
            Utils.findRequiredViewAsType(source, R.id.iv_mark1, "field 'mMarkList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_mark2, "field 'mMarkList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_mark3, "field 'mMarkList'", ImageView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyCard57View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.mImgList = null;
    target.mMarkList = null;

    // Removing the listeners drops the views' references to this binding and the target.
    imgTop1View.setOnClickListener(null);
    imgTop1View = null;
    imgTop2View.setOnClickListener(null);
    imgTop2View = null;
    imgTop3View.setOnClickListener(null);
    imgTop3View = null;
  }
}

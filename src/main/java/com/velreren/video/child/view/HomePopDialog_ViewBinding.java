/*
 * Wires a HomePopDialog to its layout: the constructor looks up six views under source and stores
 * them in the dialog's fields. It also attaches debounced click listeners to the main image and
 * the close button, and both call the dialog's onViewClicked. unbind undoes this once, and only
 * after construction.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class HomePopDialog_ViewBinding implements Unbinder {
  private HomePopDialog target;

  private View mainImgView;

  private View closeBtnView;

  public HomePopDialog_ViewBinding(HomePopDialog target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.mainImg, "field 'mainImg' and method 'onViewClicked'");
    target.mainImg = ViewFinder.castView(view, R.id.mainImg, "field 'mainImg'", FrescoImageView.class);
    mainImgView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it, so a fast double tap reaches onViewClicked once; both views share that
    // handler, which must tell them apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.aDImg = ViewFinder.findRequiredViewAsType(source, R.id.aDImg, "field 'aDImg'", FrescoImageView.class);
    target.tag = ViewFinder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", FrescoImageView.class);
    // The root and title ids come from the com.norvabex.cupid package's resources, not the
    // imported one.
    target.root = ViewFinder.findRequiredViewAsType(source, com.norvabex.cupid.R.id.root, "field 'root'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.iv_close_btn, "field 'ivCloseBtn' and method 'onViewClicked'");
    target.ivCloseBtn = ViewFinder.castView(view, R.id.iv_close_btn, "field 'ivCloseBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, com.norvabex.cupid.R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePopDialog target = this.target;
    // this.target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mainImg = null;
    target.aDImg = null;
    target.tag = null;
    target.root = null;
    target.ivCloseBtn = null;
    target.tvTitle = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // dialog reachable after unbind.
    mainImgView.setOnClickListener(null);
    mainImgView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}

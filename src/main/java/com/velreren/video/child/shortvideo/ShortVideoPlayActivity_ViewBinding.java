/*
 * Connects ShortVideoPlayActivity to its layout: the constructor looks up each view in source,
 * stores it in the activity's fields, and sends clicks on the play, Next and back views to the
 * activity's onClick. unbind undoes this exactly once, clearing the fields and removing the click
 * listeners.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class ShortVideoPlayActivity_ViewBinding implements Unbinder {
  private ShortVideoPlayActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners; the back view has
   * no field on the activity at all.
   */
  private View viewPlay;

  private View viewNext;

  private View viewBack;

  @UiThread
  public ShortVideoPlayActivity_ViewBinding(final ShortVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field or method if the id is missing from
    // source or the view has the wrong type.
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.short_video_play, "field 'mPlay' and method 'onClick'");
    target.mPlay = Utils.castView(view, R.id.short_video_play, "field 'mPlay'", ImageView.class);
    viewPlay = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid repeat taps
    // do not reach onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ugc_next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.btn_ugc_next, "field 'mNext'", FontTextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTipLayout = Utils.findRequiredViewAsType(source, R.id.ll_ugc_tip, "field 'mTipLayout'", LinearLayout.class);
    target.mUgcTip1 = Utils.findRequiredViewAsType(source, R.id.tv_ugc_tip1, "field 'mUgcTip1'", FontTextView.class);
    target.mUgcTip2 = Utils.findRequiredViewAsType(source, R.id.tv_ugc_tip2, "field 'mUgcTip2'", FontTextView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.iv_publish_preview, "field 'mPreview'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.short_video_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoPlayActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mPlay = null;
    target.mNext = null;
    target.mTipLayout = null;
    target.mUgcTip1 = null;
    target.mUgcTip2 = null;
    target.mPreview = null;

    // Removing the listeners means the views no longer hold the activity through these anonymous
    // classes.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

/*
 * Wires MiniPlayerView's four bound fields and its onClick handler to views in the inflated
 * layout, and unbind undoes both. The Utils lookups throw when a required view is absent or of
 * another type, naming the field or method in the message.
 */
package com.velreren.video.child.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.CustomCircleProgressBar;

public class MiniPlayerView_ViewBinding<T extends MiniPlayerView> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public MiniPlayerView_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgMiniPoster = Utils.findRequiredViewAsType(source, R.id.img_mini_poster, "field 'imgMiniPoster'", FrescoImageView.class);
    target.progressbarMini = Utils.findRequiredViewAsType(source, R.id.progressbar_mini, "field 'progressbarMini'", CustomCircleProgressBar.class);
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress_bar, "field 'circleProgressBar'", ProgressBar.class);
    target.layoutLoadingMask = Utils.findRequiredViewAsType(source, R.id.loading_maskLy, "field 'layoutLoadingMask'", RelativeLayout.class);
    // The click target is looked up by a raw resource id, and the listener set on it here is
    // removed in unbind.
    clickView = Utils.findRequiredView(source, 2131887336, "method 'onClick'");
    clickView.setOnClickListener(new MiniPlayerClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; the target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgMiniPoster = null;
    target.progressbarMini = null;
    target.circleProgressBar = null;
    target.layoutLoadingMask = null;

    // Clearing the listener drops the view's reference to the target.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}

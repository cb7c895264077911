/*
 * Wires MiniPlayerView's three view fields and its click handler to views in the inflated layout.
 * Clicks on layout_mini_player pass through a debouncing listener to onClick. unbind clears the
 * fields and the listener, and a second call throws IllegalStateException.
 */
package org.teldetix.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class MiniPlayerView_ViewBinding implements Unbinder {
  private MiniPlayerView target;

  /**
   * Kept so that unbind can remove its listener.
   */
  private View clickView;

  @UiThread
  public MiniPlayerView_ViewBinding(final MiniPlayerView target, View source) {
    this.target = target;

    View view;
    target.imgMiniPoster = Utils.findRequiredViewAsType(source, org.teldetix.video.R.id.img_mini_poster, "field 'imgMiniPoster'", FrescoImageView.class);
    target.circleProgressBar = Utils.findRequiredViewAsType(source, org.teldetix.video.R.id.circle_progress_bar, "field 'circleProgressBar'", ProgressBar.class);
    target.layoutLoadingMask = Utils.findRequiredViewAsType(source, org.teldetix.video.R.id.layout_loading_mask, "field 'layoutLoadingMask'", RelativeLayout.class);
    view = Utils.findRequiredView(source, org.teldetix.video.R.id.layout_mini_player, "method 'onClick'");
    clickView = view;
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
    MiniPlayerView target = this.target;
    // Null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMiniPoster = null;
    target.circleProgressBar = null;
    target.layoutLoadingMask = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}

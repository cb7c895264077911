/*
 * Connects UGCMbwActivity to its layout. The constructor finds each required view by id in source,
 * casts it to the field's type and assigns the activity field, so a missing or mistyped view fails
 * at bind time with the quoted field name in the error. Only the close button gets a click
 * listener, and its view is kept in closeView so unbind can detach it. unbind clears every field
 * and the listener, and it throws if called a second time.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class UGCMbwActivity_ViewBinding implements Unbinder {
  private UGCMbwActivity target;
  private View closeView;

  @UiThread
  public UGCMbwActivity_ViewBinding(UGCMbwActivity target, View source) {
    this.target = target;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // The close view is fetched once and used three ways: cast into the field, kept for unbind,
    // and given the listener.
    View view = Utils.findRequiredView(source, R.id.ugc_mbw_close, "field 'ugc_mbw_close' and method 'onClick'");
    target.ugc_mbw_close = Utils.castView(view, R.id.ugc_mbw_close, "field 'ugc_mbw_close'", ImageView.class);
    this.closeView = view;
    view.setOnClickListener(new UGCMbwCloseClickListener(this, target));
    target.ugc_mbw_title = Utils.findRequiredViewAsType(source, R.id.ugc_mbw_title, "field 'ugc_mbw_title'", FontTextView.class);
    target.ugc_mbw_hint = Utils.findRequiredViewAsType(source, R.id.ugc_mbw_hint, "field 'ugc_mbw_hint'", FontTextView.class);
    target.ugc_mbw_template = Utils.findRequiredViewAsType(source, R.id.ugc_mbw_template, "field 'ugc_mbw_template'", ImageView.class);
    target.ugc_mbw_decrease = Utils.findRequiredViewAsType(source, R.id.ugc_mbw_decrease, "field 'ugc_mbw_decrease'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.ugc_mbw_star = Utils.findRequiredViewAsType(source, R.id.ugc_mbw_star, "field 'ugc_mbw_star'", LottieAnimationView.class);
    target.ugc_mbw_star_bg = Utils.findRequiredView(source, R.id.ugc_mbw_star_bg, "field 'ugc_mbw_star_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UGCMbwActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.container = null;
    target.ugc_mbw_close = null;
    target.ugc_mbw_title = null;
    target.ugc_mbw_hint = null;
    target.ugc_mbw_template = null;
    target.ugc_mbw_decrease = null;
    target.videoView = null;
    target.ugc_mbw_star = null;
    target.ugc_mbw_star_bg = null;
    this.closeView.setOnClickListener(null);
    this.closeView = null;
  }
}

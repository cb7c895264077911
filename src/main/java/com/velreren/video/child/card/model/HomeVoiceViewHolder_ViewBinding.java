/*
 * Binds HomeVoiceViewHolder's deer image and routes its clicks to the holder's onClick. The view
 * is kept so unbind can detach the listener and clear the field.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class HomeVoiceViewHolder_ViewBinding<T extends HomeVoiceViewHolder> implements Unbinder {
  protected T target;

  private View voiceClickView;

  @UiThread
  public HomeVoiceViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the id must name an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.voice_img, "field 'mVoiceImg' and method 'onClick'");
    target.mVoiceImg = Utils.castView(view, R.id.voice_img, "field 'mVoiceImg'", ImageView.class);
    voiceClickView = view;
    view.setOnClickListener(new VoiceClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVoiceImg = null;

    // Removing the listener stops the view from keeping the holder reachable after unbind.
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;

    this.target = null;
  }
}

/*
 * Binds IpDetailFragment's list and back-to-top image to its fields, and routes taps on the image
 * to the fragment's onClick. unbind() undoes this once: it nulls both fields and removes the
 * listener, and a second call throws IllegalStateException.
 */
package com.velreren.video.child.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class IpDetailFragment_ViewBinding implements Unbinder {
  private IpDetailFragment target;

  /**
   * Only the image gets a listener, so it is the only view this binding keeps for cleanup.
   */
  private View viewBackTop;

  public IpDetailFragment_ViewBinding(final IpDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_album_back_top, "field 'mBackTop' and method 'onClick'");
    target.mBackTop = Utils.castView(view, R.id.all_album_back_top, "field 'mBackTop'", FrescoImageView.class);
    viewBackTop = view;
    // The listener holds the fragment through the captured parameter, so unbind() must remove it
    // as well as clearing target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IpDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBackTop = null;

    viewBackTop.setOnClickListener(null);
    viewBackTop = null;
  }
}

/*
 * Binds an item holder's views to its inflated layout and later releases them. The constructor
 * looks up the album view, cover image, download mark and circular progress bar in the source view
 * and stores them on the holder. Clicks on the album view go through a debouncing listener to the
 * holder's onClick. unbind reverses this by clearing the holder fields and removing that click
 * listener.
 */
package com.velreren.video.child.download.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import org.teldetix.video.view.CustomCircleProgressBar;

public class DownloadAddListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DownloadAddListAdapter.ItemViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View clickView;

  public DownloadAddListAdapter$ItemViewHolder_ViewBinding(final DownloadAddListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mAlbumView, "field 'mAlbumView' and method 'onClick'");
    target.mAlbumView =Utils.castView(view, R.id.mAlbumView, "field 'mAlbumView'", BItemView.class);
    clickView = view;
    // The debouncing wrapper drops repeated taps that arrive in quick succession before they reach
    // the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImg_cov =Utils.findRequiredViewAsType(source, R.id.mImg_cov, "field 'mImg_cov'", SimpleDraweeView.class);
    target.mImg_dwn =Utils.findRequiredViewAsType(source, R.id.mImg_dwn, "field 'mImg_dwn'", ImageView.class);
    target.custom_circle_progress_bar =Utils.findRequiredViewAsType(source, R.id.custom_circle_progress_bar, "field 'custom_circle_progress_bar'", CustomCircleProgressBar.class);
  }

  @Override
  public void unbind() {
    DownloadAddListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second unbind fails at the check
    // above instead of touching the holder again.
    this.target = null;

    target.mAlbumView = null;
    target.mImg_cov = null;
    target.mImg_dwn = null;
    target.custom_circle_progress_bar = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}

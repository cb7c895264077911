/*
 * Binds the views of one download-list row to its holder's fields and routes clicks on the album
 * view to the holder's onClick through a debouncing listener. The constructor must run before any
 * field is used. unbind clears every bound field and detaches the listener. A second unbind throws
 * IllegalStateException because target is already null by then.
 */
package com.velreren.video.child.download.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.widget.PadBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.CustomCircleProgressBar;

public class NpadDownloadAddListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NpadDownloadAddListAdapter.ItemViewHolder target;
  
  /**
   * Kept only so unbind can remove the click listener that the constructor installed.
   */
  private View view;
  
  public NpadDownloadAddListAdapter$ItemViewHolder_ViewBinding(final NpadDownloadAddListAdapter.ItemViewHolder target, View source) {
    this.target = target;
    // Throws if the row layout lacks this view. The same view is both the mAlbumView field and the
    // click source.
    View view = ViewFinder.findRequiredView(source, 2131362000, "field 'mAlbumView' and method 'onClick'");
    target.mAlbumView = ViewFinder.castView(view, 2131362000, "field 'mAlbumView'", PadBItemView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.mImg_cov = ViewFinder.findRequiredViewAsType(source, 2131362504, "field 'mImg_cov'", SimpleDraweeView.class);
    target.mImg_dwn = ViewFinder.findRequiredViewAsType(source, 2131362505, "field 'mImg_dwn'", ImageView.class);
    target.custom_circle_progress_bar = ViewFinder.findRequiredViewAsType(source, 2131362862, "field 'custom_circle_progress_bar'", CustomCircleProgressBar.class);
  }
  
  @Override
  public void unbind() {
    NpadDownloadAddListAdapter.ItemViewHolder itemViewHolder = this.target;
    if (itemViewHolder != null) {
      this.target = null;
      itemViewHolder.mAlbumView = null;
      itemViewHolder.mImg_cov = null;
      itemViewHolder.mImg_dwn = null;
      itemViewHolder.custom_circle_progress_bar = null;
      // Detaching the listener stops later clicks from reaching a holder whose fields are now
      // null.
      this.view.setOnClickListener(null);
      this.view = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}

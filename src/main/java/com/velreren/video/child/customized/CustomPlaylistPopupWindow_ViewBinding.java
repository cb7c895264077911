/*
 * Connects CustomPlaylistPopupWindow's view fields to the views in its content layout and routes
 * clicks on the close button and the completion label to its onClick. The constructor looks up
 * each view by id and fails if one is missing or has the wrong type. unbind clears those fields
 * and the two click listeners, and it may run only once.
 */
package com.velreren.video.child.customized;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;

public class CustomPlaylistPopupWindow_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CustomPlaylistPopupWindow target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewBtnUnflod;

  private View viewTvPlaylistComplete;

  public CustomPlaylistPopupWindow_ViewBinding(final CustomPlaylistPopupWindow target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_unflod, "field 'btnUnflod' and method 'onClick'");
    target.btnUnflod = Utils.castView(view, R.id.btn_unflod, "field 'btnUnflod'", ImageView.class);
    viewBtnUnflod = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not confirm or dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAddPlaylistTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_playlist_title, "field 'tvAddPlaylistTitle'", FontTextView.class);
    target.tvAddPlaylistSelectedSize = Utils.findRequiredViewAsType(source, R.id.tv_add_playlist_selected_size, "field 'tvAddPlaylistSelectedSize'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_playlist_complete, "field 'tvPlaylistComplete' and method 'onClick'");
    target.tvPlaylistComplete = Utils.castView(view, R.id.tv_playlist_complete, "field 'tvPlaylistComplete'", FontTextView.class);
    viewTvPlaylistComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CustomPlaylistPopupWindow target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnUnflod = null;
    target.tvAddPlaylistTitle = null;
    target.tvAddPlaylistSelectedSize = null;
    target.tvPlaylistComplete = null;
    target.cbSelectAll = null;
    target.empty_view = null;

    viewBtnUnflod.setOnClickListener(null);
    viewBtnUnflod = null;
    viewTvPlaylistComplete.setOnClickListener(null);
    viewTvPlaylistComplete = null;
  }
}

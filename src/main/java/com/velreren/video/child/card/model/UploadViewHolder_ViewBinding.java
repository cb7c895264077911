/*
 * Binds UploadViewHolder's six views. Three of them (album, delete button and share corner) get
 * listener objects that route clicks to the holder's onClick, and those views are kept in fields.
 * unbind clears the holder's fields, detaches the three listeners and drops the target, and it may
 * run only once.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

public class UploadViewHolder_ViewBinding<T extends UploadViewHolder> implements Unbinder {
  protected T target;

  private View albumClickView;

  private View deleteClickView;

  private View shareClickView;

  @UiThread
  public UploadViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The album lookup serves both the field and its click binding, so the view must be a
    // BItemView.
    view = Utils.findRequiredView(source, R.id.album_num, "field 'mAlbumView' and method 'onClick'");
    target.mAlbumView = Utils.castView(view, R.id.album_num, "field 'mAlbumView'", BItemView.class);
    albumClickView = view;
    view.setOnClickListener(new AlbumClickListener(this, target));
    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.item_mask, "field 'mMaskView'", BMaskView.class);
    // The delete button is stored as a plain View, so no type cast is needed before attaching its
    // listener.
    view = target.mDelButton = Utils.findRequiredView(source, R.id.delete_button, "field 'mDelButton' and method 'onClick'");
    deleteClickView = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
    target.mSubTitleTxt = Utils.findRequiredViewAsType(source, R.id.item_sub_title, "field 'mSubTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_corner, "field 'mShareCorner' and method 'onClick'");
    target.mShareCorner = Utils.castView(view, R.id.share_corner, "field 'mShareCorner'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new ShareClickListener(this, target));
    target.mVideoSizeMask = Utils.findRequiredViewAsType(source, R.id.video_size_mask, "field 'mVideoSizeMask'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAlbumView = null;
    target.mMaskView = null;
    target.mDelButton = null;
    target.mSubTitleTxt = null;
    target.mShareCorner = null;
    target.mVideoSizeMask = null;

    // Each kept view has its listener removed so the views no longer reference the binding or the
    // holder.
    albumClickView.setOnClickListener(null);
    albumClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;

    // Clearing the target makes a second unbind throw the IllegalStateException above.
    this.target = null;
  }
}

/*
 * Binds an item row's selection mark, clickable cover image, frame root layout and bg view into
 * the holder. Debounced clicks on the cover image go to the holder's onClick, and the cover view
 * is kept in viewAlbumNum1 so unbind can detach that listener after it nulls the holder's fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class IPRoleItemViewHolder_ViewBinding implements Unbinder {
  private IPRoleItemViewHolder target;

  private View viewAlbumNum1;

  public IPRoleItemViewHolder_ViewBinding(final IPRoleItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Uses the same id as the background view in IPRoleItemHViewHolder's binding, but here it
    // lands in this holder's selectMark field as a plain View.
    target.selectMark = ViewFinder.findRequiredView(source, 2131361974, "field 'albumBg1'");
    view = ViewFinder.findRequiredView(source, 2131362001, "field 'albumNum1' and method 'onClick'");
    target.coverImage = ViewFinder.castView(view, 2131362001, "field 'albumNum1'", FrescoImageView.class);
    viewAlbumNum1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootLayout = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.bgView = ViewFinder.findRequiredView(source, com.iqiyi.video.upload.R.id.bg, "field 'bg'");
  }

  @Override
  public void unbind() {
    IPRoleItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectMark = null;
    target.coverImage = null;
    target.rootLayout = null;
    target.bgView = null;

    // The holder's coverImage is already null at this point, so the saved view is the only
    // reference left for dropping the listener.
    viewAlbumNum1.setOnClickListener(null);
    viewAlbumNum1 = null;
  }
}

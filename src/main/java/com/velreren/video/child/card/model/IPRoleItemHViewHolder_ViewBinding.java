/*
 * Binds the views of an item row: a background view, a clickable cover image, a root layout, a bg
 * view and a name label. Only the cover image gets a listener, a debounced one that calls the
 * holder's onClick, and that view is remembered in viewAlbumNum1 for unbind. unbind clears the
 * five holder fields and then detaches the listener; it throws if called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class IPRoleItemHViewHolder_ViewBinding implements Unbinder {
  private IPRoleItemHViewHolder target;

  private View viewAlbumNum1;

  public IPRoleItemHViewHolder_ViewBinding(final IPRoleItemHViewHolder target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View with no cast, and no listener is attached to it.
    target.itemBackground = ViewFinder.findRequiredView(source, 2131361974, "field 'albumBg1'");
    // The string names both the holder field and the onClick method this view drives, and the
    // uncast view is the one that receives the listener.
    view = ViewFinder.findRequiredView(source, 2131362001, "field 'albumNum1' and method 'onClick'");
    target.coverImage = ViewFinder.castView(view, 2131362001, "field 'albumNum1'", FrescoImageView.class);
    viewAlbumNum1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The root and bg ids are taken from R classes in two different packages, while the other ids
    // in this constructor are numeric literals.
    target.rootLayout = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.bgView = ViewFinder.findRequiredView(source, com.iqiyi.video.upload.R.id.bg, "field 'bg'");
    target.nameText = ViewFinder.findRequiredViewAsType(source, 2131363957, "field 'ip_name'", FontTextView.class);
  }

  @Override
  public void unbind() {
    IPRoleItemHViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBackground = null;
    target.coverImage = null;
    target.rootLayout = null;
    target.bgView = null;
    target.nameText = null;

    // Detaches the click listener through the saved view, since target.coverImage was nulled above.
    viewAlbumNum1.setOnClickListener(null);
    viewAlbumNum1 = null;
  }
}

/*
 * Binds a theme item row: a clickable cover image, a relative root layout, a completion icon and a
 * progress label. The cover image alone gets a debounced listener that calls the holder's onClick,
 * and it is remembered in viewImgTheme for unbind. unbind nulls target first, then the four holder
 * fields, then removes the listener, and a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class IPThemeItemViewHolder_ViewBinding implements Unbinder {
  private IPThemeItemViewHolder target;

  private View viewImgTheme;

  public IPThemeItemViewHolder_ViewBinding(final IPThemeItemViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is looked up uncast first; that uncast view receives the listener and goes into
    // viewImgTheme, while castView supplies the typed FrescoImageView for the holder.
    view = ViewFinder.findRequiredView(source, 2131363883, "field 'img_theme' and method 'onClick'");
    target.coverImage = ViewFinder.castView(view, 2131363883, "field 'img_theme'", FrescoImageView.class);
    viewImgTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootLayout = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.completeIcon = ViewFinder.findRequiredViewAsType(source, 2131364041, "field 'iv_complete'", ImageView.class);
    // This view has no listener, so unbind only needs to clear the holder field.
    target.progressText = ViewFinder.findRequiredViewAsType(source, 2131367221, "field 'top_state'", FontTextView.class);
  }

  @Override
  public void unbind() {
    IPThemeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.rootLayout = null;
    target.completeIcon = null;
    target.progressText = null;

    // Uses the saved view because target.coverImage is already null at this point.
    viewImgTheme.setOnClickListener(null);
    viewImgTheme = null;
  }
}

/*
 * Binds four child views of a theme card row to the holder's fields by resource id, and unbind
 * clears them along with the binding's own target reference. No view here gets a click listener,
 * so there is nothing else to detach, and a second unbind call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class FlopThemeViewHolder_ViewBinding implements Unbinder {
  private FlopThemeViewHolder target;

  public FlopThemeViewHolder_ViewBinding(FlopThemeViewHolder target, View source) {
    this.target = target;

    target.coverImage = ViewFinder.findRequiredViewAsType(source, 2131367076, "field 'theme_img'", FrescoImageView.class);
    // Looked up as a plain View with no cast, so the holder's coverShadow field only needs the
    // View type.
    target.coverShadow = ViewFinder.findRequiredView(source, 2131367075, "field 'theme_bg'");
    target.sealImage = ViewFinder.findRequiredViewAsType(source, 2131364069, "field 'iv_game_seal'", ImageView.class);
    target.flopCountText = ViewFinder.findRequiredViewAsType(source, 2131364369, "field 'level_progress'", TextView.class);
  }

  @Override
  public void unbind() {
    FlopThemeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.coverShadow = null;
    target.sealImage = null;
    target.flopCountText = null;
  }
}

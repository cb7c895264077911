/*
 * Binds two FrescoImageViews of a CardSub144ViewHolder, a cover and a character image. Clicks on
 * either call the holder's onClick after debouncing. unbind clears both fields, removes both
 * listeners and throws if called again.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub144ViewHolder_ViewBinding implements Unbinder {
  private CardSub144ViewHolder target;

  private View view2131363631;

  private View view2131363632;

  public CardSub144ViewHolder_ViewBinding(final CardSub144ViewHolder target, View source) {
    this.target = target;

    View view;
    // castView throws IllegalStateException if the view is not a FrescoImageView. The found view
    // is also kept in view2131363631 for unbind.
    target.coverImage = Utils.castView(view = Utils.findRequiredView(source, 2131363631, "field 'mSoleImg' and method 'onClick'"), 2131363631, "field 'mSoleImg'", FrescoImageView.class);
    view2131363631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.characterImage = Utils.castView(view = Utils.findRequiredView(source, 2131363632, "field 'mSoleIp' and method 'onClick'"), 2131363632, "field 'mSoleIp'", FrescoImageView.class);
    view2131363632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub144ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.coverImage = null;
    target.characterImage = null;

    // Removing each listener drops the reference it holds to target before the view field is
    // cleared.
    view2131363631.setOnClickListener(null);
    view2131363631 = null;
    view2131363632.setOnClickListener(null);
    view2131363632 = null;
  }
}

/*
 * Binds a cover and a character FrescoImageView into a CardSub14ViewHolder, using the same ids,
 * field names and types as the CardSub144ViewHolder binding. Debounced clicks on either view reach
 * the holder's onClick. unbind clears the fields and detaches both listeners, and it throws on a
 * second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub14ViewHolder_ViewBinding implements Unbinder {
  private CardSub14ViewHolder target;

  private View view2131363631;

  private View view2131363632;

  public CardSub14ViewHolder_ViewBinding(final CardSub14ViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a FrescoImageView throws IllegalStateException with the
    // given description.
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
    CardSub14ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.coverImage = null;
    target.characterImage = null;

    // The listeners capture target, so they are set to null here to stop callbacks into the
    // unbound holder.
    view2131363631.setOnClickListener(null);
    view2131363631 = null;
    view2131363632.setOnClickListener(null);
    view2131363632 = null;
  }
}

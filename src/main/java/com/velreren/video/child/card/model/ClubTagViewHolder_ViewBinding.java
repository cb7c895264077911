/*
 * Binds the tag chip's views into ClubTagViewHolder and routes taps on the tag text to its onClick
 * through a debouncing listener. unbind undoes this once: it clears the fields and the listener,
 * and a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubTagViewHolder_ViewBinding implements Unbinder {
  private ClubTagViewHolder target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View tagTextView;

  public ClubTagViewHolder_ViewBinding(final ClubTagViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tag_text, "field 'tagText' and method 'onClick'");
    target.tagText = Utils.castView(view, R.id.tag_text, "field 'tagText'", TextView.class);
    tagTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootCard = Utils.findRequiredViewAsType(source, R.id.root_card, "field 'rootCard'", CardView.class);
  }

  @Override
  public void unbind() {
    ClubTagViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagText = null;
    target.rootCard = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    tagTextView.setOnClickListener(null);
    tagTextView = null;
  }
}

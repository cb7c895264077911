package com.velreren.video.child.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that EnglishEntryViewHolder_ViewBinding sets on the entrance container: passes
 * each (debounced) click on to the holder's onClick.
 */
final class EnglishEntryClickListener extends DebouncingOnClickListener {
  private final EnglishEntryViewHolder target;

  EnglishEntryClickListener(EnglishEntryViewHolder_ViewBinding binding, EnglishEntryViewHolder target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}

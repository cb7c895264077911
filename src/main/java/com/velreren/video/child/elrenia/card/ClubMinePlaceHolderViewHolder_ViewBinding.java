/*
 * Binds the empty-state views of a placeholder item into a ClubMinePlaceHolderViewHolder and sends
 * taps on the retry text to its onClick. The retry view is the only one with a listener, so it is
 * the only view this binding keeps for itself.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubMinePlaceHolderViewHolder_ViewBinding implements Unbinder {
  private ClubMinePlaceHolderViewHolder target;

  private View retryTextView;

  public ClubMinePlaceHolderViewHolder_ViewBinding(
      final ClubMinePlaceHolderViewHolder target, View source) {
    this.target = target;

    View view;
    target.emptyIcon = ViewFinder.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ImageView.class);
    target.emptyText = ViewFinder.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", FontTextView.class);
    // One lookup serves both the retryText field and the click handler, so the cast field and the
    // listener target are the same view.
    view = ViewFinder.findRequiredView(source, R.id.retry_text, "field 'retry_text' and method 'onClick'");
    target.retryText = ViewFinder.castView(view, R.id.retry_text, "field 'retry_text'", FontTextView.class);
    retryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.container = ViewFinder.findRequiredViewAsType(source, R.id.placeholder_container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClubMinePlaceHolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyIcon = null;
    target.emptyText = null;
    target.retryText = null;
    target.container = null;

    // Runs after the holder fields are cleared; retryTextView still holds the view, so the
    // listener can still be removed.
    retryTextView.setOnClickListener(null);
    retryTextView = null;
  }
}

/*
 * Wires a CardSub659ViewHolder to its layout and routes clicks to it. Two text buttons become
 * typed fields and four labels become the merchandiseViews list, and all six views forward
 * debounced clicks to the holder's onClick. The binding keeps a reference to each clicked view so
 * unbind can detach the listeners. unbind may be called once, after which the holder's fields are
 * null.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.NewMerchandiseView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub659ViewHolder_ViewBinding implements Unbinder {
  private CardSub659ViewHolder target;

  /**
   * Untyped copies of the six views that got click listeners, used only by unbind to remove them.
   */
  private View label1View;

  private View label2View;

  private View label3View;

  private View label4View;

  private View cardTitleView;

  private View confirmTextView;

  public CardSub659ViewHolder_ViewBinding(final CardSub659ViewHolder target, View source) {
    this.target = target;

    View view;
    // card_title fills leftButton and confirm_text fills rightButton. Each goes through castView
    // after a single lookup, so the same view carries both the field and the listener.
    view = ViewFinder.findRequiredView(source, R.id.card_title, "field 'card_title' and method 'onClick'");
    target.leftButton = ViewFinder.castView(view, R.id.card_title, "field 'card_title'", FontTextView.class);
    cardTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.confirm_text, "field 'confirm_text' and method 'onClick'");
    target.rightButton = ViewFinder.castView(view, R.id.confirm_text, "field 'confirm_text'", FontTextView.class);
    confirmTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Labels get only a listener here; their typed references come from the merchandiseViews list
    // at the end.
    view = ViewFinder.findRequiredView(source, R.id.label_1, "method 'onClick'");
    label1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onClick, so it must tell the source apart from v.
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.label_2, "method 'onClick'");
    label2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.label_3, "method 'onClick'");
    label3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.label_4, "method 'onClick'");
    label4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Labels 1 to 4 are looked up again by the same ids, checked as NewMerchandiseView, and passed
    // to collectViews in that order to form merchandiseViews.
    target.merchandiseViews = ViewFinder.collectViews(ViewFinder.findRequiredViewAsType(source, R.id.label_1, "field 'labels'", NewMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, R.id.label_2, "field 'labels'", NewMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, R.id.label_3, "field 'labels'", NewMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, R.id.label_4, "field 'labels'", NewMerchandiseView.class));
  }

  @Override
  public void unbind() {
    CardSub659ViewHolder target = this.target;
    // A null target means unbind already ran, so the second call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftButton = null;
    target.rightButton = null;
    target.merchandiseViews = null;

    // Detaching is needed because each listener captured target directly in the constructor, so
    // clearing this.target does not stop it.
    cardTitleView.setOnClickListener(null);
    cardTitleView = null;
    confirmTextView.setOnClickListener(null);
    confirmTextView = null;
    label1View.setOnClickListener(null);
    label1View = null;
    label2View.setOnClickListener(null);
    label2View = null;
    label3View.setOnClickListener(null);
    label3View = null;
    label4View.setOnClickListener(null);
    label4View = null;
  }
}

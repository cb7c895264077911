/*
 * Binds a CardSub608ViewHolder to its layout. It looks up the two text views, the background image
 * and the sign layout by id, and routes debounced clicks on the sign layout to the holder's
 * onClick. unbind clears those fields and detaches the listener, and it can run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class CardSub608ViewHolder_ViewBinding implements Unbinder {
  private CardSub608ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the sign layout.
   */
  private View signLayoutView;

  public CardSub608ViewHolder_ViewBinding(final CardSub608ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mRemindText = Utils.findRequiredViewAsType(source, 2131362586, "field 'mRemindText'", FontTextView.class);
    target.signText = Utils.findRequiredViewAsType(source, 2131365714, "field 'signText'", FontTextView.class);
    target.mCardBg = Utils.findRequiredViewAsType(source, 2131365700, "field 'mCardBg'", FrescoImageView.class);
    // The sign layout is both a field and a click target, so it is found once as a plain View and
    // then cast. castView throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, 2131365701, "field 'signLayout' and method 'onClick'");
    target.signLayout = Utils.castView(view, 2131365701, "field 'signLayout'", RelativeLayout.class);
    signLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub608ViewHolder target = this.target;
    // The first unbind sets target to null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemindText = null;
    target.signText = null;
    target.mCardBg = null;
    target.signLayout = null;

    signLayoutView.setOnClickListener(null);
    signLayoutView = null;
  }
}

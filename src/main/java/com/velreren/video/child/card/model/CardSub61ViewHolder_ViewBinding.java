/*
 * Binds a CardSub61ViewHolder to its layout. It finds the change-label text view and the flow
 * layout by id and routes debounced clicks on the change label to the holder's onClick. unbind
 * clears both fields and removes the listener, and it can run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FlowLayout;

public class CardSub61ViewHolder_ViewBinding implements Unbinder {
  private CardSub61ViewHolder target;

  /**
   * Kept so that unbind can detach the listener from the change-label view.
   */
  private View changeLabelView;

  public CardSub61ViewHolder_ViewBinding(final CardSub61ViewHolder target, View source) {
    this.target = target;

    View view;
    // The change label is both a field and a click target. It is found once and then cast to
    // TextView, which throws on a type mismatch.
    view = Utils.findRequiredView(source, R.id.tv_change_label, "field 'tv_change_label' and method 'onClick'");
    target.tv_change_label = Utils.castView(view, R.id.tv_change_label, "field 'tv_change_label'", TextView.class);
    changeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.flex_layout = Utils.findRequiredViewAsType(source, R.id.flex_layout, "field 'flex_layout'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    CardSub61ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_change_label = null;
    target.flex_layout = null;

    changeLabelView.setOnClickListener(null);
    changeLabelView = null;
  }
}

/*
 * Binds a divider TextView and a LinearLayout content container onto a CardSub606ViewHolder. No
 * listeners are attached, so unbind only nulls the two fields, once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;

public class CardSub606ViewHolder_ViewBinding implements Unbinder {
  private CardSub606ViewHolder target;

  public CardSub606ViewHolder_ViewBinding(CardSub606ViewHolder target, View source) {
    this.target = target;
    // Throws at bind time if the id is missing under source or the view is not a TextView.
    target.ftv_dividing_line = Utils.findRequiredViewAsType(source, 2131363433, "field 'ftv_dividing_line'", TextView.class);
    // This id comes from the com.norvabex.cupid R class rather than a literal, so the layout must use
    // that same id.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override

  public void unbind() {
    // target doubles as the bound flag: it is nulled here, so a second call throws below.
    CardSub606ViewHolder cardSub606ViewHolder = this.target;
    if (cardSub606ViewHolder != null) {
      this.target = null;
      cardSub606ViewHolder.ftv_dividing_line = null;
      cardSub606ViewHolder.contentLayout = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}

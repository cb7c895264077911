/*
 * Binds three container views of a CardSub11ViewHolder found under source: two LinearLayouts by
 * numeric id and a root layout by R.id.root. No listeners are set. unbind nulls the three fields
 * and throws if called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;

public class CardSub11ViewHolder_ViewBinding implements Unbinder {
  private CardSub11ViewHolder target;

  public CardSub11ViewHolder_ViewBinding(CardSub11ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the constructor throw IllegalStateException, so
    // the holder never receives a null container from here.
    target.topContainer = Utils.findRequiredViewAsType(source, 2131366175, "field 'right_navi_ll'", LinearLayout.class);
    target.naviContainer = Utils.findRequiredViewAsType(source, 2131364864, "field 'navi_ll'", LinearLayout.class);
    // The root id is taken from com.norvabex.cupid.R rather than written as a number, and the view is
    // cast to RelativeLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CardSub11ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the fields means a repeated unbind throws at the check above.
    this.target = null;

    target.topContainer = null;
    target.naviContainer = null;
    target.rootLayout = null;
  }
}

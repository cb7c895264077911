/*
 * Binds a CardSub18ViewHolder: a BMaskView, a LinearLayout container, a FrameLayout root and two
 * item views that forward debounced clicks and long clicks to the holder. The two item ids are
 * then looked up again to form itemViews, so the list holds the views that raise the callbacks.
 * unbind nulls the four holder fields, detaches both listeners from each item view and throws if
 * called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

public class CardSub18ViewHolder_ViewBinding implements Unbinder {
  private CardSub18ViewHolder target;

  private View view2131362001;

  private View view2131362005;

  public CardSub18ViewHolder_ViewBinding(final CardSub18ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if its id is missing or the view has another type,
    // so a layout mismatch stops construction here.
    target.maskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, 2131367952, "field 'videoContent'", LinearLayout.class);
    // The root id comes from com.norvabex.cupid.R and is cast to FrameLayout here, unlike the
    // RelativeLayout root in CardSub11ViewHolder.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    // Only the two item views get listeners, so only they are kept in fields for unbind.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    view2131362005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The list has two entries: index 0 for id 2131362001 and index 1 for 2131362005.
    target.itemViews = Utils.listFilteringNull(new BItemView[] {
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class)
    });
  }

  @Override
  public void unbind() {
    CardSub18ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.maskView = null;
    target.containerLayout = null;
    target.rootLayout = null;
    target.itemViews = null;

    // Both listeners are removed from each item view because each one captures target.
    view2131362001.setOnClickListener(null);
    view2131362001.setOnLongClickListener(null);
    view2131362001 = null;
    view2131362005.setOnClickListener(null);
    view2131362005.setOnLongClickListener(null);
    view2131362005 = null;
  }
}

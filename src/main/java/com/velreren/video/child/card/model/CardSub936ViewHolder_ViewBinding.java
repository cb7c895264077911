/*
 * Binds a CardSub936ViewHolder's title, three layout sections and eight item views, and routes
 * taps and long presses on the eight items to the holder's onClick and onLongClick. The eight item
 * ids appear three times: in the listener blocks, in the itemViews array, and through the
 * clickView fields in unbind. A change to the item set has to touch all three. Each view that gets
 * listeners is held in a clickView field so unbind can detach both listeners after clearing the
 * holder's fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub936ViewHolder_ViewBinding implements Unbinder {
  private CardSub936ViewHolder target;

  /**
   * clickView1 through clickView8 hold the item views in the order of the lookups below, only so
   * unbind can remove their listeners.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  private View clickView7;

  private View clickView8;

  /**
   * target is final because the anonymous listeners capture it; each one keeps the holder
   * reachable from its view until unbind clears the listener.
   */
  public CardSub936ViewHolder_ViewBinding(final CardSub936ViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    // This is the only lookup whose id comes from an R constant rather than a literal; the holder
    // field footerLayout is bound to the view labelled root_view.
    target.footerLayout = ViewFinder.findViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    // emptyLayout and contentLayout get no listeners here; unbind only nulls them.
    target.emptyLayout = ViewFinder.findViewAsType(source, 2131364484, "field 'll_empty'", LinearLayout.class);
    target.contentLayout = ViewFinder.findViewAsType(source, 2131366282, "field 'rl_rc'", RelativeLayout.class);
    // The same local is reassigned for each item; its value is stored in the matching clickView
    // field before the next lookup replaces it.
    View view;
    view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    clickView1 = view;
    // With ButterKnife's debouncing listener, a tap that arrives before clicks are re-enabled on
    // the main thread is dropped, so target.onClick sees only one tap of a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Returning the holder's result lets it consume the long press; when it returns true, Android
    // does not also deliver a click for that press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Second item; the six blocks after it repeat the same two listeners with only the id and
    // clickView field changing.
    view = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    clickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    clickView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362012, "method 'onClick' and method 'onLongClick'");
    clickView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362013, "method 'onClick' and method 'onLongClick'");
    clickView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });

    // The array repeats the eight listener ids in the same order, so its first entry is the view
    // behind clickView1 and its last the view behind clickView8.
    target.itemViews = ViewFinder.collectViews(new PhoneBItemView[]{
          ViewFinder.findViewAsType(source, 2131362001, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362005, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362007, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362008, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362009, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362011, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362012, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362013, "field 'mAlbumViewList'", PhoneBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub936ViewHolder target = this.target;
    // A repeated unbind fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five holder fields are released before the listeners, so the holder no longer reaches
    // these views once unbind returns.
    target.titleView = null;
    target.footerLayout = null;
    target.emptyLayout = null;
    target.contentLayout = null;
    target.itemViews = null;

    // Each item loses both listeners, which drops the holder reference captured by the anonymous
    // classes, and then the clickView field itself is nulled.
    clickView1.setOnClickListener(null);
    clickView1.setOnLongClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2.setOnLongClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3.setOnLongClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4.setOnLongClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5.setOnLongClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6.setOnLongClickListener(null);
    clickView6 = null;
    clickView7.setOnClickListener(null);
    clickView7.setOnLongClickListener(null);
    clickView7 = null;
    clickView8.setOnClickListener(null);
    clickView8.setOnLongClickListener(null);
    clickView8 = null;
  }
}

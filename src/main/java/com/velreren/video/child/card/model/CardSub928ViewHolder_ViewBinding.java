/*
 * Connects a CardSub928ViewHolder to its card layout: a title view plus nine item views. Each item
 * view sends taps to the holder's onClick and long presses to its onLongClick. The same nine ids
 * are looked up twice, once to attach listeners and once to build the holder's itemViews, so both
 * lists must hold the same ids. Each view that gets listeners is also kept in its own clickView
 * field, so unbind can detach the listeners after the holder's references are gone. unbind must be
 * called at most once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub928ViewHolder_ViewBinding implements Unbinder {
  private CardSub928ViewHolder target;

  /**
   * First of nine views kept only so unbind can remove the click and long-click listeners attached
   * in the constructor; clickView1 through clickView9 follow the id order of the lookups below.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  private View clickView7;

  private View clickView8;

  private View clickView9;

  /**
   * target is final so the anonymous listeners can capture it; each listener therefore keeps the
   * holder reachable from its view until unbind removes it.
   */
  public CardSub928ViewHolder_ViewBinding(final CardSub928ViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    // One local is reused for each of the nine lookups; its value is copied into the matching
    // clickView field before the next lookup overwrites it.
    View view;
    view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    clickView1 = view;
    // ButterKnife's debouncing listener drops a tap that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The holder's onLongClick result is returned as is, so it decides whether Android treats the
    // long press as consumed; when it returns true, the press does not also produce a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Same pairing of click and long-click listeners for the second id; the remaining seven blocks
    // repeat it with only the id and clickView field changing.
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
    view = ViewFinder.findView(source, 2131362014, "method 'onClick' and method 'onLongClick'");
    clickView9 = view;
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

    // Builds itemViews from the same nine ids as the listener blocks, in the same order, so the
    // first array entry is the view for 2131362001 and the last the view for 2131362014; adding or
    // removing an item means editing both lists and unbind.
    target.itemViews = ViewFinder.collectViews(new PhoneBItemView[]{
          ViewFinder.findViewAsType(source, 2131362001, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362005, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362007, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362008, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362009, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362011, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362012, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362013, "field 'mAlbumViewList'", PhoneBItemView.class),
          ViewFinder.findViewAsType(source, 2131362014, "field 'mAlbumViewList'", PhoneBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub928ViewHolder target = this.target;
    // Reached on a second unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are cleared first; then each clickView has both listeners set to null, which
    // releases the captured holder, before the field itself is nulled.
    target.titleView = null;
    target.itemViews = null;

    // If this view is reused after unbind, it no longer calls into this holder, because both of
    // its listeners are removed here.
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
    clickView9.setOnClickListener(null);
    clickView9.setOnLongClickListener(null);
    clickView9 = null;
  }
}

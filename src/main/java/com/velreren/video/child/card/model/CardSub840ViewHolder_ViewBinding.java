/*
 * Binds a CardSub840ViewHolder to a layout with a title and twelve album views. The constructor
 * stores the title on the holder and gives every album view a debounced click listener and a
 * long-click listener, all forwarding to the holder's onClick and onLongClick. It then fetches the
 * same twelve views as PadBItemView into the holder's itemViews list, so the holder reaches them
 * as typed items while events arrive through the shared handlers. unbind may run once: it clears
 * the holder's two fields, removes both listeners from each album view and forgets them; a second
 * call throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub840ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. unbind sets it to null, which marks the binding as used up.
   */
  private CardSub840ViewHolder target;

  /**
   * The twelve fields below each keep one album view, so that unbind can detach that view's two
   * listeners.
   */
  private View view2131362001;

  private View view2131362005;

  private View view2131362007;

  private View view2131362008;

  private View view2131362009;

  private View view2131362011;

  private View view2131362012;

  private View view2131362013;

  /**
   * album_view_9 goes into this field, and album views 10 to 12 use the three fields that follow.
   * The field names therefore do not run in album order.
   */
  private View view2131362014;

  private View view2131362002;

  private View view2131362003;

  private View view2131362004;

  /**
   * target is final so the anonymous listeners can capture it. Those listeners keep the holder
   * reachable through the views until unbind removes them.
   */
  public CardSub840ViewHolder_ViewBinding(final CardSub840ViewHolder target, View source) {
    this.target = target;

    // Reused for each album view. Each result is saved to its own field before the next lookup
    // replaces it.
    View view;
    // The title is the only single view stored on the holder. The album views reach the holder
    // only through itemViews and the listeners.
    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PadCardTitle.class);
    // album_view_1 is looked up as a plain View because only listeners are set on it here. Its
    // typed reference is added at the end.
    view = ViewFinder.findRequiredView(source, R.id.album_view_1, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    // Only clicks the debouncing listener accepts reach doClick and then the holder's onClick. A
    // rapid repeat is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's return value decides whether the long press is consumed. When it is true, the
    // same touch does not also produce a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // Album views 2 to 12 repeat this pattern. Because every view calls the same two holder
    // methods, the View argument is what identifies which item was touched.
    view = ViewFinder.findRequiredView(source, R.id.album_view_2, "method 'onClick' and method 'onLongClick'");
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
    view = ViewFinder.findRequiredView(source, R.id.album_view_3, "method 'onClick' and method 'onLongClick'");
    view2131362007 = view;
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
    // album_view_4 is stored in view2131362008. Each field is matched to its view only by this
    // assignment.
    view = ViewFinder.findRequiredView(source, R.id.album_view_4, "method 'onClick' and method 'onLongClick'");
    view2131362008 = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_view_5, "method 'onClick' and method 'onLongClick'");
    view2131362009 = view;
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
    // album_view_6 is stored in view2131362011, not in a field named after its position.
    view = ViewFinder.findRequiredView(source, R.id.album_view_6, "method 'onClick' and method 'onLongClick'");
    view2131362011 = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_view_7, "method 'onClick' and method 'onLongClick'");
    view2131362012 = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_view_8, "method 'onClick' and method 'onLongClick'");
    view2131362013 = view;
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
    // The ninth album view, kept in view2131362014 and cleared in the same position in unbind.
    view = ViewFinder.findRequiredView(source, R.id.album_view_9, "method 'onClick' and method 'onLongClick'");
    view2131362014 = view;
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
    // album_view_10 is stored in view2131362002. This field is cleared after view2131362014 in
    // unbind, matching the order of binding.
    view = ViewFinder.findRequiredView(source, R.id.album_view_10, "method 'onClick' and method 'onLongClick'");
    view2131362002 = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_view_11, "method 'onClick' and method 'onLongClick'");
    view2131362003 = view;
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
    // The twelfth and last album view. Its field is the final pair of listeners removed in unbind.
    view = ViewFinder.findRequiredView(source, R.id.album_view_12, "method 'onClick' and method 'onLongClick'");
    view2131362004 = view;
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
    // Twelve entries in id order: index 0 is album_view_1 and index 11 is album_view_12, so
    // itemViews.get(9) is album_view_10. Holder code that indexes this list must stay below 12.
    // Every entry is requested as PadBItemView.
    target.itemViews = ViewFinder.listOf(ViewFinder.findRequiredViewAsType(source, R.id.album_view_1, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_2, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_3, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_4, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_5, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_6, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_7, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_8, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_9, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_10, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_11, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_12, "field 'mAlbumViewList'", PadBItemView.class));
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared immediately, so a second call fails the null
    // check instead of repeating the cleanup.
    CardSub840ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only two holder fields exist here. After these lines both title and itemViews are null, and
    // holder code running after unbind must not use them.
    target.title = null;
    target.itemViews = null;

    // Both listeners come off each album view before its field is nulled. Once the field is
    // cleared, nothing here can reach the view to remove them.
    view2131362001.setOnClickListener(null);
    view2131362001.setOnLongClickListener(null);
    view2131362001 = null;
    view2131362005.setOnClickListener(null);
    view2131362005.setOnLongClickListener(null);
    view2131362005 = null;
    view2131362007.setOnClickListener(null);
    view2131362007.setOnLongClickListener(null);
    view2131362007 = null;
    view2131362008.setOnClickListener(null);
    view2131362008.setOnLongClickListener(null);
    view2131362008 = null;
    view2131362009.setOnClickListener(null);
    view2131362009.setOnLongClickListener(null);
    view2131362009 = null;
    view2131362011.setOnClickListener(null);
    view2131362011.setOnLongClickListener(null);
    view2131362011 = null;
    view2131362012.setOnClickListener(null);
    view2131362012.setOnLongClickListener(null);
    view2131362012 = null;
    view2131362013.setOnClickListener(null);
    view2131362013.setOnLongClickListener(null);
    view2131362013 = null;
    // Clears album_view_9.
    view2131362014.setOnClickListener(null);
    view2131362014.setOnLongClickListener(null);
    view2131362014 = null;
    // The last three pairs clear album views 10 to 12, through the fields the constructor assigned
    // them.
    view2131362002.setOnClickListener(null);
    view2131362002.setOnLongClickListener(null);
    view2131362002 = null;
    view2131362003.setOnClickListener(null);
    view2131362003.setOnLongClickListener(null);
    view2131362003 = null;
    view2131362004.setOnClickListener(null);
    view2131362004.setOnLongClickListener(null);
    view2131362004 = null;
  }
}

/*
 * Binds a CardSub839ViewHolder to its layout. The constructor finds a title, a container, a
 * background image and eight album views under `source` and stores the first three on the holder.
 * It gives every album view a click listener and a long-click listener, both of which call the
 * holder's onClick and onLongClick. The eight album views are then fetched again as PadBItemView
 * and gathered, in id order, into itemViews. unbind undoes all of this once: it nulls the holder's
 * four fields and detaches and forgets both listeners on each album view; calling it again throws
 * IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub839ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. That is the only state unbind checks before
   * clearing anything.
   */
  private CardSub839ViewHolder target;

  /**
   * One field per album view, eight in all. Each holds the view whose two listeners unbind must
   * later remove.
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
   * The listeners created here capture the final target parameter, not this.target. Clearing
   * this.target in unbind therefore does not disconnect them; only removing them from the views
   * does.
   */
  public CardSub839ViewHolder_ViewBinding(final CardSub839ViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted description strings name the field or method each lookup serves; they are not
    // stored on the holder.
    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PadCardTitle.class);
    target.container = ViewFinder.findRequiredViewAsType(source, R.id.card_container, "field 'container'", RelativeLayout.class);
    // The background image gets no listener, so it is not among the views that unbind has to
    // detach.
    target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
    // album_view_1 is fetched as a plain View because only listeners are set on it here. Its typed
    // reference is added to itemViews at the end.
    view = ViewFinder.findRequiredView(source, R.id.album_view_1, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    // Accepted clicks are passed to the holder's onClick. Clicks that arrive again before the
    // debounce resets are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returning true from the holder's onLongClick consumes the press, so no click is delivered
    // when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // Each album view from here through album_view_8 repeats this pattern with its own field.
    // Because all of them share one onClick and one onLongClick, the View argument is what
    // identifies the item.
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
    // album_view_6 is stored in view2131362011. A field is tied to its view only by this
    // assignment, so unbind must clear this same field to reach that view.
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
    // This is the eighth and last album view. Its field is the final pair of listeners cleared in
    // unbind.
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
    // Eight entries in id order: index 0 is album_view_1 and index 7 is album_view_8. Holder code
    // that indexes itemViews must stay within those eight. Every entry is requested as
    // PadBItemView.
    target.itemViews = ViewFinder.listOf(ViewFinder.findRequiredViewAsType(source, R.id.album_view_1, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_2, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_3, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_4, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_5, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_6, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_7, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_8, "field 'mAlbumViewList'", PadBItemView.class));
  }

  @Override
  public void unbind() {
    // The local copy lets this.target become null at once, so a repeated unbind stops at the check
    // instead of nulling fields twice.
    CardSub839ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, title, container, backgroundImage and itemViews are null on the holder. Holder
    // code running after unbind must not dereference them.
    target.title = null;
    target.container = null;
    target.backgroundImage = null;
    target.itemViews = null;

    // Each album view loses both listeners before its field is dropped. Nulling the field first
    // would leave no way to reach the view and remove them.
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
  }
}

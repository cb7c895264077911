/*
 * Connects a BookEngLevelDialog to its layout. It fills the dialog's view fields from source and
 * sends clicks on the close button and all seven level views to the dialog's onClick. It also
 * builds the two view lists. unbind undoes both the field assignments and the click listeners.
 * Each level view is looked up twice: once to attach its listener, and once as an EngLevelView for
 * mLevelViews. The same seven views therefore back both the click handling and the list.
 */
package com.velreren.video.child.book.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.view.custom_view.EngLevelView;
import com.velreren.video.child.book.widget.DividerView;

public class BookEngLevelDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private BookEngLevelDialog target;

  /**
   * Kept so unbind can remove the listeners from these eight views after the dialog's fields are
   * nulled. Outside mLevelViews, the level views have no field of their own in the dialog.
   */
  private View closeBtnView;
  private View levelView1;
  private View levelView2;
  private View levelView3;
  private View levelView4;
  private View levelView5;
  private View levelView6;
  private View levelView7;

  /**
   * A lookup throws when an id is missing from source or a view has the wrong type, so a layout
   * without any of these ids fails during construction. Clicks pass through
   * DebouncingOnClickListener, which suppresses rapid repeat clicks. They then reach the dialog's
   * onClick, which tells the views apart by id.
   */
  public BookEngLevelDialog_ViewBinding(final BookEngLevelDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.iv_close_btn, "field 'ivCloseBtn' and method 'onClick'");
    target.ivCloseBtn = Utils.castView(view, R.id.iv_close_btn, "field 'ivCloseBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottom_line = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'bottom_line'", DividerView.class);
    target.text_area = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'text_area'", LinearLayout.class);
    target.arrow_area = Utils.findRequiredViewAsType(source, R.id.arrow_area, "field 'arrow_area'", LinearLayout.class);
    // Level views get a click listener but no single field. They reach the dialog only through
    // mLevelViews below.
    view = Utils.findRequiredView(source, R.id.level_view_1, "method 'onClick'");
    levelView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_view_2, "method 'onClick'");
    levelView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_view_3, "method 'onClick'");
    levelView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_view_4, "method 'onClick'");
    levelView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_view_5, "method 'onClick'");
    levelView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_view_6, "method 'onClick'");
    levelView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_view_7, "method 'onClick'");
    levelView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType throws instead of returning null, so listFilteringNull keeps all
    // seven views in id order, with level_view_1 first. bindLevelData relies on that order to pair
    // each view with its levelColors entry and its data entry.
    target.mLevelViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.level_view_1, "field 'mLevelViews'", EngLevelView.class), 
        Utils.findRequiredViewAsType(source, R.id.level_view_2, "field 'mLevelViews'", EngLevelView.class), 
        Utils.findRequiredViewAsType(source, R.id.level_view_3, "field 'mLevelViews'", EngLevelView.class), 
        Utils.findRequiredViewAsType(source, R.id.level_view_4, "field 'mLevelViews'", EngLevelView.class), 
        Utils.findRequiredViewAsType(source, R.id.level_view_5, "field 'mLevelViews'", EngLevelView.class), 
        Utils.findRequiredViewAsType(source, R.id.level_view_6, "field 'mLevelViews'", EngLevelView.class), 
        Utils.findRequiredViewAsType(source, R.id.level_view_7, "field 'mLevelViews'", EngLevelView.class));
    // Four arrow views in id order, bound without any click handling.
    target.mArrows = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.arrow_1, "field 'mArrows'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.arrow_2, "field 'mArrows'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.arrow_3, "field 'mArrows'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.arrow_4, "field 'mArrows'", ImageView.class));
  }

  /**
   * Throws IllegalStateException on a second call. Nulls both list fields along with the single
   * views, then detaches and drops the listener on each of the eight clickable views.
   */
  @Override
  public void unbind() {
    BookEngLevelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivCloseBtn = null;
    target.bottom_line = null;
    target.text_area = null;
    target.arrow_area = null;
    target.mLevelViews = null;
    target.mArrows = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    levelView1.setOnClickListener(null);
    levelView1 = null;
    levelView2.setOnClickListener(null);
    levelView2 = null;
    levelView3.setOnClickListener(null);
    levelView3 = null;
    levelView4.setOnClickListener(null);
    levelView4 = null;
    levelView5.setOnClickListener(null);
    levelView5 = null;
    levelView6.setOnClickListener(null);
    levelView6 = null;
    levelView7.setOnClickListener(null);
    levelView7 = null;
  }
}

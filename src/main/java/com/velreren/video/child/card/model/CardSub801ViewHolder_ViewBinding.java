/*
 * Connects a CardSub801ViewHolder to a main album item, a history header with title, cover image
 * and more text, and three history items. Typed views go into the holder's fields and the three
 * history items into the historyItems list. The main item and the history items forward debounced
 * clicks and long clicks to the holder's onClick and onLongClick, while the more text forwards
 * clicks only. References to every view with a listener are kept here so unbind can detach them;
 * unbind runs once per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadHomeHistoryItem;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub801ViewHolder_ViewBinding implements Unbinder {
  private CardSub801ViewHolder target;

  /**
   * Views carrying listeners, kept for unbind. focusView is the same view as mainItem, and
   * showMoreTxtView is the same view as moreText.
   */
  private View focusView;

  private View historyItem1View;

  private View historyItem2View;

  private View historyItem3View;

  private View showMoreTxtView;

  public CardSub801ViewHolder_ViewBinding(final CardSub801ViewHolder target, View source) {
    this.target = target;

    View view;
    // album_item_1 becomes mainItem, and it is the only typed field that also gets a long-click
    // listener.
    view = ViewFinder.findRequiredView(source, R.id.album_item_1, "field 'mFocusView', method 'onClick', and method 'onLongClick'");
    target.mainItem = ViewFinder.castView(view, R.id.album_item_1, "field 'mFocusView'", PadBItemView.class);
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Returning true from the holder consumes the long press, so no click follows it on this
        // view.
        return target.onLongClick(v);
      }
    });
    // These four header views are only stored in the holder; because they have no listeners, no
    // saved reference is needed.
    target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.history_area_title, "field 'historyAreaTitle'", FontTextView.class);
    target.coverImage = ViewFinder.findRequiredViewAsType(source, R.id.history_top_icon, "field 'historyTopIcon'", FrescoImageView.class);
    target.historyContainer = ViewFinder.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.headerLayout = ViewFinder.findRequiredViewAsType(source, R.id.history_title_layout, "field 'historyTitleLayout'", RelativeLayout.class);
    // show_more_txt gets a click listener but no long-click listener, so unbind clears only the
    // click side for it.
    view = ViewFinder.findRequiredView(source, R.id.show_more_txt, "field 'showMoreTxt' and method 'onClick'");
    target.moreText = ViewFinder.castView(view, R.id.show_more_txt, "field 'showMoreTxt'", FontTextView.class);
    showMoreTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // History items get their listeners here; their typed references come only from historyItems.
    view = ViewFinder.findRequiredView(source, R.id.history_item_view_1, "method 'onClick' and method 'onLongClick'");
    historyItem1View = view;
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
    view = ViewFinder.findRequiredView(source, R.id.history_item_view_2, "method 'onClick' and method 'onLongClick'");
    historyItem2View = view;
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
    view = ViewFinder.findRequiredView(source, R.id.history_item_view_3, "method 'onClick' and method 'onLongClick'");
    historyItem3View = view;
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
    // The three history ids are looked up again, checked as PadHomeHistoryItem, and passed to
    // collectViews in order 1 to 3.
    target.historyItems = ViewFinder.collectViews(ViewFinder.findRequiredViewAsType(source, R.id.history_item_view_1, "field 'historyItemList'", PadHomeHistoryItem.class), ViewFinder.findRequiredViewAsType(source, R.id.history_item_view_2, "field 'historyItemList'", PadHomeHistoryItem.class), ViewFinder.findRequiredViewAsType(source, R.id.history_item_view_3, "field 'historyItemList'", PadHomeHistoryItem.class));
  }

  @Override
  public void unbind() {
    CardSub801ViewHolder target = this.target;
    // A null target marks an unbind that already happened, and the repeat call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainItem = null;
    target.titleText = null;
    target.coverImage = null;
    target.historyContainer = null;
    target.headerLayout = null;
    target.moreText = null;
    target.historyItems = null;

    // Both listeners on each view capture target directly, so each must be cleared or the holder
    // would still receive events after unbind.
    focusView.setOnClickListener(null);
    focusView.setOnLongClickListener(null);
    focusView = null;
    showMoreTxtView.setOnClickListener(null);
    showMoreTxtView = null;
    historyItem1View.setOnClickListener(null);
    historyItem1View.setOnLongClickListener(null);
    historyItem1View = null;
    historyItem2View.setOnClickListener(null);
    historyItem2View.setOnLongClickListener(null);
    historyItem2View = null;
    historyItem3View.setOnClickListener(null);
    historyItem3View.setOnLongClickListener(null);
    historyItem3View = null;
  }
}

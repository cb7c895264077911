/*
 * Wires eleven view fields of a BookDetailCardView to child views of a source view by resource id,
 * and later clears them. The constructor does each lookup as a required, type-checked find, so the
 * source layout must contain every id with a matching view class. unbind nulls every field and
 * then the stored target, so it can run only once per binding.
 */
package com.velreren.video.child.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;

import org.teldetix.video.view.FontTextView;

public class BookDetailCardView_ViewBinding<T extends BookDetailCardView> implements Unbinder {
  /**
   * Set at construction and kept until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public BookDetailCardView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only labels the lookup's error message; the assignment itself writes
    // the field directly.
    target.txtRecommandRate = Utils.findRequiredViewAsType(source, R.id.txt_recommand_rate, "field 'txtRecommandRate'", FontTextView.class);
    target.txtPriceDiscount = Utils.findRequiredViewAsType(source, R.id.txt_price_discount, "field 'txtPriceDiscount'", FontTextView.class);
    target.layoutPriceDiscount = Utils.findRequiredViewAsType(source, R.id.layout_price_discount, "field 'layoutPriceDiscount'", RelativeLayout.class);
    target.txtBookPriceCurrent = Utils.findRequiredViewAsType(source, R.id.txt_book_price_current, "field 'txtBookPriceCurrent'", FontTextView.class);
    target.txtBookPriceOriginal = Utils.findRequiredViewAsType(source, R.id.txt_book_price_original, "field 'txtBookPriceOriginal'", FontTextView.class);
    target.layoutMemberOnly = Utils.findRequiredViewAsType(source, R.id.layout_member_only, "field 'layoutMemberOnly'", RelativeLayout.class);
    // Fields are matched by id, not by name: the view with id btn_detail_buy ends up in mPackBuy.
    target.mPackBuy = Utils.findRequiredViewAsType(source, R.id.btn_detail_buy, "field 'mPackBuy'", FontTextView.class);
    target.mPackAuthor = Utils.findRequiredViewAsType(source, R.id.detail_author, "field 'mPackAuthor'", FontTextView.class);
    target.mPackDesc = Utils.findRequiredViewAsType(source, R.id.detail_desc, "field 'mPackDesc'", FontTextView.class);
    target.reatingRecommand = Utils.findRequiredViewAsType(source, R.id.rating_recomand, "field 'reatingRecommand'", RatingBar.class);
    target.layoutNotFree = Utils.findRequiredViewAsType(source, R.id.layout_not_free, "field 'layoutNotFree'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtRecommandRate = null;
    target.txtPriceDiscount = null;
    target.layoutPriceDiscount = null;
    target.txtBookPriceCurrent = null;
    target.txtBookPriceOriginal = null;
    target.layoutMemberOnly = null;
    target.mPackBuy = null;
    target.mPackAuthor = null;
    target.mPackDesc = null;
    target.reatingRecommand = null;
    target.layoutNotFree = null;

    this.target = null;
  }
}

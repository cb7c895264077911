/*
 * Binds BookTrialView to its inflated layout in ButterKnife's form. The constructor looks up each
 * required view by id and assigns it to the target's fields. It attaches a
 * DebouncingOnClickListener to the buy, share, enter and close views, and each listener forwards
 * to target.onClick. The clicked views are kept in fields here so that unbind() can remove those
 * listeners later.
 */
package com.velreren.video.child.book.view.custom_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.widget.BookCommonItemView;

public class BookTrialView_ViewBinding implements Unbinder {
  private BookTrialView target;

  /**
   * Clicked views stored so their listeners can be cleared in unbind(). The close button has no
   * field on the target, so this class is the only place that holds it.
   */
  private View viewShare;
  private View viewBookEnter;
  private View viewBuy;
  private View viewClose;

  public BookTrialView_ViewBinding(final BookTrialView target, View source) {
    this.target = target;

    View view;
    // The findRequired calls raise an error naming the field when the id is missing or has the
    // wrong type, so the layout must contain every one of these ids.
    target.book_img = Utils.findRequiredViewAsType(source, R.id.book_img, "field 'book_img'", BookCommonItemView.class);
    target.book_title = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'book_title'", TextView.class);
    target.ll_tag_group = Utils.findRequiredViewAsType(source, R.id.ll_tag_group, "field 'll_tag_group'", LinearLayout.class);
    target.ll_des_group = Utils.findRequiredViewAsType(source, R.id.ll_des_group, "field 'll_des_group'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_book_enter, "field 'tv_book_enter' and method 'onClick'");
    target.tv_book_enter = Utils.castView(view, R.id.tv_book_enter, "field 'tv_book_enter'", TextView.class);
    viewBookEnter = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another, which keeps a
    // double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onClick'");
    target.btn_buy = Utils.castView(view, R.id.btn_buy, "field 'btn_buy'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gray_holder = Utils.findRequiredViewAsType(source, R.id.gray_holder, "field 'gray_holder'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BookTrialView target = this.target;
    // unbind() works only once: it nulls target first, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.book_img = null;
    target.book_title = null;
    target.ll_tag_group = null;
    target.ll_des_group = null;
    target.tv_book_enter = null;
    target.btn_share = null;
    target.btn_buy = null;
    target.gray_holder = null;

    // The listeners are removed from the views as well as the fields being nulled, so the inner
    // classes no longer reach the target.
    viewBookEnter.setOnClickListener(null);
    viewBookEnter = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}

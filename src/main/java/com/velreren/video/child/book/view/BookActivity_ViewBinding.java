/*
 * Wires the views of a BookActivity layout into its fields and click listeners, and later undoes
 * that wiring through the Unbinder contract. The constructor looks up each view by id in the given
 * root and casts it to its field type. For six of them it also installs a listener object that
 * receives both this binder and the activity, and keeps the view in a private field. unbind may
 * run only once: it drops the activity reference first, then nulls the activity fields, then
 * detaches the six listeners.
 */
package com.velreren.video.child.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;
import com.velreren.video.child.book.view.custom_view.BookTopAdArea;

import org.teldetix.video.view.ScoreTextView;

public class BookActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks bindings that were already cleared.
   */
  private BookActivity target;

  /**
   * The clickable views are kept apart from the activity fields so unbind can still reach them
   * after those fields are nulled.
   */
  private View ivBackView;

  private View btnMyBookView;

  private View btnClassifyView;

  private View btnGoRecordView;

  private View book21View;

  private View imgBackToFirstView;

  @UiThread
  public BookActivity_ViewBinding(BookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source rather than returning null, so
    // every field assigned here is non-null afterwards.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = butterknife.internal.Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    // Views without a listener are bound straight to their typed field and are not kept by the
    // binder.
    target.mRVContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRVContent'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_my_book, "field 'mBtnMyBook' and method 'onClick'");
    target.mBtnMyBook = butterknife.internal.Utils.castView(view, R.id.btn_my_book, "field 'mBtnMyBook'", TextView.class);
    btnMyBookView = view;
    view.setOnClickListener(new LoginClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_classify, "field 'mBtnClassify' and method 'onClick'");
    target.mBtnClassify = butterknife.internal.Utils.castView(view, R.id.btn_classify, "field 'mBtnClassify'", ImageView.class);
    btnClassifyView = view;
    view.setOnClickListener(new TabCheckListener(this, target));
    target.mBtnScore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'mBtnScore'", ScoreTextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_go_record, "field 'mBtnGoRecord' and method 'onClick'");
    target.mBtnGoRecord = butterknife.internal.Utils.castView(view, R.id.btn_go_record, "field 'mBtnGoRecord'", ImageView.class);
    btnGoRecordView = view;
    view.setOnClickListener(new GoRecordClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.book_21, "field 'mBook21' and method 'onClick'");
    target.mBook21 = butterknife.internal.Utils.castView(view, R.id.book_21, "field 'mBook21'", ImageView.class);
    book21View = view;
    view.setOnClickListener(new EditClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_back_to_first, "field 'imgBackToFirst' and method 'onClick'");
    target.imgBackToFirst = butterknife.internal.Utils.castView(view, R.id.img_back_to_first, "field 'imgBackToFirst'", ImageView.class);
    imgBackToFirstView = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
    target.mBookAdArea = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_ad_area, "field 'mBookAdArea'", BookTopAdArea.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookActivity target = this.target;
    // A second call throws instead of quietly doing nothing, because the stored views are already
    // null and setOnClickListener below would fail on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mRVContent = null;
    target.mBtnMyBook = null;
    target.mBtnClassify = null;
    target.mBtnScore = null;
    target.mBtnGoRecord = null;
    target.mBook21 = null;
    target.imgBackToFirst = null;
    target.mBookAdArea = null;

    // Removing the listeners drops their references to this binder and to the activity, so the
    // views no longer keep either reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnMyBookView.setOnClickListener(null);
    btnMyBookView = null;
    btnClassifyView.setOnClickListener(null);
    btnClassifyView = null;
    btnGoRecordView.setOnClickListener(null);
    btnGoRecordView = null;
    book21View.setOnClickListener(null);
    book21View = null;
    imgBackToFirstView.setOnClickListener(null);
    imgBackToFirstView = null;
  }
}

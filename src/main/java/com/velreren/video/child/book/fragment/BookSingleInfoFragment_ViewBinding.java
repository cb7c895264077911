/*
 * Binds views from a layout into fields of a BookSingleInfoFragment and later clears them. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. It also gives the book_only_one view a click listener that holds both this binding and
 * the target. unbind reverses this by nulling the target's fields and detaching that listener. It
 * may run only once, since a second call finds the target already cleared and throws.
 */
package com.velreren.video.child.book.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.widget.BookLoadingItemView;

import org.teldetix.video.view.FontTextView;

public class BookSingleInfoFragment_ViewBinding implements Unbinder {
  private BookSingleInfoFragment target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after the
   * target is nulled.
   */
  private View bookOnlyOneView;

  @UiThread
  public BookSingleInfoFragment_ViewBinding(final BookSingleInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string is used only to build
    // that error's message.
    view = Utils.findRequiredView(source, com.velreren.video.child.book.R.id.book_only_one, "field 'bookOnlyOne' and method 'onViewClicked'");
    // The same view is both stored as a field and given the click listener below, which is why
    // findRequiredView and castView are separate steps here.
    target.bookOnlyOne = Utils.castView(view, com.velreren.video.child.book.R.id.book_only_one, "field 'bookOnlyOne'", BookLoadingItemView.class);
    bookOnlyOneView = view;
    view.setOnClickListener(new BookOnlyOneClickListener(this, target));
    target.layoutOnlyOne = Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.layout_only_one, "field 'layoutOnlyOne'", LinearLayout.class);
    target.shelfBottom = Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.shelf_bottom, "field 'shelfBottom'", ImageView.class);
    target.detailTagGroup = Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.detail_tag_group, "field 'detailTagGroup'", LinearLayout.class);
    target.txtBriefDescription = Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.txt_brief_description, "field 'txtBriefDescription'", FontTextView.class);
    target.txtBookAuthor = Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.txt_book_author, "field 'txtBookAuthor'", FontTextView.class);
    target.txtBookPagecount = Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.txt_book_pagecount, "field 'txtBookPagecount'", FontTextView.class);
    target.txtBookDuration = Utils.findRequiredViewAsType(source, com.velreren.video.child.book.R.id.txt_book_duration, "field 'txtBookDuration'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSingleInfoFragment target = this.target;
    // A second unbind on the same binding fails here instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookOnlyOne = null;
    target.layoutOnlyOne = null;
    target.shelfBottom = null;
    target.detailTagGroup = null;
    target.txtBriefDescription = null;
    target.txtBookAuthor = null;
    target.txtBookPagecount = null;
    target.txtBookDuration = null;

    // Detaching the listener drops its reference to the target, so the fragment is not kept alive
    // through the view.
    bookOnlyOneView.setOnClickListener(null);
    bookOnlyOneView = null;
  }
}

/*
 * Connects CardSub60ViewHolder's view fields to views found in an item layout and attaches a click
 * listener to each clickable view; unbind undoes both. The constructor looks up each required view
 * by id, casts it to the field type and stores it on the target. It also keeps its own reference
 * to every view that received a listener, because unbind needs those views to clear the listeners
 * after the target's fields are nulled. The six book item views are looked up twice: once as plain
 * views for listeners and once as typed views that go into the list field. unbind works once; a
 * second call throws.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.widget.BookCommonItemView;
import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub60ViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks the bindings as already released.
     */
    private CardSub60ViewHolder target;

    /**
     * These views are held only so unbind can remove their click listeners.
     */
    private View viewTvAge;
    private View viewTvBookCount;
    private View viewContent;
    private View viewBookItem1;
    private View viewBookItem2;
    private View viewBookItem3;
    private View viewBookItem4;
    private View viewBookItem5;
    private View viewBookItem6;

    /**
     * Each required lookup throws when its id is missing from source, so the holder never gets a
     * partial binding; the description strings only feed that error message.
     */
    public CardSub60ViewHolder_ViewBinding(final CardSub60ViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_age, "field 'tv_age' and method 'onClick'");
        target.tv_age = Utils.castView(view, R.id.tv_age, "field 'tv_age'", TextView.class);
        viewTvAge = view;
        // The listener gets both this binding and the target.
        view.setOnClickListener(new TvAgeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_book_count, "field 'tv_book_count' and method 'onClick'");
        target.tv_book_count = Utils
                .castView(view, R.id.tv_book_count, "field 'tv_book_count'", TextView.class);
        viewTvBookCount = view;
        view.setOnClickListener(new TvBookCountClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_content, "field 'rl_content' and method 'onClick'");
        target.rl_content = Utils
                .castView(view, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        viewContent = view;
        view.setOnClickListener(new ContentClickListener(this, target));
        // The title image gets no listener, so no separate view reference is kept for it.
        target.iv_book_title = Utils
                .findRequiredViewAsType(source, R.id.iv_book_title, "field 'iv_book_title'",
                        FrescoImageView.class);
        // The item views are found here as plain View only to attach listeners; the typed lookups
        // below return the same views for the list field.
        view = Utils.findRequiredView(source, R.id.book_item_1, "method 'onClick'");
        viewBookItem1 = view;
        view.setOnClickListener(new BookItem1ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.book_item_2, "method 'onClick'");
        viewBookItem2 = view;
        view.setOnClickListener(new BookItem2ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.book_item_3, "method 'onClick'");
        viewBookItem3 = view;
        view.setOnClickListener(new BookItem3ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.book_item_4, "method 'onClick'");
        viewBookItem4 = view;
        view.setOnClickListener(new BookItem4ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.book_item_5, "method 'onClick'");
        viewBookItem5 = view;
        view.setOnClickListener(new BookItem5ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.book_item_6, "method 'onClick'");
        viewBookItem6 = view;
        view.setOnClickListener(new BookItem6ClickListener(this, target));
        // Every lookup is required, so the list always holds six views in order book_item_1 to
        // book_item_6, and that order matches the indexes into alphas in the holder.
        target.bookItemViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.book_item_1, "field 'bookItemViews'",
                        BookCommonItemView.class),
                Utils.findRequiredViewAsType(source, R.id.book_item_2, "field 'bookItemViews'",
                        BookCommonItemView.class),
                Utils.findRequiredViewAsType(source, R.id.book_item_3, "field 'bookItemViews'",
                        BookCommonItemView.class),
                Utils.findRequiredViewAsType(source, R.id.book_item_4, "field 'bookItemViews'",
                        BookCommonItemView.class),
                Utils.findRequiredViewAsType(source, R.id.book_item_5, "field 'bookItemViews'",
                        BookCommonItemView.class),
                Utils.findRequiredViewAsType(source, R.id.book_item_6, "field 'bookItemViews'",
                        BookCommonItemView.class));
    }

    @Override
    public void unbind() {
        CardSub60ViewHolder target = this.target;
        // Guards against a second call, because target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_age = null;
        target.tv_book_count = null;
        target.rl_content = null;
        target.iv_book_title = null;
        target.bookItemViews = null;

        // Setting the listener to null removes the view's reference to the listener object, which
        // holds this binding and the target.
        viewTvAge.setOnClickListener(null);
        viewTvAge = null;
        viewTvBookCount.setOnClickListener(null);
        viewTvBookCount = null;
        viewContent.setOnClickListener(null);
        viewContent = null;
        viewBookItem1.setOnClickListener(null);
        viewBookItem1 = null;
        viewBookItem2.setOnClickListener(null);
        viewBookItem2 = null;
        viewBookItem3.setOnClickListener(null);
        viewBookItem3 = null;
        viewBookItem4.setOnClickListener(null);
        viewBookItem4 = null;
        viewBookItem5.setOnClickListener(null);
        viewBookItem5 = null;
        viewBookItem6.setOnClickListener(null);
        viewBookItem6 = null;
    }
}

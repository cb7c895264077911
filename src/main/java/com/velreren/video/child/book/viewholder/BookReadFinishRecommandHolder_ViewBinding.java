/*
 * Binds the cover and the item layout of a BookReadFinishRecommandHolder, with a click listener on
 * the cover only. unbind clears both fields and removes that listener.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookCommonItemView;

public class BookReadFinishRecommandHolder_ViewBinding implements Unbinder {
    private BookReadFinishRecommandHolder target;

    /**
     * Only the cover has a listener, so it is the only view kept for unbind.
     */
    private View bookViewClickView;

    public BookReadFinishRecommandHolder_ViewBinding(final BookReadFinishRecommandHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mBookView, "field 'mBookView' and method 'onClick'");
        target.mBookView = Utils.castView(view, R.id.mBookView, "field 'mBookView'", BookCommonItemView.class);
        bookViewClickView = view;
        view.setOnClickListener(new BookRecommendItemClickListener(this, target));
        target.book_recommand_item = Utils.findRequiredViewAsType(source, R.id.book_recommand_item, "field 'book_recommand_item'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BookReadFinishRecommandHolder target = this.target;
        // Throws on a second unbind, because target was set to null the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBookView = null;
        target.book_recommand_item = null;

        // Removing the listener releases its references to the holder and this binding.
        bookViewClickView.setOnClickListener(null);
        bookViewClickView = null;
    }
}

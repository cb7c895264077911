/*
 * Binds the cover and delete views of a BookMyViewHolder and gives each its own click listener.
 * Both views are kept so unbind can remove the listeners and clear the fields.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookCommonItemView;

public class BookMyViewHolder_ViewBinding implements Unbinder {
    private BookMyViewHolder target;

    /**
     * Held only so that unbind can detach the listener set on each view.
     */
    private View bookViewClickView;
    private View deleteClickView;

    public BookMyViewHolder_ViewBinding(final BookMyViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mBookView, "field 'mBookView' and method 'onClick'");
        target.mBookView = Utils.castView(view, R.id.mBookView, "field 'mBookView'", BookCommonItemView.class);
        bookViewClickView = view;
        view.setOnClickListener(new BookMyBookViewClickListener(this, target));
        // The shared local variable is reused for the second lookup, since bookViewClickView
        // already holds the first view.
        view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
        target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
        deleteClickView = view;
        view.setOnClickListener(new BookMyDeleteClickListener(this, target));
    }

    @Override
    public void unbind() {
        BookMyViewHolder target = this.target;
        // Unbinding works once. A second call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBookView = null;
        target.mDelete = null;

        // Clearing both listeners drops their references to the holder and this binding.
        bookViewClickView.setOnClickListener(null);
        bookViewClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
    }
}

/*
 * Looks up the recycler view, title mask and container of a CardSub42ViewHolder by id and releases
 * them on unbind. No click listeners are attached.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookMaskView;

public class CardSub42ViewHolder_ViewBinding implements Unbinder {
    private CardSub42ViewHolder target;

    public CardSub42ViewHolder_ViewBinding(CardSub42ViewHolder target, View source) {
        this.target = target;

        // The recycler view is found under the id rvBook4Listener. Any id missing from source
        // makes the lookup throw.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvBook4Listener, "field 'mRecyclerView'", CartoonRecyclerView.class);
        target.mMaskView = Utils.findRequiredViewAsType(source, R.id.mMaskView, "field 'mMaskView'", BookMaskView.class);
        target.layout_book_view = Utils.findRequiredViewAsType(source, R.id.layout_book_view, "field 'layout_book_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CardSub42ViewHolder target = this.target;
        // Throws if unbind runs twice, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mMaskView = null;
        target.layout_book_view = null;
    }
}

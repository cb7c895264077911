/*
 * Shows a recommended book on the screen reached after finishing a read. A tap on the cover shows
 * a toast and stops when the device is offline. Otherwise it finishes the hosting activity, then
 * runs the base holder's click handling.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookCommonItemView;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.ToastUtils;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 1111, mLayout = "item_read_finished_recommand_view")
public class BookReadFinishRecommandHolder extends BaseNewViewHolder {

    /**
     * The constructor casts the context to this type, so the holder must be created with a
     * BaseNewActivity or the cast throws ClassCastException.
     */
    BaseNewActivity activity;

    public BookReadFinishRecommandHolder(Context context, View itemView) {
        super(context, itemView);
        // Binding happens in the constructor, so the annotated fields are set before any bind
        // call.
        ButterKnife.bind(this, itemView);
        activity = (BaseNewActivity) context;
    }

    @BindView(R.id.mBookView)
    BookCommonItemView mBookView;
    @BindView(R.id.book_recommand_item)
    RelativeLayout book_recommand_item;

    @Override
    public void bindView(Object t, int position) {
        bindBook((_B) t, position);
    }

    public void bindBook(_B book, int position) {
        if (mBookView.getVisibility() != View.VISIBLE) return;

        mBookView.setOverlayEnabled(true);
        mBookView.setTag(book);
        mBookView.bind(book, mBabelStatics);
        // The adapter position is stored under a separate tag key, so it sits alongside the book
        // tag without replacing it.
        mBookView.setTag(R.string.load_more_scroll_position, position);
    }

    @Override
    @OnClick({R.id.mBookView})
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.mBookView) {
            if (NetworkUtils.isOffline()) {
                ToastUtils.showToast(AppContext.getContext(), R.string.book_read_DownloadErrorNet);
                return;
            }
            if (activity != null) {
                // finish runs before super.onClick, so the activity is already finishing when the
                // base click handling runs.
                activity.finish();
            }
            super.onClick(view);
        }
    }

    @Override
    public void sendItemPingback() {
        // This pingback hook only resets the cover image and sends no pingback of its own.
        mBookView.resetBookImage();
    }
}

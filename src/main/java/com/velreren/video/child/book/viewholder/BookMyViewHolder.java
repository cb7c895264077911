/*
 * Shows one book in the user's own list, with a square cover and an optional delete button. Both
 * views carry the book as their tag. A delete tap posts the book on the event bus and sends a
 * click pingback. A cover tap either shows a toast for a book that has a voice_id but status "0",
 * or passes on to the base holder's click handling.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookCommonItemView;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventBuilder;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackSender;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 1105, mLayout = "item_my_view")
public class BookMyViewHolder extends BaseNewViewHolder {

    @BindView(R.id.mBookView)
    BookCommonItemView mBookView;
    @BindView(R.id.delete)
    ImageView mDelete;

    public BookMyViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // An aspect ratio of 1.0 makes the cover square.
        mBookView.setAspectRatio(1.0F);
    }

    @Override
    public void bindView(Object obj, int position) {
        bindBook((_B) obj, position);
    }

    public void bindBook(_B book, int position) {
        // A hidden cover skips the whole bind, which leaves the tags and delete button as they
        // were from the previous bind.
        if (mBookView.getVisibility() != View.VISIBLE) return;

        mBookView.setOverlayEnabled(true);
        mBookView.setTag(book);
        mBookView.bind(book, mBabelStatics);
        mDelete.setTag(book);
        mDelete.setVisibility(View.GONE);
        // isShowDelete chooses VISIBLE or INVISIBLE, so the button keeps its space even when
        // hidden.
        mDelete.setVisibility(book.isShowDelete ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    @OnClick({R.id.delete, R.id.mBookView})
    public void onClick(View view) {
        // The tag set in bindBook is the only source of the book. A view that was never bound has
        // a null tag, and the click is ignored.
        _B item = (_B) view.getTag();
        if (item == null) return;

        int i = view.getId();
        if (i == R.id.delete) {
            //点击删除按钮
            EventBusUtils.post(new EventBuilder<_B>().setEventId(view.getId()).setData(item));
            PingbackSender.sendClickPingback(mBabelStatics.getPageId(), "cancel", "delete");
        } else if (i == R.id.mBookView) {
            // For example, a non-empty voice_id with status "0" shows the no-audio toast and
            // stops. An empty voice_id, or any other status, goes on to super.onClick.
            if (!StringUtils.isEmpty(item.getStrOtherInfo("voice_id")) && "0".equals(item.getStrOtherInfo("status"))) {
                ToastUtils.showToast(AppContext.getContext(), R.string.book_listen_no_audio);
                return;
            }
            super.onClick(view);
        }
    }

}

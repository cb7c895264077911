/*
 * Renders one filter's tags as tappable text chips in a flex layout, either every tag (expanded)
 * or only the selected one (collapsed). bindFilter stores the model and always draws the expanded
 * form. Event-bus messages with id book_tag_expand redraw the chips in the mode carried by their
 * Boolean data. A tap on a chip updates the model's selected index and moves the selected state
 * between chips. It then sends two pingbacks and posts the changed model as event 4126. The
 * selected index is compared with each pair's key but also used as a list position and a child
 * index, so this code assumes each tag's key equals its position.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.book.BookPingbackState;
import com.velreren.video.child.book.res.BookColors;
import com.velreren.video.child.book.res.BookDimens;
import com.velreren.video.child.book.res.BookDrawables;
import com.velreren.video.child.R;
import com.velreren.video.child.book.res.BookLayouts;
import com.velreren.video.child.book.view.BookClassifyActivity;
import com.velreren.video.child.model.FilterModel;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.flexbox.FlexboxLayout;
import org.teldetix.video.view.FontTextView;
import logging.Logger2;

/**
 * 过滤类别标签项
 */
@ViewHolder(mType = 1107, mLayout = "book_classify_tag_item")
public class BookFilterTagsViewHolder extends BaseNewViewHolder {

    /**
     * The item view itself, cast in the constructor, so the layout's root must be a FlexboxLayout.
     */
    private FlexboxLayout flexLayout;

    /**
     * Key and label pairs taken from the model on each bind; refreshTags reads them on every
     * redraw.
     */
    private List<Pair<Integer, String>> tags;

    /**
     * Adapter position from the last bind, read only by the category pingback in onClick.
     */
    private int position;

    private FilterModel filterModel;

    @Override
    public void bindView(Object data, int position) {

        bindFilter((FilterModel) data, position);
    }

    public BookFilterTagsViewHolder(Context context, View itemView) {
        super(context, itemView);

        flexLayout = (FlexboxLayout) itemView;
    }

    /**
     * Redraws expanded before storing the position, which is safe because refreshTags does not
     * read it; the shared filterTag state is cleared on every bind.
     */
    public void bindFilter(FilterModel filterModel, int position) {

        this.filterModel = filterModel;

        tags = filterModel.getTags();

        flexLayout.setVisibility(View.VISIBLE);

        refreshTags(true);

        this.position = position;

        BookPingbackState.filterTag = "";
    }

    /**
     * Removes all children first so repeated redraws don't stack chips; both branches inflate the
     * same chip layout and apply the same padding.
     */
    private void refreshTags(boolean isExpand) {

        flexLayout.removeAllViews();

        int vPadding = mContext.getResources().getDimensionPixelOffset(BookDimens.tag_padding_vertical);

        int hPadding = mContext.getResources().getDimensionPixelOffset(BookDimens.tag_padding_horizontal);

        if (isExpand) {

            Logger2.debug("ExPandView parent width = ", BookClassifyActivity.expandedTagWidth);

            // One chip per tag, in list order; each chip carries its pair as its tag and this
            // holder as its click listener, which onClick relies on.
            for (Pair<Integer, String> pair : tags) {

                View itemView = com.velreren.baselib.utils.ui.InflateUtils.inflate(AppContext.get(),
                        BookLayouts.book_tag_text_item, null);

                FontTextView tagView = (FontTextView) itemView.findViewById(R.id.book_tag_text);

                // A non-zero style gets the alternate background plus a text color state list; the
                // default style changes only the background.
                if (filterModel.getStyle() != 0) {

                    tagView.setBackgroundResource(BookDrawables.tag_bg_alt);

                    tagView.setTextColor(mContext.getResources().getColorStateList(BookColors.tag_text_color));

                } else {

                    tagView.setBackgroundResource(BookDrawables.tag_bg_default);
                }

                tagView.setText(pair.second);

                // For example, a selected index of 2 highlights only the chip whose key is 2.
                tagView.setSelected(filterModel.getSelectedIndex() == pair.first);

                tagView.setTag(pair);

                tagView.setOnClickListener(this);

                tagView.setPadding(hPadding, vPadding, hPadding, vPadding);

                flexLayout.addView(itemView);
            }

        } else {

            View itemView = com.velreren.baselib.utils.ui.InflateUtils.inflate(AppContext.get(),
                    BookLayouts.book_tag_text_item, null);

            // Collapsed mode uses the selected index as a list position, and its single chip gets
            // no click listener, so it cannot be tapped.
            Pair<Integer, String> pair = tags.get(filterModel.getSelectedIndex());

            FontTextView tagView = (FontTextView) itemView.findViewById(R.id.book_tag_text);

            tagView.setText(pair.second);

            if (filterModel.getStyle() != 0) {

                tagView.setBackgroundResource(BookDrawables.tag_bg_alt);

            } else {

                tagView.setBackgroundResource(BookDrawables.tag_bg_default);
            }

            tagView.setSelected(true);

            tagView.setPadding(hPadding, vPadding, hPadding, vPadding);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.a(0f);

            flexLayout.addView(itemView, params);
        }
    }

    /**
     * The sticky subscription also receives the most recent sticky message when the holder
     * registers, so a new holder picks up the current expand state; true expands, false collapses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerStickyEventMessage(EventMessage<Boolean> message) {

        if (message.getEventId() == R.id.book_tag_expand) {

            refreshTags(message.getData());
        }
    }

    /**
     * Handles live posts in the same way as the sticky handler, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEventMessage(EventMessage<Boolean> message) {

        if (message.getEventId() == R.id.book_tag_expand) {

            refreshTags(message.getData());
        }
    }

    /**
     * Taps on the chip that is already selected are ignored.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.book_tag_text) {

            Pair<Integer, String> pair = (Pair<Integer, String>) view.getTag();

            if (filterModel.getSelectedIndex() == pair.first) {

                return;
            }

            // Clears the old chip by child index, which matches list position only in expanded
            // mode, the only mode whose chips have listeners.
            flexLayout.getChildAt(filterModel.getSelectedIndex()).findViewById(R.id.book_tag_text).setSelected(false);

            filterModel.setSelectedIndex(pair.first);

            view.setSelected(true);

            // The value joins the category and the key, e.g. category "x" with key 3 gives "x_3".
            PingbackSender.send("book_select", "book_select_set", filterModel.getCategory() + "_" + (pair.first));

            EventBusHelper.post(new EventMessage<>().setEventId(4126).setData(filterModel));

            // The name includes the adapter position and the key, e.g. position 5 with key 3 gives
            // "book_category_5_3".
            PingbackSender.send(PingbackSender.build(mBabelStatics, "book_category", "book_category_" +
                    position + "_" + (pair.first)));
        }
    }
}

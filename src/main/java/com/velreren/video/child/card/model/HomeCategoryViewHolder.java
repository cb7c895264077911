/*
 * Renders one tile of a home category row. bindView picks an image URL or a placeholder based on
 * position, and stores both the item and its position as tags on the image view. onClick reads
 * those tags back to post events and, for one card subtype, to send a click pingback. The
 * constructor sets the row height before any binding happens.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.pingback.PingbackSender;

import app.mode.PrefsStore;

import app.globals.AppContext;

import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

@ViewHolder(mLayoutId = 2131559468, mType = 1113)
public class HomeCategoryViewHolder extends BaseNewViewHolder<_B> {


    FrescoImageView imageView;

    public HomeCategoryViewHolder(Context context, View itemView) {
        super(context, itemView);
        imageView = itemView.findViewById(2131362809);
        imageView.setOnClickListener(this::onClick);
        adjustHeight(itemView);
    }

    /**
     * Four placeholder drawables, cycled by adapter position when an item has no image.
     */
    private final int[] placeholderIds = {
            2131232108, 2131232113,
            2131232110, 2131232109,
    };

    /**
     * Builds the rseat "dhw_<age section>_<i>", reading the age section from preferences with
     * "7-10" as the default; for i = 7 and no stored value this gives "dhw_7-10_7".
     */
    private String buildTag(int i) {
        return "dhw_" + PrefsStore.get(AppContext.getContext(), "age_section_params", "7-10") + "_" + i;
    }

    /**
     * Forces the item height to the shared row height so that tiles in a row line up.
     */
    private void adjustHeight(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.height = ScreenUtils.getInstance().getRowHeight();
        }
        itemView.setLayoutParams(params);
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag is the item stored by bindView, so the item is only readable after a bind.
        _B item = (_B) v.getTag();

        if (item.click_event != null && !TextUtils.isEmpty(item.click_event.txt)) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4188).setValue(item.click_event.txt));
        }

        // Only cards of subtype 11 report a click pingback; the seat index is the stored position
        // plus 5, so position 2 yields "..._7".
        if (item.card != null && item.card.subshow_type == 11) {
            // position stored on the view in bindView, defaults to 6
            int i = TextHelper.toInt(v.getTag(v.getId()), 6);
            String rseat = buildTag(i + 5);
            PingbackSender.sendCardClick(mRpage, item.card, rseat);
        }
        // Posted on every click, whichever of the branches above ran.
        EventBusUtils.post(new ParamBuilder<>().setLimit(4101).setValue(0));
    }

    @Override
    public void bindView(_B data, int position) {
        super.bindView(data, position);

        if (data == null) {
            return;
        }

        // Falls back to the click event's icon when the item has no image of its own.
        String img = data.img;
        if (TextUtils.isEmpty(img) && data.click_event != null) {
            img = data.click_event.icon;
        }

        if (!TextUtils.isEmpty(img)) {
            imageView.setImageUrl(img);
        } else {
            // Position modulo four picks the placeholder; for example, position 5 uses the second
            // entry, and the empty URL is passed along with it.
            int index = placeholderIds[position % placeholderIds.length];
            imageView.setImageUrlWithPlaceholder(img, index);
        }
        imageView.setTag(data);

        imageView.bindPingbackTag(data, mBabelStatics);
        // Stored under the view's id as key, separate from the plain tag that holds the item, so
        // onClick can read both values.
        imageView.setTag(imageView.getId(), position);
    }

}

/*
 * Sizes a row of four item views (a container plus three items) from the screen's album height and
 * fills them in order from the card's item list. The constructor collects the views, sends their
 * clicks and long clicks to the base holder's handlers and sizes them once. bindView tags and
 * binds one data item per view, then sets any views left without data back to a placeholder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mType = 610, mLayoutId = R.layout.cartoon_card_col_medium_2127)
public class CardSub610ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * Order matters: bindView pairs data item i with view i, so index 0 is always the container
     * view.
     */
    List<BItemView> itemViews;

    public CardSub610ViewHolder(Context context, View rootView) {
        super(context, rootView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) rootView.findViewById(R.id.container1));
        itemViews.add((BItemView) rootView.findViewById(R.id.item1));
        itemViews.add((BItemView) rootView.findViewById(R.id.item2));
        itemViews.add((BItemView) rootView.findViewById(R.id.item3));
        for (BItemView item : itemViews) {
            item.setOnClickListener(this::onClick);
            item.setOnLongClickListener(this::onLongClick);
        }
        adjustItemSizes();
    }

    private void resetTrailingItems(
            final List<BItemView> views,
            final int diffCount
    ) {
        int trailingIndex = views.size() - 1;
        // Counts back from the last view. With 4 views and diffCount 2, views 3 and 2 lose their
        // tag and show the placeholder.
        if (diffCount >= 1 && trailingIndex >= 1) {
            for (int offset = 0; offset < diffCount; ++offset) {
                views.get(trailingIndex - offset).setTag(null);
                views.get(trailingIndex - offset).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * The loop bound of 4 matches the four views added in the constructor. A MATCH_PARENT height
     * becomes twice the album height, any other height one album height, and width is height times
     * aspect ratio: album height 200 with ratio 0.75 gives 400 by 300 or 200 by 150.
     */
    private void adjustItemSizes() {
        for (int index = 0; index < 4; ++index) {
            BItemView item = itemViews.get(index);
            ViewGroup.LayoutParams params = item.getLayoutParams();

            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                params.height = ScreenUtils.getInstance().getAlbumHeight();
            }

            float ratio = item.getAspectRatio();
            params.width = (int) ((params.height * ratio));
            item.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card t, int position) {
        super.bindView(t, position);

        List<_B> items = t.bItems;
        // A null list returns before any view is touched, so the views keep what the previous bind
        // set.
        if (items == null) return;

        int dataSize = items.size();
        int viewSize = itemViews.size();
        // For example, 2 data items against 4 views binds views 0 and 1 and passes a diff of 2 to
        // reset the last two.
        int size = Math.min(dataSize, viewSize);

        for (int index = 0; index < size; ++index) {
            itemViews.get(index).setTag(t.bItems.get(index));
            itemViews.get(index).setStatics(mBabelStatics);
            itemViews.get(index).bind(t.bItems.get(index));
        }

        resetTrailingItems(itemViews, viewSize - size);
    }
}

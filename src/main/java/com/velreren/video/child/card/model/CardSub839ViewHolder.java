/*
 * Renders a Card as a fixed grid of eight PadBItemView cells, a PadCardTitle and a full-height
 * background image. The constructor collects the cells in a fixed order and makes this holder
 * their click and long-click listener. It then sizes each cell and defers setting the background
 * height until the container has been measured. bindView maps bItems onto the cells by index,
 * hiding the unused ones and tinting each shown cell's title. It then binds the title and loads
 * the card_bg_pad image. Clicks go to the base class, and the attach and detach hooks do nothing.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558793, mType = 839)
public class CardSub839ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    RelativeLayout container;
    PadCardTitle title;
    FrescoImageView backgroundImage;

    /**
     * The order of this list sets the mapping: cell i always shows bItems.get(i), so reordering
     * the adds changes which item lands in which slot.
     */
    List<PadBItemView> itemViews;

    public CardSub839ViewHolder(Context context, View rootView) {
        super(context, rootView);
        itemViews = new ArrayList<>();
        itemViews.add((PadBItemView) rootView.findViewById(2131362059));
        itemViews.add((PadBItemView) rootView.findViewById(2131362063));
        itemViews.add((PadBItemView) rootView.findViewById(2131362065));
        itemViews.add((PadBItemView) rootView.findViewById(2131362066));
        itemViews.add((PadBItemView) rootView.findViewById(2131362067));
        itemViews.add((PadBItemView) rootView.findViewById(2131362069));
        itemViews.add((PadBItemView) rootView.findViewById(2131362070));
        itemViews.add((PadBItemView) rootView.findViewById(2131362071));
        title = rootView.findViewById(2131362770);
        container = rootView.findViewById(2131364192);
        backgroundImage = rootView.findViewById(R.id.card_background);
        // Each cell's clicks and long clicks reach onClick and onLongClick below, which hand them
        // to BaseNewViewHolder.
        for (PadBItemView itemView : itemViews) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        setupViews(rootView);
    }

    private void setupViews(View rootView) {
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            itemViews.get(i).updateLayoutSize();
        }
        // Stretch the background to the container's height once it has been measured
        rootView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                // The height is copied only once, when the holder is built, so later changes in
                // the container's height are not passed on to the background.
                lp.height = container.getMeasuredHeight();
                backgroundImage.setLayoutParams(lp);
            }
        });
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
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }


    /**
     * This calls hideImage on every cell and does nothing more.
     */
    @Override
    public void sendItemPingback() {
        if (itemViews != null) {
            for (PadBItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card model, int position) {
        super.bindView(model, position);
        List<_B> bItems = model.bItems;
        // A null bItems counts as empty, so all eight cells are hidden. For example, 5 items leave
        // cells 0 to 4 visible and cells 5 to 7 GONE, and 10 items show only the first eight.
        int size = (bItems == null ? 0 : bItems.size());
        int count = itemViews.size();

        for (int i = 0; i < count; i++) {
            if (i >= size) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
                // The tag holds the _B item for this cell, so the cell stays linked to its item
                // after recycling.
                itemViews.get(i).setTag(model.bItems.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(model.bItems.get(i));
                // card_name_color defaults to "#444444"; an unparsable value also
                // falls back to that default.
                int titleColor;
                try {
                    // The colour is parsed again for each visible cell, but every cell gets the
                    // same value.
                    titleColor = Color.parseColor(model.getOtherStr("card_name_color", "#444444"));
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    titleColor = Color.parseColor("#444444");
                }
                itemViews.get(i).setTitleColor(titleColor);
            }
        }
        title.bind(model, mBabelStatics);
        // The background URL is set on every bind, even when no cells are visible.
        backgroundImage.setImageUrl(model.getOtherStr("card_bg_pad", ""));
    }
}

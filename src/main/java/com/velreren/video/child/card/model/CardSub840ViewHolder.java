/*
 * Renders a Card as a fixed grid of twelve PadBItemView cells under a PadCardTitle, with no
 * background and no per-cell title colour. The constructor gathers the cells in a fixed order and
 * routes their clicks and long clicks to this holder. It then applies each cell's layout sizing.
 * bindView calls the base class and then bindItems, which shows one cell per bItems entry and
 * hides the rest before binding the title. The holder answers true to isNeedLifecycleObserver, and
 * its onResume and onStop only defer to super.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558794, mType = 840)
public class CardSub840ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * There are twelve cells, and the order of the adds below sets which bItems index each cell
     * shows.
     */
    List<PadBItemView> itemViews;
    PadCardTitle title;

    public CardSub840ViewHolder(Context context, View rootView) {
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
        itemViews.add((PadBItemView) rootView.findViewById(2131362072));
        itemViews.add((PadBItemView) rootView.findViewById(2131362060));
        itemViews.add((PadBItemView) rootView.findViewById(2131362061));
        itemViews.add((PadBItemView) rootView.findViewById(2131362062));
        title = (PadCardTitle) rootView.findViewById(2131362770);
        for (PadBItemView itemView : itemViews) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        initItemViews(rootView);
    }

    /**
     * This answers the base class's isNeedLifecycleObserver query with true; the lifecycle
     * overrides below add no behaviour of their own.
     */
    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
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

    private void bindItems(Card model) {
        // Copying bItems into a new list turns a null bItems into an empty one. Then size is 0 and
        // all twelve cells are set to GONE.
        List<_B> list = new ArrayList<>();
        if (model.bItems != null) {
            list.addAll(model.bItems);
        }
        int size = list.size();
        int count = itemViews.size();

        for (int i = 0; i < count; i++) {
            // For example, with 3 items cells 0 to 2 become VISIBLE and cells 3 to 11 become GONE.
            // Entries past the twelfth are never shown.
            if (i >= size) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
                itemViews.get(i).setTag(list.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(list.get(i));
            }
        }
        // The title is bound after the cells on every call, even when no cells are visible.
        title.bind(model, mBabelStatics);
    }

    /**
     * The sizing runs once, at construction, and is not repeated when the holder is bound again.
     */
    private void initItemViews(View rootView) {
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            itemViews.get(i).updateLayoutSize();
        }
    }


    @Override
    public void bindView(Card model, int position) {
        super.bindView(model, position);
        bindItems(model);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

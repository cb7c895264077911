/*
 * Shows up to five square images in one row, each sized to an equal share of the screen width. The
 * constructor finds the five views, routes their clicks and long clicks to this holder, and sets
 * each width once. bindView loads images into the first slots and removes the rest. Because
 * needCustomClickPingback returns true, onClick sends the item click event itself before passing
 * the click to the base handler.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.q7, mType = 808)
public class CardSub808ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    List<FrescoImageView> itemViews;

    public CardSub808ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews = new ArrayList<>();
        itemViews.add((FrescoImageView) itemView.findViewById(R.id.ayj));
        itemViews.add((FrescoImageView) itemView.findViewById(R.id.ayn));
        itemViews.add((FrescoImageView) itemView.findViewById(R.id.ayp));
        itemViews.add((FrescoImageView) itemView.findViewById(R.id.ayq));
        itemViews.add((FrescoImageView) itemView.findViewById(R.id.ayr));

        for (FrescoImageView frescoImageView : itemViews) {
            frescoImageView.setOnClickListener(this::onClick);
            frescoImageView.setOnLongClickListener(this::onLongClick);
        }
        resizeItems();
    }

    private void resizeItems() {
        LinearLayout.LayoutParams lp;
        int v;
        for (int i = 0; i < itemViews.size(); i++) {
            lp = (LinearLayout.LayoutParams) itemViews.get(i).getLayoutParams();
            // The width is the screen width minus two l6 margins and four kf gaps, split five ways
            // with integer division. Example: screen 1080, l6 30 and kf 20 give (1080 - 60 - 80) /
            // 5 = 188. The same value is computed again for each of the five views and written
            // into their existing layout params.
            v = (ScreenUtils.getInstance().getScreenWidth() - 2 * AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.l6) - 4 * AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.kf)) / 5;
            lp.width = v;
        }
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The item is read from the clicked view's tag. Its show_order is passed as text, with an
        // empty string as the default.
        _B cardItem = (_B) v.getTag();
        PingbackHelper.sendBItemWithBlock(mBabelStatics, cardItem, TextHelper.toStringOrDefault(cardItem.show_order, ""));
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemViews)) {
            for (FrescoImageView image : itemViews) {
                image.sendPingbackIfVisible(4);
            }
        }
    }


    @Override
    public void bindView(Card data, int pos) {
        super.bindView(data, pos);
        // A null or empty item list hides the whole card. Otherwise the card is made visible again
        // in case an earlier bind hid this reused view.
        if (ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        int size = data.bItems.size();
        FrescoImageView view;
        for (int i = 0, itemSize = itemViews.size(); i < itemSize; i++) {
            view = itemViews.get(i);
            // Slots past the item count are set GONE. With three items, slots 3 and 4 collapse and
            // the first three remain.
            if (i >= size) {
                view.setVisibility(View.GONE);
                continue;
            }
            view.setVisibility(View.VISIBLE);
            view.bindPingbackTag(data.bItems.get(i), mBabelStatics);
            view.setAspectRatio(1.0f);
            view.setImageUrl(data.bItems.get(i).img);
        }
    }
}

/*
 * Shows the user's watch history as a card. The records come from CloudRecordApi.loadModuleRecords
 * rather than from the card; the card supplies only the title and the card reference set on each
 * record. bindView switches between a history area of up to eight PadBItemView slots and an
 * empty-state layout, then fills the slots and gives each one a subtitle chosen by the record's
 * type. The constructor wires slot clicks and long-clicks, sizes the slots, and puts off setting
 * the content area's side margins until the first draw. A click on the view with id more_button
 * sends a pingback and opens the child center detail page instead of going to the base click
 * handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;

import app.playrecord.CloudRecordApi;

import app.util6.CartoonRouterUtils;

@ViewHolder(mType = 836,mLayoutId = 2131558791)
public class CardSub836ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * Eight slots; slot i shows records[i], and records after the eighth are not shown.
     */
    List<PadBItemView> itemViews;
    PadCardTitle titleView;
    RelativeLayout contentLayout;
    RelativeLayout historyLayout;
    LinearLayout emptyLayout;

    public CardSub836ViewHolder(Context context, View view) {
        super(context,view);

        itemViews = new ArrayList<>();
        itemViews.add((PadBItemView) view.findViewById(R.id.item_1_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_2_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_3_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_4_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_5_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_6_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_7_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_8_view));
        titleView = (PadCardTitle) view.findViewById(R.id.title_view);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.history_empty_layout);
        historyLayout = (RelativeLayout) view.findViewById(R.id.history_layout);
        for (PadBItemView bItemView : itemViews) {
            bItemView.setOnClickListener(this);
            bItemView.setOnLongClickListener(this);
        }
        adjustMargins(view);
    }

    /**
     * The listener removes itself on its first call, so the side margins are written once rather
     * than on every frame; setLayoutParams then requests a new layout.
     */
    private void adjustMargins(View view) {
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // isAlive is checked because calling removeOnPreDrawListener on a ViewTreeObserver
                // that is no longer alive throws.
                if(contentLayout.getViewTreeObserver().isAlive()) {
                    contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)contentLayout.getLayoutParams();
                // Both sides read the same dimension resource, so the content area is inset by the
                // same amount on left and right.
                params.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
                params.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
                contentLayout.setLayoutParams(params);

                // Returning true lets the current draw go ahead with the old margins; the new
                // margins take effect on the next layout.
                return true;
            }
        });

        // Slot sizing runs at once in the constructor, unlike the margin change, which waits for
        // the first draw.
        int len = itemViews.size();
        for (int i = 0; i < len; i++) {
            itemViews.get(i).updateLayoutSize();
        }

    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onViewAttachedToWindow() {
    }

    @Override
    public void onViewDetachedFromWindow() {
    }


    @Override
    public void onClick(View v) {
        // The more button is handled completely here and returns early, so the base click handling
        // never sees it.
        if(v.getId() == R.id.more_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"dhw_my_history","more"));
            CartoonRouterUtils.openChildCenterDetail(mContext,0);
            return;
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (itemViews != null) {
            for (PadBItemView item : itemViews) {
                item.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int mPosition) {
        super.bindView(card,mPosition);

        titleView.bind(card,mBabelStatics);
        // The history is loaded from the record store on every bind, so rebinding the same card
        // can show different records.
        List<_B> items = CloudRecordApi.loadModuleRecords();

        int size = 0;
        if (items != null) {
            size = items.size();
        }
        // A null or empty history shows the empty layout and returns before touching the slots,
        // which keep their previous contents inside the hidden history area.
        if(size == 0) {
            historyLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        // Sets this card as each record's card field before any slot is bound; this changes the
        // record objects returned by the store.
        for(_B item : items) {
            item.card = card;
        }
        int len = itemViews.size();
        for (int i = 0; i < len; i++) {
            if (i >= size) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
                itemViews.get(i).setTag(items.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(items.get(i));
                // Subtitle choice, in order: records for which isIvgEnabled is true get an empty
                // subtitle; records with isSeries "1" or videoType "2" get a progress subtitle
                // built from videoProgress; all other records get an episode subtitle built from
                // order. Example: a record with order 5 and neither flag gets the episode text
                // with 5.
                if(CardUtils.isIvgEnabled(items.get(i))) {
                    itemViews.get(i).setSubtitle("",true);
                }else if ("1".equals(items.get(i).getStrOtherInfo("isSeries"))
                        || "2".equals(items.get(i).getStrOtherInfo("videoType"))) {
                    itemViews.get(i).setSubtitle("播放至" + items.get(i).getStrOtherInfo("videoProgress"), true);
                } else {
                    itemViews.get(i).setSubtitle("观看至第" + items.get(i).order + "集", true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

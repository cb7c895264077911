/*
 * Shows the user's play-history card. It ignores the card's own items and loads history records
 * each time it binds. With no records, the content area is swapped for an empty-state layout.
 * Otherwise, up to six records fill the first six of eight slots, each with a grey progress
 * subtitle. The title and its "more" click share the "dhw_my_history" statistics, and the more
 * click opens the child center detail page instead of using the base click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;

import app.playrecord.CloudRecordApi;

import app.util6.CartoonRouterUtils;

@ViewHolder(mLayoutId = R.layout.card_sub_9_3_6, mType = 936)
public class CardSub936ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * Eight slots are looked up, but bindView fills at most six of them.
     */
    List<PhoneBItemView> itemViews;
    PhoneCardTitle titleView;
    RelativeLayout footerLayout;
    LinearLayout emptyLayout;
    RelativeLayout contentLayout;


    public CardSub936ViewHolder(Context context, View itemView) {
        super(context, itemView);

        itemViews = new ArrayList<>();
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_1));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_2));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_3));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_4));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_5));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_6));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_7));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_8));

        titleView = (PhoneCardTitle) itemView.findViewById(R.id.card_title);
        footerLayout = (RelativeLayout) itemView.findViewById(R.id.footer_layout);
        emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);

        for (PhoneBItemView itemView1 : itemViews) {
            itemView1.setOnClickListener(this::onClick);
            itemView1.setOnLongClickListener(this::onLongClick);
        }
        // Runs after the listeners are attached and refreshes each slot's layout once.
        initItemViews(itemView);
    }

    private void initItemViews(View itemView) {
        final int itemViewSize = itemViews.size();
        for (int i = 0; i < itemViewSize; i++) {
            itemViews.get(i).refreshLayout();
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
    public void sendItemPingback() {
        // Calls hideImage on every slot, whether or not it is currently shown.
        if (itemViews != null) {
            for (PhoneBItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // The title gets a statistics copy with "dhw_my_history"/"more", the same values the more
        // click sends from onClick.
        titleView.bind(card, PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                "dhw_my_history", "more"));

        int itemCount;
        // Loaded on every bind, so the list reflects the records at bind time. A null result is
        // treated as no records.
        List<_B> items = CloudRecordApi.loadModuleRecords();
        if (items == null) {
            itemCount = 0;
        } else {
            itemCount = items.size();
        }
        if (itemCount == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Every loaded record is linked to this card, including any past the sixth that are not
        // shown.
        for (_B item : items) {
            item.card = card;
        }

        // Caps the shown records at six. For example, 10 records show slots 0–5 and hide slots 6–7
        // with GONE, and 3 records show slots 0–2 only.
        itemCount = Math.min(itemCount, 6);
        int albumSize = itemCount;
        final int itemViewSize = itemViews.size();
        for (int i = 0; i < itemViewSize; i++) {
            if (i >= albumSize) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
                itemViews.get(i).setTag(items.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(items.get(i));
                // The subtitle is chosen in order: an empty string when isIvgEnabled is true;
                // "played to" + videoProgress when videoType is "2"; otherwise "watched up to
                // episode" + order. All three use grey #999999.
                if (CardUtils.isIvgEnabled(items.get(i))) {
                    itemViews.get(i).setSubtitle("", true, "#999999");
                } else {
                    if ("2".equals(items.get(i).getStrOtherInfo("videoType"))) {
                        itemViews.get(i).setSubtitle("播放至" + items.get(i).getStrOtherInfo("videoProgress"), true, "#999999");
                    } else {
                        itemViews.get(i).setSubtitle("观看至第" + items.get(i).order + "集", true, "#999999");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The title's "more" button is handled here and does not reach the base class. Every other
        // view, including the history slots, goes to the base handler.
        if (v.getId() == R.id.card_title_more) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                    "dhw_my_history", "more"));
            CartoonRouterUtils.openChildCenterDetail(mContext, 0);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

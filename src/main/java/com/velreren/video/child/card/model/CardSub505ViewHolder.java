/*
 * Shows a type 505 card as a grid of its items laid out through GridLayoutManagerWrap, with an
 * optional banner. Setting up the layout also sends a block-show pingback, once for each holder
 * built. Each bind sets the banner's visibility from the showBanner extra and reuses one lazily
 * created adapter for the items. It also sends an extra block pingback when the first item's click
 * event has type 64. Item pingbacks go through the list, and the card-level pingback is disabled.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.widget.BMaskView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import com.velreren.video.child.utils.StringUtils;

import app.log5.ListUtils;

@Deprecated
@ViewHolder(mLayoutId = R.layout.card_sub_505_layout, mType = {505})
public class CardSub505ViewHolder extends BaseNewViewHolder<Card> {
    CartoonRecyclerView recyclerView;
    BMaskView maskView;
    private BaseNewRecyclerAdapter<_B> adapter;

    public CardSub505ViewHolder(Context context, View root) {
        super(context, root);
        recyclerView = (CartoonRecyclerView) root.findViewById(R.id.content);
        maskView = (BMaskView) root.findViewById(R.id.maskView);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        // This runs from the constructor, so the block-show pingback goes out when the holder is
        // built, before any card is bound.
        recyclerView.setLayoutManager(new GridLayoutManagerWrap(mContext, 2, 0, false).setTag("CardSub505ViewHolder"));
        PingbackSender.sendBlockShow(mRpage, "dhw_fig_donghua_result", 0);

    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void sendItemPingback() {
        if (recyclerView != null) {
            recyclerView.sendItemPingbacks();
        }
    }

    @Override
    public void bindView(Card bean, int position) {
        super.bindView(bean, position);
        List<_B> items = bean.bItems;
        if (items == null || items.size() == 0) {
            return;
        }
        // The banner shows only when the showBanner extra is exactly "true"; an absent extra
        // defaults to "false".
        if (StringUtils.contentEquals(bean.getOtherStr("showBanner", "false"), "true")) {
            maskView.setBanner(bean.top_banner);
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<_B>(mContext, 1127,mRpage);
            adapter.setBabelStatics(mBabelStatics);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData((items));
        maskView.setBanner(bean.top_banner);
        // Only the first item's click event is checked. A null event, or any type other than 64,
        // sends no extra block pingback.
        if (!ListUtils.isEmpty(items)) {
            EVENT click_event = items.get(0).click_event;
            if (click_event != null && 64 == click_event.type) {
                PingbackHelper.sendBlock(mBabelStatics, "dhw_dow_card");
            }
        }

    }
}

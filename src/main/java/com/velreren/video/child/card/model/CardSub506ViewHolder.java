/*
 * Renders cards of types 506 and 507 as a horizontal list of items, with a header that depends on
 * the screen size. On a large screen the title view shows the banner, and the list and title get
 * margins from dimension resources. On other screens the mask view shows the banner instead. In
 * both cases only the card at position 0 passes its banner, and every other position passes null.
 * The adapter is built on the first bind and reused, item pingbacks are forwarded to the list, and
 * the card-level pingback is off.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.DeviceUtils2;

@ViewHolder(mLayoutId = R.layout.card_sub_506_layout, mType = {506, 507})
public class CardSub506ViewHolder extends BaseNewViewHolder<Card> {
    CartoonRecyclerView recyclerView;
    BMaskView maskView;
    PadCardTitleView titleView;
    private BaseNewRecyclerAdapter<_B> adapter;

    public CardSub506ViewHolder(Context context, View root) {
        super(context, root);
        recyclerView = (CartoonRecyclerView) root.findViewById(R.id.content);
        maskView = (BMaskView) root.findViewById(R.id.maskView);
        titleView = (PadCardTitleView) root.findViewById(R.id.title_block);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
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

        // Exactly one of the two headers is visible: large screens get the title view, other
        // screens the mask view. The branch below asks isLargeScreen again, so margins are only
        // changed when the title view is the visible header.
        maskView.setVisibility(DeviceUtils2.isLargeScreen() ? View.GONE : View.VISIBLE);
        titleView.setVisibility(DeviceUtils2.isLargeScreen() ? View.VISIBLE : View.GONE);
        if (DeviceUtils2.isLargeScreen()) {
            titleView.bindBanner(position == 0 ? bean.top_banner : null);
            // Margins are reapplied on every large-screen bind rather than once in the
            // constructor. The casts require the list's and the title's parents to supply
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            clp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_12dp);
            recyclerView.setLayoutParams(clp);

            ViewGroup.MarginLayoutParams tlp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            tlp.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_48dp);
            titleView.setLayoutParams(tlp);
        } else {

            maskView.setBanner(position == 0 ? bean.top_banner : null);
        }

        // Created on the first bind and reused, so rebinding only swaps the data.
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<_B>(mContext, 1129, mRpage);
            adapter.setBabelStatics(mBabelStatics);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData((bean.bItems));
    }
}

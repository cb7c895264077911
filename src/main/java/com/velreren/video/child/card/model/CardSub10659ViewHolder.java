/*
 * Shows up to four NewMerchandiseView tiles under a PadCardTitleView, and collapses the whole card
 * when it has fewer than two items. The constructor finds the views, sends tile clicks to onClick,
 * throttles title clicks through ClickThrottle and sizes the tiles from the screen content height.
 * bindView runs bindItems, which either collapses the row or restores it and binds an even number
 * of tiles. When it collapses the row, it saves the row's width and margins in savedLayout.
 * bindView then sets the title from the card name. A title click sends a more pingback and opens a
 * mini-player web page, behind a confirmation dialog when the card's data asks for one.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.player.dialog.ShopConfirmDialog;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.view.NewMerchandiseView;
import com.velreren.video.child.widget.PadCardTitleView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

import app.globals.AppContext;

@ViewHolder(mType = 10659, mLayoutId = R.layout.card_sub_10659_pad)
public class CardSub10659ViewHolder extends BaseNewViewHolder<Card> {

    List<NewMerchandiseView> merchandiseViews = new ArrayList<>();
    PadCardTitleView titleView;
    private int[] location = new int[2];
    /**
     * Width followed by left, top, right and bottom margins, captured when the row collapses. Null
     * means the row is not collapsed.
     */
    private int[] savedLayout;

    public CardSub10659ViewHolder(Context context, View itemView) {
        super(context, itemView);
        merchandiseViews.add((NewMerchandiseView) itemView.findViewById(R.id.merchandise1));
        merchandiseViews.add((NewMerchandiseView) itemView.findViewById(R.id.merchandise2));
        merchandiseViews.add((NewMerchandiseView) itemView.findViewById(R.id.merchandise3));
        merchandiseViews.add((NewMerchandiseView) itemView.findViewById(R.id.merchandise4));
        titleView = (PadCardTitleView) itemView.findViewById(R.id.padTile);

        for (NewMerchandiseView merchandiseView : merchandiseViews) {
            merchandiseView.setOnClickListener(this::onClick);
        }
        titleView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        adjustItemLayout();
    }

    private void bindItems(Card mData) {
        // An empty item list or a single item collapses the card.
        if (ListUtils.isEmpty(mData.bItems) || mData.bItems.size() == 1) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Captured only on the first collapse; a second collapse in a row would otherwise save
            // the zeroed values.
            if (savedLayout == null) {
                savedLayout = new int[]{marginLayoutParams.width, marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin};
            }
            // Zero width and margins together with GONE keep the collapsed row from taking any
            // space.
            marginLayoutParams.width = 0;
            marginLayoutParams.setMargins(0, 0, 0, 0);
            itemView.setLayoutParams(marginLayoutParams);
            itemView.setVisibility(View.GONE);
        } else {
            // Restores the saved width and margins, then clears savedLayout so the next collapse
            // captures again.
            if (savedLayout != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.width = savedLayout[0];
                marginLayoutParams.setMargins(savedLayout[1], savedLayout[2], savedLayout[3], savedLayout[4]);
                itemView.setLayoutParams(marginLayoutParams);
                itemView.setVisibility(View.VISIBLE);
                savedLayout = null;
            }
            for (int i = 0; i < merchandiseViews.size(); i++) {
                // Shows an even number of tiles. 3 items show tiles 0 and 1, and 5 items show
                // tiles 0 to 3. Since fewer than two items collapse the card, at least two tiles
                // are shown.
                if (i >= (mData.bItems.size() / 2) * 2) {
                    merchandiseViews.get(i).setVisibility(View.GONE);
                } else {
                    merchandiseViews.get(i).setVisibility(View.VISIBLE);
                    _B _b = mData.bItems.get(i);
                    merchandiseViews.get(i).bindMerchandise(_b);
                    merchandiseViews.get(i).setTag(_b);
                }
            }
            // The whole Card is the title tag, and onClick casts it back.
            titleView.setTag(mData);
        }

    }

    private void adjustItemLayout() {
        for (NewMerchandiseView merchandiseView : merchandiseViews) {
            ViewGroup.LayoutParams layoutParams = merchandiseView.getLayoutParams();
            // Height is the content height minus the 122px and 36px dimensions, halved. A content
            // height of 1000 gives 842 / 2 = 421.
            int measureSpecHeight = (ScreenUtils.getInstance().getContentHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_122px) - mContext.getResources().getDimensionPixelSize(R.dimen.dimens_36px)) / 2;
            layoutParams.height = measureSpecHeight;
            // The width is 2.03 times the height, so 421 gives 854 after truncation.
            layoutParams.width=(int) (measureSpecHeight*2.03);
            merchandiseView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles carry _B tags and go to the base handler; the title carries a Card, so it falls
        // through to the check below.
        if (v.getTag() instanceof _B) {
            super.onClick(v);
            return;
        }
        if (v.getId() == R.id.padTile) {
            final Card data = (Card) titleView.getTag();
            // Needs both a tagged Card and its mOthers data, which convertToMiniPageModel turns
            // into the page model.
            if (data != null && data.mOthers != null) {
                PingbackHelper.sendCard(mBabelStatics, data,"more");
                final MiniPageModel pageModel = Card.convertToMiniPageModel(data.mOthers);
                // The dialog is used only when need_pop_confirm is exactly the string true. In
                // that case the page opens from the dialog's listener instead of directly.
                if (TextUtils.equals(pageModel.getNeed_pop_confirm(), "true")) {
                    new ShopConfirmDialog(mContext, mBabelStatics).setListener(() ->
                            CartoonRouterUtils.goMiniPlayerWebView(mContext, pageModel, mBabelStatics, true)
                    ).show();
                } else {
                    CartoonRouterUtils.goMiniPlayerWebView(mContext, pageModel, mBabelStatics, true);
                }
            }
        }
    }

    /**
     * Sets the 16px dimension on the left and the 23px dimension on the right, leaving the top and
     * bottom margins as passed in.
     */
    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams marginLayoutParams) {
        marginLayoutParams.leftMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen
                .dimens_16px);
        marginLayoutParams.rightMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen
                .dimens_23px);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItems(data);
        // Uses the card name together with a fixed drawable for the title.
        titleView.setTitle(data.name, R.drawable.ic_tile_dapai, false);
        titleView.setMoreVisibility(View.VISIBLE);
        titleView.setTag(data);
    }


}

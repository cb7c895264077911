/*
 * Shows a card with a PadCardTitle header and up to four PadBItemView tiles, each bound to the
 * bItems entry at the same index. The constructor finds the tiles in layout order, sends their
 * clicks to the base class, and sizes the background image to the top layout after the first
 * layout pass. bindView binds or hides each tile, gives the first three visible tiles their own
 * icons, then binds the title and loads the card_bg_pad background URL. sendItemPingback only
 * calls hideImage on every tile.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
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

@ViewHolder(mLayoutId = 2131558776, mType = 812)
public class CardSub812ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    /**
     * Four tiles in layout order; tile i shows bItems entry i.
     */
    List<PadBItemView> padItems;
    PadCardTitle titleView;
    RelativeLayout topLayout;
    FrescoImageView backgroundImage;

    public CardSub812ViewHolder(Context context, View background) {
        super(context, background);
        padItems = new ArrayList<>();
        padItems.add((PadBItemView) background.findViewById(2131362059));
        padItems.add((PadBItemView) background.findViewById(2131362063));
        padItems.add((PadBItemView) background.findViewById(2131362065));
        padItems.add((PadBItemView) background.findViewById(2131362066));
        titleView = (PadCardTitle) background.findViewById(2131362770);
        topLayout = background.findViewById(2131364192);
        backgroundImage = background.findViewById(R.id.card_background);

        for (PadBItemView padItemView :
                padItems) {
            padItemView.setOnClickListener(this::onClick);
            padItemView.setOnLongClickListener(this::onLongClick);
        }
        syncBackgroundHeight(background);

    }

    /**
     * 由于padItem内部需要动态调整高度，相应的background也要动态调整高度与内部一致。
     * 对于padItem内部高度的动态调整，请参考{@link PadBItemView}
     * @param background 整体父布局的view
     */
    private void syncBackgroundHeight(View background) {
        for (int i = 0, size = padItems.size(); i < size; i++) {
            padItems.get(i).updateLayoutSize();
        }
        // Posted so that topLayout is measured after the tiles have resized through
        // updateLayoutSize; read directly, its measured height would still be 0.
        background.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                bp.height = topLayout.getMeasuredHeight();
                backgroundImage.setLayoutParams(bp);
            }
        });
    }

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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void sendItemPingback() {
        if(padItems != null){
            for (PadBItemView padBItemView :
                    padItems) {
                padBItemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // Null bItems counts as zero entries, so every tile is hidden while the title and
        // background are still bound.
        int bItemsSize = card.bItems != null ? card.bItems.size() : 0;
        for (int index = 0, padItemCount = padItems.size(); index < padItemCount; index++) {
            // Example: with two entries, tiles 0 and 1 are shown with the first two icons, and
            // tiles 2 and 3 are hidden.
            if (index >= bItemsSize) {
                padItems.get(index).setVisibility(View.GONE);
            } else {
                padItems.get(index).setVisibility(View.VISIBLE);

                // 前三个item使用自定义icon
                if (index == 0) {
                    padItems.get(index).setIcon(2131234375);
                } else if (index == 1) {
                    padItems.get(index).setIcon(2131234376);
                } else if (index == 2) {
                    padItems.get(index).setIcon(2131234377);
                }
                padItems.get(index).setTag(card.bItems.get(index));
                padItems.get(index).setStatics(mBabelStatics);
                padItems.get(index).bind(card.bItems.get(index));

            }

        }

        titleView.bind(card, mBabelStatics);
        // When card_bg_pad is absent, an empty URL is passed.
        backgroundImage.setImageUrl(card.getOtherStr("card_bg_pad", ""));
    }
}

/*
 * Binds a card's items to four BItemView slots, a mask mark and a "more" action view. The
 * constructor sizes the slots once from the album height and then repeats the sizing in a pre-draw
 * pass that runs once. bindView fills the slots from a copy of the item list, tags the action view
 * with a fifth item when there are exactly five, and passes the leftover slots to clearExtraItems.
 * Clicks on any slot or on the action view go through onClick, which sends a custom pingback only
 * for a tagged action view and then hands off to the base handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.layout_card_comic_643, mType = 643)
public class CardSub643ViewHolder extends BaseNewViewHolder<Card> {
    private int[] sizes = new int[2];

    List<BItemView> itemViews;
    BMaskView maskView;
    View actionView;

    public CardSub643ViewHolder(Context context, View view) {
        super(context, view);

        itemViews = new ArrayList<>();
        itemViews.add((BItemView) view.findViewById(R.id.first_item));
        itemViews.add((BItemView) view.findViewById(R.id.second_item));
        itemViews.add((BItemView) view.findViewById(R.id.third_item));
        itemViews.add((BItemView) view.findViewById(R.id.fourth_item));
        maskView = view.findViewById(R.id.card_comic_mask);
        actionView = view.findViewById(R.id.update_more);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        actionView.setOnClickListener(this::onClick);
        setupLayout(view);
    }

    /**
     * Resets the last invisibleNum slots, counting back from the end. With four views and one
     * item, invisibleNum is 3, so indices 3, 2 and 1 get a null tag and the placeholder. A list
     * with fewer than two views is left untouched.
     */
    private void clearExtraItems(List<BItemView> exTaskViews, int invisibleNum) {
        int lastPosition = exTaskViews.size() - 1;
        if (invisibleNum >= 1 && lastPosition >= 1) {//最后x个的坑位，均设置图片隐藏
            for (int i = 0; i < invisibleNum; i++) {
                int index = lastPosition - i;
                exTaskViews.get(index).setTag(null);
                exTaskViews.get(index).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * Sizes the slots in two passes. The direct loop below runs at construction: a slot declared
     * MATCH_PARENT in height becomes twice the album height and every other slot becomes one album
     * height. For an album height of 200 that gives 400 and 200 px, and each width is height ×
     * aspect ratio.
     */
    private void setupLayout(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so this pass runs once per
                // holder; returning true lets that frame draw.
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                sizes[1] = view.getHeight();
                // The height is halved by integer division before the 1.77 factor is applied, so a
                // 301 px view gives 150 × 1.77, truncated to 265.
                sizes[0] = (int)(view.getHeight() / 2 * 1.77);
                for (BItemView itemView : itemViews) {
                    ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
                    // Every item is set to a single item height here, except items whose height
                    // was made double in the first pass. Width follows the item's aspect ratio.
                    if (itemLayoutParams.height != ScreenUtils.getInstance().getAlbumHeight() * 2) {
                        itemLayoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
                    }
                    itemLayoutParams.width = (int) (itemLayoutParams.height * itemView.getAspectRatio());
                    itemView.setLayoutParams(itemLayoutParams);
                }


                return true;
            }
        });

        for (BItemView itemView : itemViews) {
            ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
            if (itemLayoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                itemLayoutParams.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                itemLayoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            }
            itemLayoutParams.width = (int) (itemLayoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(itemLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_more) {
            // An untagged action view returns here, so when there is no fifth item a click reaches
            // neither the pingback nor the base handling.
            if (v.getTag() == null)
                return;
            _B cardItem = (_B) v.getTag();
            PingbackHelper.sendCustomClick(mBabelStatics, cardItem);
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View view){
        return super.onLongClick(view);
    }

    @Override
    public void sendItemPingback() {
        if(!StringUtils.isListEmpty(itemViews)) {
            for (BItemView view : itemViews) {
                view.hideImage();
            }
        }
    }

    @Override
    public void bindView(final Card card, int position) {
        super.bindView(card, position);
        // A null item list returns after the base bind and leaves the slot tags, the mask and the
        // action tag from the previous bind.
        if (card.bItems == null)
            return;
        // The filter works on a copy, so adding or removing list entries does not reach
        // card.bItems; the item objects themselves are shared.
        List<_B> exTaskCardItems = new ArrayList<>(card.bItems);
        if(card.id.equals("card_cainizaizhui")){
            doFilterHistoryCard(exTaskCardItems);
        }
        int itemSize = exTaskCardItems.size();
        int viewSize = itemViews.size();
        // The number of filled slots is the smaller of the item count and four, so 3 items fill
        // slots 0 to 2 and 7 items fill all four.
        int loops = Math.min(itemSize, viewSize);

        for (int i = 0; i < loops; i++) {
            _B cardItem = exTaskCardItems.get(i);
            itemViews.get(i).setTag(cardItem);
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(cardItem);
            if(i == 0) {
                // The mask mark comes from the first item only; with no items the mask keeps its
                // previous mark.
                maskView.bindMark(cardItem);
            }
        }
        // The size is checked after filtering. The action view gets the fifth item only when
        // exactly five remain; four or six items leave its tag null.
        if (exTaskCardItems.size()==5){
            _B cardItem = exTaskCardItems.get(4);
            actionView.setTag(cardItem);
        } else {
            actionView.setTag(null);
        }
        // viewSize - loops is the number of empty slots: 3 items give 1, so slot 3 gets the
        // placeholder.
        clearExtraItems(itemViews, viewSize - loops);

    }
}

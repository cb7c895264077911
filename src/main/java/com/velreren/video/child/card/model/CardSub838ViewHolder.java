/*
 * Shows up to four image tiles from a card's bItems under a PadCardTitle, with the tile row sized
 * to the screen. The constructor wires tile clicks and long-clicks and registers a pre-draw
 * listener that runs once. That listener sets the container's width and margins and gives each
 * tile an equal share of the width at a fixed aspect. bindView tags each tile with its item and
 * loads the item's img URL. onClick sends its own pingbacks before the base class handles the
 * click.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;

@ViewHolder(mType = 838,mLayoutId = 2131558792)
public class CardSub838ViewHolder extends BaseNewViewHolder<Card> {

    RelativeLayout containerLayout;
    List<FrescoImageView> imageViews;
    PadCardTitle titleView;
    /**
     * sizes[0] holds the container width computed on the first pre-draw; sizes[1] is not written
     * in this class.
     */
    private int[] sizes = new int[2];
    public CardSub838ViewHolder(Context context, View view) {
        super(context, view);
        imageViews = new ArrayList<>();
        imageViews.add((FrescoImageView) view.findViewById(R.id.item_1_view));
        imageViews.add((FrescoImageView) view.findViewById(R.id.item_2_view));
        imageViews.add((FrescoImageView) view.findViewById(R.id.item_3_view));
        imageViews.add((FrescoImageView) view.findViewById(R.id.item_4_view));
        containerLayout = (RelativeLayout) view.findViewById(R.id.item_container);
        titleView = (PadCardTitle) view.findViewById(R.id.title_view);
        for (FrescoImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
        }
        adjustLayoutSize(view);
    }

    /**
     * Called from the constructor, but the work happens on the first pre-draw; the listener then
     * unregisters itself, and is removed only if the observer is still alive, since removing from
     * a dead observer throws.
     */
    private void adjustLayoutSize(View view) {
        containerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (containerLayout.getViewTreeObserver().isAlive()) {
                    containerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // container width: screen width minus the side margins
                sizes[0] = ScreenUtils.getInstance().getScreenWidth()
                        - mContext.getResources().getDimensionPixelOffset(2131165773) * 2;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
                params.width = sizes[0];
                params.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
                params.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
                params.topMargin = mContext.getResources().getDimensionPixelOffset(2131165499);
                params.bottomMargin = mContext.getResources().getDimensionPixelOffset(2131165499);
                containerLayout.setLayoutParams(params);

                for (FrescoImageView imageView : imageViews) {
                    ViewGroup.LayoutParams pp = imageView.getLayoutParams();
                    // Each tile gets a quarter of the container width after subtracting twice the
                    // first offset and three times the second. Example: a width of 1000 with
                    // offsets 20 and 12 gives (1000 - 40 - 36) / 4 = 231.
                    pp.width = (sizes[0] - mContext.getResources().getDimensionPixelOffset(2131165730) * 2
                            - mContext.getResources().getDimensionPixelOffset(2131165744) * 3) / 4;
                    // Height keeps a width-to-height ratio of 234:186; a width of 231 gives 231 *
                    // 186 / 234 = 183 after integer division.
                    pp.height = pp.width * 186 / 234;
                    imageView.setLayoutParams(pp);
                }
                return true;
            }
        });
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);

        // With a null item list the method returns before binding the title, so the tiles and the
        // title keep what the previous bind left.
        if (card.bItems == null) {
            return;
        }
        titleView.bind(card,mBabelStatics);
        int size = card.bItems.size();
        int len = imageViews.size();
        for (int i = 0; i < len; i++) {
            // Tiles past the item count are hidden and lose their previous tag.
            if (i >= size) {
                // A hidden tile's tag is cleared so that onClick finds no item on it.
                imageViews.get(i).setTag(null);
                imageViews.get(i).setVisibility(View.INVISIBLE);
                continue;
            }
            FrescoImageView imageView = imageViews.get(i);
            imageView.setVisibility(View.VISIBLE);

            imageView.setTag(card.bItems.get(i));
            // Each visible tile gets the holder's statistics and an aspect ratio of 1.25 before
            // its image URL is loaded.
            imageView.setBabelStatics(mBabelStatics);
            imageView.setAspectRatio(1.25f);
            imageView.setImageUrl(card.bItems.get(i).img);
        }
    }

    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // For the view with this id, a more pingback is sent and the comic page is opened; control
        // then carries on to the item pingback and the base class, as for any other click.
        if(v.getId() == 2131365018) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"dhw_my_town","more"));
            CartoonRouterUtils.openComic(mContext,"child_home");
        }
        // Hidden tiles carry a null tag and send no item pingback; a tagged item sends one only
        // when its card field is set, with show_order as the last argument.
        _B item  = (_B)v.getTag();
        if(item != null && item.card != null) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"dhw_my_town",item.show_order+""));
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}

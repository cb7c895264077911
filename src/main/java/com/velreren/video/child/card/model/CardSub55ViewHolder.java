/*
 * Shows up to three short-video item views side by side, the first wider than the other two, and
 * auto-plays the first. Sizes come from static values computed from ScreenUtils card dimensions;
 * initView applies them. bindView fills the video views from the card's items, parks the extra
 * items in pendingItems (which pendingCard shares), and stores the bound position. An EventBus
 * scroll message on the main thread starts playback when that position lies in the reported range.
 * onPause and onResume toggle page visibility on the first video only.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.video.child.action.CardClickHandler;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.utils.ClickFilter;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.ValueUtils;
import com.velreren.video.child.view.ShortVideoItemView;

import java.util.ArrayList;
import java.util.List;

import common.core.base.utils.collection.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558567, mType = 55)
public class CardSub55ViewHolder extends BaseNewViewHolder<Card> {

    @BindViews({2131366533, 2131366534, 2131366535})
    List<ShortVideoItemView> videoViews;
    /**
     * The static sizes are computed once, when the class initializes. A later change to card sizes
     * does not resize new holders.
     */
    private static float itemAspectRatio = 1.88047810f;// w/h
    private static float widthRatio = (float) 3 / 4;

    /**
     * The item spans two card heights minus one gap, and its width follows the aspect ratio. For a
     * card height of 300 and a gap of 20, itemHeight is 580 and itemWidth is (int)(580 ×
     * 1.8804781) = 1090.
     */
    private static int itemHeight = (ScreenUtils.getInstance().getCardHeight() << 1) - ScreenUtils.getInstance().getCardGap();
    private static int itemWidth = (int) (itemHeight * itemAspectRatio);
    /**
     * Reused across binds: cleared at the start of each bindView, so pendingCard.bItems always
     * holds the overflow of the latest bind.
     */
    List<_B> pendingItems = new ArrayList<>();
    Card pendingCard = new Card();
    /**
     * Adapter position from the last bindView; it stays 0 until the first bind.
     */
    private int position;

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    public CardSub55ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Only messages of type 4107 are handled. Their data is an inclusive range (first, second).
     * For position 5, a range of (3, 7) starts auto-play on the first video; a range of (6, 9)
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollMessage(EventMessage<Pair<Integer, Integer>> message) {
        if (message.getType() == 4107) {
            if (position >= message.getData().first && position <= message.getData().second) {
                videoViews.get(0).startAutoPlay();
            }
        }
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        ViewGroup.LayoutParams viewG = convertView.getLayoutParams();
        viewG.height = itemHeight;
        viewG.width = itemWidth;

        convertView.setLayoutParams(viewG);
        // The first video takes the full height and three quarters of it as width. With itemHeight
        // 580, that is (int)(580 × 0.75) = 435.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoViews.get(0).getLayoutParams();
        params.height = itemHeight;
        params.width = (int) (itemHeight * widthRatio);
        videoViews.get(0).setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) videoViews.get(1).getLayoutParams();
        params1.height = itemHeight;
        // itemHeight × 7 / 10 is integer division done before the float multiply. 580 gives 406,
        // then (int)(406 × 0.75) = 304.
        params1.width = (int) (itemHeight * 7 / 10 * widthRatio);
        videoViews.get(1).setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoViews.get(2).getLayoutParams();
        params2.height = itemHeight;
        params2.width = (int) (itemHeight * 7 / 10 * widthRatio);
        videoViews.get(2).setLayoutParams(params2);
    }

    @Override
    public void bindView(Card card, int position) {
        if (CollectionUtils.isEmpty(card.bItems)) return;
        super.bindView(card, position);
        pendingItems.clear();
        for (int i = 0; i < card.bItems.size(); i++) {
            _B item = card.bItems.get(i);
            // Items beyond the video views are not shown. They are collected in pendingItems, which
            // pendingCard shares.
            if (i > videoViews.size() - 1) {
                pendingItems.add(item);
            } else {
                videoViews.get(i).setTag(item);
                // The view tag is the item, which onClick reads back. The boolean is true only for
                // index 0, the view that auto-play and page visibility drive.
                videoViews.get(i).bindData(item, i == 0, mBabelStatics);
            }
        }
        // pendingCard gets the same list object, not a copy. The next bind's clear() empties it
        // too.
        pendingCard.bItems = pendingItems;
        this.position = position;
    }

    @Override
    public void onPause() {
        // Only the first video is told the page is hidden; the other two views are not touched.
        videoViews.get(0).setPageVisible(false);
    }

    @Override
    public void onResume() {
        videoViews.get(0).setPageVisible(true);
    }

    @Override
    public void sendItemPingback() {
        if (ValueUtils.isEmptyList(videoViews)) return;
        for (ShortVideoItemView itemView : videoViews) {
            itemView.sendShowPingback();
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // ClickFilter drops fast double clicks on top of Butter Knife's debouncing. The tag must
        // be the _B set in bindView, or the cast fails.
        if (ClickFilter.isFastDoubleClick()) return;
        _B data = (_B) v.getTag();
        CardClickHandler.getInstance().handleClick(v.getContext(), data, mBabelStatics);
    }
}

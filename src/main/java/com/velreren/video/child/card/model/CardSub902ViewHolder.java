/*
 * Shows a card as a horizontally scrolling row of rounded images over a card-wide background
 * image, under a title. Tile size is worked out once in the constructor from the screen width, and
 * the background height is set after layout to one tile plus the title. bindView rebuilds the
 * tiles on every call. When scrolling stops, sendItemPingback marks each tile that is on screen as
 * sent.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.SentStateMarker;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558805, mType = 902)
public class CardSub902ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    PhoneCardTitle titleView;
    LinearLayout itemContainer;
    FrescoImageView backgroundImage;
    ObservableHorizontalScrollView scrollView;

    /**
     * Read once per holder from the app context; computeItemSize and the tile margins use these
     * values.
     */
    int sidePadding = AppContext.getContext().getResources().getDimensionPixelOffset(2131165488);
    int itemGap = AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);
    int itemWidth;
    int itemHeight;


    public CardSub902ViewHolder(Context mContext, View view) {
        super(mContext, view);
        titleView = (PhoneCardTitle) view.findViewById(2131362770);
        itemContainer = (LinearLayout) view.findViewById(2131364191);
        backgroundImage = (FrescoImageView) view.findViewById(R.id.card_background);
        scrollView = (ObservableHorizontalScrollView) view.findViewById(2131368084);

        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override public void onScrollStateChanged(int scrollState) {
                // State 0 is taken to mean scrolling has stopped, so visibility is checked once
                // per settled scroll.
                if(scrollState == 0) {
                    sendItemPingback();
                }
            }
        });
        adjustBackgroundHeight(view);
    }


    private void adjustBackgroundHeight(View rootView) {
        // Sizes are computed before the post, so itemHeight is ready both for the deferred
        // background height and for bindView.
        computeItemSize();
        // Deferred with post so the title has been measured first; before layout its measured
        // height would still be zero.
        backgroundImage.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                params.height = itemHeight + titleView.getMeasuredHeight();
                backgroundImage.setLayoutParams(params);

            }
        });
    }

    private void computeItemSize() {
        // For example, a 1080 px screen with 40 px padding and a 20 px gap gives 1020 / 1.543 ≈
        // 661 px wide. The height is then 661 / 219 × 123 ≈ 371 px, a 219:123 tile.
        itemWidth = (int)((ScreenUtils.getInstance().getScreenWidth() - sidePadding - itemGap)/1.543);
        itemHeight = (int) (itemWidth/219f*123);
    }


    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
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
        if (itemContainer.getChildCount() > 0) {
            for(int i = 0; i < itemContainer.getChildCount(); i++) {
                // The cast holds because bindView adds only FrescoImageView children.
                FrescoImageView view = (FrescoImageView) itemContainer.getChildAt(i);
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                // getLocalVisibleRect replaces the rectangle's contents and returns true when any
                // part of the tile is on screen.
                if (view.getLocalVisibleRect(rect)) {
                    SentStateMarker.INSTANCE.markSentFrescoItem(view);
                }
            }
        }
    }


    @Override
    public void bindView(Card data, int position) {
        // The scroll returns to the start only when the holder's tag is a different card object,
        // so rebinding the same card keeps the user's scroll position.
        if(itemView.getTag() != data) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(data, position);
        itemContainer.removeAllViews();
        // A null item list gives zero tiles and an empty row.
        int count = data.bItems != null ? data.bItems.size() : 0;

        for (int i = 0; i < count; i++) {
            FrescoImageView imageView = new FrescoImageView(mContext);
            imageView.bindPingbackTag(data.bItems.get(i), mBabelStatics);
            imageView.setCornersRadius2(AppContext.getContext().getResources().getDimensionPixelOffset(2131165786));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // Only the gaps between tiles get a margin; there is none before the first tile.
            if (i != 0) {
                params.leftMargin = itemGap;
            }
            itemContainer.addView(imageView, params);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CardSub902ViewHolder.this.onClick(v);
                }
            });
            imageView.setImageUrl(data.bItems.get(i).img);
        }

        titleView.bind(data, mBabelStatics);
        // A card without card_bg_phone passes an empty string to the background image.
        String bg = data.getOtherStr("card_bg_phone", "");
        backgroundImage.setImageUrl(bg);
    }
}

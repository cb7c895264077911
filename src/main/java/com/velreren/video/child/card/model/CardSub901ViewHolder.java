/*
 * Turns a card into a swiping banner of its first five items, each a rounded image with an
 * optional top-right mark image, above a row of five history item views and a button. The
 * constructor looks up the views, attaches click handlers, sizes the banner and installs the page
 * builder, so bindView only has to hand the banner its item list. bindView hides the card when it
 * has no items; otherwise it fills the banner, styles the indicator, turns on auto play and sends
 * page clicks to AdClickHandler. onClick sends the button to a route and hands item-tagged views
 * on to the base class, and sendItemPingback resets the visible history items.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PhoneHomeHistoryItem;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.BannerViewCreator;
import org.teldetix.video.view.banner.IndicatorView;
import org.teldetix.video.view.banner.OnPageItemClickListener;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.playrecord.CloudRecordApi;

import app.ui.ClickThrottle;
import app.util6.MarkUtil;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;

import app.dislike.DislikeState;

import ad.click.AdClickHandler;


import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558804, mType = 901)
public class CardSub901ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {


    Banner banner;
    IndicatorView indicator;
    FrameLayout bannerContainer;
    FontTextView titleText;
    LinearLayout historyContainer;
    RelativeLayout footerLayout;
    FontTextView moreButton;

    /**
     * Holds at most five items copied from the card on each bind. The banner shows these pages and
     * the page click handler reads from the same list, so the two stay in step.
     */
    private List<_B> items = new ArrayList<>();
    List<PhoneHomeHistoryItem> historyItems;
    /**
     * Block name passed to both the card pingback and the first-page click pingback.
     */
    private String blockName = "card_focus";

    public CardSub901ViewHolder(Context mContext, View view) {
        super(mContext, view);
        banner = (Banner) view.findViewById(2131361962);
        indicator = (IndicatorView) view.findViewById(2131361964);
        bannerContainer = (FrameLayout) view.findViewById(2131361963);
        titleText = (FontTextView) view.findViewById(2131364146);
        // Five history slots in layout order; sendItemPingback walks this list.
        historyItems = new ArrayList<>();
        historyItems.add((PhoneHomeHistoryItem) view.findViewById(2131364137));
        historyItems.add((PhoneHomeHistoryItem) view.findViewById(2131364138));
        historyItems.add((PhoneHomeHistoryItem) view.findViewById(2131364139));
        historyItems.add((PhoneHomeHistoryItem) view.findViewById(2131364140));
        historyItems.add((PhoneHomeHistoryItem) view.findViewById(2131364141));
        historyContainer = (LinearLayout) view.findViewById(2131364145);
        footerLayout = (RelativeLayout) view.findViewById(2131364147);
        moreButton = (FontTextView) view.findViewById(2131364148);
        for (PhoneHomeHistoryItem item : historyItems) {
            item.setOnClickListener(this::onClick);
            item.setOnLongClickListener(this::onLongClick);
        }
        // Only the button goes through ClickThrottle; history items call onClick directly.
        moreButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        // Must run after bannerContainer is looked up, since it edits that view's layout params.
        initBanner(view);
    }

    private void initBanner(View rootView) {
        // 16:9 banner across the screen width minus the side paddings
        int h = (int) ((ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelOffset(2131166082) * 2) / 1.7777778F);
        // For example, a 1080 px screen with 24 px padding on each side gives (1080 - 48) /
        // 1.7777778 ≈ 580.5, cut to a height of 580 px.
        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        layoutParams.height = h;
        bannerContainer.setLayoutParams(layoutParams);
        banner.setViewCreator(new BannerViewCreator() {
            @Override
            public View createView(Context context, int position, Object obj) {
                _B cardItem = (_B) obj;
                int dp = mContext.getResources().getDimensionPixelOffset(2131165465);
                FrameLayout layout = new FrameLayout(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(layoutParams);

                // The transparent rounded drawable only gives the frame an outline. With
                // clipToOutline and the BACKGROUND provider, the image and the mark are clipped to
                // its rounded corners.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dp);
                drawable.setColor(Color.TRANSPARENT);
                layout.setBackground(drawable);
                layout.setClipToOutline(true);
                layout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);

                FrescoImageView imageView = new FrescoImageView(context);
                ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(imgParams);
                imageView.setCornersRadius2(dp);
                imageView.setImageUrlWithPlaceholder(cardItem.img, 2131231763);
                // The item is put on both the image and the frame, so whichever view a click
                // reports still carries it.
                imageView.setTag(cardItem);
                layout.addView(imageView);

                // Corner mark
                FrescoImageView markView = new FrescoImageView(context);
                int width = mContext.getResources().getDimensionPixelOffset(2131165650);
                int height = mContext.getResources().getDimensionPixelOffset(2131165511);
                FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(width, height);
                markParams.gravity = Gravity.END | Gravity.TOP;
                markView.setLayoutParams(markParams);

                String markUrl = MarkUtil.getMarkText(cardItem, "tr");
                // With no mark URL the mark view is gone, rather than leaving an empty box in the
                // corner.
                if (TextUtils.isEmpty(markUrl)) {
                    markView.setVisibility(View.GONE);
                } else {
                    markView.setVisibility(View.VISIBLE);
                    markView.setImageUrl(markUrl);
                }
                layout.addView(markView);

                layout.setTag(cardItem);
                return layout;
            }
        });
    }

    private void reportItemClick(View v) {
        _B cardItem = (_B) v.getTag();
        v.getId();
    }


    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void bindView(Card data, int position) {
        // A card with no items hides the whole row and returns before super.bindView, leaving the
        // previous pages and listeners in place.
        if (ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            super.bindView(data, position);
            itemView.setVisibility(View.VISIBLE);
        }
        items.clear();
        // Clearing first stops rebinds from piling up. For example, 8 items give pages 0 to 4,
        // while 3 items give 3 pages.
        items.addAll(data.bItems.subList(0,Math.min(5,data.bItems.size())));
        indicator.setRadius(3.0F);

        banner.setIndicator(indicator.setNormalColor(mContext.getResources().getColor(2131101434)).setIndicatorStyle(1)
                .setSelectedColor(mContext.getResources().getColor(android.R.color.white)).setSpacing(5.0F), false);

        // auto scroll
        banner.setAutoPlay(true);

        banner.setPages(items);
        // A fresh listener is set on each bind, and isValidIndex guards against a page index
        // outside the current list. Every valid page click goes to AdClickHandler, but only page 0
        // also sends an item pingback, with index 1 and position "0".
        banner.setOnPageItemClickListener(new OnPageItemClickListener() {
            @Override
            public void onPageItemClick(View view, int i) {
                if (ListUtils.isValidIndex(items, i)) {
                    AdClickHandler.getInstance().handleClick(mContext, items.get(i), mBabelStatics);
                    if (i == 0) {
                        PingbackHelper.sendBItem(mBabelStatics.setIndex(1), blockName, items.get(i), "0");
                    }
                }
            }
        });
        // The history row is hidden on every bind.
        historyContainer.setVisibility(View.GONE);
        // Uses the first item of the full list, not of the truncated one; the early return above
        // ensures that the list has one.
        DislikeState.getInstance().currentCard = data.bItems.get(0);
        CloudRecordApi.replaceWithCard(data);
    }


    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The button is matched by id before the tag test; it opens the route with 3 and skips the
        // base click handling.
        if (view.getId() == 2131364148) {
            CartoonRouterUtils.openNewUserTrace(mContext, 3);
            return;
        }

        // Views without an item tag stop here, so only tagged views reach super.onClick.
        if (!(view.getTag() instanceof _B)) {
            return;
        }
        reportItemClick(view);
        super.onClick(view);
        return;
    }

    @Override
    public boolean onLongClick(View view) {
        return super.onLongClick(view);
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
    }

    @Override
    public void sendCardPingback(int pagePosition, Card card) {
        PingbackHelper.sendCardBlock(mBabelStatics, blockName, pagePosition, card);
    }

    @Override
    public void sendItemPingback() {
        // Only visible history items are reset; hidden ones are left as they are.
        for (PhoneHomeHistoryItem historyItem : historyItems) {
            if (historyItem.getVisibility() == View.VISIBLE) {
                historyItem.reset();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
}

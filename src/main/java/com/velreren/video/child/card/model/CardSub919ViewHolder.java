/*
 * Shows a card's items as a rotating banner of up to five rounded images, with a dot indicator and
 * a title. The constructor sizes the banner container once from the screen width and installs a
 * view creator that builds one image view per page and tags it with its item. bindView accepts
 * either a Card or a _B, taking the _B's card field. It hides the row for any other object or an
 * empty card. Otherwise it gives the first five items to the banner, plus a listener that forwards
 * the tapped item to AdClickHandler.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.BannerViewCreator;
import org.teldetix.video.view.banner.IndicatorView;
import org.teldetix.video.view.banner.OnPageItemClickListener;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

import ad.click.AdClickHandler;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558818 ,mType = 919)
public class CardSub919ViewHolder extends BaseNewViewHolder<Object> {
    Banner banner;
    IndicatorView indicatorView;
    FrameLayout bannerContainer;
    PhoneCardTitle title;
    public CardSub919ViewHolder(Context context, View rootView) {
        super(context, rootView);
        banner = rootView.findViewById(R.id.banner);
        indicatorView = rootView.findViewById(R.id.fl_indicator);
        bannerContainer = rootView.findViewById(R.id.fl_banner);
        title = (PhoneCardTitle) rootView.findViewById(R.id.title);
        initBanner(rootView);
    }
    /**
     * 初始化轮播图
     */
    private void initBanner(View rootView) {
        // The height is the screen width minus twice a horizontal dimension, divided by 3.3. For
        // example, a 1080 px screen with a 30 px offset gives (1080 - 60) / 3.3 = 309 px after
        // truncation.
        final int height = (int) ((ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelOffset(2131166082) * 2) / 3.3f);
        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
        params.height = height;
        bannerContainer.setLayoutParams(params);
        banner.setViewCreator(new BannerViewCreator() {
            @Override
            public View createView(Context context, int position, Object data) {
                FrescoImageView mFrescoImageView = new FrescoImageView(context);
                mFrescoImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mFrescoImageView.setCornersRadius2(mContext.getResources().getDimensionPixelOffset(2131165465));
                // The cast to _B relies on every page being an item from card.bItems, which is all
                // bindView ever passes to setPages.
                mFrescoImageView.setImageUrlWithPlaceholder(((_B) data).img, 2131231763);
                mFrescoImageView.setTag(data);
                return mFrescoImageView;
            }
        });
    }

    @Override
    public void bindView(Object data, int position) {
        super.bindView(data, position);
        final Card card;
        if (data instanceof _B) {
            card = ((_B) data).card;
        } else if (data instanceof Card) {
            card = (Card) data;
        } else {
            itemView.setVisibility(View.GONE);
            return;
        }
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // The list is capped at five entries and copied out of subList, so the banner pages and
        // the click listener share one fixed snapshot.
        final List<_B> items = new ArrayList<>(card.bItems.subList(0, Math.min(5, card.bItems.size())));
        title.bind(card, mBabelStatics);
        indicatorView.setRadius(3);
        banner.setIndicator(indicatorView.setNormalColor(mContext.getResources().getColor(2131101434)).setIndicatorStyle(1)
                .setSelectedColor(mContext.getResources().getColor(android.R.color.white)).setSpacing(5), false);
        banner.setPages(items);
        banner.setOnPageItemClickListener(new OnPageItemClickListener() {
            @Override
            public void onPageItemClick(View view, int position) {
                // The position is checked against the same snapshot given to the banner, so an
                // out-of-range index is ignored instead of throwing.
                if (ListUtils.isValidIndex(items, position)) {
                    AdClickHandler.getInstance().handleClick(mContext, items.get(position), mBabelStatics);
                }
            }
        });
    }
}

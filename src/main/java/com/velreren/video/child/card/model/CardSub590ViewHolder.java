/*
 * Shows the card's items as a square paged banner whose pages are image views built on demand,
 * with an indicator and a page transformer. setupBanner runs once to size the banner, install the
 * page factory and pad the root for a display cutout. bindView hands the items to the banner and
 * routes page clicks to AdClickHandler. It sends one block pingback per bind in place of the card
 * pingback.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;
import app.log5.ListUtils;

import ad.click.AdClickHandler;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.BannerPageTransformer;
import org.teldetix.video.view.banner.BannerViewCreator;
import org.teldetix.video.view.banner.IndicatorView;
import org.teldetix.video.view.banner.OnPageItemClickListener;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;


@ViewHolder(mType = 590, mLayoutId = 2131558715)
public class CardSub590ViewHolder extends BaseNewViewHolder<Card> {

    Banner banner;
    IndicatorView indicator;

    public CardSub590ViewHolder(Context context, View view) {
        super(context, view);
        banner = (Banner) view.findViewById(R.id.banner);
        indicator = (IndicatorView) view.findViewById(R.id.indicator);
        setupBanner(view);
    }

    private void setupBanner(View root) {
        // A square of two album heights: an album height of 300 px gives a 600 px banner.
        int size = 2 * ScreenUtils.getInstance().getAlbumHeight();
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.height = size;
        lp.width = size;
        banner.setLayoutParams(lp);

        banner.setViewCreator(new BannerViewCreator() {
            @Override
            public View createView(Context context, int i, Object o) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                FrescoImageView imageView = new FrescoImageView(context);
                imageView.setLayoutParams(layoutParams);
                imageView.setCornersRadius2(mContext.getResources().getDimensionPixelOffset(2131165773));
                _B cardItem = (_B) o;
                imageView.setImageUrlWithPlaceholder(cardItem.img, 2131231764);
                imageView.bindPingbackTag(cardItem, mBabelStatics);
                return imageView;
            }
        });

        // Padding is applied only for an Activity context: left is the cutout height, or a fixed
        // dimension when that height is zero or less, and right is another fixed dimension.
        if (mContext instanceof Activity) {
            int notchHeight = ImmersionHelper.getNotchHeight((Activity) mContext);
            if (notchHeight <= 0) {
                notchHeight = mContext.getResources().getDimensionPixelOffset(2131165559);
            }
            int marginRight = mContext.getResources().getDimensionPixelOffset(2131165499);
            root.setPadding(notchHeight, 0, marginRight, 0);
        }
    }

    /**
     * Card pingback is off; bindView sends a block pingback instead.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // Indicator and transformer are set only when there is at least one item, but pages are
        // passed to the banner even when there are none.
        if (ListUtils.isValidIndex(data.bItems, 0)) {
            indicator.setRadius(5.0F);
            this.banner.setIndicator(indicator.setNormalColor(mContext.getResources().getColor(2131101436))
                    .setIndicatorStyle(1).setSelectedColor(mContext.getResources().getColor(2131100844)), false
            ).setPageTransformer(true, new BannerPageTransformer());
        }
        this.banner.setPages(data.bItems);
        this.banner.setOnPageItemClickListener(new OnPageItemClickListener() {
            @Override
            public void onPageItemClick(View view, int position) {
                // A click acts only when position is in range for the items of this bind and the
                // page view's tag is a _B.
                if (ListUtils.isValidIndex(data.bItems, position) && view.getTag() instanceof _B) {
                    AdClickHandler.getInstance().handleClick(mContext, (_B) view.getTag(), mBabelStatics);
                }
            }
        });
        PingbackHelper.sendBlock(mBabelStatics, "dhw_market_banner");
    }
}

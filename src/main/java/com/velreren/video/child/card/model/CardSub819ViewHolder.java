/*
 * Shows a card of type 819 as an image banner of at most five pages, with a dot indicator and a
 * title. The constructor fixes the banner height from the screen width and installs a view creator
 * that turns each page's item into a rounded image. bindView hides the whole card when it has no
 * items. Otherwise it configures the indicator, hands the pages to the banner and sends page taps
 * to the ad click handler.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;


import ad.click.AdClickHandler;

import app.log5.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.BannerViewCreator;
import org.teldetix.video.view.banner.IndicatorView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_layout_sub_819, mType = 819)
public class CardSub819ViewHolder extends BaseNewViewHolder<Card> {

    Banner banner;
    IndicatorView indicator;
    FrameLayout container;
    PadCardTitle title;

    public CardSub819ViewHolder(Context context, View itemView) {
        super(context, itemView);
        banner = itemView.findViewById(R.id.cardSub819Banner);
        indicator = itemView.findViewById(R.id.card_sub_819_indicator);
        container = itemView.findViewById(R.id.card_sub_819_container);
        title = itemView.findViewById(R.id.cardTitleView);
        initBanner(itemView);
    }

    private void initBanner(View itemView) {
        // The banner strip spans the screen minus a margin on each side and is one seventh as tall
        // as it is wide. With a 1440 px screen and a 40 px margin, the width is 1360 and the
        // height is 194 once the cast truncates.
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.pad_qy_gl_content_margin);
        int wdh = ScreenUtils.getInstance().getScreenWidth() - 2 * margin;
        int imageHeight = (int) (wdh / 7f);
        // The height is set on the container, not on the banner, and it is computed only here in
        // the constructor.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = imageHeight;
        container.setLayoutParams(params);
        banner.setViewCreator(new BannerViewCreator() {
            @Override
            public View createView(Context context, int position, Object data) {
                FrescoImageView imageView = new FrescoImageView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                //设置圆角
                int radius = mContext.getResources().getDimensionPixelOffset(R.dimen.pad_card_item_radius);
                imageView.setCornersRadius2(radius);
                // Each page's data is cast to _B, so the pages must be _B items; the item is also
                // kept as the view's tag.
                _B cardItem = (_B) data;
                imageView.setImageUrlWithPlaceholder(cardItem.img, R.drawable.ic_pad_banner_default_bg);
                imageView.setTag(data);
                return imageView;
            }
        });
    }

    @Override
    public void bindView(Card data, int rowPos) {
        super.bindView(data, rowPos);
        if (ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        // 最多取前5个
        final List<_B> items = new ArrayList<>(data.bItems.subList(0, Math.min(5, data.bItems.size())));
        title.bind(data, mBabelStatics);
        indicator.setRadius(3f);
        banner.setIndicator(indicator.setSelectedColor(mContext.getResources().getColor(R.color.topic_create_btn_bg_color)).setIndicatorStyle(1).setNormalColor(mContext.getResources().getColor(android.R.color.white)).setSpacing(5.0F), false);
        banner.setPages(items);
        banner.setOnPageItemClickListener((view, position) -> {
            // The position is checked against the same copied list before the item is passed on,
            // so a position out of range is ignored.
            if (ListUtils.isValidIndex(items, position)) {
                AdClickHandler.getInstance().handleClick(mContext, items.get(position), mBabelStatics);
            }
        });
    }
}

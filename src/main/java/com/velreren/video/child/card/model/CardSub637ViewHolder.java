/*
 * Shows the user's play history as up to six item views in two rows. An empty-state view appears
 * when there is no history, and a "more" link appears when there are more than six records. The
 * records come from CloudRecordApi.loadModuleRecords at bind time, not from the card's own items.
 * Sizing uses two passes: an estimate from the album height in the constructor, then a correction
 * once the container is measured. bindView resets the views, hides surplus ones, binds records in
 * order and clears the leftover views; the item tags set there are read back in onClick.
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
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

import app.playrecord.CloudRecordApi;

import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mType = 637, mLayoutId = R.layout.card_sub_637)
public class CardSub637ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> items;
    RelativeLayout container;
    FontTextView moreText;
    BMaskView maskView;
    EmptyView emptyView;
    /**
     * Index 0 is the item width and index 1 is the container's usable height for both rows.
     */
    private int[] sizes = new int[2];

    public CardSub637ViewHolder(Context context, View view) {
        super(context, view);

        items = new ArrayList<>();
        items.add((BItemView) view.findViewById(R.id.img_game_1));
        items.add((BItemView) view.findViewById(R.id.img_game_2));
        items.add((BItemView) view.findViewById(R.id.img_game_3));
        items.add((BItemView) view.findViewById(R.id.img_game_4));
        items.add((BItemView) view.findViewById(R.id.img_game_5));
        items.add((BItemView) view.findViewById(R.id.img_game_6));

        container = (RelativeLayout) view.findViewById(R.id.container);
        maskView = (BMaskView) view.findViewById(R.id.card_463_mask_v);
        moreText = (FontTextView) view.findViewById(R.id.tv_more);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        for (BItemView v : items) {
            v.setOnClickListener(this::onClick);
            v.setOnLongClickListener(this::onLongClick);
        }

        moreText.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        adjustLayout();
    }


    // Clears the last `count` item views and shows the placeholder image on them
    private void resetItems(List<BItemView> items, int count) {
        // szI is the last index, so views are cleared from the end backwards. Example: six views
        // and a count of 3 clear indices 5, 4 and 3. Nothing happens when count is below one or
        // the list has fewer than two views.
        int szI = items.size() - 1;
        if (count < 1 || szI < 1) return;
        for (int idx = 0; idx < count; idx++) {
            items.get(szI - idx).setTag(null);
            items.get(szI - idx).setPlaceholder(getPlaceHodlerImgId());
        }
    }

    private void adjustLayout() {
        // Once the container is measured, size the items to fill two rows
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (container.getViewTreeObserver().isAlive()) {
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Example: a 400 px container with no padding gives 400, so each item is 200 high
                // and (int)(200 * 1.77) = 354 wide. Unlike card 636, no row spacing is subtracted
                // here.
                sizes[1] = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();
                sizes[0] = (int) ((sizes[1] / 2) * 1.77);
                for (BItemView v : items) {
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.height = sizes[1] / 2;
                    layoutParams.width = sizes[0];
                    v.setLayoutParams(layoutParams);
                }
                return true;
            }
        });

        // The pre-measure estimate uses one album height per row. Width comes from each view's own
        // aspect ratio rather than a fixed one.
        for (BItemView v : items) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            }
            layoutParams.width = (int) (layoutParams.height * v.getAspectRatio());
            v.setLayoutParams(layoutParams);
        }
    }

    /**
     * Undoes what the previous bind changed: the more link and the empty view are hidden, and
     * every item view is visible again.
     */
    private void resetViews() {
        moreText.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        for (BItemView v : items) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile passes its position, 0 to 5, along with its tagged item to
        // CardSub551ViewHolder.setClickRseat before the base click handling runs.
        if (v.getId() == R.id.img_game_1) {
            CardSub551ViewHolder.setClickRseat((_B) (v.getTag()), 0 + "");
        } else if (v.getId() == R.id.img_game_2) {
            CardSub551ViewHolder.setClickRseat((_B) (v.getTag()), 1 + "");
        } else if (v.getId() == R.id.img_game_3) {
            CardSub551ViewHolder.setClickRseat((_B) (v.getTag()), 2 + "");
        } else if (v.getId() == R.id.img_game_4) {
            CardSub551ViewHolder.setClickRseat((_B) (v.getTag()), 3 + "");
        } else if (v.getId() == R.id.img_game_5) {
            CardSub551ViewHolder.setClickRseat((_B) (v.getTag()), 4 + "");
        } else if (v.getId() == R.id.img_game_6) {
            CardSub551ViewHolder.setClickRseat((_B) (v.getTag()), 5 + "");
        }
        super.onClick(v);

        // The more link sends its pingback and opens the child center detail page only after the
        // base handler has run.
        if (v.getId() == R.id.tv_more) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_history", "more"));
            CartoonRouterUtils.openChildCenterDetail(mContext, 0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(items)) {
            for (BItemView v : items) {
                v.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);

        resetViews();

        CardTopBanner top_banner = card.top_banner;
        if (top_banner != null && top_banner.effective) {
            maskView.setBanner(top_banner);
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }

        // The records are loaded afresh on each bind.
        List<_B> bitems = CloudRecordApi.loadModuleRecords();
        // With no records, every item view is hidden, the empty view shows the no-history text,
        // and binding stops here.
        if (ListUtils.isEmpty(bitems)) {
            for (BItemView v : items) {
                v.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty(R.string.no_history_label, R.drawable.empty_icon, 0, null);
            return;
        }

        if (bitems.size() <= 6) {
            // Hide unused views, keeping an even count so rows stay filled
            for (int i = items.size() - 1; i >= bitems.size() % 2 + bitems.size(); i--) {
                items.get(i).setVisibility(View.GONE);
            }
        } else {
            // More than six records are cut to the first six, as a view over the loaded list, and
            // the more link is shown.
            bitems = bitems.subList(0, 6);
            moreText.setVisibility(View.VISIBLE);
        }

        int szI = bitems.size();
        int szV = items.size();

        for (int idx = 0; idx < Math.min(szI, szV); idx++) {
            _B item = bitems.get(idx);
            // Each loaded record object is changed in place to point at the card being bound.
            item.card = card;
            String img = item.img;
            // Records with a 120_160.jpg image are switched to the _480_270.jpg variant. The
            // original URL is kept when TextHelper.isNullString rejects the replacement.
            if (img != null && img.endsWith("120_160.jpg")) {
                String url = ImageUrlUtil.replaceImageSuffix(img, "_480_270.jpg");
                if (!TextHelper.isNullString(url)) {
                    item.img = url;
                }
            }
            items.get(idx).setTag(item);
            items.get(idx).setStatics(mBabelStatics);
            items.get(idx).bind(item);
        }
        // Views past the last record get a null tag and a placeholder. With 3 records and 6 views
        // the count is 3; with 6 or more records it is 0, and nothing is cleared.
        resetItems(items, szV - Math.min(szI, szV));
    }
}

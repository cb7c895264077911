/*
 * Card holder for type 627: five item views, rank badges on the first three, a banner and a "more"
 * text that opens the special topic screen. Construction wires the clicks (the more text goes
 * through a click throttle), sizes the items and loads the banner. bindView binds items in order,
 * sets the badges, tags the more text with the card's last item and blanks trailing views. onClick
 * handles the more text itself and hands every other click to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.activity.SpecialActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BItemView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;

import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_bar_sub_627, mType = 627)
public class CardSub627ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews;
    /**
     * The badges run in parallel with the first three item views; badge i gets bgResIds[i].
     */
    List<ImageView> badgeViews;
    FrescoImageView bannerImage;
    FontTextView moreText;
    public CardSub627ViewHolder(Context context, View view) {
        super(context, view);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) view.findViewById(R.id.image_one));
        itemViews.add((BItemView) view.findViewById(R.id.image_two));
        itemViews.add((BItemView) view.findViewById(R.id.image_three));
        itemViews.add((BItemView) view.findViewById(R.id.image_four));
        itemViews.add((BItemView) view.findViewById(R.id.image_five));

        badgeViews = new ArrayList<>();
        badgeViews.add((ImageView) view.findViewById(R.id.item_index_one));
        badgeViews.add((ImageView) view.findViewById(R.id.item_index_two));
        badgeViews.add((ImageView) view.findViewById(R.id.item_index_three));

        bannerImage = view.findViewById(R.id.banner_wrap);
        moreText = view.findViewById(R.id.more_string);

        for (BItemView imageView : itemViews) {
            imageView.setOnClickListener(this::onClick);
            imageView.setOnLongClickListener(this::onLongClick);
        }
        // Only the more text is throttled; item clicks reach onClick directly.
        moreText.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        resizeItems();
    }

    /**
     * Walks backward from the last view, clearing num views. With five views and num 2, views 4
     * and 3 are cleared. It returns early for num below 1 or a list of fewer than two views.
     */
    private void clearTrailingItems(List<BItemView> childViews, int num) {
        int count = childViews.size() - 1;
        if (num < 1 || count < 1) return;
        for (int i = 0; i < num; i++) {
            childViews.get(count - i).setTag(null);
            childViews.get(count - i).setPlaceholder(getPlaceHodlerImgId());
        }
    }

    /**
     * Heights are the album height minus padding_28, doubled for MATCH_PARENT views. For example,
     * an album height of 260 and a padding of 28 px give 232 for normal views and 464 for tall
     * ones. Width is then height times the view's aspect ratio.
     */
    private void resizeItems() {
        for (BItemView imageView : itemViews) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp.height == -1) {
                lp.height = (ScreenUtils.getInstance().getAlbumHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.padding_28)) * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getAlbumHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.padding_28);
            }
            lp.width = (int) (lp.height * imageView.getAspectRatio());
            imageView.setLayoutParams(lp);
        }
        // The first item's left margin is 0.46 of the height just computed; a height of 464 gives
        // 213. The cast relies on the parent supplying margin layout params.
        if (!ListUtils.isEmpty(itemViews)) {
            ViewGroup.MarginLayoutParams centerView = (ViewGroup.MarginLayoutParams) itemViews.get(0).getLayoutParams();
            centerView.leftMargin = (int) (centerView.height * 0.46);
            itemViews.get(0).setLayoutParams(centerView);
        }
        // The banner loads one fixed URL, once at construction, not on each bind.
        bannerImage.setImageUrl("https://images.example/banner.png");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_string) {
            // This branch runs only when the network is available; otherwise the login
            // check runs instead.
            if (NetworkUtils2.isNetworkAvailable()) {
                // The tag is the card's last item, set in bindView. It is read again below as the
                // item passed to the next screen.
                PingbackHelper.sendBItem(mBabelStatics, "", (_B) v.getTag(), "more");
                Bundle bundle = new Bundle();
                bundle.putString("topic_type", "2");
                _ITEM item = (_B) v.getTag();
                bundle.putSerializable("key", item);
                // The activity starts only when the item, its click event and the event data all
                // exist. Otherwise the click is consumed with no navigation.
                if (item != null && item.click_event != null && item.click_event.data != null) {
                    // When open_type is 2 and from_type is empty, fromtype falls back to "84". In
                    // every other case from_type passes through unchanged, even if it is empty.
                    if (item.click_event.data.open_type == 2 && TextUtils.isEmpty(item.click_event.data.from_type)) {
                        bundle.putString("fromtype", "84");
                    } else {
                        bundle.putString("fromtype", item.click_event.data.from_type);
                    }
                    bundle.putString("fromsubtype", item.click_event.data.from_subtype);
                    Intent it = new Intent(mContext, SpecialActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
                // Returning here keeps more-text clicks away from the base handler in both
                // branches.
                return;
            } else {
                LoginChecker.check(mContext, mBabelStatics, false);
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView imageView : itemViews) {
                imageView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position){
        super.bindView(card, position);
        if (card == null || ListUtils.isEmpty(card.bItems)) return;
        int total = card.bItems.size();
        int size = itemViews.size();
        int sizeBage = badgeViews.size();
        for (int i = 0; i < size && i < total; i++ ) {
            itemViews.get(i).setTag(card.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(card.bItems.get(i));
            // Only indices 0–2 get a badge, which also keeps i inside the three-entry bgResIds.
            if (i < sizeBage) {
                badgeViews.get(i).setBackgroundResource(bgResIds[i]);
            }
        }
        // The more text gets the card's last item, not the last bound one. With 8 items, item 7 is
        // tagged while only items 0–4 are shown.
        moreText.setTag(card.bItems.get(card.bItems.size()-1));
        // The +1 clears one more trailing view than the number of missing items. With 4 items, num
        // is 2, so views 4 and 3 are blanked even though item 3 was just bound. With 5 items, view
        // 4 is blanked.
        clearTrailingItems(itemViews, size - total + 1);
    }

    /**
     * Badge drawables, indexed by item position 0–2.
     */
    private static final int[] bgResIds = new int[]{
            R.drawable.vip_vod_badge_1,
            R.drawable.vip_vod_badge_2,
            R.drawable.vip_vod_badge_3
    };
}

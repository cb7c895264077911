/*
 * Shows a ranking card in five item slots with three fixed background drawables, a pad background
 * image and a more button. The constructor gathers the views, routes clicks to onClick and sizes
 * the items once from screen width. bindView fills slots by index from the card's bItems, clears
 * trailing slots so the last bItem is not left in a slot, and tags that last bItem on the more
 * button and the pad background. Clicking either of those opens SpecialActivity with that bItem
 * when online, and only runs the login check when offline; all other clicks go to the base class.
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
import com.velreren.video.child.widget.BItemView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import app.log5.ListUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

/**
 * Pad card with ranking entries; the last bItem is attached to the background image and the more button.
 */
@ViewHolder(mLayoutId = R.layout.card_10627_layout, mType = 10627)
public class CardSub10627ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * Five slots filled by index from the card's bItems in bindView; the constructor sizes each
     * one and routes its clicks and long clicks to this holder.
     */
    List<BItemView> itemViews;
    List<ImageView> bgImageViews;

    /**
     * One drawable per background slot, read with the same index as bgImageViews, so it needs at
     * least as many entries as bgImageViews holds (three).
     */
    private static final int[] bgResIds = {R.drawable.qz_bangyinger,
            R.drawable.qz_bangwangxiaoju, R.drawable.qz_bangxueledu};

    /**
     * Both this view and btnBgImage carry the card's last bItem as their tag, and their clicks
     * take the SpecialActivity branch of onClick.
     */
    FrescoImageView padBgImage;
    FrescoImageView btnBgImage;

    public CardSub10627ViewHolder(Context context, View convertView) {
        super(context, convertView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) convertView.findViewById(R.id.item_1));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_2));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_3));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_4));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_5));
        bgImageViews = new ArrayList<>();
        bgImageViews.add((ImageView) convertView.findViewById(R.id.iv_bg_1));
        bgImageViews.add((ImageView) convertView.findViewById(R.id.iv_bg_2));
        bgImageViews.add((ImageView) convertView.findViewById(R.id.iv_bg_3));
        padBgImage = (FrescoImageView) convertView.findViewById(R.id.iv_bg_pad);
        btnBgImage = (FrescoImageView) convertView.findViewById(R.id.btn_more);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }

        // Only these two listeners are throttled; their click is the one that can start an
        // activity.
        btnBgImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        padBgImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        // Sizing runs once here, from screen width, and is not repeated on each bind.
        adjustItemSizes();
    }

    @Override
    public void onClick(View v) {
        // Only the more button and the pad background are handled here; every other view falls
        // through to super.onClick.
        if (v.getId() == R.id.btn_more || v.getId() == R.id.iv_bg_pad) {
            if (NetworkUtils2.isOffline()) {
                // Offline the click only runs the login check and returns here; the branch
                // that starts SpecialActivity runs only with a network.
                LoginChecker.check(mContext, mBabelStatics, false);
                return;
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                        mBabelStatics, "card_video_top_rebo", "more"));
                Bundle bundle = new Bundle();
                bundle.putString("topic_type", "2");

                // The tag is the last bItem set by bindView; with no tag, or no click_event data,
                // the pingback is still sent but no activity starts.
                _B cardItem = (_B) v.getTag();
                if (cardItem != null) {
                    bundle.putSerializable("key", cardItem);
                    if (cardItem.click_event != null && cardItem.click_event.data != null) {
                        // open_type 2 with an empty from_type falls back to a fixed fromtype; in
                        // every other case from_type is passed through as it is, even when empty
                        // or null.
                        if (cardItem.click_event.data.open_type == 2 && TextUtils.isEmpty(cardItem.click_event.data.from_type))
                            bundle.putString("fromtype", "84");
                        else
                            bundle.putString("fromtype", cardItem.click_event.data.from_type);
                        bundle.putString("fromsubtype", cardItem.click_event.data.from_subtype);
                        Intent intent = new Intent(mContext, SpecialActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            }
            return;
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams margin) {
        // getDimension returns a float, which is truncated here to whole pixels; the resources
        // come from the application context rather than the holder's context.
        margin.leftMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.child_pad_card_padding_start);
        margin.rightMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.child_pad_card_padding_end);
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    /**
     * Item height is screen width minus the title's right margin, doubled for views laid out as
     * MATCH_PARENT, and width follows from each view's aspect ratio. Example: width 1000, margin
     * 100 and ratio 1.5 give height 900 and width 1350, or 1800 and 2700 for MATCH_PARENT.
     */
    private void adjustItemSizes() {
        for (BItemView itemView : itemViews
        ) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = 2*(ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.card_10627_title_margin_right));
            } else {
                layoutParams.height = ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.card_10627_title_margin_right);
            }
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(layoutParams);
        }
        if(!ListUtils.isEmpty(itemViews)){
            // Pushes the first item right by 96% of screen width, e.g. 960 for a width of 1000;
            // the cast expects margin layout params from the parent.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemViews.get(0).getLayoutParams();
            marginLayoutParams.leftMargin = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.96f);
            itemViews.get(0).setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Sets the last trailingItemCout slots to the placeholder with no tag, counting back from the
     * end. It returns on a count below one or when the list has one view or fewer; callers keep
     * the count at most the list size.
     */
    private void clearTrailingItems(List<BItemView> itemViews, int trailingItemCout) {
        int itemViewsSize = itemViews.size();
        if (trailingItemCout < 1 || itemViewsSize - 1 < 1)
            return;
        for (int i = 0; i < trailingItemCout; i++) {
            itemViews.get(itemViewsSize - 1 - i).setTag(null);
            itemViews.get(itemViewsSize - 1 - i).setPlaceholder(this.getPlaceHodlerImgId());
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // A null card or empty bItems leaves every view, including its tag, as it was bound
        // before.
        if(data==null||ListUtils.isEmpty(data.bItems)){
            return;
        }
        padBgImage.setImageUrl(data.getOtherStr("card_bg_pad",""));
        btnBgImage.setImageUrl(data.getOtherStr("btn_bg",""));
        int actualCount = data.bItems.size();
        int expectCount = itemViews.size();
        int bgCount = bgImageViews.size();
        // Binds the smaller of five and the bItems count; only the first three slots get a
        // background drawable.
        for (int i = 0; i < expectCount && i < actualCount; i++) {
            itemViews.get(i).setTag(data.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(data.bItems.get(i));
            itemViews.get(i).setCoverHeight(R.dimen.card_10627_bitem_cover_height);
            if(i<bgCount){
                bgImageViews.get(i).setBackgroundResource(bgResIds[i]);
            }
        }
        // the last item is not counted as a shown slot; it goes to the more button and background below
        clearTrailingItems(itemViews, expectCount - (actualCount-1));
        // The last bItem goes to both tags even when it is the only bItem, which also filled and
        // then cleared the first slot.
        btnBgImage.setTag(data.bItems.get(data.bItems.size()-1));
        padBgImage.setTag(data.bItems.get(data.bItems.size()-1));
    }
}

/*
 * Shows up to four card items as square images, each over an optional background image at the same
 * index, and sends extra click pingbacks for items whose card is named game_entrance. The
 * constructor fills both lists in matching order, and bindView relies on index i meaning the same
 * slot in both. Clicks go to the base handler first; the extra pingbacks read the _B tag on the
 * clicked view.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558688, mType = 17)
public class CardSub17ViewHolder extends BaseNewViewHolder<Card> {

    List<FrescoImageView> itemImages, backgroundImages;

    public CardSub17ViewHolder(Context context, View convertView) {
        super(context, convertView);
        itemImages = new ArrayList<FrescoImageView>();
        itemImages.add((FrescoImageView) convertView.findViewById(2131362059));
        itemImages.add((FrescoImageView) convertView.findViewById(2131362063));
        itemImages.add((FrescoImageView) convertView.findViewById(2131362065));
        itemImages.add((FrescoImageView) convertView.findViewById(2131362066));

        backgroundImages = new ArrayList<FrescoImageView>();
        backgroundImages.add((FrescoImageView) convertView.findViewById(2131362031));
        backgroundImages.add((FrescoImageView) convertView.findViewById(2131362032));
        backgroundImages.add((FrescoImageView) convertView.findViewById(2131362033));
        backgroundImages.add((FrescoImageView) convertView.findViewById(2131362034));
        for (FrescoImageView biv : itemImages) {
            biv.setOnClickListener(this::onClick);
            biv.setOnLongClickListener(this::onLongClick);
        }
    }

    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
    }

    @Override
    public void onClick(View v) {
        {
            super.onClick(v);
            // bindView sets the tag of slots without an item to null, so clicking them skips the
            // extra pingbacks. Both senders get the same item and show_order text.
            _B item = (_B) v.getTag();
            if(item != null && item.card != null && TextHelper.contentEquals(item.card.internal_name, "game_entrance")) {
                PingbackSender.sendItemClick(mRpage, item, TextHelper.toStringOrDefault(item.show_order, ""));
                PingbackHelper.sendBItemWithBlock(mBabelStatics, item, TextHelper.toStringOrDefault(item.show_order, ""));
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams layoutParams) {
        // Replaces the left and right margins with dimension resources read through the
        // application context, truncated to int.
        layoutParams.leftMargin = (int) AppContext.getContext().getResources().getDimension(2131165868);
        layoutParams.rightMargin = (int) AppContext.getContext().getResources().getDimension(2131165871);

    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemImages)) {
            for (FrescoImageView image : itemImages) {
                // Passes the same argument 4 for every slot, and each image checks its own
                // visibility before sending.
                image.sendPingbackIfVisible(4);
            }
        }
    }

    @Override
    public void bindView(Card data, int pos) {
        // super.bindView runs before the null check here, so a card with a null item list still
        // gets the base bind, unlike the other holders in this package.
        super.bindView(data, pos);
        if (null == data.bItems) {
            return;
        }
        int itemCount = data.bItems.size();
        int visualCount = itemImages.size();

        for (int i = 0 ; i < visualCount && i < itemCount; i++){
            FrescoImageView image = itemImages.get(i);
            image.bindPingbackTag(data.bItems.get(i), mBabelStatics);
            // Every bound image is forced to ratio 1, whatever an earlier bind set.
            image.setAspectRatio(1);
            image.setImageUrl(data.bItems.get(i).img);
            String bg = data.bItems.get(i).getStrOtherInfo("bg_img");
            // An empty background value or the literal text null hides that slot's background.
            // Otherwise the background is shown and loaded from the URL.
            if (TextUtils.isEmpty(bg) || TextUtils.equals("null", bg)) {
                backgroundImages.get(i).setVisibility(View.GONE);
                backgroundImages.get(i).refreshDrawableState();
            } else {
                backgroundImages.get(i).setVisibility(View.VISIBLE);
                backgroundImages.get(i).setImageUrl(bg);
            }
        }
        // The placeholder is set on every slot left over, e.g. slots 3 and 4 for 2 items,
        // and their background images are hidden.
        for (int i = itemCount; i < visualCount; i++){
            itemImages.get(i).setTag(null);
            itemImages.get(i).setImageUrlWithPlaceholder("", getPlaceHodlerImgId());
            backgroundImages.get(i).setVisibility(View.GONE);
        }
    }

}

/*
 * Shows up to six exchange images under a title that opens a membership exchange web page. The
 * constructor sizes every image from screen width at a 1.78 ratio and throttles all clicks.
 * bindImages runs on each bind; it tags each shown image with its bItem and zero-based position,
 * and tags the title with the card so onClick can read exchange_vip_url from its mOthers. Item
 * clicks go to the base class, except on EEBBK-brand devices, where the item's type_page is opened
 * externally.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitleView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.AdPingbackSender;

import app.log5.ListUtils;

import app.globals.AppContext;

/**
 * Pad card with up to six membership exchange images; the title opens the exchange page.
 */
@ViewHolder(mLayoutId = R.layout.card_10640_layout, mType = 10640)
public class CardSub10640ViewHolder extends BaseNewViewHolder<Card> {
    List<FrescoImageView> imageViews;
    PadCardTitleView titleView;

    public CardSub10640ViewHolder(Context context, View convertView) {
        super(context, convertView);
        imageViews = new ArrayList<>();
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.image_1));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.image_2));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.image_3));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.image_4));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.image_5));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.image_6));
        titleView = (PadCardTitleView) convertView.findViewById(R.id.titleView);
        for (FrescoImageView itemView : imageViews) {
            itemView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        }
        titleView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));

        adjustImageSizes();
    }

    /**
     * Binds slots by index: i counts the bound items, so once it reaches the bItems size the
     * remaining slots are set INVISIBLE.
     */
    private void bindImages(Card data) {
        // With empty bItems the title text is not set; its tag still takes this card.
        if (ListUtils.isEmpty(data.bItems)) {
            for (FrescoImageView imageView : imageViews) {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setTag(null);
            }
            titleView.setTag(data);
            return;
        }
        int i = 0;
        for (FrescoImageView imageView : imageViews) {
            if (i >= data.bItems.size()) {
                imageView.setVisibility(View.INVISIBLE);
                continue;
            }
            imageViews.get(i++).setVisibility(View.VISIBLE);
            _B item = data.bItems.get(i - 1);
            imageView.setImageUrl(item.img);
            // A missing other map is replaced with a new HashMap before putStrOtherInfo, and pos
            // is the zero-based slot as a string, e.g. 2 for the third image.
            item.other = item.hasOtherInfo() ? item.other : new HashMap<>();
            item.putStrOtherInfo("pos", "" + (i - 1));
            imageView.setTag(item);
        }
        // The title text is fixed, and the more icon is shown only when there are items.
        titleView.setTitle("换会员", R.drawable.child_more_icon, false);
        titleView.setMoreVisibility(View.VISIBLE);
        titleView.setTag(data);
    }

    private void adjustImageSizes() {
        for (FrescoImageView itemView : imageViews
        ) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Height is a third of the screen width left after the side offset and item spacing,
            // using integer division; width is height times 1.78, truncated. Example: 900 left
            // after the offsets gives 300 by 534.
            int itemHeight =  (ScreenUtils.getInstance().getScreenWidth() -
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dft_20dp) -
                    mContext.getResources().getDimensionPixelOffset(R.dimen.pad_card_item_spacing))
                    / 3;
            layoutParams.height = itemHeight;
            layoutParams.width = (int) (itemHeight * 1.78);
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without a _B tag act only when they are the title; the card comes from the title's
        // tag, which is set on every bind.
        if (!(tag instanceof _B)) {
            if (v.getId() == R.id.titleView) {
                Card data = (Card) titleView.getTag();
                if (data == null || data.mOthers == null) {
                    return;
                }
                PingbackHelper.sendCard(mBabelStatics, data,"more");
                // Extras stay null except on large screens, where webview_type 2 is passed.
                Map<String, String> extras = null;
                if (DeviceUtils2.isLargeScreen()){
                    extras = new HashMap<>();
                    extras.put("webview_type", "2");
                }
                AdPingbackSender.openWebPage(mContext, (String) data.mOthers.get("exchange_vip_url"), "", extras);
            }
            return;
        }
        // on EEBBK devices an item opens its type_page directly
        if (Build.BRAND.equals("EEBBK")) {
            _ITEM _data = (_B) v.getTag();
            // Each link of click_event.data is null-checked, and type_page is opened only when
            // TextHelper.isNullString rejects it.
            if (_data != null && _data.click_event != null && _data.click_event.data != null) {
                String url = _data.click_event.data.type_page;
                if (!TextHelper.isNullString(url)) {
                    AdPingbackSender.openUrlExternally(AppContext.getContext(), url);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams margin) {
        // getDimension returns a float, which is truncated to whole pixels; the application
        // context supplies the resources.
        margin.leftMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.child_pad_card_padding_start);
        margin.rightMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.child_pad_card_padding_end);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // bindImages does the work after the base bind has run.
        bindImages(data);
    }

}

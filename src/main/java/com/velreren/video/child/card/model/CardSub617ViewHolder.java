/*
 * Lays out a card in two groups. Items whose "data_type" other-info equals "ip" go into two
 * FrescoImageViews, each paired by index with a frame and an optional background image. All
 * remaining items go, in order, into eight BItemViews. The constructor first sizes the item views
 * from the album width and height, then registers a one-shot pre-draw listener that resets their
 * width from the measured card height and makes the frames square. bindView fills slots up to the
 * number of views, and a null item list leaves every view as it was.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558724, mType = 617)
public class CardSub617ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * Value of the "data_type" other-info that sends an item to the image slots instead of the
     * item views.
     */
    private static final String DATA_TYPE_IP = "ip";
    List<FrescoImageView> imageViews;
    List<FrameLayout> frameLayouts;
    List<FrescoImageView> bgImageViews;
    List<BItemView> itemViews;
    /**
     * Filled by the pre-draw listener: index 1 holds the measured card height and index 0 the
     * width derived from it for each item view.
     */
    private int[] cardSize = new int[2];

    public CardSub617ViewHolder(Context context, View convertView) {
        super(context, convertView);
        imageViews = new ArrayList<>();
        imageViews.add((FrescoImageView) convertView.findViewById(2131362063));
        imageViews.add((FrescoImageView) convertView.findViewById(2131362067));
        frameLayouts = new ArrayList<>();
        frameLayouts.add((FrameLayout) convertView.findViewById(2131362064));
        frameLayouts.add((FrameLayout) convertView.findViewById(2131362068));
        bgImageViews = new ArrayList<>();
        bgImageViews.add((FrescoImageView) convertView.findViewById(2131362032));
        bgImageViews.add((FrescoImageView) convertView.findViewById(2131362035));
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) convertView.findViewById(2131362059));
        itemViews.add((BItemView) convertView.findViewById(2131362065));
        itemViews.add((BItemView) convertView.findViewById(2131362066));
        itemViews.add((BItemView) convertView.findViewById(2131362069));
        itemViews.add((BItemView) convertView.findViewById(2131362070));
        itemViews.add((BItemView) convertView.findViewById(2131362071));
        itemViews.add((BItemView) convertView.findViewById(2131362072));
        itemViews.add((BItemView) convertView.findViewById(2131362060));

        for (FrescoImageView imageView : imageViews) {
            imageView.setOnClickListener(this::onClick);
            imageView.setOnLongClickListener(this::onLongClick);
        }
        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        setupLayout(convertView);
    }

    private void setupLayout(View view) {
        // once the card height is known, size the items from it
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener on its first call makes the resize run once; the isAlive
                // check avoids calling removeOnPreDrawListener on a dead observer, which throws
                // IllegalStateException.
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                cardSize[1] = view.getHeight();
                // Integer division happens before the multiply: a height of 601 gives 300, then
                // 300 * 1.77 truncates to 531.
                cardSize[0] = (int) (view.getHeight() / 2 * 1.77);

                for (View itemView : itemViews) {
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    lp.height = ScreenUtils.getInstance().getAlbumHeight();
                    lp.width = cardSize[0];
                    itemView.setLayoutParams(lp);
                }
                for (View frameView : frameLayouts) {
                    ViewGroup.LayoutParams lp2 = frameView.getLayoutParams();
                    lp2.height = ScreenUtils.getInstance().getAlbumHeight();
                    lp2.width = ScreenUtils.getInstance().getAlbumHeight();
                    frameView.setLayoutParams(lp2);
                }
                // Returning true lets the pending draw proceed rather than cancelling it.
                return true;
            }
        });


        // Initial sizes used until the pre-draw listener runs; that listener keeps the album
        // height but replaces this width.
        for (BItemView itemView : itemViews) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ScreenUtils.getInstance().getAlbumHeight();
            lp.width = ScreenUtils.getInstance().getAlbumWidth();
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    protected void bindView(Card card, int pos) {
        super.bindView(card, pos);

        if (card.bItems != null) {
            List<_B> ipItems = new ArrayList<>();
            List<_B> leftItems = new ArrayList<>();

            for (_B cardItem : card.bItems) {
                if (TextHelper.contentEquals(cardItem.getStrOtherInfo("data_type"), DATA_TYPE_IP)) {
                    ipItems.add(cardItem);
                } else {
                    leftItems.add(cardItem);
                }
            }

            //IP
            final int ipLength = ipItems.size();
            final int allIPLength = imageViews.size();
            // The loop stops at the shorter of the two lists, so extra ip items are dropped, and
            // bgImageViews is indexed in step with imageViews.
            for (int i = 0; i < allIPLength && i < ipLength; i++) {
                FrescoImageView imageView = imageViews.get(i);
                imageView.bindPingbackTag(ipItems.get(i), mBabelStatics);
                imageView.setImageUrl(ipItems.get(i).img);
                String bgImg = ipItems.get(i).getStrOtherInfo("bg_img");
                // A missing background or the literal string "null" hides the background view for
                // that slot.
                if (!TextUtils.isEmpty(bgImg) && !TextUtils.equals("null", bgImg)) {
                    bgImageViews.get(i).setVisibility(View.VISIBLE);
                    bgImageViews.get(i).setImageUrl(bgImg);
                } else {
                    bgImageViews.get(i).setVisibility(View.GONE);
                    bgImageViews.get(i).refreshDrawableState();
                }
            }
            // Holds only when exactly one slot is left over: with two slots and one ip item, slot
            // 1 gets a null tag and the placeholder image.
            if (allIPLength == ipLength + 1) {
                //IP少一个时，最后一个位置显示占位图
                imageViews.get(allIPLength - 1).setTag(null);
                imageViews.get(allIPLength - 1).setImageUrlWithPlaceholder("", getPlaceHodlerImgId());
            }

            //other
            final int contentLength = leftItems.size();
            for (int i = 0; i < itemViews.size(); i++) {
                if (i < contentLength) {
                    _B item = leftItems.get(i);
                    final String url = item.img;
                    // The URL rewrite writes into the item itself, so a rebind of the same card
                    // sees the new suffix and does not rewrite it again. A null-string result
                    // keeps the old URL.
                    if(url != null && url.endsWith("120_160.jpg")){
                        String replace = ImageUrlUtil.replaceImageSuffix(url, "_480_270.jpg");
                        if (!TextHelper.isNullString(replace)) item.img = replace;
                    }
                    itemViews.get(i).setTag(leftItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(leftItems.get(i));
                    itemViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    // Unused slots keep whatever visibility they had; only bound slots are forced
                    // visible.
                    itemViews.get(i).setTag(null);
                    itemViews.get(i).setPlaceholder(getPlaceHodlerImgId());
                }
            }
        }
    }

}

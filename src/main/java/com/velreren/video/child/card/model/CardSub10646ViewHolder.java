/*
 * Binds a Card whose first bItem drives a header, made of title text and a background image, and
 * whose remaining items fill four BItemView slots. The constructor finds the views and routes
 * clicks from the slots, the overlay image and the background to this holder. It also sizes the
 * slots from the screen row height. bindView acts only when there are at least two items: it sets
 * the title and click tags from item 0, fills slot i from item i + 1, chooses the background URL
 * and clears the slots left without data. The imageUrl field is reset on each bind and decides
 * which background path is taken.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

import app.globals.AppContext;

@ViewHolder(mType = 10646, mLayoutId = R.layout.card_sub_10646_pad)
public class CardSub10646ViewHolder extends BaseNewViewHolder<Card> {

    List<BItemView> itemViews = new ArrayList<>();
    FrescoImageView backgroundImage;
    ImageView overlayImage;
    FontTextView titleText;
    View overlayView;
    /**
     * Reset to an empty string on every bind. A non-empty value after the header check means item
     * 0 supplied the background, which keeps the blurred path below from running.
     */
    private String imageUrl;

    public CardSub10646ViewHolder(Context context, View itemView) {
        super(context, itemView);

        itemViews.add((BItemView) itemView.findViewById(R.id.b_item1));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item2));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item3));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item4));
        backgroundImage = (FrescoImageView) itemView.findViewById(R.id.fl_layout);
        overlayImage = (ImageView) itemView.findViewById(R.id.image_mask);
        titleText = (FontTextView) itemView.findViewById(R.id.padTile);
        overlayView = itemView.findViewById(R.id.fl_layout_bg);
        for (BItemView itemView2 : itemViews) {
            itemView2.setOnClickListener(this::onClick);
            itemView2.setOnLongClickListener(this::onLongClick);
        }
        overlayImage.setOnClickListener(this::onClick);
        backgroundImage.setOnClickListener(this::onClick);
        adjustItemSizes();
    }

    /**
     * Clears the last extraCount slots, moving back from the end, and does nothing when extraCount
     * is below 1. In bindView extraCount is 4 - (dataSize - 1), so 3 items clear indexes 3 and 2.
     */
    private void clearExtraItems(List<BItemView> itemViews, int extraCount) {
        int lastIndex = itemViews.size() - 1;
        if (extraCount >= 1 && lastIndex >= 1) {
            for (int i = 0; i < extraCount; i++) {
                itemViews.get(lastIndex - i).setTag(null);
                itemViews.get(lastIndex - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * Each slot's height is the row height minus the 397px dimension, and its width follows from
     * its aspect ratio. The first slot also gets a left margin equal to the 180px dimension times
     * scale. Because scale is the row height divided by that same dimension, the margin comes out
     * at about the row height: a row height of 540 gives a margin near 540, less float truncation.
     */
    private void adjustItemSizes() {
        float scale = (float) ScreenUtils.getInstance().getRowHeight() / mContext.getResources().getDimensionPixelSize(R.dimen.dimens_180px);
        for (BItemView itemView : itemViews) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The item height is the card height minus the 397px dimension, so a small card
            // height can leave this negative.
            int extraHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimens_397px);
            layoutParams.height = ScreenUtils.getInstance().getRowHeight() - extraHeight;
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(layoutParams);
        }
        if (!ListUtils.isEmpty(itemViews)) {
            // The cast requires the first slot's layout params to be margin params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemViews.get(0).getLayoutParams();
            params.leftMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.dimens_180px) * scale);
            itemViews.get(0).setLayoutParams(params);
        }
    }


    /**
     * Only delegates; the views it receives carry the tags that bindView set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    /**
     * Replaces the base card spacing with the 16px dimension on the left and the 23px dimension on
     * the right. The top and bottom margins are left as passed in.
     */
    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams marginLayoutParams) {
        marginLayoutParams.leftMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen
                .dimens_16px);
        marginLayoutParams.rightMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen
                .dimens_23px);
    }

    /**
     * Calls hideImage on each slot; the body itself makes no pingback call.
     */
    @Override
    public void sendItemPingback() {
        if (!StringUtils.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }
    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // Returns after the base binding when data is null.
        if (data == null) {
            return;
        }
        List<_B> bItems = data.bItems;
        // Needs at least two items, because item 0 is the header and item 1 is both the first
        // slot's data and the blur source. With zero or one item this holder changes none of its
        // views.
        if (bItems != null && bItems.size() > 1) {
            int dataSize = bItems.size();
            int itemViewSize = itemViews.size();

            //第一项没有图片时，取第二项的图片模糊后作为底图
            imageUrl = "";
            // The header branch needs a non-empty meta list with a non-null first entry. When that
            // fails, the title, tags and image of item 0 are all skipped, imageUrl stays empty and
            // the blurred path can run.
            if (data.bItems.get(0).meta != null && !data.bItems.get(0).meta.isEmpty() && data.bItems.get(0).meta.get(0) != null) {
                if (!StringUtils.isNullString(data.bItems.get(0).meta.get(0).text)) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(data.bItems.get(0).meta.get(0).text);
                } else {
                    titleText.setVisibility(View.GONE);
                }
                overlayImage.setTag(data.bItems.get(0));
                backgroundImage.setTag(data.bItems.get(0));
                // A header image clears any blur post-processor and hides the overlay image and
                // view, so state set by an earlier blurred bind on this reused holder is undone.
                if (!StringUtils.isNullString(data.bItems.get(0).img)) {
                    imageUrl = data.bItems.get(0).img;
                    backgroundImage.setPostProcessor(null);
                    overlayImage.setVisibility(View.GONE);
                    overlayView.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < itemViewSize; i++) {
                // Slot i shows item i + 1. For example, 3 items fill slots 0 and 1 from items 1
                // and 2, and slots 2 and 3 get nothing in this loop.
                if (i < dataSize - 1) {
                    itemViews.get(i).setTag(data.bItems.get(i + 1));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(data.bItems.get(i + 1));
                    itemViews.get(i).setCoverHeight(R.dimen.dimens_294px);
                }
            }

            // Only this path attaches Fresco's IterativeBoxBlurPostProcessor and shows the overlay
            // image and view. If item 1 has no image either, imageUrl stays empty and is still
            // passed to setImageUrl.
            if (StringUtils.isNullString(imageUrl) && data.bItems.get(1) != null && !StringUtils.isNullString(data.bItems.get(1).img)) {
                imageUrl = data.bItems.get(1).img;
                backgroundImage.setPostProcessor(new IterativeBoxBlurPostProcessor(6, 6));
                overlayImage.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
            }
            // With more than five items extraCount is negative, e.g. 4 - 6 = -2 for seven items,
            // and no slot is cleared.
            clearExtraItems(itemViews, itemViewSize - (dataSize - 1));
            // Set once per bind, after the post-processor and overlay visibility have been
            // decided.
            backgroundImage.setImageUrl(imageUrl);
        }


    }
}

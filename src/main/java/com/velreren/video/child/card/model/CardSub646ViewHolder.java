/*
 * Shows a header item over a background image, with up to four further items in BItemView slots.
 * bindView treats the first item as the header: it supplies the meta text, the tags of the action
 * icon and the background, and the background image if it has one. The items after it go into the
 * slots in order. If the header has no image, the second item's image is used instead, blurred,
 * with the overlay and action icon shown. The constructor sizes the slots once, scaling dimension
 * resources by the album height.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.velreren.video.child.R;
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

@ViewHolder(mLayoutId = R.layout.layout_card_646, mType = 646)
public class CardSub646ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews;

    FrescoImageView backgroundImage;
    ImageView actionIcon;
    FontTextView metaText;
    View overlay;

    /**
     * Holds the background URL chosen during bindView; each bind resets it to empty at the start
     * and applies it at the end.
     */
    private String imageUrl;

    public CardSub646ViewHolder(Context context, View view) {
        super(context, view);

        itemViews = new ArrayList<>();
        itemViews.add((BItemView) view.findViewById(R.id.first_item));
        itemViews.add((BItemView) view.findViewById(R.id.second_item));
        itemViews.add((BItemView) view.findViewById(R.id.third_item));
        itemViews.add((BItemView) view.findViewById(R.id.fourth_item));
        backgroundImage = view.findViewById(R.id.item_poster);
        actionIcon = view.findViewById(R.id.item_link);
        metaText = view.findViewById(R.id.tv_meta);
        overlay = view.findViewById(R.id.bg_overlay);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        actionIcon.setOnClickListener(this::onClick);
        backgroundImage.setOnClickListener(this::onClick);

        layoutItems();
    }

    /**
     * Clears trailing slots from the end backwards. With more than five items the caller passes a
     * negative count, and the guard then does nothing.
     */
    private void clearExtraItems(List<BItemView> exTaskViews, int invisibleNum) {
        int lastPosition = exTaskViews.size() - 1;
        if (invisibleNum >= 1 && lastPosition >= 1) {//最后x个的坑位，均设置图片隐藏
            for (int i = 0; i < invisibleNum; i++) {
                int index = lastPosition - i;
                exTaskViews.get(index).setTag(null);
                exTaskViews.get(index).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * scale maps the dimension resource sizes to the album height. An album height of 300 and a
     * card_646_item_height of 250 give a scale of 1.2, so a 20 px end margin becomes 24. Each slot
     * is then 300 − 24 = 276 px tall, and its width is 276 × aspect ratio.
     */
    private void layoutItems() {
        float scale = (float) ScreenUtils.getInstance().getAlbumHeight() / mContext.getResources().getDimensionPixelSize(R.dimen.card_646_item_height);
        for(BItemView itemView : itemViews){
            ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
            itemLayoutParams.height = ScreenUtils.getInstance().getAlbumHeight() - (int)(mContext.getResources().getDimensionPixelSize(R.dimen.card_646_item_margin_end) * scale);
            itemLayoutParams.width = (int)(itemLayoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(itemLayoutParams);
        }

        if(!ListUtils.isEmpty(itemViews)) {
            // Only the first slot gets a start margin, scaled the same way. The cast requires the
            // parent layout to supply margin params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemViews.get(0).getLayoutParams();
            layoutParams.leftMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.card_646_item_margin_start) * scale);
            itemViews.get(0).setLayoutParams(layoutParams);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View view){
        return super.onLongClick(view);
    }


    @Override
    public void sendItemPingback() {
        if(!StringUtils.isListEmpty(itemViews)) {
            for (BItemView view : itemViews) {
                view.hideImage();
            }
        }
    }

    @Override
    public void bindView(final Card card, int position) {
        super.bindView(card, position);
        // Fewer than two items makes bindView return after the base bind, because item 0 is the
        // header and the slots start at item 1.
        if (card == null || card.bItems == null || card.bItems.size() <= 1)
            return;
        int itemSize = card.bItems.size();
        int viewSize = itemViews.size();

        imageUrl = "";
        // If the header has no meta, neither the icon nor the background gets a tag and imageUrl
        // stays empty, so the blurred second-item background below is used.
        if(card.bItems.get(0).meta != null && card.bItems.get(0).meta.get(0) != null) {
            if (!StringUtils.isNullString(card.bItems.get(0).meta.get(0).text)) {
                metaText.setVisibility(View.VISIBLE);
                metaText.setText(card.bItems.get(0).meta.get(0).text);
            } else {
                metaText.setVisibility(View.GONE);
            }
            actionIcon.setTag(card.bItems.get(0));
            backgroundImage.setTag(card.bItems.get(0));
            // A header image is shown without blur, with the overlay and action icon hidden.
            if (!StringUtils.isNullString(card.bItems.get(0).img)) {
                imageUrl = card.bItems.get(0).img;
                actionIcon.setVisibility(View.GONE);
                backgroundImage.setPostProcessor(null);
                overlay.setVisibility(View.GONE);
            }
        }

        // Slot i shows item i + 1, so 3 items fill slots 0 and 1.
        for (int i = 0; i < viewSize && i < itemSize - 1; i++) {
            itemViews.get(i).setTag(card.bItems.get(i + 1));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(card.bItems.get(i + 1));
        }

        // The fallback uses the second item's image with Fresco's box blur (6 iterations, radius
        // 6) and shows the overlay and action icon on top of it.
        if(StringUtils.isNullString(imageUrl) && (card.bItems.get(1) != null) && !StringUtils.isNullString(card.bItems.get(1).img)) {
            imageUrl = card.bItems.get(1).img;
            backgroundImage.setPostProcessor(new IterativeBoxBlurPostProcessor(6, 6));
            actionIcon.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
        }

        // The empty-slot count is viewSize minus the non-header items: 3 items give 4 − 2 = 2,
        // which clears slots 3 and 2.
        clearExtraItems(itemViews, viewSize - (itemSize - 1));
        // The URL is set last, after this bind has chosen the post-processor and overlay state.
        backgroundImage.setImageUrl(imageUrl);
    }
}

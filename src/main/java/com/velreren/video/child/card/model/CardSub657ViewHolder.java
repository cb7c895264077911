/*
 * Binds a card whose first item is a header (title, more text, thumbnail) and whose remaining
 * items fill up to six tile views. The constructor collects the tiles and routes tile clicks, tile
 * long clicks and header clicks to the base handlers. It sizes each tile from the screen height
 * and records a tile width in itemWidth. bindView fills the tiles and widens a blurred background
 * to half the tile count rounded up to even. It passes the rest to hideUnusedItems, then fills the
 * header views, tags them with the first item and loads the thumbnail.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.util.BlurUtils;
import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.BitmapUtil2;
import app.util6.TextHelper;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558755, mType = 657)
public class CardSub657ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews ;
    FrescoImageView thumbView;
    FrescoImageView blurBackground;
    TextView titleView;
    TextView moreView;
    /**
     * Width computed for the last tile in resizeItemViews; bindView uses it to size the blurred
     * background.
     */
    private int itemWidth;

    public CardSub657ViewHolder(Context mContext, View contentView) {
        super(mContext,contentView);

        itemViews = new ArrayList<>();
        itemViews.add((BItemView) contentView.findViewById(R.id.item0));
        itemViews.add((BItemView) contentView.findViewById(R.id.item1));
        itemViews.add((BItemView) contentView.findViewById(R.id.item2));
        itemViews.add((BItemView)contentView.findViewById(R.id.item3));
        itemViews.add((BItemView)contentView.findViewById(R.id.item4));
        itemViews.add((BItemView) contentView.findViewById(R.id.item5));
        blurBackground = (FrescoImageView) contentView.findViewById(2131362760);
        titleView = (TextView) contentView.findViewById(R.id.title);
        moreView = (TextView) contentView.findViewById(R.id.more_text_view);
        thumbView = (FrescoImageView) contentView.findViewById(R.id.right_image);
        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        titleView.setOnClickListener(this::onClick);
        moreView.setOnClickListener(this::onClick);
        thumbView.setOnClickListener(this::onClick);

        resizeItemViews();
    }

    /**
     * Does nothing when there is no tile item. Otherwise it hides dataCount minus evenAmount views
     * counting back from the last one. For an odd count it then shows slot evenAmount - 1 as a
     * placeholder with no tag. Example: bindView passes 6 views, realCount 3 and evenAmount 4, so
     * views 5 and 4 are hidden and view 3 becomes the placeholder.
     */
    private void hideUnusedItems(List<BItemView> itemViews,int dataCount, int oddAmount, int evenAmount) {
        int lastViewIndex = itemViews.size() - 1;

        if (oddAmount < 1) {
            return;
        }

        for (int i = 0;i < dataCount - evenAmount; ++i) {
            itemViews.get(lastViewIndex - i).setVisibility(View.GONE);
        }

        // the slot that pads an odd count up to an even one shows a placeholder
        for (int i = 0; i < evenAmount - oddAmount; ++i) {
            itemViews.get(evenAmount - 1 - i).setVisibility(View.VISIBLE);
            itemViews.get(evenAmount - 1 - i).setTag(null);
            itemViews.get(evenAmount - 1 - i).setPlaceholder(getPlaceHodlerImgId());
        }
    }

    private void resizeItemViews() {

        // Height is the screen height less a dimension, and width follows each tile's own aspect
        // ratio. Example: an 1100 px screen, a 200 px dimension and ratio 0.75 give 900 by 675.
        for (BItemView itemViews : itemViews) {
            ViewGroup.LayoutParams lp = itemViews.getLayoutParams();
            lp.height = ScreenUtils.getInstance().getScreenHeight() - mContext.getResources().getDimensionPixelSize(2131165511);
            itemWidth = lp.width = (int) (lp.height * itemViews.getAspectRatio());
            itemViews.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View view) {
        return super.onLongClick(view);
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        List<_B> items = card.bItems;
        if (items == null || items.isEmpty()) {
            return;
        }
        // dataCount leaves out the header item, and realCount caps it at the number of tiles.
        // Example: eight items give 7 tile items, of which 6 are shown.
        int dataCount =card.bItems.size() - 1;
        int itemViewCount = itemViews.size();
        int realCount = Math.min(dataCount, itemViewCount);

        // the first item is the header, the rest fill the item views
        for (int i = 0; i < realCount; i++) {
            itemViews.get(i).setVisibility(View.VISIBLE);
            itemViews.get(i).setTag(card.bItems.get(i + 1));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(card.bItems.get(i + 1));
        }

        // Rounds the tile count up to even: 3 becomes 4, 4 stays 4, 0 stays 0.
        int evenAmount = realCount % 2 == 0 ? realCount : realCount + 1;

        ViewGroup.LayoutParams lp = blurBackground.getLayoutParams();
        int pdliding = mContext.getResources().getDimensionPixelOffset(2131165450);
        // Example: itemWidth 300 and evenAmount 4 give a width of 600 plus the padding dimension.
        lp.width = itemWidth * evenAmount / 2 + pdliding;
        blurBackground.setLayoutParams(lp);
        // Reads the item at index 1, only when at least one tile item is present.
        if (realCount > 0) {
            BlurUtils.showUrlBlur(blurBackground, card.bItems.get(1).img, 6, 6);
        }
        hideUnusedItems(itemViews, itemViewCount, realCount, evenAmount);
        titleView.setText(card.bItems.get(0).getStrOtherInfo("title"));

        // The color is applied only when it starts with '#'; Color.parseColor throws
        // IllegalArgumentException for a malformed value after it. When the field is absent, the
        // previous colors stay.
        String color = card.bItems.get(0).getStrOtherInfo("title_color");
        if (!TextHelper.isNullString(color)) {
            if (color.startsWith("#")) {
                titleView.setTextColor(Color.parseColor(color));
                moreView.setTextColor(Color.parseColor(color));
            }
        }
        moreView.setText(mContext.getResources().getString(2131821618,
                card.bItems.get(0).getStrOtherInfo("total_count")));
        moreView.setTag(card.bItems.get(0));
        titleView.setTag(card.bItems.get(0));
        thumbView.setTag(card.bItems.get(0));

        // On failure the thumbnail is left as it was; on success transparent edges are cropped
        // before it is shown.
        ImageLoader.loadBitmapDefault(mContext, card.bItems.get(0).img, new ImageLoadCallback() {
            @Override
            public void onFailure(String url) {
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                thumbView.setImageBitmap(BitmapUtil2.cropTransparentEdges(bitmap));
            }
        });
    }
}

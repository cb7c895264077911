/*
 * Shows a Card whose first bItem feeds the header views and whose other items fill up to six
 * BItemView slots. The constructor looks up the views and routes clicks from the slots, title,
 * count text and corner image to this holder. It also sizes the slots from the card height and
 * records the slot width in itemWidth. bindView fills the slots and widens coverImage to match the
 * shown slots, loading a blurred image of item 1 into it. It then hides and resets the unused
 * slots, fills the header from item 0 and loads item 0's image into the corner view. The cover
 * width depends on itemWidth, so adjustItemSizes must have run before bindView.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.util.BlurUtils;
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
import com.velreren.video.child.utils.StringUtils;
import app.util6.ScreenUtils;

@ViewHolder(mType = 10657, mLayoutId = R.layout.card_sub_10657)
public class CardSub10657ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews = new ArrayList<>();
    FrescoImageView coverImage;
    TextView titleText, countText;
    FrescoImageView cornerImage;
    public CardSub10657ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item1));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item2));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item3));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item4));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item5));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item6));
        coverImage= itemView.findViewById(R.id.image);
        titleText= itemView.findViewById(R.id.title);
        countText= itemView.findViewById(R.id.text_view_n);
        cornerImage=itemView.findViewById(R.id.corner);
        for (BItemView itemView2 : itemViews) {
            itemView2.setOnClickListener(this::onClick);
            itemView2.setOnLongClickListener(this::onLongClick);
        }
        titleText.setOnClickListener(this::onClick);
        countText.setOnClickListener(this::onClick);
        cornerImage.setOnClickListener(this::onClick);

        adjustItemSizes();
    }



    /**
     * First hides the trailing itemSize - extraCount slots, then clears tags on slots between
     * dataSize and extraCount. When dataSize is 0 every slot is hidden.
     */
    private void hideExtraItems(List<BItemView> itemViews,int itemSize, int dataSize,int extraCount) {
        // Example: 3 items give displaySize 2 and coverLen 2, so slots 5 through 2 are hidden,
        // because itemSize - extraCount is 4. The second loop then runs extraCount - dataSize,
        // which is 0, times.
        int lastIndex = itemViews.size() - 1;
        if (dataSize >= 0) {
            for (int j = 0; j < itemSize-extraCount; j++) {
                itemViews.get(lastIndex -j).setVisibility(View.GONE);
            }
            for (int i = 0; i < extraCount -dataSize; i++) {
                itemViews.get(extraCount-1 - i).setTag(null);
                itemViews.get(extraCount-1 - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }
    /**
     * Width of the last slot sized in adjustItemSizes; bindView scales it to size coverImage.
     */
    private int itemWidth;
    private void adjustItemSizes() {
        for (BItemView itemView : itemViews) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Every slot's height is the card height minus the 73px dimension.
            layoutParams.height = ScreenUtils.getInstance().getCardHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.dimens_73px);
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemWidth=layoutParams.width;
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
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
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        List<_B> bItems = data.bItems;
       if(bItems ==null || bItems.isEmpty()){
           return;
       }
        //第一项提供标题、颜色、总数和角标图片，其余项按偶数个展示
        int bStyleSize = (bItems.size()-1)/2*2;
        int itemViewSize = itemViews.size();
        int displaySize = Math.min(bStyleSize, itemViewSize);
        for (int i = 0; i < displaySize; i++) {
            // Slots an earlier bind made GONE are shown again before they are rebound.
            itemViews.get(i).setVisibility(View.VISIBLE);
            itemViews.get(i).setTag(bItems.get(i+1));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(data.bItems.get(i+1));
            itemViews.get(i).setCoverHeight(R.dimen.dimens_294px);
        }

        // Cover width is itemWidth times half the shown slot count, plus the 115px offset. With
        // itemWidth 200 and coverLen 4 that is 400 plus the offset.
        int coverLen =displaySize%2==0?displaySize:displaySize+1;
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        int gap = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_115px);
        layoutParams.width=(itemWidth*coverLen/2+gap);
        coverImage.setLayoutParams(layoutParams);
        // The blur needs item 1, so it is skipped when the card has only one item.
        if (bItems.size() > 1) {
            BlurUtils.showUrlBlur(coverImage, bItems.get(1).img, 6, 6);
        }

        hideExtraItems(itemViews,itemViewSize,displaySize,coverLen);
        titleText.setText(bItems.get(0).getStrOtherInfo("title"));


        // The color is applied only when the value starts with #; otherwise both text views keep
        // their current color.
        String textColor5=bItems.get(0).getStrOtherInfo("title_color");
        if (!StringUtils.isNullString(textColor5)&&textColor5.startsWith("#")){
            titleText.setTextColor(Color.parseColor(textColor5));
            countText.setTextColor(Color.parseColor(textColor5));
        }
        // The play_all_with_count string is formatted with item 0's total_count value.
        countText.setText(mContext.getResources().getString(R.string.play_all_with_count, bItems.get(0).getStrOtherInfo("total_count")));
        // All three header views carry item 0 as their tag, in the same way each slot carries its
        // own item.
        countText.setTag(bItems.get(0));
        titleText.setTag(bItems.get(0));
        cornerImage.setTag(bItems.get(0));
        // Item 0's image is loaded as a bitmap and its transparent edges are cropped before
        // display. A failed load leaves the corner view unchanged.
        ImageLoader.loadBitmapDefault(mContext,bItems.get(0).img, new ImageLoadCallback() {
            @Override
            public void onFailure(String s) {
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                cornerImage.setImageBitmap(BitmapUtil2.cropTransparentEdges(bitmap));
            }
        });
    }

}

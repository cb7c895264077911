/*
 * Lays out a card's items in a horizontal scroller as columns of two stacked tiles, each column a
 * third of the padded screen width. The width is computed in the constructor. bindView hides the
 * card when it has no items; otherwise it rebuilds the columns, inflating one tile per item
 * through createItemView. When scrolling stops, sendItemPingback walks every column and tile and
 * marks each tile image that is on screen as sent.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.SentStateMarker;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558807, mType = 904)
public class CardSub904ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    LinearLayout rowContainer;
    ObservableHorizontalScrollView scrollView;

    private final int itemWidth;
    /**
     * Field initializers run before the constructor body, so this spacing is ready when itemWidth
     * is computed.
     */
    private final int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(2131166081);


    public CardSub904ViewHolder(Context mContext, View view) {
        super(mContext, view);
        scrollView = (ObservableHorizontalScrollView) view.findViewById(2131368084);
        rowContainer = (LinearLayout) view.findViewById(2131363029);
        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override public void onScrollStateChanged(int scrollState) {
                if(scrollState == 0) {
                    sendItemPingback();
                }
            }
        });


        int sidePadding = AppContext.getContext().getResources().getDimensionPixelOffset(2131166082);
        // Leaves room for three columns. For example, 1080 px, 24 px padding and 12 px spacing
        // give (1080 - 48 - 36) / 3 = 332 px.
        itemWidth = (ScreenUtils.getInstance().getScreenWidth() - sidePadding * 2 - itemSpacing * 3) / 3;
    }

    private View createItemView(_B item) {
        // Inflating with a null parent leaves the inflated root without layout params, which is
        // why a null result is handled below.
        View rootView = LayoutInflater.from(mContext).inflate(2131559747, null);
        LinearLayout itemLayout = rootView.findViewById(R.id.root);
        FrescoImageView backgroundView = rootView.findViewById(2131362031);
        FrescoImageView imgView = rootView.findViewById(2131362059);

        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = itemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        itemLayout.setLayoutParams(params);
        imgView.bindPingbackTag(item,mBabelStatics);
        // A ratio of 1 makes the image square at the column width.
        imgView.setAspectRatio(1f);
        if (!TextHelper.isNullString(item.img)) {
            imgView.setImageUrl(item.img);
        }
        // bg_img is optional; when it is absent the background view is hidden.
        String backgroundImg = item.getStrOtherInfo("bg_img");
        if (!TextHelper.isNullString(backgroundImg)) {
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setImageUrl(backgroundImg);
        } else {
            backgroundView.setVisibility(View.GONE);
            backgroundView.refreshDrawableState();
        }
        // Only the image takes clicks, and it forwards them to the holder's onClick.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CardSub904ViewHolder.this.onClick(v);
            }
        });
        // The item goes on the tile layout, not on the image that is clicked.
        itemLayout.setTag(item);
        return rootView;
    }


    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {
    }

    @Override
    public void onViewDetachedFromWindow() {
    }


    @Override
    public void sendItemPingback() {
        if (rowContainer.getChildCount() > 0) {
            for (int j = 0; j < rowContainer.getChildCount(); j++) {
                // The cast holds because bindView adds only LinearLayout columns.
                LinearLayout groupView = (LinearLayout) rowContainer.getChildAt(j);
                for (int i = 0; i < groupView.getChildCount(); i++) {
                    View view = groupView.getChildAt(i);
                    // Looked up in each tile; the null check skips a tile without that image.
                    FrescoImageView imageView = view.findViewById(2131362059);
                    Rect rect = new Rect();
                    scrollView.getHitRect(rect);
                    if (imageView != null && imageView.getLocalVisibleRect(rect)) {
                        SentStateMarker.INSTANCE.markSentFrescoItem(imageView);
                    }
                }
            }
        }
    }


    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // Here super.bindView runs before the empty check, so the base binding happens even for a
        // card that ends up hidden.
        if(ListUtils.isEmpty(data.bItems)){
            itemView.setVisibility(View.GONE);
            return;
        }else{
            itemView.setVisibility(View.VISIBLE);
        }
        rowContainer.removeAllViews();
        // Holds the item count; columns are cut off at this bound.
        int maxGroupIndex = data.bItems.size();
        int startIndex = 0;
        // two items stacked per column
        while(startIndex < maxGroupIndex){
            LinearLayout groupView = new LinearLayout(mContext);
            groupView.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing goes only between columns.
            if (startIndex > 0) {
                groupParams.leftMargin = itemSpacing;
            }

            for (int row = 0; row < 2; row++) {
                int indexOfList = startIndex + row;
                if (indexOfList >= maxGroupIndex) {
                    break;
                }
                _B item = data.bItems.get(indexOfList);

                View v = createItemView(item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (row > 0) {
                    // Only the second tile in a column gets a top margin.
                    params.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165730);
                }
                groupView.addView(v, params);
            }
            rowContainer.addView(groupView,groupParams);
            startIndex+=2;
        }
    }
}

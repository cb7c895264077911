/*
 * Shows a card of type 826 as a grid of merchandise views, four per row, with a title over a
 * background image. The grid's children are rebuilt on each bind, so the number of items has no
 * cap. The constructor schedules a one-time resize of the background to the container's measured
 * height after layout.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.gridlayout.widget.GridLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.score.view.PadMerchItemView;
import com.velreren.video.child.widget.PadCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.rec_pad_card_layout_826, mType = 826)
public class CardSub826ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    GridLayout gridLayout;
    PadCardTitle title;
    FrescoImageView backgroundImage;
    RelativeLayout container;

    public CardSub826ViewHolder(Context context, View itemView) {
        super(context, itemView);
        gridLayout = itemView.findViewById(R.id.gridLayout);
        title = itemView.findViewById(R.id.cardTitleView);
        backgroundImage = itemView.findViewById(R.id.card_background);
        container = itemView.findViewById(R.id.containerView);
        adjustBackgroundHeight(itemView);
    }

    /**
     * 调整背景图的高度
     */
    private void adjustBackgroundHeight(View itemView) {
        // 卡片渲染完成后, 获取卡片实际高度，根据卡片高度调整背景图高度
        itemView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                params.height = container.getMeasuredHeight();
                backgroundImage.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    protected void bindView(Card data, int rowPos) {
        super.bindView(data, rowPos);
        // Only a null list hides the card; an empty list leaves it visible with an empty grid.
        if (data.bItems == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        int size = data.bItems.size();

        // Views are added on every bind after removing earlier ones, so rebinding replaces the
        // children of the grid.
        gridLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            PadMerchItemView itemView = new PadMerchItemView(mContext);
            itemView.bindItem(data.bItems.get(i));
            itemView.setTag(data.bItems.get(i));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardSub826ViewHolder.this.onClick(v);
                }
            });
            // 每行4个
            int wd = (ScreenUtils.getInstance().getScreenWidth() - 3 * ScreenUtils.itemSpacing - 2 * ScreenUtils.sideMargin) / 4;
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(new ViewGroup.MarginLayoutParams(
                    wd, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every item except the first in a row gets a left gap, and every item after the first
            // row gets a top gap. Item 5, for example, sits in row 1, column 1 and gets both.
            if (i % 4 != 0) {
                lp.leftMargin = ScreenUtils.itemSpacing;
            }
            if (i / 4 != 0) {
                lp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.pad_qy_gl_content_margin);
            }
            gridLayout.addView(itemView, lp);
        }

        title.bind(data, mBabelStatics);
        // An empty string is passed as the default for when the card has no card_bg_pad value.
        backgroundImage.setImageUrl(data.getOtherStr("card_bg_pad", ""));
    }
}

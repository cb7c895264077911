/*
 * Renders a card of subtype 42 or 43 as a horizontally scrolling grid of books in two rows.
 * bindCard creates one adapter on the first bind and reuses it afterwards. It styles the container
 * either as a rounded coloured panel or a flat floor, depending on the card's background_color. It
 * shows a title mask from the top banner, then passes the book list to the adapter after padding
 * it to an even count. Item pingbacks are handed down to the inner recycler view.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookMaskView;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

/**
 * 子类型: 42、43 处理书籍横刷
 */
@ViewHolder(mType = {42,43}, mLayout = "card_subtype_42_layout")
public class CardSub42ViewHolder extends BaseNewViewHolder {

    // Created lazily in the first bindCard and reused on later binds, so setAdapter is called only
    // once per holder.
    private BaseNewRecyclerAdapter<_B> adapter;
    @BindView(R.id.rvBook4Listener)
    CartoonRecyclerView mRecyclerView;
    @BindView(R.id.mMaskView)
    BookMaskView mMaskView;
    @BindView(R.id.layout_book_view)
    RelativeLayout layout_book_view;


    public CardSub42ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        // Two spans with HORIZONTAL orientation give two rows that scroll sideways and fill column
        // by column.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void bindView(Object t, int position) {
        bindCard((Card) t, position);
    }

    public void bindCard(Card card, int position) {
        super.bindView(card, position);
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(mContext, 1118,mRpage);
            mRecyclerView.setAdapter(adapter);
        }
        adapter.setBabelStatics(mBabelStatics);
        // A non-empty background_color gives a coloured panel with margins and padding. An empty
        // one clears the background and uses the zero-margin floor layout. A colour that cannot be
        // parsed leaves the previous background in place but still applies the panel margins.
        if(!StringUtils.isEmpty(card.getOtherStr("background_color", ""))){
            setBackgroundColor(card.getOtherStr("background_color", ""));
        }else {
            layout_book_view.setBackground(null);
        }
        updateLayoutMargins(StringUtils.isEmpty(card.getOtherStr("background_color", "")));
        CardTopBanner _b = card.top_banner;
        // The mask shows only when the card name is non-empty. The default title colour depends on
        // the icon: white over a banner image, #06b2ff without one. color_font overrides either
        // default.
        if (_b != null && !StringUtils.isEmpty(_b.card_name)) {
            mMaskView.setMaskTitle(_b.card_name);
            if (!StringUtils.isEmpty(_b.icon)) {
                mMaskView.setMaskBackgroundUrl(_b.icon);
                mMaskView.setTitleColor(card.getOtherStr("color_font", "#ffffff"));
            } else {
                mMaskView.setTitleColor(card.getOtherStr("color_font", "#06b2ff"));
            }
            mMaskView.setVisibility(View.VISIBLE);
        } else {
            mMaskView.setVisibility(View.GONE);
        }
        List<_B> bs = card.bItems;
        // A null or empty list still resets the adapter to an empty list, so a recycled holder
        // shows no books from an earlier card.
        if (CollectionUtils.isNullOrEmpty(bs)) {
            adapter.setData(new ArrayList<_B>());
            return;
        }
        // 两行网格，数量为奇数时补一个占位项
        if (bs.size() % 2 != 0) {
            _B placeholder = new _B();
            placeholder.stype = -100;
            bs.add(placeholder);
        }

        adapter.setData(bs);
    }

    private void setBackgroundColor(String colorStr){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE); //设置形状
        // Top corners use the DIMEN_31PX dimension and bottom corners use DIMEN_9PX. The radii
        // array holds x,y pairs for top-left, top-right, bottom-right and bottom-left.
        float topCornerRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.DIMEN_31PX);
        float bottomCornerRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.DIMEN_9PX);
        gd.setCornerRadii(new float[]{topCornerRadius ,topCornerRadius, topCornerRadius, topCornerRadius,bottomCornerRadius,bottomCornerRadius,bottomCornerRadius,bottomCornerRadius});

        try {
            gd.setColor(Color.parseColor(colorStr));
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return;
        }

        layout_book_view.setBackground(gd);
    }

    // When isFloor is true, margins and padding are removed so the grid spans the full width. When
    // false, the container is inset by the DIMEN_32PX left and DIMEN_62PX right margins, with
    // divider_height padding on top, right and bottom, and none on the left.
    private void updateLayoutMargins(boolean isFloor) {
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.divider_height);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout_book_view.getLayoutParams();
        if (!isFloor) {
            marginLayoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.DIMEN_32PX);
            marginLayoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.DIMEN_62PX);
            layout_book_view.setPadding(0, padding, padding, padding);
        } else {
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.rightMargin = 0;
            layout_book_view.setPadding(0,0,0,0);
        }
        // The params object is changed in place, and setLayoutParams is what makes the new margins
        // take effect in the next layout.
        layout_book_view.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void sendItemPingback() {
        // The null check covers a call made before the recycler view has been bound.
        if (mRecyclerView != null) {
            mRecyclerView.sendItemPingbacks();
        }
    }

}

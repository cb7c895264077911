/*
 * Shows an empty-state image and message for a card of type 696. initView binds the views and
 * fixes the item's height once from screen metrics and two dimension resources. bindCard then
 * picks the image from the card's picType value and takes the message text and its color from the
 * card's extra values.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.R;
import app.util6.ScreenUtils;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mType = 696, mLayout = "common_empty_data_layout")
public class EmptyViewHolder extends BaseNewViewHolder {

    @BindView(R.id.empty_img)
    ImageView mEmptyImg;

    @BindView(R.id.empty_tips_txt)
    TextView mEmptyTipsTxt;

    @Override
    public void bindView(Object obj, int position) {
        bindCard((Card) obj, position);
    }

    public EmptyViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        // h is the base screen height minus the offset height minus the empty_view_offset
        // dimension.
        int h =
                (ScreenUtils.getInstance().getBaseHeight() -
                        ScreenUtils.getInstance()
                                .getOffsetHeight() - itemView.getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.empty_view_offset));
        // A new LayoutParams replaces whatever the parent assigned; its width stays wrap_content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is twice h plus the padding dimension counted twice; with base 800, offset
        // 100, empty_view_offset 50 and padding 20, h is 650 and the height is 1340.
        layoutParams.height = h * 2 + itemView.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.empty_view_padding) + itemView.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.empty_view_padding);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Dereferences the card without a null check, so a null card throws here.
     */
    public void bindCard(Card card, int position) {
        // An absent picType falls back to 1.
        setEmptyImage(card.getOtherInt("picType", 1));
        mEmptyTipsTxt.setText(card.getOtherStr("message", ""));
        mEmptyTipsTxt.setTextColor(Color.WHITE);
        // txtColor sets the final text color, and "#FFFFFF" is used when it is absent;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int color = Color.parseColor(card.getOtherStr("txtColor", "#FFFFFF"));
        mEmptyTipsTxt.setTextColor(color);
    }

    /**
     * Values 1 to 5 each select a drawable; 2 and any other value both fall back to pic_default.
     */
    private void setEmptyImage(int i) {
        switch (i) {
            case 1:
                mEmptyImg.setImageResource(R.drawable.pic_type_1);
                break;
            case 2:
                mEmptyImg.setImageResource(R.drawable.pic_default);
                break;
            case 3:
                mEmptyImg.setImageResource(R.drawable.pic_type_3);
                break;
            case 4:
                mEmptyImg.setImageResource(R.drawable.pic_type_4);
                break;
            case 5:
                mEmptyImg.setImageResource(R.drawable.pic_type_5);
                break;
            default:
                mEmptyImg.setImageResource(R.drawable.pic_default);
                break;
        }
    }
}

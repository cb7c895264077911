/*
 * Shows a placeholder title row. A non-empty history_title on the item is written as the
 * PadCardTitle's second text with the other fields blank. Otherwise the title is bound from the
 * item's card and the page statics.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PadCardTitle;

import org.velreren.basecore.card.model.item._B;

/**
 * 占位标题布局
 */
@ViewHolder(mLayoutId = 2131559593,mType = -12)
public class TitlePlacedViewHolder extends BaseNewViewHolder<_B> {
    PadCardTitle titleView;
    public TitlePlacedViewHolder(Context context, View view) {
        super(context, view);
        titleView=view.findViewById(R.id.recommend_title_group);
    }
    @Override
    public void bindView(_B cardItem, int i) {
        super.bindView(cardItem, i);

        if(!TextUtils.isEmpty(cardItem.getStrOtherInfo("history_title"))){
            // Passes false and -1 for the flag and number arguments, and blank strings elsewhere.
            titleView.update("", cardItem.getStrOtherInfo("history_title"), "", false, -1, "");
        }else {
            titleView.bind(cardItem.card,mBabelStatics);
        }

    }
}

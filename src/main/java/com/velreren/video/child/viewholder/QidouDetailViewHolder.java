/*
 * Binds a title, a subtitle and a signed count to the item layout registered as view type 1106.
 */
package com.velreren.video.child.viewholder;

import app.item.ItemStyle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;

@ViewHolder(mLayoutId = R.layout.v7_layout_qidou_detail_item, mType = 1106)
public class QidouDetailViewHolder extends BaseNewViewHolder<ItemStyle> {

    TextView titleView, subtitleView, scoreView;

    public QidouDetailViewHolder(Context context, View itemView) {
        super(context, itemView);
        titleView = itemView.findViewById(R.id.title_tv);
        subtitleView = itemView.findViewById(R.id.subtitle_tv);
        scoreView = itemView.findViewById(R.id.score_tv);
    }

    @Override
    public void bindView(ItemStyle itemStyle, int position) {
        super.bindView(itemStyle, position);
        // The base class binds first, even when the item is null.
        if (itemStyle == null) {
            return;
        }

        titleView.setText(itemStyle.getTitle());
        subtitleView.setText(itemStyle.getSubtitle());
        // Padding 0 selects a minus sign and any other value a plus sign; rowCount 5 with padding
        // 0 shows "-5".
        if (itemStyle.getPadding() == 0) {
            scoreView.setText("-" + itemStyle.getRowCount());
        } else {
            scoreView.setText("+" + itemStyle.getRowCount());
        }


    }
}

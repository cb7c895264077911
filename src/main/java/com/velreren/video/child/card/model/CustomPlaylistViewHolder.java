/*
 * Shows one custom playlist row. The constructor finds the name, count and container views and
 * forces the row to full parent width with a fixed height from a dimension resource. bindView
 * fills the name and a selected-out-of-total count, such as "3/10" for 3 selected of 10.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.customized.CustomSubject;

@ViewHolder(mType = 1167, mLayoutId = R.layout.grid_custom_playlist_child)
public class CustomPlaylistViewHolder extends BaseNewViewHolder<CustomSubject> {

    TextView nameView;
    TextView countView;

    RelativeLayout container;

    public CustomPlaylistViewHolder(Context context, View view) {
        super(context, view);

        container = (RelativeLayout) view.findViewById(R.id.container);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        countView = (TextView) view.findViewById(R.id.tv_count);

        applyLayout(view);
    }

    private void applyLayout(View view) {
        // The layout params are replaced with a new object, so any width or margins from the
        // inflated layout are dropped.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelOffset(R.dimen.a_132)));
    }

    @Override
    public void bindView(CustomSubject itemData, int position) {
        nameView.setText(itemData.getName());
        countView.setText(itemData.getSelectNum() + "/" + itemData.getTotal());
        container.setTag(itemData);
    }
}

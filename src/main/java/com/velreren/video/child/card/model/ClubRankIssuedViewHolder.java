/*
 * Shows the string half of a Pair<Long, String> as a title for view type 1102. Only the second
 * element is read here, and the whole pair goes to the base bind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;

@ViewHolder(mType = 1102, mLayoutId = R.layout.club_issued_item_layout)
public class ClubRankIssuedViewHolder extends BaseNewViewHolder {

    @BindView(R.id.title) TextView mTitleTxt;

    @Override
    public void bindView(Object model, int position) {
        // This is a raw cast, so a model that is not a Pair throws ClassCastException.
        bindTitle((Pair) model, position);
    }

    public ClubRankIssuedViewHolder(Context mContext, View view) {
        super(mContext, view);
    }

    public void bindTitle(Pair<Long, String> title, int position) {
        super.bindView(title, position);
        // An empty or null title leaves the text that the recycled view already showed.
        if (!TextUtils.isEmpty(title.second)) {
            mTitleTxt.setText(title.second);
        }
    }
}

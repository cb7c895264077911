/*
 * Shows a centred empty-state view for card type 1217, resetting it to the same tip text and image
 * on every bind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.view.EmptyView;

@ViewHolder(mLayoutId = R.layout.card_layout_1217, mType = 1217)
public class ClubWorkEmptyViewHolder extends AbstractClubViewHolder {

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    public ClubWorkEmptyViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindView(Object cardRowModel, int position) {
        // The base class binds first. The row model and position are not used after that, so every
        // bind shows the same content.
        super.bindView(cardRowModel, position);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.bindContent(R.string.club_user_no_upload_data_tip, R.drawable.image_default_no_work, 0, null);
        // The margin is reapplied on every bind together with the gravity and the content.
        emptyView.applyMargin(2);
    }
}

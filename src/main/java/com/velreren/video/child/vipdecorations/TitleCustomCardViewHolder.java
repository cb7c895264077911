/*
 * Shows a bold title for the VIP title card in the layout registered as view type 1262.
 */
package com.velreren.video.child.vipdecorations;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;

import app.util6.TextHelper;

import vipcard.VipChooseCardTitleNPhoneCustomCard;

@ViewHolder(mLayoutId = R.layout.vip_title_custom_card, mType = 1262)
public class TitleCustomCardViewHolder extends BaseNewViewHolder<VipChooseCardTitleNPhoneCustomCard> {

    FontTextView titleView;

    public TitleCustomCardViewHolder(Context context, View view) {
        super(context, view);
        titleView = view.findViewById(R.id.title_tv);
    }

    @Override
    public void bindView(VipChooseCardTitleNPhoneCustomCard card, int position) {
        super.bindView(card, position);

        String title = card.getTitle();
        // When TextHelper treats the title as empty, the view keeps the text and bold state it
        // already had.
        if (!TextHelper.isNullString(title)) {
            titleView.setText(title);
            // Bold is drawn through the paint's fake bold rather than by changing the typeface.
            titleView.getPaint().setFakeBoldText(true);
        }
    }
}

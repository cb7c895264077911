/*
 * Places a RecentStudyHistoryView in a card item and hands it the item's data. Each tap on the
 * view sends a click pingback for the block "history_knowledge", with the item's show_order as the
 * seat.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.studyrecoard.nphone.view.RecentStudyHistoryView;

import app.util2.UnitValue;

import app.pingback3.PingbackHelper;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.fm, mType = 1269)
public class NPhoneKnowledgeRcViewHolder extends BaseNewViewHolder<_B> {

    RecentStudyHistoryView recentStudyHistoryView;

    public NPhoneKnowledgeRcViewHolder(Context context, View view) {
        super(context, view);
        recentStudyHistoryView = view.findViewById(R.id.recent_study_history_view);
    }

    @Override
    public void bindView(_B cardItem, int position) {
        super.bindView(cardItem, position);
        recentStudyHistoryView.bindCardItem(cardItem);
        // Padding and background are reset to none and transparent on each bind, so the view sits
        // flush inside the card.
        recentStudyHistoryView.setPadding(0, 0, 0, 0);
        recentStudyHistoryView.setBackgroundColor(0);
        // The listener is replaced on every bind and captures this bind's item, so the pingback
        // always reports the current show_order.
        recentStudyHistoryView.setClickListener(viewState -> {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "history_knowledge",
                    cardItem.getStrOtherInfo("show_order")));

            // The listener is a Kotlin function type, so the lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }

}

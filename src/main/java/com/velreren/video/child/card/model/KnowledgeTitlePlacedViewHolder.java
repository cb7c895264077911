/*
 * Binds a title-only row in the knowledge history list by passing the item's title as the second
 * argument of the title widget's update, with every other argument left empty, false or -1.
 */
package com.velreren.video.child.card.model;

import app.item.KnowledgeRecordHistoryItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PadCardTitle;

@ViewHolder(mType = -13, mLayoutId = R.layout.knowledge_title_placed_view_holder)
public class KnowledgeTitlePlacedViewHolder extends BaseNewViewHolder<KnowledgeRecordHistoryItem> {


    PadCardTitle title;


    public KnowledgeTitlePlacedViewHolder(Context context, View root) {
        super(context, root);
        // The title widget is looked up once here and reused for every later bind of this holder.
        title = root.findViewById(R.id.recommend_title_group);
    }

    @Override
    public void bindView(KnowledgeRecordHistoryItem data, int position) {
        super.bindView(data, position);
        // An empty title clears the text, so a recycled holder does not keep the previous
        // item's text.
        if (!TextUtils.isEmpty(data.getTitle())){
            title.update("", data.getTitle(), "", false, -1, "");
        } else {
            title.update("", "", "", false, -1, "");
        }
    }
}

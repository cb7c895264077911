/*
 * Lets a subclass handle a tapped card item: onClick labels the item's click event with the item's
 * first meta text, then passes it to handleClickWidthType. Items without a click_event are
 * ignored.
 */
package com.velreren.video.child.baseview;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public abstract class BaseItemClickListener {
    public void onClick(Context context, _B itemClickData, String pageName) {
        EVENT data = itemClickData.click_event;
        if (data != null) {
            EVENT.Data e = data.data;
            // Only the first meta entry supplies the name; an empty meta list leaves the event's
            // name as it was.
            if(!StringUtils.isEmptyList(itemClickData.meta))
                e.name = itemClickData.meta.get(0).text;
            handleClickWidthType(context, itemClickData, data, pageName);
        }
    }

    protected abstract boolean onLongClick(Context context, _B itemClickData, String pageName);

    protected abstract void handleClickWidthType(Context context, _B itemClickData, EVENT data, String pageName);
}

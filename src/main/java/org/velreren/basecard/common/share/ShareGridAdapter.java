/*
 * Adapts a list of share entities to a grid: getView inflates or reuses an item view, then sets
 * the entity's name string and top icon from plugin resource lookups. The context, resourcesTool
 * and shareEntities fields are not assigned here, so they must be set before the adapter draws or
 * counts anything.
 */
package org.velreren.basecard.common.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class ShareGridAdapter extends ArrayAdapter {

    protected Context context;
    protected ResourcesToolForPlugin resourcesTool;
    protected List<ShareEntity> shareEntities;

    @Nullable
    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(resourcesTool.getResourceIdForLayout("layout_share_item"), null);
        }

        // Unlike getEntity, this indexes the list directly with no range check.
        ShareEntity entity = shareEntities.get(position);

        TextView textView = (TextView) CardViewUtils.findViewById(
                convertView, resourcesTool, "card_share_item");

        // An empty name skips setText, leaving the view's existing text in place.
        if (!TextUtils.isEmpty(entity.getName())) {
            textView.setText(resourcesTool.getResourceIdForString(entity.getName()));
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(0, resourcesTool.getResourceIdForDrawable(entity.getIcon()), 0, 0);

        return convertView;
    }

    @Nullable
    public ShareEntity getEntity(int position) {
        // Returns null instead of throwing for an index outside the list; getItem delegates here,
        // so it behaves the same.
        return CollectionUtils.isValidIndex(shareEntities, position) ? shareEntities.get(position) : null;
    }

    @Override
    public int getCount() {
        return shareEntities == null ? 0 : shareEntities.size();
    }

    protected ShareGridAdapter() {
        super(null, 0);
    }
}

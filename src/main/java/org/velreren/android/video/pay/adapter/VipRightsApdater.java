/*
 * Supplies list rows for VIP rights from a SparseArray. setItems replaces the data, and getCount
 * and getModel read it. getView inflates a row or reuses one, caching the icon and title views in
 * a ViewHolder stored as the row's tag.
 */
package org.velreren.android.video.pay.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.model.VipRightItem;

import org.velreren.android.video.pay.PayLayout;
import org.velreren.android.video.pay.PayViewId;
import org.velreren.basecore.utils.LayoutInflaterUtils;

public class VipRightsApdater extends BaseAdapter {

    private Context context;

    /**
     * Does not call notifyDataSetChanged, so the list must be refreshed separately after new items
     * are set.
     */
    public void setItems(SparseArray<VipRightItem> items) {
        this.items = items;
    }

    private SparseArray<VipRightItem> items;

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public VipRightsApdater(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public VipRightItem getModel(int position) {
        // SparseArray.get looks up by key, not by index, so rows match only when the keys run
        // 0..size-1; a missing key gives null.
        if (items != null && position < items.size())
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a newly inflated row runs findViewById; a reused row gets its views back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflaterUtils.inflate(this.context, PayLayout.vip_rights_item, null);
            holder = new ViewHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(PayViewId.vip_rights_icon);
            holder.title = ((TextView) convertView.findViewById(PayViewId.vip_rights_title));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipRightItem data = getModel(position);

        if (data != null){
            if (!TextUtils.isEmpty(data.title)){
                holder.title.setText(data.title);            
                holder.title.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the row's layout space when there is no title.
                holder.title.setVisibility(View.INVISIBLE);
            }
            
        }
        // A null URI clears any image left on a recycled row when the item has no icon.
        if (data != null && !TextUtils.isEmpty(data.iconUrl))
            holder.icon.setImageURI(Uri.parse(data.iconUrl));
        else
            holder.icon.setImageURI((Uri) null);

        return convertView;
    }

}

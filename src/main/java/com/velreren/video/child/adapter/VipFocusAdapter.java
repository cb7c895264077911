/*
 * Shows one image per _B item in an AdapterView. The image view is cached in a holder kept as each
 * row's tag, and the item's img address is loaded into it.
 */
package com.velreren.video.child.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.velreren.basecore.card.model.item._B;

public class VipFocusAdapter extends BaseAdapter {
    private List<_B> items;
    private android.view.View.OnClickListener clickListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public _B getItemAt(int position) {
        // Returns null only for an empty list; any other out-of-range position throws.
        return getCount() == 0 ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipFocusViewHolder iViewHolder;
        if (convertView != null) {
            // Recycled rows already carry the holder that was set when they were first inflated.
            iViewHolder = (VipFocusViewHolder) convertView.getTag();
        } else {
            iViewHolder = new VipFocusViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_vip_focus, null);
            iViewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.img);
            convertView.setTag(iViewHolder);
        }
        _B data = getItemAt(position);
        // Items with no image clear the recycled view's old image, tag and listener.
        if (!(data == null || TextUtils.isEmpty(data.img))) {
            if (!data.img.contains("http")) {
                data.img = "http://" + data.img;
            }
            iViewHolder.image.setImageURI(Uri.parse(data.img));
            // The shared listener and the item tag go on the image view, not on the row.
            iViewHolder.image.setTag(data);
            iViewHolder.image.setOnClickListener(this.clickListener);
        } else {
            iViewHolder.image.setImageURI((Uri) null);
            iViewHolder.image.setTag(null);
            iViewHolder.image.setOnClickListener(null);
        }
        return convertView;
    }
}

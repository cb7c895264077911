/*
 * Lists privilege items as rows with an icon and a name for a list or grid. Rows are reused
 * through convertView. A row gets a ScoreListenerImpl click handler only when its item has a url.
 * setData stores a title and a list without notifying observers, so the list should be set before
 * the adapter is attached. VipPrivilegeView does this by creating a new adapter on each bind.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.Location;

import org.velreren.android.video.pay.R;

import java.util.List;

public class VipPriviledgeAdapter extends BaseAdapter {
    private List<Location> items;
    String title;
    PrivilegeClickListener listener;
    Context context;

    public VipPriviledgeAdapter(Context context) {
        this.context = context;
    }

    public void setListener(PrivilegeClickListener listener) {
        this.listener = listener;
    }

    public interface PrivilegeClickListener {
        void onItemClick(Location location, int position);
    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged.
     */
    public void setData(String title, List<Location> items) {
        this.title = title;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for a null list or any position at or past the end.
     */
    public Location getItemAt(int pos) {
        if (items != null && pos < items.size()) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A reused row is rebound below, and every field it shows is overwritten unless its item
        // is null.
        if (view == null) {
            view = View.inflate(context, R.layout.p_vip_priviledge_item, null);
        }
        final Location location = getItemAt(i);
        // With no item, the row goes back unchanged, so a reused row keeps its earlier content.
        if (location == null) {
            return view;
        }

        ImageView iconImg = (ImageView) view.findViewById(R.id.tv_vip_priviledge_item_icon);
        TextView nameText = (TextView) view.findViewById(R.id.tv_vip_priviledge_item_name);

        // The icon url is stored as the view's tag right before ImageLoader.loadImage is called on
        // that view.
        iconImg.setTag(location.icon);
        ImageLoader.loadImage(iconImg);

        nameText.setText(location.text);

        // Only items with a url get a click listener; other items have any earlier listener cleared.
        if (!CommonUtils.isEmpty(location.url)) {
            view.setOnClickListener(new ScoreListenerImpl(this, location, i));
        } else {
            view.setOnClickListener(null);
        }
        return view;
    }
}

/*
 * Feeds a list of Location entries to a list view, one row per entry. Each row shows an icon
 * handed to ImageLoader, a themed text line and, when the entry has a URL, a click handler. The
 * list is stored by reference through setItems and read on each getCount and getView call; a null
 * list gives zero rows.
 */
package com.iqiyi.vipcashier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.vipcashier.res.IdRes;
import com.iqiyi.vipcashier.res.LayoutRes;

import java.util.List;

public class MixProductPrivilegeAdapter extends BaseAdapter {
    Context context;
    private List<Location> items;

    public MixProductPrivilegeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Location> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for a position at or past the end, or when no list is set, so getItem and
     * getView return quietly there.
     */
    public Location getLocation(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int i) {
        return getLocation(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows are recycled: a passed-in view is reused, so every field set below is reset on
            // each call.
            view = View.inflate(context, LayoutRes.mix_privilege_item, null);
        }

        Location item = getLocation(i);

        if (item == null) {
            return view;
        }

        ImageView imgLogo = view.findViewById(IdRes.privilege_icon);
        TextView tvDesc = view.findViewById(IdRes.privilege_text);
        // The icon value is set as the view's tag just before loadImage receives the view, which
        // is the only argument that call gets.
        imgLogo.setTag(item.icon);
        ImageLoader.loadImage(imgLogo);
        tvDesc.setText(item.text);
        tvDesc.setTextColor(SkinManager.getInstance().getColorValue("color_0xff666666_0xa8ffffff"));

        if (!BaseCoreUtil.isEmpty(item.url)) {
            view.setOnClickListener(new ProductClickListener(this, item));
        } else {
            // Clearing matters because a recycled row may still carry the listener of an earlier
            // entry that had a URL.
            view.setOnClickListener(null);
        }

        return view;
    }
}

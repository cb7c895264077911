/*
 * Renders a list of Location entries as icon-and-text cells, with the text in the theme's shadow
 * color. An entry that has a url becomes clickable and opens it through PageJumper.jump with jump
 * type 6. An entry without one has its click listener cleared. setLocations replaces the list that
 * every adapter call reads.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.Location;

import app.theme.ThemeConfig;
import app.util8.AppUtils;

import java.util.List;

import vipres.Ids;
import vipres.Layouts;

import com.iqiyi.vipcashier.jump.JumpParams;
import com.iqiyi.vipcashier.jump.PageJumper;

public class VipSmallPriviledgeAdapter extends BaseAdapter {

    private Context context;
    private List<Location> locations;

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public VipSmallPriviledgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // No locations means zero rows.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public Location getItem(int position) {

        // A missing list or an out-of-range position gives null, and getView then leaves the view
        // untouched.
        if (locations != null && position < locations.size()) {
            return locations.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, Layouts.p_vip_privilege_unit, null);
        }
        final Location location = getItem(position);
        if (location == null) {
            // A reused view comes back here with its previous icon, text and click listener.
            return convertView;
        }
        ImageView imageView = (ImageView) convertView.findViewById(Ids.picon);
        TextView textView = (TextView) convertView.findViewById(Ids.ptitle);
        // the image loader reads the icon url from the view's tag
        imageView.setTag(location.icon);
        // Called after the tag is updated, so a load for a recycled view uses this row's icon
        // rather than the one from the row it last showed.
        ImageLoader.resetView(imageView);
        textView.setText(location.text);
        textView.setTextColor(ThemeConfig.shadowColor);
        if (!AppUtils.isNullOrEmpty(location.url)) {
            // location is final, so the listener captures this row's entry. A new listener is
            // attached on every bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpParams params = new JumpParams();
                    params.url = location.url;
                    PageJumper.jump(context, 6, params);
                }
            });
        } else {
            // Clearing the listener stops a recycled row from opening the url of the entry it
            // showed before.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
}

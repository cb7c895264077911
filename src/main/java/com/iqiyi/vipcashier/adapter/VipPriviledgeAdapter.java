/*
 * Feeds an AdapterView with cells that each show a Location's icon and text, inflated from
 * p_vip_privilege_unit and reused when the view recycles them. setLocations swaps the backing
 * list. A cell whose location has a non-empty url opens it through PageJumper with jump code 6
 * when tapped.
 */
package com.iqiyi.vipcashier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.vipcashier.R;
import com.iqiyi.pay.vip.models.Location;

import java.util.List;

public class VipPriviledgeAdapter extends BaseAdapter {
    private Context context;

    public VipPriviledgeAdapter(Context context) {
        this.context = context;
    }

    private List<Location> locations;

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    @Override
    public int getCount() {
        if (locations == null) {
            return 0;
        }
        return locations.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Location getItem(int pos) {
        // Returns null when there is no list or pos is past its end; getView then returns the cell
        // without binding it.
        if (locations != null && pos < locations.size()) {
            return locations.get(pos);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; a layout is inflated only when none is offered.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.p_vip_privilege_unit, null);
        }
        final Location location = getItem(position);
        if (location == null) {
            return convertView;
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.picon);
        TextView titleView = (TextView) convertView.findViewById(R.id.ptitle);
        // The icon address goes into the view's tag before loadImage, which is passed only the
        // view.
        iconView.setTag(location.icon);
        com.iqiyi.basepay.imageloader.ImageLoader.loadImage(iconView);
        titleView.setText(location.text);
        titleView.setTextColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("vip_base_text_color2"));
        if (!com.iqiyi.basepay.util.CommonUtils.isEmpty(location.url)) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    com.iqiyi.vipcashier.jump.JumpParams params = new com.iqiyi.vipcashier.jump.JumpParams();
                    params.url = location.url;
                    com.iqiyi.vipcashier.jump.PageJumper.jump(context, 6, params);
                }
            });
        } else {
            // Cleared because a recycled cell may still hold the handler of an earlier location
            // that had a url.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
}

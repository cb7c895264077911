/*
 * Backs an adapter-view list of menu entries taken from a MenuModel; each row shows an icon and a
 * text and runs an action when tapped. getView reuses or inflates a row and fills it. bindMenuItem
 * then attaches the click handler and sends a show report the first time each cCode is bound. The
 * record of reported codes is reset whenever setModel accepts a new list.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.peltetro.model.MenuLocation;
import com.iqiyi.peltetro.model.MenuModel;

import player.action.ActionData;
import player.action.ActionDispatcher;
import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipMenuAdapter extends BaseAdapter {
    /**
     * cCode values already reported as shown. Only the keys are used; the value is always "1".
     */
    private Map<String, String> reportedCodes;
    private List<MenuLocation> menus;
    private Context context;

    public VipMenuAdapter(Context context) {
        this.context = context;
    }

    private void bindMenuItem(LinearLayout itemView, final MenuLocation menu) {
        if (itemView != null && menu != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // urlType "4" dispatches action 7 and urlType "10" dispatches action 4, both
                    // with the menu URL. Any other type only sends the click report.
                    if ("4".equals(menu.urlType)) {
                        ActionData data = new ActionData();
                        data.url = menu.url;
                        ActionDispatcher.dispatch(context, 7, data);
                    } else if ("10".equals(menu.urlType)) {
                        ActionData data = new ActionData();
                        data.url = menu.url;
                        ActionDispatcher.dispatch(context, 4, data);
                    }

                    CasherPingback.clickTabMore(menu.sCode, menu.cCode);
                }
            });

            //单个tab上报
            if (reportedCodes == null || !reportedCodes.containsKey(menu.cCode)) {
                CasherPingback.showTabMore(menu.sCode, menu.cCode);

                if (reportedCodes == null) {
                    reportedCodes = new HashMap<>();
                }
                reportedCodes.put(menu.cCode, "1");
            }
        }
    }

    @Override
    public int getCount() {
        return (menus != null && menus.size() > 0) ? menus.size() : 0;
    }

    @Override
    public MenuLocation getItem(int position) {
        // Returns null when there are no menus; getView handles this by returning the row
        // unfilled.
        return (menus != null && menus.size() > 0) ? menus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layoutMenuItem, null);
        }

        MenuLocation menu = getItem(position);
        if (menu == null) {
            return convertView;
        } else {
            LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.menuItemLayout);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.menuIcon);
            TextView titleView = (TextView) convertView.findViewById(R.id.menuText);

            // The icon URL is put into the view tag before ImageLoader.resetView is called.
            iconView.setTag(menu.icon);
            com.iqiyi.basepay.imageloader.ImageLoader.resetView(iconView);
            titleView.setText(menu.text);
            convertView.setTag(menu);

            bindMenuItem(itemLayout, menu);
        }

        return convertView;
    }

    public void setModel(MenuModel model) {
        // A null or empty model is ignored, so the previous list stays shown.
        if (model != null && model.list != null && model.list.size() > 0) {
            this.menus = model.list;
            reportedCodes = new HashMap<>();
            notifyDataSetChanged();
        }
    }
}

/*
 * Feeds a list widget with package items, each shown as a text cell holding the item's tvOrder.
 * The list is handed in through setPackageList and read again on every getCount, getItem and
 * getView call; the adapter never calls notifyDataSetChanged itself. A selected item gets one
 * stroked palette and a visible image overlay; an unselected item gets another palette and has the
 * overlay hidden.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.peltetro.model.PreRequestData;

import vipcommon.ImageStyleHelper;

import utils.SkinColorManager;
import utils.SkinViewUtils;

import java.util.List;

import vipres.Colors;
import vipres.Ids;
import vipres.Layouts;

public class PreRequestAdapter extends BaseAdapter {
    private Context context;
    private List<PreRequestData.PackageItem> packageList;

    public PreRequestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget draws no rows before setPackageList is first
        // called.
        return packageList == null ? 0 : packageList.size();
    }

    @Override
    public PreRequestData.PackageItem getItem(int i) {
        // Returns null instead of throwing when no list is set or the index is past the end, and
        // getView relies on that.
        if (packageList != null && i < packageList.size()) {
            return packageList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled views are reused as they are, so each branch below must reset every style
            // it touches.
            view = View.inflate(context, Layouts.p_pre_request_item, null);
        }
        final PreRequestData.PackageItem item = getItem(i);
        if (item == null) {
            // A recycled view comes back unchanged here and keeps whatever text and style it last
            // showed.
            return view;
        }
        TextView item_tv = (TextView) view.findViewById(Ids.pre_select_item);
        // String concatenation turns tvOrder into text, so a value of 3 shows as "3".
        item_tv.setText("" + item.tvOrder);
        ImageView item_bg = (ImageView) view.findViewById(Ids.pre_select_img);
        ImageStyleHelper.applyStyle(context, item_bg, true);
        // Both branches set the background, the text color and the overlay visibility, so a
        // recycled row never keeps the other state.
        if (item.isSelect) {
            // 颜色为 金色
            SkinViewUtils.setStrokeBackground(item_tv, 1, Colors.p_color_e6b958, Colors.p_color_bf8f4d, Colors.p_color_fffcf7, Colors.p_color_1acd9d5a, 4);
            SkinViewUtils.setTextColor(item_tv, Colors.p_color_a67128, Colors.p_color_d9a45b);
            item_bg.setVisibility(View.VISIBLE);
        } else {
            SkinViewUtils.setStrokeBackground(item_tv, 1, Colors.p_color_dbdbdb, Colors.p_color_45474d, Colors.p_color_ffffff, Colors.p_color_00ffffff, 4);
            item_tv.setTextColor(SkinColorManager.getInstance().getColor("vip_base_text_color1"));
            item_bg.setVisibility(View.GONE);
        }
        return view;
    }

    public void setPackageList(List<PreRequestData.PackageItem> packageList) {
        this.packageList = packageList;
    }
}

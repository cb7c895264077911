/*
 * Supplies the cells of a share panel: each ShareItem becomes a cell showing its name, its icon,
 * an optional red dot, and a check mark when its platform is in the selected list. Cells are
 * recycled through the convertView tag, which holds an ItemViewHolder, so child lookups happen
 * once per inflated view rather than on every bind. The item and selection lists are stored as
 * passed in, not copied.
 */
package com.velreren.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.share.R;
import com.velreren.share.bean.ShareItem;
import app.share7.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    private List<ShareItem> items;
    private ArrayList<String> selectedPlatforms;

    public ShareAdapter(Context context, List<ShareItem> items, ArrayList<String> selectedPlatform) {
        this.context = context;
        this.items = items;
        this.selectedPlatforms = selectedPlatform;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qiyishare_share_item, parent, false);

            // Only newly inflated cells are set to alpha 1; recycled cells keep whatever alpha
            // they already had.
            if (ShareUtils.isAnimationDisabled()) {
                convertView.setAlpha(1);
            }

            viewHolder = new ItemViewHolder();

            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.redDotView = (ImageView) convertView.findViewById(R.id.iv_red_point);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        ShareItem item = items.get(position);
        viewHolder.nameView.setText(item.getNameId());
        viewHolder.iconView.setImageResource(item.getIconId());
        viewHolder.redDotView.setVisibility(item.isShowRedDot() ? View.VISIBLE : View.GONE);



        // The check view is touched only when the selection is non-empty; with a null or empty
        // selection, a recycled cell keeps the check visibility from its previous item, and a new
        // cell keeps the layout default.
        if (null != selectedPlatforms && selectedPlatforms.size() > 0)
            viewHolder.checkView.setVisibility(selectedPlatforms.contains(item.getPlatform()) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Caches a cell's four child views; it is stored as the view tag and read back in getView when
     * the cell is reused.
     */
    class ItemViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView redDotView;
        ImageView checkView;
    }
}

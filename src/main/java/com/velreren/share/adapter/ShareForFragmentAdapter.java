/*
 * Binds a list of ShareItem entries to item views inflated from share_main_entry_fragment_item,
 * reusing views through a ViewHolder stored as each view's tag. Each getView call rereads VIP mode
 * from ModeHelper and fills the text, icon and dots from the item. It then applies a dimmed style
 * in landscape or VIP mode and restores the view's original look otherwise.
 */
package com.velreren.share.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.share.R;
import com.velreren.share.bean.ShareItem;

import java.util.ArrayList;
import java.util.List;

import org.velreren.context.mode.ModeHelper;

public class ShareForFragmentAdapter extends BaseAdapter {

    private Context context;
    private List<ShareItem> items;
    private boolean isVipMode;
    private boolean isLandscape;
    private ArrayList<String> selectedPlatforms;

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
        // Positions double as ids, so an id stays tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rereading VIP mode on every bind lets a mode change reach cells as they are redrawn,
        // without rebuilding the adapter.
        isVipMode = ModeHelper.isVipMode(context);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.share_main_entry_fragment_item, parent, false);
            holder = new ViewHolder();
            holder.vipItemLayout = (RelativeLayout) convertView.findViewById(
                    R.id.share_vip_fragment_item_layout);
            holder.itemText = (TextView) convertView.findViewById(R.id.share_item_text);
            holder.imgLayout = (RelativeLayout) convertView.findViewById(
                    R.id.share_item_img_layout);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.share_item_img);
            holder.redDot = (ImageView) convertView.findViewById(R.id.share_red_dot);
            holder.rewardDot = (ImageView) convertView.findViewById(R.id.share_item_reward_dot);
            // The inflated view's own text colors and background are saved once, so a recycled
            // view styled for landscape or VIP can be put back in the else branch below.
            holder.defaultTextColors = holder.itemText.getTextColors();
            holder.defaultImgBackground = holder.imgLayout.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShareItem shareItem = items.get(position);
        holder.itemText.setText(shareItem.getNameId());
        holder.itemImage.setBackgroundResource(shareItem.getIconId());
        holder.redDot.setVisibility(shareItem.isShowRedDot() ? View.VISIBLE : View.GONE);
        // With a null or empty selection the reward dot is not touched, keeping whatever
        // visibility the layout or an earlier bind gave it.
        if (selectedPlatforms != null && selectedPlatforms.size() > 0) {
            holder.rewardDot
                    .setVisibility(selectedPlatforms.contains(shareItem.getPlatform()) ? View.VISIBLE
                            : View.GONE);
        }
        if (isLandscape || isVipMode) {
            // 0x80ffffff is white with alpha 0x80, which is 128 of 255, so about half opaque.
            holder.itemText.setTextColor(0x80ffffff);
            holder.imgLayout.setBackgroundResource(R.drawable.share_item_bg_land);
        } else {
            holder.itemText.setTextColor(holder.defaultTextColors);
            holder.imgLayout.setBackgroundDrawable(holder.defaultImgBackground);
            // The outer layout's selector background is set only here, so the landscape or VIP
            // branch leaves that layout's background as it was.
            holder.vipItemLayout.setBackgroundResource(R.drawable.share_item_bg_selector);
        }
        return convertView;
    }

    /**
     * Caches the child views looked up once per inflation, plus the default colors and background
     * captured from them.
     */
    class ViewHolder {
        RelativeLayout vipItemLayout;
        RelativeLayout imgLayout;
        ImageView itemImage;
        ImageView redDot;
        TextView itemText;
        ImageView rewardDot;
        ColorStateList defaultTextColors;
        Drawable defaultImgBackground;
    }
}

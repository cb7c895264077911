/*
 * Turns a list of integer item types into pages of the rate introduction pager. Each page gets an
 * icon, a background and a description, taken from local resource paths or remote switch text,
 * with built-in images and strings as fallbacks. It also gets a title that doubles as a select
 * button. The title is styled as selected and made unclickable when its option is current;
 * otherwise tapping it reports the item type, read back from the view tag, to the
 * RateItemCallback. The layout inflated for every page depends on the panel type given at
 * construction, not on the item type.
 */
package app.ratepanel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;

import app.lorlelio.LorleLio;

import java.util.List;

import app.lanvino.LanviNoManager;

import res2.DrawableIds;
import res2.LayoutIds;
import com.velreren.video.child.R;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

import app.player.capability.PassportHelper2;

/**
 * 码选择面板里介绍的那个viewpage
 *
 */
public class RateIntroAdapter extends RecyclerView.Adapter<RateIntroAdapter.RateIntroHolder> {

    //自动、hdr等type
    private int type;
    /**
     * Rate currently playing; bindHdrItem only styles the title and sets its click handling when
     * this is non-null.
     */
    private FenleNex rate;
    /**
     * Receives the item type when an unselected title is tapped; if it is null, taps do nothing.
     */
    private RateItemCallback listener;
    //当前是否为自动码率
    private boolean autoRate;

    //动态展示list
    private List<Integer> items;

    /**
     * Holds the four page views found by id once per inflated layout, so binding does no lookups.
     */
    public static class RateIntroHolder extends RecyclerView.ViewHolder {
        //封面icon
        private PlayerDraweViewNew iconView;
        //背景图
        private PlayerDraweViewNew backgroundView;
        //标题
        private TextView titleView;
        //描述
        private TextView descView;

        public RateIntroHolder(View view) {
            super(view);

            iconView = (PlayerDraweViewNew) view.findViewById(R.id.rateIntroIcon);
            backgroundView = (PlayerDraweViewNew) view.findViewById(R.id.rateIntroBackground);
            titleView = (TextView) view.findViewById(R.id.rateIntroTitle);
            descView = (TextView) view.findViewById(R.id.rateIntroDesc);
        }
    }

    /**
     * @param listener 播放选择监听函数
     * @param type     码率面板类型
     * @param rate     当前视频播放码率
     */
    public RateIntroAdapter(RateItemCallback listener, int type, FenleNex rate, boolean
            isSupportAutoRate) {
        this.listener = listener;
        this.rate = rate;
        this.type = type;
        autoRate = isSupportAutoRate;
    }

    @Override
    public void onBindViewHolder(final RateIntroHolder holder, int position) {
        // This local type is the page's item type and shadows the panel type field.
        final int type = items.get(position);
        // Storing the item type on the title lets its click listener report which page was tapped
        // without capturing the position.
        holder.titleView.setTag(type);
        //icon
        String iconPath = LanviNoManager.getInstance()
                .getResourcePath("player_hdr_introduce_item_hdr_bg.png");

        // Only 201 and 203 are bound, to the HDR and auto rate binders respectively; any other
        // value sets nothing beyond the tag.
        if (type == 201) {
            bindHdrItem(holder, iconPath, type);
        } else if (type == 203) {
            bindAutoRateItem(holder, iconPath, type);
        }
    }

    private void bindAutoRateItem(RateIntroHolder holder, String iconPath, int type) {
        // An empty resource path falls back to a built-in drawable for the icon; the background
        // has no such fallback.
        if (!TextUtils.isEmpty(iconPath)) {
            holder.iconView.setImageURI("file://" + iconPath);
        } else {
            holder.iconView.setImageResource(DrawableIds.player_high_report_ad_qyplayer_corner_bg);
        }

        //背景
        String backgroundPath = LanviNoManager.getInstance()
                .getResourcePath("player_auto_rate_introduce_item_content.png");
        if (!TextUtils.isEmpty(backgroundPath)) {
            holder.backgroundView.setImageURI("file://" + backgroundPath);
        }
        holder.titleView.setText(QyContext.getAppContext().getString(R.string.autoRateTitle));
        // Remote switch text overrides the built-in description when it is non-empty.
        String desc = LorleLio.getInstance().getSwitch("vip_tips", "abs_instruction");
        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
        } else {
            holder.descView.setText(QyContext.getAppContext().getString(R.string.autoRateDesc));
        }

        // When auto rate is current, the title shows the selected label and its listener is
        // cleared, so a recycled holder does not keep an earlier click handler.
        if (autoRate) {
            //按钮
            holder.titleView.setBackgroundResource(DrawableIds
                    .player_logo_vertical_item_selected_topleft_bg);
            holder.titleView.setTextColor(
                    holder.titleView.getResources().getColor(R.color.color_active));
            holder.titleView.setText(QyContext.getAppContext().getString(R.string.autoRateSelected));
            holder.titleView.setOnClickListener(null);
        } else {
            holder.titleView.setBackgroundResource(DrawableIds
                    .player_logo_vertical_item_unselected_topleft_bg);
            holder.titleView.setTextColor(
                    holder.titleView.getResources().getColor(R.color.color_inactive));
            holder.titleView.setOnClickListener((View view) -> {
                // Reads the tag set in onBindViewHolder, which for this page is 203.
                int t = (int) view.getTag();
                if (listener != null) {
                    listener.onRateSelected(t);
                }
            });
        }
    }

    private void bindHdrItem(RateIntroHolder holder, String iconPath, int type) {
        if (!TextUtils.isEmpty(iconPath)) {
            holder.iconView.setImageURI("file://" + iconPath);
        } else {
            holder.iconView.setImageResource(DrawableIds.player_high_report_ad_qyplayer_corner_bg);
        }

        //背景
        String backgroundPath = LanviNoManager.getInstance()
                .getResourcePath("player_hdr_introduce_item_hdr_zqyh_content.png");
        if (!TextUtils.isEmpty(backgroundPath)) {
            holder.backgroundView.setImageURI("file://" + backgroundPath);
        }
        holder.titleView.setText(QyContext.getAppContext().getString(R.string.hdrTitle));
        // Basic VIP users get a different switch key; if the chosen text is empty, the fallback
        // string likewise depends on basic VIP status.
        String desc = LorleLio.getInstance().getSwitch("vip_tips", "zqyh_instruction_vip");
        if (PassportHelper2.isBasicVip()) {
            desc = LorleLio.getInstance().getSwitch("vip_tips", "zqyh_instruction_vip_basic");
        }

        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
        } else {
            if (PassportHelper2.isBasicVip()) {
                holder.descView.setText(R.string.hdrVipDesc);
            } else {
                holder.descView.setText(R.string.hdrDesc);
            }
        }

        if (rate != null ) {
            // The selected style applies only when the current rate passes isZqyhRate; any other
            // rate shows an unselected, clickable title.
            if(FenleNexUtils.isZqyhRate(rate) && type == 201) {
                holder.titleView.setBackgroundResource(DrawableIds
                        .player_logo_vertical_item_selected_topleft_bg);
                holder.titleView.setTextColor(
                        holder.titleView.getResources().getColor(R.color.color_active));
                if (FenleNexUtils.isZqyhRate(rate)) {
                    holder.titleView.setText(QyContext.getAppContext().getString(R.string.autoRateSelected));
                }
                holder.titleView.setOnClickListener(null);
            } else {
                holder.titleView.setBackgroundResource(DrawableIds
                        .player_logo_vertical_item_unselected_topleft_bg);
                holder.titleView.setTextColor(
                        holder.titleView.getResources().getColor(R.color.color_inactive));
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int type = (int) view.getTag();
                        if (listener != null) {
                            listener.onRateSelected(type);
                        }
                    }
                });
            }
        }

    }

    @Override
    public RateIntroHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout from the panel type field, so all pages in one panel share it: 201
        // uses the HDR intro layout, and any other value uses the auto rate one.
        if (this.type == 201) {
            return new RateIntroHolder(LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.player_hdr_panel_intro_item, parent, false));
        } else {
            return new RateIntroHolder(LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.player_auto_rate_panel_intro_item, parent, false));

        }
    }


    /**
     * Keeps the caller's list by reference without notifying; callers refresh the adapter
     * themselves, as RatePanelView does with notifyDataSetChanged.
     */
    public void setItems(List<Integer> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setItems is called, yields zero pages.
        if (items != null) {
            return items.size();
        }
        return 0;
    }
}

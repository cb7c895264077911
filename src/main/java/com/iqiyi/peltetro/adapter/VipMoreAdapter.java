/*
 * Renders a list of extra VIP membership types, one card per entry, from a MoreVipData object
 * handed in through setData. Each bind fills a card's icon, title and description, sends a
 * one-time show pingback for that entry, and installs a click handler. A click sends a click
 * pingback and dispatches the entry's url through ActionDispatcher, chosen by the entry's type.
 * For vipType "14" the url is first rewritten by appendInitParams, which adds the track parameters
 * given to setTrackParams.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.MoreVipData;

import org.json.JSONObject;

import player.action.ActionData;
import player.action.ActionDispatcher;

/**
 * Adapter for displaying more VIP types in RecyclerView.
 * Supports appending track parameters to URLs and dynamic layout adjustments.
 */
public class VipMoreAdapter extends RecyclerView.Adapter<VipMoreAdapter.VipTypeHolder> {

    private Context context;
    private MoreVipData moreVipData;
    private String trackParam1;
    private String trackParam2;

    public VipMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Parses the value as a JSON object and appends "&initParams=" plus a hand-built JSON object
     * to biz_params.biz_dynamic_params, creating biz_params if it is absent. Null or empty input,
     * or any parse or put failure, returns the input unchanged. For example, track params "x" and
     * "y" append {"s2":"x","s3":"y","trackid":"x|y"}.
     */
    private String appendInitParams(String json) {
        if (!AppUtils.isNullOrEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                JSONObject bizParams = root.optJSONObject("biz_params");
                if (bizParams == null) {
                    bizParams = new JSONObject();
                    root.put("biz_params", bizParams);
                }
                String dynamic = bizParams.optString("biz_dynamic_params", "");
                // Backslashes are escaped before quotes, so the backslashes added for quotes are
                // not doubled again; a value like a"b becomes a\"b inside the embedded JSON text.
                String s2 = trackParam1 != null ? trackParam1.replace("\\", "\\\\").replace("\"", "\\\"") : "";
                String s3 = trackParam2 != null ? trackParam2.replace("\\", "\\\\").replace("\"", "\\\"") : "";
                String trackId = s2 + "|" + s3;
                String trackJson = "{\"s2\":\"" + s2 + "\",\"s3\":\"" + s3 + "\",\"trackid\":\"" + trackId + "\"}";
                dynamic = dynamic + "&initParams=" + trackJson;
                bizParams.put("biz_dynamic_params", dynamic);
                json = root.toString();
            } catch (Throwable ignored) {
            }
        }
        return json;
    }

    public MoreVipData.VipTypeInfo getVipTypeInfo(int position) {
        // getItemCount is 0 while there is no data, so the bounds check also rejects every
        // position until setData supplies a list.
        if (position >= 0 && position < getItemCount() && moreVipData != null && moreVipData.vipTypeInfoList != null) {
            return moreVipData.vipTypeInfoList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VipTypeHolder holder, int position) {
        MoreVipData.VipTypeInfo info = getVipTypeInfo(position);
        if (info == null) return;
        int itemCount = getItemCount();
        holder.bindData(context, position, info, itemCount);
    }

    @Override
    public VipTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.vipMoreItem, parent, false);
        return new VipTypeHolder(view);
    }

    /**
     * No change notification is sent here, so refreshing the RecyclerView is left to the caller.
     */
    public void setData(MoreVipData data) {
        moreVipData = data;
    }

    /**
     * The values are read only when a card is clicked, so calling this after binding still affects
     * later clicks.
     */
    public void setTrackParams(String p1, String p2) {
        trackParam1 = p1;
        trackParam2 = p2;
    }

    @Override
    public int getItemCount() {
        if (moreVipData != null && moreVipData.vipTypeInfoList != null) {
            return moreVipData.vipTypeInfoList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Inner (non-static) so setupLayout can use the adapter's context for dp conversion.
     */
    class VipTypeHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public ImageView icon;
        public ImageView badge;
        public RelativeLayout container;

        VipTypeHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.container);
            icon = (ImageView) view.findViewById(R.id.vip_icon);
            titleView = (TextView) view.findViewById(R.id.vip_title);
            descView = (TextView) view.findViewById(R.id.desc);
            badge = (ImageView) view.findViewById(R.id.badge);
            setupLayout();
        }

        /**
         * The badge's layout params are cast to RelativeLayout.LayoutParams, so the badge must sit
         * directly in a RelativeLayout. Both font size branches set a 75dp row height and a
         * 10x10dp badge.
         */
        private void setupLayout() {
            if (container == null || badge == null) return;
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) badge.getLayoutParams();
            VipFontUtils.FontSizeType sizeType = VipFontUtils.getFontSizeType();
            if (sizeType == VipFontUtils.FontSizeType.STANDARD) {
                containerParams.height = AppUtils.dpToPx(context, 75f);
                badgeParams.width = AppUtils.dpToPx(context, 10f);
                badgeParams.height = AppUtils.dpToPx(context, 10f);
            } else {
                containerParams.height = AppUtils.dpToPx(context, 75f);
                badgeParams.width = AppUtils.dpToPx(context, 10f);
                badgeParams.height = AppUtils.dpToPx(context, 10f);
            }
            container.setLayoutParams(containerParams);
            badge.setLayoutParams(badgeParams);
        }

        void bindData(final Context ctx, int position, Object dataObj, int total) {
            final MoreVipData.VipTypeInfo info = (MoreVipData.VipTypeInfo) dataObj;
            if (info == null) return;

            icon.setTag(info.icon);
            ImageLoader.resetView(icon);

            titleView.setText(info.name);
            // The two-character sequence backslash-n in the text is replaced with a fullwidth
            // comma, so the description stays on one line.
            String desc = info.text.replace("\\n", "\uFF0C");
            descView.setText(desc);

            DrawableUtil.setSolidRounded(container, 0xFFFFFFFF, 6);

            // The flag lives on the model object, so rebinding the same entry during scrolling
            // does not resend the show pingback; a new data object resets it.
            if (!info.isSendPb) {
                info.isSendPb = true;
                CasherPingback.showTabMoreBlock(info.vipType);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CasherPingback.clickTabMoreBlock(info.vipType);
                    ActionData action = new ActionData();
                    action.url = info.url;
                    if ("14".equals(info.vipType)) {
                        action.url = appendInitParams(info.url);
                    }
                    // Type "1" dispatches with action 4 and "2" with action 6; any other type only
                    // sends the click pingback.
                    if ("1".equals(info.type)) {
                        ActionDispatcher.dispatch(ctx, 4, action);
                    } else if ("2".equals(info.type)) {
                        ActionDispatcher.dispatch(ctx, 6, action);
                    }
                }
            });
        }
    }
}

/*
 * Backs a RecyclerView whose first row is a user header and whose remaining rows are one card per
 * VipTypeInfo in vipTypeInfoList. Position 0 is always view type 1, a VipUserView bound to the
 * whole MoreVipData. Position p > 0 is view type 2, an inflated card bound to list index p - 1.
 * setData supplies both the list data and the cashierInfo that the header and the card click
 * handlers read, so it must come before the list is laid out. Until it does, getItemCount returns
 * 0. Only card types "2" and "3" react to clicks, and type "3" also calls the finish listener.
 */
package com.iqiyi.vipcashier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.model.MoreVipData;
import com.iqiyi.vipcashier.views.VipUserView;

import java.util.List;

public class MoreVipAdapter extends RecyclerView.Adapter<MoreVipAdapter.MoreVipBaseHolder> {
    private Context context;
    private MoreVipData vipData;
    private OnFinishListener finishListener;

    public MoreVipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Non-static so that click handlers can read the adapter's cashierInfo and finishListener. The
     * button colours and the gradient with 4dp corner radii are applied once per holder at
     * creation, not on every bind.
     */
    private class CardViewHolder extends MoreVipBaseHolder {
        public RelativeLayout backgroundLayout;
        public ImageView cardImage;
        public TextView cardTitle, cardSubTitle, cardButton;

        CardViewHolder(View view) {
            super(view);
            backgroundLayout = (RelativeLayout) view.findViewById(R.id.backGround);
            cardImage = (ImageView) view.findViewById(R.id.cardImg);
            cardTitle = (TextView) view.findViewById(R.id.cardTitle);
            cardSubTitle = (TextView) view.findViewById(R.id.cardSubTitle);
            cardButton = (TextView) view.findViewById(R.id.cardButton);
            cardButton.setTextColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("more_vip_buy_btn_text_color"));
            com.iqiyi.basepay.util.BackgroundUtil.setGradientBackground(cardButton, com.iqiyi.basepay.util.SkinManager.getInstance().getColor("more_vip_buy_btn_left_gradient_bg_color")
                    , com.iqiyi.basepay.util.SkinManager.getInstance().getColor("more_vip_buy_btn_right_gradient_bg_color"), com.iqiyi.basepay.util.CommonUtils.dipToPx(context, 4), com.iqiyi.basepay.util.CommonUtils.dipToPx(context, 4), com.iqiyi.basepay.util.CommonUtils.dipToPx(context, 4), com.iqiyi.basepay.util.CommonUtils.dipToPx(context, 4));
        }

        @Override
        void bind(final Context context, int pos, Object data) {
            // For positions above 0, onBindViewHolder passes a single vipTypeInfoList element
            // here.
            final MoreVipData.VipTypeInfo info = (MoreVipData.VipTypeInfo) data;
            if (info == null) {
                return;
            }
            cardImage.setTag(info.icon);
            com.iqiyi.basepay.imageloader.PayImageLoader.loadImage(cardImage);
            cardTitle.setText(info.name);
            cardTitle.setTextColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("vip_base_text_color1"));
            String unFormateInfo = info.text;
            // The text carries literal backslash-n pairs; replacing them gives real line breaks,
            // so "a\nb" as typed shows on two lines.
            String formateInfo = unFormateInfo.replace("\\n", "\n");
            cardSubTitle.setText(formateInfo);
            cardSubTitle.setTextColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("vip_base_text_color2"));
            cardButton.setText(context.getString(R.string.p_vip_autorenew_panel_btn3));
            com.iqiyi.basepay.util.BackgroundUtil.setRoundedBackground(backgroundLayout, com.iqiyi.basepay.util.SkinManager.getInstance().getColor("more_vip_bg_color"), 6, 6, 6, 6);
            // A new handler is set on every bind so a recycled card captures the info of its
            // current position.
            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.type)) {

                    } else if ("2".equals(info.type)) {
                        com.iqiyi.vipcashier.jump.JumpParams jumpParams = new com.iqiyi.vipcashier.jump.JumpParams();
                        jumpParams.url = info.url;
                        // Type "2" opens info.url with jump code 6 and sends a click pingback.
                        com.iqiyi.vipcashier.jump.PageJumper.jump(context, 6, jumpParams);
                        com.iqiyi.vipcashier.pingback.VipPingback.sendClick(cashierInfo.pingbackParam);
                    } else if ("3".equals(info.type)) {
                        com.iqiyi.vipcashier.jump.JumpParams jumpParams = new com.iqiyi.vipcashier.jump.JumpParams();
                        jumpParams.url = info.url;
                        // Type "3" opens info.url with jump code 4, sends the pingback, then calls
                        // the finish listener, so setFinishListener must be called before such a
                        // card can be clicked.
                        com.iqiyi.vipcashier.jump.PageJumper.jump(context, 4, jumpParams);
                        com.iqiyi.vipcashier.pingback.VipPingback.sendClick(cashierInfo.pingbackParam);
                        finishListener.onFinish();
                    }
                }
            });
        }
    }

    /**
     * The item view is the VipUserView built in onCreateViewHolder, so no layout lookup is needed.
     */
    private class UserViewHolder extends MoreVipBaseHolder {
        public VipUserView userView;

        UserViewHolder(View view) {
            super(view);
            userView = (VipUserView) view;
        }

        @Override
        void bind(final Context context, int pos, Object data) {
            MoreVipData data1 = (MoreVipData) data;
            if (data1 == null) {
                return;
            }
            userView.setIconList(data1.superList);
            // The comparison is on the string, so any value other than "0", null included, takes
            // the count-formatted title.
            if (!"0".equals(data1.openedVipTypeCount)) {
                userView.setDeadlineTitle(context.getString(R.string.p_pay_myviplist, data1.openedVipTypeCount));
            } else {
                userView.setDeadlineTitle(context.getString(R.string.p_vip_userinfo_logouttrips_4));
            }
            userView.setLoginTexts(MoreVipAdapter.this.context.getString(R.string.p_vip_item_login_btn), MoreVipAdapter.this.context.getString(R.string.p_vip_item_login_register), "");
            userView.setInvalideTitle("");
            // The second argument is the string "true" or "false", chosen by whether superList is
            // non-null.
            userView.setUserInfo(MoreVipAdapter.this.context, data1.superList != null ? "true" : "false", "", "", "", cashierInfo);
            userView.updateView();
        }
    }

    /**
     * Static base for both row types. Its bind does nothing, and each subclass overrides it to
     * cast data to the type its row expects.
     */
    static class MoreVipBaseHolder extends RecyclerView.ViewHolder {
        MoreVipBaseHolder(View itemView) {
            super(itemView);
        }

        void bind(final Context context, int pos, Object data) {

        }
    }

    /**
     * Set together with the data in setData; both holders read it when binding or on click.
     */
    private com.iqiyi.vipcashier.model.CashierInfo cashierInfo;

    public void setData(MoreVipData data, com.iqiyi.vipcashier.model.CashierInfo info) {
        vipData = data;
        cashierInfo = info;
    }

    @Override
    public void onBindViewHolder(MoreVipBaseHolder holder, int position) {
        // Header at 0, cards offset by one: position 3 reads vipTypeInfoList index 2.
        if(position == 0) {
            holder.bind(context, position, vipData);
        } else {
            MoreVipData.VipTypeInfo info = vipData.vipTypeInfoList.get(position - 1);
            holder.bind(context, position, info);
        }
    }

    @Override
    public void onBindViewHolder(MoreVipBaseHolder holder, int position, List<Object> payloads) {
        // A partial update with payloads rebinds only the header row; card rows keep their
        // content. An empty payload list falls back to the full bind.
        if(payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else {
            if(position == 0) {
                holder.bind(context, position, vipData);
            }
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Returns 1 for the header and 2 for every card, matching the branches of
        // onCreateViewHolder.
        if (pos == 0) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public MoreVipBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            VipUserView vipUserView = new VipUserView(context);
            return new UserViewHolder(vipUserView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.p_vip_more_card, parent, false);
            return new CardViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header; with 3 list entries the count is 4. A null data object or
        // list gives 0, so no header either.
        return vipData != null && vipData.vipTypeInfoList != null ? vipData.vipTypeInfoList.size() + 1 : 0;
    }

    public void setFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    public interface OnFinishListener {
        public void onFinish();
    }
}

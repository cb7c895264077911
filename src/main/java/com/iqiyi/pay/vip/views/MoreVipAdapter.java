/*
 * Fills a RecyclerView with one user header row followed by one card for each entry in
 * MoreVipData.vipTypeInfoList. Position 0 always uses view type 1 and gets the whole MoreVipData.
 * Position n > 0 uses type 2 and gets the list item at n - 1. Each holder subclass casts the
 * Object passed to bindData to its own type. A partial update with payloads redraws only the
 * header.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.view.ShadowDrawable;
import com.iqiyi.pay.vip.models.MoreVipData;

import java.util.List;

import org.velreren.android.video.pay.R;

public class MoreVipAdapter extends RecyclerView.Adapter<MoreVipAdapter.BaseViewHolder> {

    Context context;
    private MoreVipData data;

    /**
     * Stored through setIOnMoreVipCallback. The adapter's own code never calls it.
     */
    IOnMoreVipCallback callback;

    public void setIOnMoreVipCallback(IOnMoreVipCallback callback) {
        this.callback = callback;
    }

    public MoreVipAdapter(Context context, MoreVipData data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only viewType 1 makes the code-built MoreUserView header. Every other value inflates the
     * card layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            MoreUserView userView = new MoreUserView(context);
            return new UserViewHolder(userView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.p_vip_more_card, parent, false);
            return new CardViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position == 0) {
            holder.bindData(context, position, data);
        } else {
            MoreVipData.VipTypeInfo info = data.vipTypeInfoList.get(position - 1);
            holder.bindData(context, position, info);
        }
    }

    /**
     * Non-empty payloads refresh the header at position 0 only. Card rows that get payloads keep
     * their old content.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (position == 0) {
                holder.bindData(context, position, data);
            }
        }

    }

    /**
     * When data or its list is null, the count is 0, so even the header row is not shown. An empty
     * list still gives 1, the header alone.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.vipTypeInfoList != null) {
            return data.vipTypeInfoList.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Default does nothing. Each subclass casts data to the type its position gets from
         * onBindViewHolder.
         */
        void bindData(Context context, int position, Object data) {

        }
    }

    class UserViewHolder extends BaseViewHolder {
        public MoreUserView userView;

        /**
         * itemView must be a MoreUserView, which holds because onCreateViewHolder builds it for
         * type 1. initViews runs once when the holder is created, not on each bind.
         */
        UserViewHolder(View itemView) {
            super(itemView);
            userView = (MoreUserView) itemView;
            if (userView != null) {
                userView.initViews();
            }
        }

        @Override
        void bindData(Context context, int position, Object data) {
            MoreVipData moreVipData = (MoreVipData) data;
            if (moreVipData != null) {
                userView.bindUserInfo(moreVipData.openedVipTypeCount, moreVipData.superList);
                // A new MoreUserCallback wrapping this holder is set on every bind, replacing any
                // earlier one.
                userView.setOnMoreUserCallback(new MoreUserCallback(this));
            }

        }
    }

    class CardViewHolder extends BaseViewHolder {
        public RelativeLayout background;
        public ImageView cardImage;
        public TextView title;
        public TextView subTitle;
        public TextView button;

        CardViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.backGround);
            cardImage = itemView.findViewById(R.id.cardImg);
            title = itemView.findViewById(R.id.cardTitle);
            subTitle = itemView.findViewById(R.id.cardSubTitle);
            button = itemView.findViewById(R.id.cardButton);

            // The sizes are in dp and converted to pixels. The button is made 30 + 2 × 4 = 38dp
            // tall, so the 4dp shadow offset fits above and below. Side padding is 12 + 4 = 16dp
            // and vertical padding is 8dp.
            int shadowPadding = BaseCoreUtil.dip2px(MoreVipAdapter.this.context, 2);
            int offsetY = BaseCoreUtil.dip2px(MoreVipAdapter.this.context, 4);

            int paddingX = BaseCoreUtil.dip2px(MoreVipAdapter.this.context, 12);
            int paddingY = BaseCoreUtil.dip2px(MoreVipAdapter.this.context, 8);
            int buttonHeight = BaseCoreUtil.dip2px(MoreVipAdapter.this.context, 30);

            int radius = BaseCoreUtil.dip2px(MoreVipAdapter.this.context, 3);

            button.getLayoutParams().height = buttonHeight + offsetY * 2;
            button.setPadding(paddingX + offsetY, paddingY, paddingX + offsetY, paddingY);

            // The back colours, the corner radius and the shade are set before initPaint is
            // called.
            ShadowDrawable buttonBackground = new ShadowDrawable();
            buttonBackground.setBack(Color.parseColor("#fff0d19e"), Color.parseColor("#ffdcbb88"), radius);
            buttonBackground.setShade(Color.parseColor("#66c2c2c2"), shadowPadding, offsetY);
            buttonBackground.initPaint();
            ViewCompat.setBackground(button, buttonBackground);

            // The button is drawn in software rather than through hardware layers.
            button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        void bindData(Context context, int viewPosition, Object viewData) {
            final MoreVipData.VipTypeInfo data = (MoreVipData.VipTypeInfo) viewData;

            if (data != null) {
                // The icon value is stored as the view's tag, and the image view itself is then
                // passed to ImageLoader.
                cardImage.setTag(data.icon);
                ImageLoader.loadImage(cardImage);
                title.setText(data.name);
                // Turns literal backslash-n sequences in the text into real line breaks. data.text
                // must be non-null.
                String text = data.text.replace("\\n", "\n");
                subTitle.setText(text);
                // The match is case-insensitive, so "TRUE" also picks btn2. A null or any other
                // isVip picks the default label.
                if ("true".equalsIgnoreCase(data.isVip)) {
                    button.setText(context.getString(R.string.p_vip_autorenew_panel_btn2));
                } else {
                    button.setText(context.getString(R.string.p_vip_autorenew_panel_btn));
                }
                button.setOnClickListener(new VipButtonClickListener(this, data, context));

            }
        }
    }

    public interface IOnMoreVipCallback {
        void onGetData(String userIcon, String userName, String deadline);
    }

}

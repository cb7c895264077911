/*
 * Renders a pay-result section of welfare products: a title tag, an optional action link and rows
 * of item cards built from VipPayResultData.WelfareData. bindData clears the container, fills the
 * header, then slices the product list into rows of at most two WelfareItemView cards, each sized
 * to half the screen width. Each card binds itself and sends a show-tracking event in its
 * constructor, using the static itemCounter as its position. Every construction with a non-null
 * context resets that counter, so positions count from zero across all cards created after the
 * latest view was constructed.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.BackgroundUtils;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.model.VipPayResultData;
import com.iqiyi.vipcashier.tracking.PayResultTracker;
import com.iqiyi.vipcashier.utils.ViewUtils;

import java.util.List;

/**
 * 会员福利
 */
public class PayResultVipWelfareView extends RelativeLayout {
    private TextView actionView;
    private LinearLayout itemsContainer;
    String sourceTag = "";
    private TextView giftTag;
    /**
     * Static, so it is shared by every instance: initView resets it and each bound card increments
     * it, giving the position index sent with each show event.
     */
    static int itemCounter = 0;

    public PayResultVipWelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultVipWelfareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The source string is stored before initView and handed to every card for tracking; the XML
     * constructors leave it empty.
     */
    public PayResultVipWelfareView(Context context, String source) {
        super(context);
        this.sourceTag = source;
        initView(context);
    }

    private void initView(Context context) {
        // With a null context nothing is inflated and the child view fields stay unset.
        if (context == null) {
            return;
        }

        itemCounter = 0;
        // Inflating with this as root attaches the layout to this view and returns this view,
        // which is why the cast to RelativeLayout holds.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_vip_welfare, this);
        giftTag = view.findViewById(R.id.caashier_vip_welfare_flag);
        itemsContainer = view.findViewById(R.id.vip_welfare_container);
        actionView = view.findViewById(R.id.chashier_recehrge_tip);
    }

    public void bindData(VipPayResultData.WelfareData itemData) {
        if (itemData != null) {
            // Clearing first keeps repeated bindData calls from stacking old rows under new ones.
            itemsContainer.removeAllViews();
            ViewUtils.setText(itemData.title, giftTag);
            giftTag.setBackgroundResource(SkinManager.getInstance().getDrawableId("exclusive_gift"));
            if (!TextUtils.isEmpty(itemData.actionText)) {
                ViewUtils.setText(itemData.actionText, actionView);
                actionView.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new WelfareActionClickListener(this, itemData));
            } else {
                actionView.setVisibility(View.GONE);
            }
            if (ViewUtils.isNotEmpty(itemData.products)) {
                int total = itemData.products.size();
                int start;
                int end;
                // 每行最多两个福利
                for (start = 0; start < total; start = end) {
                    end = start + 2;
                    List<VipPayResultData.WelfareProduct> data;
                    if (end <= total) {
                        data = itemData.products.subList(start, end);
                    } else {
                        data = itemData.products.subList(start, total);
                    }
                    if (!data.isEmpty()) {
                        LinearLayout row = new LinearLayout(getContext());
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        if (data.size() == 2) {
                            for (int i = 0; i < 2; ++i) {
                                // getRootView returns the inflated card with its half-width params
                                // already set; it is private to the nested class but reachable
                                // here because the outer class encloses it.
                                row.addView(new WelfareItemView(getContext(), data.get(i), sourceTag).getRootView());
                            }
                        } else if (data.size() == 1) {
                            row.addView(new WelfareItemView(getContext(), data.get(0), sourceTag).getRootView());
                        }
                        itemsContainer.addView(row);
                    }
                }
            } else {
                // With no products the whole header is hidden, overriding the action link shown
                // above even when actionText was set.
                giftTag.setVisibility(GONE);
                actionView.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds one card from a WelfareProduct: the constructor inflates the card, finds its views
     * and binds data in one pass, so a card is populated and tracked as soon as it exists.
     */
    static class WelfareItemView {
        Context context;
        String sourceTag;
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;
        TextView buttonView;
        LinearLayout rootView;
        VipPayResultData.WelfareProduct item;
        public WelfareItemView(Context context, VipPayResultData.WelfareProduct item, String source) {
            this.context = context;
            sourceTag = source;
            this.item = item;
            // Half of the screen width minus 14 dp, so two cards fill a row; e.g. on a 1080 px
            // screen where 14 dp is 42 px, (1080 - 42) / 2 = 519 px.
            int targetWidth = (BaseCoreUtil.getWidth(context) - BaseCoreUtil.dip2px(context, 14.0f)) / 2;
            // -2 is LayoutParams.WRAP_CONTENT, so the card height follows its content.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(targetWidth, -2);

            // Inflated without a parent, so the layout's own root params are dropped and replaced
            // by the ones set next.
            rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_vip_welfare_item, null);
            rootView.setLayoutParams(itemParams);
            initViews();
        }

        private void initViews() {
            iconView = rootView.findViewById(R.id.caashier_vip_welfare_item_img);
            titleView = rootView.findViewById(R.id.caashier_vip_welfare_flag);
            subtitleView = rootView.findViewById(R.id.caashier_vip_welfare_item_rights);
            buttonView = rootView.findViewById(R.id.caashier_vip_welfare_item_recehrge);
            bindItem();
        }

        private void bindItem() {
            // A null product leaves the card as inflated, with no click listener and no tracking
            // event.
            if (item != null) {
                if (!TextUtils.isEmpty(item.iconUrl)) {
                    iconView.setTag(item.iconUrl);
                    ImageLoader.loadImage(iconView);
                }
                ViewUtils.setText(item.title, titleView);
                ViewUtils.setText(item.rights, subtitleView);
                ViewUtils.bindText(buttonView, item.buttonText);
                buttonView.setTextColor(SkinManager.getInstance().getConfigColor("result_bottom_btn_text_color"));
                BackgroundUtils.setGradientRoundBackground(buttonView, SkinManager.getInstance().getConfigColor("result_bottom_btn_back_color_1"),
                        SkinManager.getInstance().getConfigColor("result_bottom_btn_back_color_2"), BaseCoreUtil.dip2px(context, 2.0f),
                        BaseCoreUtil.dip2px(context, 2.0f), BaseCoreUtil.dip2px(context, 2.0f), BaseCoreUtil.dip2px(context, 2.0f));
                buttonView.setOnClickListener(new WelfareItemClickListener(this));
                // The counter is read before the increment, so the first card created after
                // initView reports position 0.
                PayResultTracker.sendWelfareItemShow(itemCounter, sourceTag, item.trackingId);
                itemCounter++;
            }
        }

        private View getRootView() {
            return rootView;
        }
    }
}

/*
 * Builds the exclusive-gift groups on a payment result page. Each group is a titled block of gift
 * rows, with a buy button on every row. showGifts inflates one group layout per non-empty group,
 * shows at most three rows and hands the full item list to a more button handled by
 * GiftGroupClickListener. Each row is an ExclusiveGiftItem that inflates its own layout, styles
 * its button and reports a show event with its position. That position comes from the static
 * itemCounter, which showGifts resets for each group.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.utils.ShapeUtils;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.basepay.utils.UiUtils;
import com.iqiyi.vipcashier.model.VipPayResultData;
import com.iqiyi.vipcashier.res.IdRes;
import com.iqiyi.vipcashier.res.LayoutRes;
import com.iqiyi.vipcashier.statistics.CashierStatistics;
import com.iqiyi.vipcashier.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PayResultExclusiveGiftView extends RelativeLayout {
    /**
     * Set by initView; stays null when the view is built with a null context.
     */
    Context context;
    // Position of the next gift item within its group, reported to statistics
    static int itemCounter = 0;

    /**
     * Sets text from a string resource with a 40 by 40 pixel icon at the end (right) slot and 6 px
     * padding.
     */
    final void setTextWithIcon(Context ctx, int stringRes, int iconRes, TextView tv) {
        ViewUtils.showText(ctx.getString(stringRes), tv);
        Drawable leftIcon = getResources().getDrawable(iconRes);

        if (leftIcon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here
            // or the icon has no size.
            leftIcon.setBounds(0, 0, 40, 40);
        }

        tv.setCompoundDrawables(null, null, leftIcon, null);
        tv.setCompoundDrawablePadding(6);
    }

    private LinearLayout container;
    private String pageCode;

    /**
     * Only this constructor sets pageCode; the XML constructors leave it null, and it is passed as
     * is to every item and statistics call.
     */
    public PayResultExclusiveGiftView(Context context, String pageCode) {
        super(context);
        this.pageCode = pageCode;
        initView(context);
    }

    public PayResultExclusiveGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultExclusiveGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }

        this.context = context;
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.pay_result_exclusive_gift, this);
        container = root.findViewById(IdRes.gift_container);
    }

    public void showGifts(List<VipPayResultData.PayResultGroup> modelList) {
        // Groups are appended to container on each call; groups from earlier calls are not
        // removed.
        if (ViewUtils.isNotEmpty(modelList)) {
            for (int i = 0; i < modelList.size(); i++) {
                // Reset per group, so each group's items report positions starting at 0; being
                // static, the counter is shared by every instance of this view.
                itemCounter = 0;

                VipPayResultData.PayResultGroup giftGroupModel = modelList.get(i);
                List<VipPayResultData.WelfareProduct> products = giftGroupModel.gifts;

                if (ViewUtils.isNotEmpty(products)) {

                    // Receives every item of the group, so the first three rows are both shown and
                    // in this list; it goes with the list layout and the button to
                    // GiftGroupClickListener.
                    List<ExclusiveGiftItem> hideItemList = new ArrayList<>();
                    // Inflated without a parent, so it is added to container explicitly at the end
                    // of this block.
                    LinearLayout groupContainer = (LinearLayout) inflate(context, LayoutRes.pay_result_exclusive_gift_group, null);

                    LinearLayout layoutGift = groupContainer.findViewById(IdRes.gift_list);
                    TextView textGiftTitle = groupContainer.findViewById(IdRes.gift_group_title);
                    textGiftTitle.setVisibility(View.VISIBLE);
                    ViewUtils.showText(giftGroupModel.title, textGiftTitle);
                    textGiftTitle.setBackgroundResource(SkinManager.getInstance().getDrawableId("exclusive_gift"));
                    TextView button = groupContainer.findViewById(IdRes.gift_more_button);
                    button.setOnClickListener(new GiftGroupClickListener(this, layoutGift, hideItemList, button));

                    // For example, 3 gifts add 3 rows and hide the button. 5 gifts build 5 items,
                    // whose show events all fire now with positions 0 to 4, but only the first 3
                    // rows are added.
                    if (products.size() <= 3) {
                        for (VipPayResultData.WelfareProduct gift : products) {
                            ExclusiveGiftItem item = new ExclusiveGiftItem(getContext(), gift, pageCode);
                            layoutGift.addView(item.getView());
                        }
                        button.setVisibility(View.GONE);
                    } else {
                        ExclusiveGiftItem tmpItem;
                        for (VipPayResultData.WelfareProduct gift : products) {
                            tmpItem = new ExclusiveGiftItem(getContext(), gift, pageCode);
                            hideItemList.add(tmpItem);
                        }

                        // This branch has at least four items, so indexes 0 to 2 always exist.
                        for (int iter = 0; iter < 3; iter++) {
                            layoutGift.addView(hideItemList.get(iter).getView());
                        }

                        button.setVisibility(View.VISIBLE);
                    }

                    container.addView(groupContainer);
                }
            }
        }
    }

    /**
     * One gift row. Constructing it inflates its layout, binds views and data, and sends its show
     * event, so creating an item is what counts as a show.
     */
    static class ExclusiveGiftItem {
        RelativeLayout root;
        TextView nameView;
        TextView descView;
        TextView buyButton;

        Context context;

        VipPayResultData.WelfareProduct data;
        String pageCode;

        public View getView() {
            return root;
        }

        ExclusiveGiftItem(Context ctx, VipPayResultData.WelfareProduct gift, String pageCode) {
            data = gift;
            this.pageCode = pageCode;
            context = ctx;
            // Inflated without a parent; the caller decides whether and where the root is added.
            root = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.pay_result_exclusive_gift_item, null);
            bindViews();
        }

        private void bindViews() {
            nameView = root.findViewById(IdRes.gift_name);
            descView = root.findViewById(IdRes.gift_description);

            buyButton = root.findViewById(IdRes.gift_button);
            buyButton.setTextColor(SkinManager.getInstance().getColor("result_btn_color"));
            ShapeUtils.setRoundRectBackground(buyButton,
                    SkinManager.getInstance().getColor("result_btn_back_color_1"),
                    SkinManager.getInstance().getColor("result_btn_back_color_2"),
                    UiUtils.dip2px(context, 2.0F), UiUtils.dip2px(context, 2.0F),
                    UiUtils.dip2px(context, 2.0F), UiUtils.dip2px(context, 2.0F));
            // The listener receives the whole item, which gives it the item's data and pageCode.
            buyButton.setOnClickListener(new GiftBuyClickListener(this));

            bindData();
        }

        private void bindData() {
            // With no data the row keeps its layout texts, no show event is sent, and itemCounter
            // does not advance.
            if (data == null) {
                return;
            }

            ViewUtils.showText(data.name, nameView);
            ViewUtils.setText(descView, data.description);
            ViewUtils.setText(buyButton, data.buttonText);

            // Reports the row's position within its group, then advances the shared counter for
            // the next row built.
            CashierStatistics.sendGiftItemShow(itemCounter, pageCode, data.statisticsKey);

            itemCounter++;
        }
    }
}

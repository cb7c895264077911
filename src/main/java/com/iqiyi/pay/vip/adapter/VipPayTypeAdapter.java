/*
 * Builds and fills the rows of a membership payment-method list, where a coupon code can grey out
 * some methods. onUpdateView picks the icon and a disabled flag. It then runs four binders in
 * order, for name, promotion, extra promotion and check mark. The extra-promotion binder may
 * overwrite the promotion view, so it must run after bindPromotion. setCouponCode has to be called
 * before rows are bound, because only onUpdateView reads the code.
 */
package com.iqiyi.pay.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.paytype.PayTypeSupportHelper;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.paytype.view.IPayTypeItemViewAdapter;
import com.iqiyi.pay.paytype.view.PayTypesView;

import org.velreren.android.video.pay.R;

public class VipPayTypeAdapter  implements IPayTypeItemViewAdapter<VipPayTypeAdapter.VipPayItemHolder> {

    /**
     * Null or empty means no coupon, and then no row is disabled.
     */
    private String couponCode;

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    @Override
    public VipPayItemHolder onCreateViewHolder(Context context, PayType payType, int position, PayTypesView payTypesView) {


        RelativeLayout rl = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.p_vip_pmethod_item, null);
        VipPayItemHolder holder = new VipPayItemHolder(rl, payType, position);
        holder.iconImage = (ImageView) rl.findViewById(R.id.img_1);
        holder.nameText = (TextView) rl.findViewById(R.id.txt_p1);
        holder.promotionText = (TextView) rl.findViewById(R.id.txt_p2);
        holder.exPromotionText = (TextView) rl.findViewById(R.id.txt_p_other);
        holder.checkImage = (ImageView)rl.findViewById(R.id.txt_p3);
        return holder;
    }

    @Override
    public void onUpdateView(VipPayItemHolder holder, PayTypesView payTypesView) {
        PayType payType = holder.payType;
        boolean isDisabled = false;
        // With a non-empty coupon, code 302 is disabled only when supportPurchase is false, while
        // 326 and 327 are disabled regardless of it. For example 302 with supportPurchase false
        // and coupon ABC gets the grey icon, but with no coupon it gets its normal icon.
        if ("302".equals(payType.payType) && !payType.supportPurchase && !BaseCoreUtil.isEmpty(couponCode)) {
            holder.iconImage.setImageResource(R.drawable.p_pay_tw_convenience_store_unenable_new);
            isDisabled = true;
        } else if (("326".equals(payType.payType) || "327".equals(payType.payType))
                    && !BaseCoreUtil.isEmpty(couponCode)) {
                holder.iconImage.setImageResource(R.drawable.p_pay_google_icon_gray_new);
                isDisabled = true;
            } else {
                PayTypeSupportHelper.setVipPayTypeIcon(payType.payType, holder.iconImage);
        }
        // All disabled rows share one flag, passed to every binder except bindExPromotion.
        bindName(payType, isDisabled, holder);
        bindPromotion(payType, isDisabled, holder);
        bindExPromotion(payType, holder);
        bindCheckImage(payType, isDisabled, holder);



    }

    private void bindName(PayType payType, boolean isDisabled ,VipPayItemHolder holder) {
        // Disabled rows use the lighter cccccc name color instead of 333333.
        if (!isDisabled) {
            holder.nameText.setTextColor(holder.getResources().getColor(R.color.p_color_333333));
        } else {
            holder.nameText.setTextColor(holder.getResources().getColor(R.color.p_color_cccccc));
        }
        holder.nameText.setText(payType.name);
    }

    private void bindPromotion(PayType payType, boolean isDisabled, VipPayItemHolder holder) {
        // The promotion is shown in parentheses, for example "save 10%" becomes "(save 10%)". Its
        // colour follows the disabled flag.
        if (!BaseCoreUtil.isEmpty(payType.promotion)) {
            holder.promotionText.setText("(" + payType.promotion + ")");
            if (!isDisabled) {
                holder.promotionText.setTextColor(holder.getResources().getColor(R.color.p_color_bb8b51));
            } else {
                holder.promotionText.setTextColor(holder.getResources().getColor(R.color.p_color_cccccc));
            }
            holder.promotionText.setVisibility(View.VISIBLE);
        } else {
            holder.promotionText.setVisibility(View.GONE);
        }
    }

    private void bindExPromotion(PayType payType,VipPayItemHolder holder) {
        // If both texts exist, the extra one gets its own view. If only the extra text exists, it
        // takes the promotion view in b2b2b2, replacing bindPromotion's GONE state and colour,
        // whether or not the row is disabled. If there is no extra text, its view is hidden.
        if (!BaseCoreUtil.isEmpty(payType.exPromotion)) {
            if (!BaseCoreUtil.isEmpty(payType.promotion)) {
                if (!BaseCoreUtil.isEmpty(payType.exPromotion)) {
                    holder.exPromotionText.setText(payType.exPromotion);
                    holder.exPromotionText.setVisibility(View.VISIBLE);
                } else {
                    holder.exPromotionText.setVisibility(View.GONE);
                }
            } else {
                holder.promotionText.setText(payType.exPromotion);
                holder.promotionText.setTextColor(holder.getResources().getColor(R.color.p_color_b2b2b2));
                holder.promotionText.setVisibility(View.VISIBLE);
                holder.exPromotionText.setVisibility(View.GONE);
            }
        } else {
            holder.exPromotionText.setVisibility(View.GONE);
        }
    }

    private void bindCheckImage(PayType payType, boolean isDisabled,VipPayItemHolder holder) {
        // A disabled row shows unchecked even when selected. Selected enabled rows use the
        // checked2 drawable.
        if (isDisabled) {
            holder.checkImage.setImageResource(R.drawable.p_payment_unchecked);
        } else if (holder.selected) {
            holder.checkImage.setImageResource(R.drawable.p_payment_checked2);
        } else {
            holder.checkImage.setImageResource(R.drawable.p_payment_unchecked);
        }
    }

    /**
     * Caches the five child views found at creation, so binding does not look them up again.
     */
    class VipPayItemHolder extends PayTypesView.PayTypeHolder {



        ImageView iconImage;
        TextView nameText;
        TextView promotionText;
        TextView exPromotionText;
        ImageView checkImage;


        public VipPayItemHolder(View itemView, PayType payType, int position) {
            super(itemView, payType, position);
        }
    }
}

/*
 * Binds each payment method to a row in a payment-type list. onCreateViewHolder inflates the row
 * layout and stores its icon, check, name, balance and promotion views in an ItemHolder.
 * onUpdateView then fills those views from the holder's PayType. Only the check view is
 * null-checked, so holders must come from onCreateViewHolder. Card payments are treated specially:
 * they get a remote icon when a URL is given, and a promotion line when no card is bound.
 */
package com.iqiyi.pay.common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.QiDouFormatter;
import com.iqiyi.pay.paytype.PayTypeSupportHelper;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.paytype.view.IPayTypeItemViewAdapter;
import com.iqiyi.pay.paytype.view.PayTypesView;

import org.velreren.android.video.pay.R;

/**
 * class，付款方式数据及适配器
 **/
public class CommonPayTypeAdapter implements IPayTypeItemViewAdapter<CommonPayTypeAdapter.ItemHolder> {

    @Override
    public ItemHolder onCreateViewHolder(Context context, PayType payType, int index, PayTypesView parent) {

        RelativeLayout layout = (RelativeLayout) View.inflate(
                context, R.layout.p_common_float_each_pay_method_info, null);
        ItemHolder holder = new ItemHolder(layout, payType, index);
        holder.iconView = (ImageView) layout.findViewById(R.id.img_1);
        holder.checkView = (ImageView) layout.findViewById(R.id.img_2);
        holder.promotionText = (TextView) layout.findViewById(R.id.txt_p_other);
        holder.nameText = (TextView) layout.findViewById(R.id.txt_p1);
        holder.balanceText = (TextView) layout.findViewById(R.id.txt_p2);

        return holder;
    }

    @Override
    public void onUpdateView(ItemHolder holder, PayTypesView view) {
        PayType type = holder.payType;
        // Only a CARDPAY row with a non-empty iconUrl loads a remote image. The URL goes into the
        // view's tag first because loadImage takes only the view. Every other case uses the
        // helper's icon for the pay type code.
        if ("CARDPAY".equals(type.payType)
                && !BaseCoreUtil.isEmpty(type.iconUrl)) {
            holder.iconView.setTag(type.iconUrl);
            ImageLoader.loadImage(holder.iconView);
        } else {
            PayTypeSupportHelper.setCommonPayTypeImg(type.payType, holder.iconView);
        }
        holder.nameText.setText(type.name);

        bindBalance(type, holder);
        bindPromotion(type, holder);

        setCheckedIcon(holder.selected, holder.checkView);

    }

    /**
     * Shows the balance only when wallet_balance is non-empty. The value is parsed as a double
     * with 0 as the fallback, formatted with 100 as the second argument, put into p_w_pay_balance
     * and rendered as HTML. INVISIBLE, unlike GONE, keeps the row's spacing.
     */
    private void bindBalance(PayType type, ItemHolder holder) {
        if (!BaseCoreUtil.isEmpty(type.wallet_balance)) {
            //余额逻辑
            String wallet_balance = QiDouFormatter.priceFormat(
                    ParseUtil.parseDouble(type.wallet_balance, 0d), 100);
            String balance = holder.getContext().getString(
                    R.string.p_w_pay_balance, wallet_balance );
            holder.balanceText.setText(Html.fromHtml(balance));
            holder.balanceText.setVisibility(View.VISIBLE);
        } else {

            holder.balanceText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A CARDPAY row without a cardId always shows a promotion line, in gray with a default string
     * when the server text is empty. Any other row shows the line only when its text is non-empty;
     * otherwise GONE removes the line's space.
     */
    private void bindPromotion(PayType type, ItemHolder holder) {
        if ("CARDPAY".equals(type.payType) && BaseCoreUtil.isEmpty(type.cardId)) {
            if (TextUtils.isEmpty(type.promotion)) {//如果后台没有给文案，那么默认显示默认文案
                holder.promotionText.setTextColor(holder.getResources().getColor(R.color.p_color_999999));
                holder.promotionText.setText(holder.getContext().getString(R.string.p_w_default_promotion));
            } else {
                holder.promotionText.setText(type.promotion);
            }
            holder.promotionText.setVisibility(View.VISIBLE);

        } else if (!BaseCoreUtil.isEmpty(type.promotion)) {
            //优惠文案
            holder.promotionText.setText(type.promotion);
            holder.promotionText.setVisibility(View.VISIBLE);
        } else {
            holder.promotionText.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null view; otherwise picks the checked or unchecked drawable from the
     * flag.
     */
    private void setCheckedIcon(boolean isCurrentChecked, ImageView checkedView) {

        if (null != checkedView) {
            if (isCurrentChecked) {
                checkedView.setImageResource(R.drawable.p_common_payment_checked);
            } else {
                checkedView.setImageResource(R.drawable.p_common_payment_unchecked);
            }
        }
    }

    /**
     * The view fields are assigned in onCreateViewHolder right after construction; the PayType and
     * position go to the base holder.
     */
    public class ItemHolder extends PayTypesView.PayTypeHolder {

        ImageView iconView;
        ImageView checkView;
        TextView promotionText;
        TextView nameText;
        TextView balanceText;

        ItemHolder(View itemView, PayType payType, int position) {
            super(itemView, payType, position);
        }
    }
}

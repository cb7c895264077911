/*
 * Builds and fills the rows of a payment-type list for PayTypesView, through the
 * PayTypeViewFactory contract. createHolder inflates one item layout and caches its child views in
 * a PayTypeHolder. bindHolder then reads the PayType and selected flag stored on that holder and
 * applies per-theme colours, the icon URL tag, the name, the optional promotion line and the check
 * mark. Binding depends on createHolder having filled every cached view field first.
 */
package app.fensarix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypeViewFactory;
import com.iqiyi.payment.paytype.view.PayTypesView;

import payres.PayTypeDrawableRes;
import payres.PayTypeLayouts;
import payres.PayTypeViewIds;

import app.util8.AppUtils;
import app.util8.DrawableUtils;

public class PayTypeAdapter implements PayTypeViewFactory<PayTypeAdapter.PayTypeHolder> {

    /**
     * Caches the child views found once in createHolder, so binding needs no repeated lookups; the
     * pay type, position and selected flag come from the base holder.
     */
    class PayTypeHolder extends PayTypesView.PayTypeHolder {
        View container;
        ImageView icon;
        ImageView checkIcon;
        TextView nameText;
        TextView promotionText;


        public PayTypeHolder(View itemView, PayType payType, int position) {
            super(itemView, payType, position);
        }
    }


    @Override
    public PayTypeHolder createHolder(Context context, PayType payType, int position, PayTypesView listView) {

        // Inflated without a parent, so the root's XML layout parameters are not applied at this
        // point.
        View convertView = LayoutInflater.from(context).inflate(PayTypeLayouts.payTypeItem, null);
        PayTypeHolder holder = new PayTypeHolder(convertView, payType, position);
        holder.container = convertView.findViewById(PayTypeViewIds.container);
        holder.icon = convertView.findViewById(PayTypeViewIds.icon);
        holder.checkIcon = convertView.findViewById(PayTypeViewIds.checkIcon);
        holder.nameText = convertView.findViewById(PayTypeViewIds.name);
        holder.promotionText = convertView.findViewById(PayTypeViewIds.promotion);
        return holder;
    }

    @Override
    public void bindHolder(PayTypeHolder holder, PayTypesView listView) {
        PayType payType = holder.payType;


        DrawableUtils.setBackgroundColorForTheme(holder.container, -1, -15131615);
        // The icon's tag carries the pay type's icon URL and is set before ImageLoader.resetView
        // is called on the same view.
        holder.icon.setTag(payType.iconUrl);
        ImageLoader.resetView(holder.icon);
        bindText(payType, holder);
        updateCheckIcon(holder);
    }


    private void bindText(PayType payType, PayTypeHolder holder) {
        DrawableUtils.setTextColorForTheme(holder.nameText, -16511194, -2104341);
        holder.nameText.setText(payType.name);
        // Hidden first so that a pay type with no promotion text shows no promotion line; only the
        // branch below makes it visible again.
        holder.promotionText.setVisibility(View.GONE);
        if (!AppUtils.isEmpty(payType.exPromotion)) {
            holder.promotionText.setText(payType.exPromotion);
            holder.promotionText.setVisibility(View.VISIBLE);
            DrawableUtils.setTextColorForTheme(holder.promotionText, -4223155, -4223155);
        }
    }

    private void updateCheckIcon(PayTypeHolder holder) {
        // Each state picks between a pair of drawables, the second of which is the dark variant.
        if (holder.selected) {
            DrawableUtils.setImageForTheme(holder.checkIcon, PayTypeDrawableRes.checkedIcon, PayTypeDrawableRes.checkedIconDark);
        } else {
            DrawableUtils.setImageForTheme(holder.checkIcon, PayTypeDrawableRes.uncheckedIcon, PayTypeDrawableRes.uncheckedIconDark);
        }
    }
}

/*
 * Builds and fills the rows of a payment-method list for a single-item purchase.
 * onCreateViewHolder inflates one row and stores its icon, title, check mark and divider views in
 * a holder. onUpdateView later reads that holder's payType and its inherited selected and last
 * flags to fill those views. The divider is hidden on the last row.
 */
package com.iqiyi.pay.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pay.paytype.PayTypeSupportHelper;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.paytype.view.IPayTypeItemViewAdapter;
import com.iqiyi.pay.paytype.view.PayTypesView;

import org.velreren.android.video.pay.R;

public class SinglePayTypeAdapter implements IPayTypeItemViewAdapter<SinglePayTypeAdapter.SinglePayItemHolder> {

    @Override
    public SinglePayItemHolder onCreateViewHolder(Context context, PayType payType, int position, PayTypesView payTypesView) {

        // Inflated with a null parent, so the root's layout params are not applied against a
        // parent here; the cast requires the layout root to be a RelativeLayout.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.p_single_each_pay_method_info, null);
        SinglePayItemHolder holder = new SinglePayItemHolder(rl, payType, position);
        holder.iconImage = (ImageView) rl.findViewById(R.id.paytypeImg);
        holder.titleText = (TextView) rl.findViewById(R.id.paytypeTitle);
        holder.checkImage = (ImageView) rl.findViewById(R.id.checkImg);
        holder.divider = rl.findViewById(R.id.div);
        return holder;
    }

    @Override
    public void onUpdateView(SinglePayItemHolder holder, PayTypesView payTypesView) {
        PayType payType = holder.payType;

        PayTypeSupportHelper.setSinglePayTypeIcon(payType.payType, holder.iconImage );
        holder.titleText.setText(payType.name);
        setCheckImage(holder.selected, holder.checkImage);
        // Both branches set visibility, so the divider's state never depends on what the view
        // showed before, and only the last row has no divider.
        if (holder.last) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Protected so a subclass can reuse or change it. A null check view is skipped, and the
     * checked and unchecked drawables follow the selected flag.
     */
    protected void setCheckImage(boolean isChecked, ImageView checkImage) {
        if(checkImage != null){
            if(isChecked){
                checkImage.setImageResource(R.drawable.p_payment_checked);
            } else {
                checkImage.setImageResource(R.drawable.p_payment_unchecked);
            }
        }
    }

    /**
     * Caches the row's child views once at creation, so onUpdateView does not look them up again.
     */
    class SinglePayItemHolder extends PayTypesView.PayTypeHolder {
        ImageView iconImage;
        TextView titleText;
        ImageView checkImage;
        View divider;

        public SinglePayItemHolder(View itemView, PayType payType, int position) {
            super(itemView, payType, position);
        }

    }
}

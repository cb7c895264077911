/*
 * RecyclerView adapter for PayType rows that show a name, an optional promotion and a check
 * background, reporting clicks through OnPayTypeSelectListener. The list comes from setPayTypes,
 * and the selected row is learned from each PayType's isSelect flag as rows are bound. The adapter
 * never changes isSelect itself; the listener is left to update the data and refresh. A row's
 * height depends on whether it has a promotion.
 */
package app.cashier.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.payment.paytype.models.PayType;

import java.util.List;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import payres.PayTypeDrawableRes;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayTypeItemHolder> {
    private List<PayType> payTypes;
    /**
     * Index of the last bound row whose PayType had isSelect set, or -1 after setPayTypes until
     * such a row is bound; it changes only during binding.
     */
    private int selectedIndex;
    private OnPayTypeSelectListener listener;

    public interface OnPayTypeSelectListener {
        void onPayTypeClick(int index, PayType payType);
    }

    @Override
    public PayTypeAdapter.PayTypeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payTypeItem, parent, false);
        return new PayTypeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(PayTypeItemHolder holder, final int position) {
        // Selection is recorded while binding, so a click is compared against the selected row
        // bound most recently.
        PayType payType = payTypes.get(position);
        if (payType != null) {
            if (payType.isSelect) {
                selectedIndex = position;
            }
        }
        holder.bindData(position, payTypes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row currently recorded as selected is ignored; any other click
                // passes the bound position and that position's PayType.
                if (listener != null && selectedIndex != position) {
                    listener.onPayTypeClick(position, payTypes.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setPayTypes is called, shows zero rows.
        return payTypes != null ? payTypes.size() : 0;
    }

    public void setPayTypes(List<PayType> data) {
        // Reset so that a selection from the previous list does not block clicks on the new one;
        // no notify is made here, so the caller refreshes the adapter.
        selectedIndex = -1;
        this.payTypes = data;
    }

    public void setListener (OnPayTypeSelectListener listener) {
        this.listener = listener;
    }

    public static class PayTypeItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout container;
        TextView nameView;
        TextView promotionView;
        ImageView checkIcon;

        public PayTypeItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            container = rootView.findViewById(ResIdsBulk.payTypeContainer);
            checkIcon = rootView.findViewById(ResIdsBulk.payTypeCheck);
            nameView = rootView.findViewById(ResIdsBulk.payTypeName);
            promotionView = rootView.findViewById(ResIdsBulk.payTypePromotion);
        }

        protected void bindData(int position, PayType payType) {
            nameView.setText(payType.name);
            // The cast requires the container's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            if (!AppUtils.isNullOrEmpty(payType.promotion)) {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(payType.promotion);
                DrawableUtil.setStrokedRounded(promotionView, 0.5f, 0xfffa845c, 3, 3, 3, 3);
                // Example: with a promotion the container is 63dp tall, and without one 51dp; both
                // are converted to pixels for the current density.
                params.height = AppUtils.dpToPx(rootView.getContext(), 63);
            } else {
                promotionView.setVisibility(View.GONE);
                params.height = AppUtils.dpToPx(rootView.getContext(), 51);
            }
            container.setLayoutParams(params);

            // Static helper, so the static nested holder can call it without an adapter instance.
            setCheckBackground(checkIcon, payType.isSelect);
        }
    }

    private static void setCheckBackground(ImageView imageView, boolean selected) {
        if (imageView != null) {
            imageView.setBackgroundResource(selected ? PayTypeDrawableRes.checkSelected : PayTypeDrawableRes.checkUnselected);
        }
    }
}

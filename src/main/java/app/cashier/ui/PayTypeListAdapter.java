/*
 * RecyclerView adapter for PayType rows that show a remote icon, a name, an optional promotion
 * tag, a check background and a divider. setPayTypes supplies the list together with whether the
 * last row keeps its divider. The selected index is learned from isSelect while rows are bound,
 * and it blocks clicks on that row. Clicks on other rows go to OnItemSelectListener, which is left
 * to change the selection and refresh the adapter.
 */
package app.cashier.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.payment.paytype.models.PayType;

import java.util.List;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import payres.PayTypeDrawableRes;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

public class PayTypeListAdapter extends RecyclerView.Adapter<PayTypeListAdapter.PayTypeListHolder> {

    private List<PayType> payTypes;
    /**
     * Last bound position whose PayType had isSelect set, or -1 after setPayTypes; it is used only
     * to ignore clicks on the selected row.
     */
    private int selectedIndex;
    /**
     * When false, the final row hides its divider; every other row always shows one.
     */
    private boolean showLastDivider;
    private OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onPayTypeClick(int pos, PayType payType);
    }

    @Override
    public PayTypeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payTypeListItem, parent, false);
        return new PayTypeListHolder(view);
    }

    @Override
    public void onBindViewHolder(PayTypeListHolder holder, final int position) {
        PayType payType = payTypes.get(position);
        if (payType != null) {
            if (payType.isSelect) {
                selectedIndex = position;
            }
        }

        // The list size is passed along so the holder can tell whether it is the last row.
        holder.bind(position, payTypes.size(), payTypes.get(position), showLastDivider);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the recorded selected row is ignored; any other click reports the
                // bound position and the PayType at that position.
                if (listener != null && selectedIndex != position) {
                    listener.onPayTypeClick(position, payTypes.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payTypes != null ? payTypes.size() : 0;
    }

    public void setPayTypes(List<PayType> payTypes, boolean showLastDivider) {
        // Reset so that the previous list's selection does not suppress clicks; no notify is made
        // here, so the caller refreshes the adapter.
        selectedIndex = -1;
        this.payTypes = payTypes;
        this.showLastDivider = showLastDivider;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public static class PayTypeListHolder extends RecyclerView.ViewHolder {
        View container;
        View divider;
        ImageView iconView;
        ImageView checkIcon;
        TextView promotionView;
        TextView nameView;

        public PayTypeListHolder(View itemView) {
            super(itemView);
            container = itemView;

            iconView = itemView.findViewById(ResIdsBulk.payTypeIcon);
            checkIcon = itemView.findViewById(ResIdsBulk.payTypeCheck);
            promotionView = itemView.findViewById(ResIdsBulk.payTypePromotion);
            nameView = itemView.findViewById(ResIdsBulk.payTypeName);
            divider = itemView.findViewById(ResIdsBulk.payTypeDivider);
        }

        protected void bind(int position, int total, PayType payType, boolean showLastDivider) {
            // The URL is left in the tag and the image loader is told to reset the view; no load
            // is started in this method.
            iconView.setTag(payType.iconUrl);
            ImageLoader.resetView(iconView);

            nameView.setText(payType.name);
            if (!AppUtils.isNullOrEmpty(payType.promotion)) {
                promotionView.setText(payType.promotion);
                promotionView.setVisibility(View.VISIBLE);
                // The rounded stroke background is applied each time a promotion is shown; rows
                // without a promotion just hide the view.
                DrawableUtil.setStrokedRounded(promotionView, 0.5f, 0xfffa845c, 3, 3, 3, 3);
            } else {
                promotionView.setVisibility(View.GONE);
            }

            // Example: with 4 rows, position 3 is the last row and hides its divider only when
            // showLastDivider is false, while positions 0 to 2 always show theirs.
            if (position + 1 == total && !showLastDivider) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            setCheckBackground(checkIcon, payType.isSelect);
        }
    }

    private static void setCheckBackground(ImageView imageView, boolean selected) {
        if (imageView != null) {
            imageView.setBackgroundResource(selected ? PayTypeDrawableRes.checkSelected : PayTypeDrawableRes.checkUnselected);
        }
    }
}

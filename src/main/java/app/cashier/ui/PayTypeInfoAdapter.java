/*
 * RecyclerView adapter for pay-type info beans, where each row shows a local icon resource, a name
 * and a check image. The click listener is fixed at construction and receives only the row
 * position, so the caller looks up the bean itself. Binding writes each row's position back into
 * its bean.
 */
package app.cashier.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.commoncashier.model.CyleTiaData;

import java.util.List;

import ids.extra.DrawableRes;
import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

public class PayTypeInfoAdapter extends RecyclerView.Adapter<PayTypeInfoAdapter.PayTypeInfoHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Set by setPayTypes; a null list counts as empty, and a null entry hides its row.
     */
    private List<CyleTiaData.PayTypeInfoBean> payTypes;
    private OnItemClickListener listener;

    public PayTypeInfoAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PayTypeInfoAdapter.PayTypeInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payTypeInfoItem, parent, false);
        return new PayTypeInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(PayTypeInfoHolder holder, final int position) {
        // Unlike the selection-guarded adapters, every click is forwarded, including one on the
        // already selected row.
        holder.bind(position, payTypes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payTypes != null ? payTypes.size() : 0;
    }

    public void setPayTypes(List<CyleTiaData.PayTypeInfoBean> data) {
        // No notify call is made here; the caller refreshes the adapter after swapping the data.
        this.payTypes = data;
    }

    public static class PayTypeInfoHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView iconView;
        public TextView nameView;
        public ImageView checkIcon;

        public PayTypeInfoHolder(View itemView) {
            super(itemView);
            container = itemView;
            iconView = itemView.findViewById(ResIdsBulk.payTypeInfoIcon);
            nameView = itemView.findViewById(ResIdsBulk.payTypeInfoName);
            checkIcon = itemView.findViewById(ResIdsBulk.payTypeInfoCheck);
        }

        protected void bind(int position, CyleTiaData.PayTypeInfoBean infoBean) {
            if (infoBean != null) {
                container.setVisibility(View.VISIBLE);
                // Stores the bound position in the bean itself, so the bean carries the index it
                // was last drawn at.
                infoBean.position = position;
                iconView.setImageResource(infoBean.iconResId);
                nameView.setText(infoBean.name);
                setCheckImage(checkIcon, infoBean.isSelect);
            } else {
                // A null entry still counts toward getItemCount, but its row is hidden.
                container.setVisibility(View.GONE);
            }
        }
    }

    private static void setCheckImage(ImageView view, boolean selected) {
        if (view != null) {
            // This sets the check view's image, whereas the PayType adapters set its background.
            view.setImageResource(selected ? DrawableRes.payTypeChecked : DrawableRes.payTypeUnchecked);
        }
    }
}

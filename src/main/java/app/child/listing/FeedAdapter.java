package app.child.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.model.AccountDealDetail;
import com.velreren.video.child.viewholder.DealDetailViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List of deal records, one row each (subject, date, fee, status), filled page by page.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.RowHolder> {
    private final List<Object> items = new ArrayList<>();

    public void setItems(ArrayList list) {
        items.clear();
        addItems(list);
    }

    public void addItems(ArrayList list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Tells the list that the last {@code added} of {@code total} rows are new.
     */
    public void updatePageInfo(int total, int added) {
        notifyItemRangeInserted(total - added, added);
    }

    public int getDataSize() {
        return items.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_accout_deal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof AccountDealDetail) {
            holder.binder.setItemData((AccountDealDetail) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        // The deal row's binder (subject, date, fee, status) from the older list.
        final DealDetailViewHolder binder;

        RowHolder(View itemView) {
            super(itemView);
            binder = new DealDetailViewHolder(itemView);
        }
    }
}

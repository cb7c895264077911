package shareadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.velreren.android.corejar.deliver.share.CustomizedSharedItem;

import java.util.List;

/**
 * The second row of a share panel: the caller's own items, each with its picture and name (the
 * dark picture and text color in dark mode when the item has them). A tap reports the item's
 * position.
 */
public class ShareRowAdapter extends RecyclerView.Adapter<ShareRowAdapter.RowHolder> {

    /** Hears a tap on an item, by its position in the row. */
    public interface OnRowClickListener {
        void onRowClick(int index);
    }

    private static final int ICON_DP = 48;

    private final Context context;
    private final List<CustomizedSharedItem> items;
    private boolean darkMode;
    private OnRowClickListener listener;

    public ShareRowAdapter(Context context, List<CustomizedSharedItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setOnRowClickListener(OnRowClickListener listener) {
        this.listener = listener;
    }

    /** Redraws every cell after the item list changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int iconSize = Math.round(ICON_DP * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        CustomizedSharedItem item = items.get(position);
        boolean dark = darkMode && item.getDarkBitmap() != null;
        holder.icon.setImageBitmap(dark ? item.getDarkBitmap() : item.getBitmap());
        holder.name.setText(item.getName());
        int color = darkMode ? item.getDarkTextColor() : item.getTextColor();
        holder.name.setTextColor(color != 0 ? color : (darkMode ? Color.WHITE : Color.parseColor("#333333")));
        final int index = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        RowHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}

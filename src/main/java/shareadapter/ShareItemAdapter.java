package shareadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.share.bean.ShareItem;

import java.util.List;

/**
 * The share platforms of a share panel, one cell each: the platform's icon with its name below,
 * a red dot when the item asks for one. Platforms in the highlight list show their name in bold.
 * Dark mode draws the names in white.
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemHolder> {

    /** Hears a tap on a platform. */
    public interface OnItemClickListener {
        void onItemClick(ShareItem item);
    }

    private static final int ICON_DP = 48;
    private static final int COMPACT_ICON_DP = 40;
    private static final int DOT_DP = 8;

    private final Context context;
    private List<ShareItem> items;
    private final List<String> highlights;
    private boolean darkMode;
    private boolean wrapEnabled;
    private boolean compact;
    private boolean showLabels = true;
    private boolean switched;
    private OnItemClickListener listener;

    public ShareItemAdapter(Context context, List<ShareItem> items) {
        this(context, items, null);
    }

    public ShareItemAdapter(Context context, List<ShareItem> items, List<String> highlights) {
        this.context = context;
        this.items = items;
        this.highlights = highlights;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /** Whether a long platform name may wrap onto a second line (otherwise it is cut short). */
    public void setWrapEnabled(boolean wrapEnabled) {
        this.wrapEnabled = wrapEnabled;
    }

    /** Smaller icons and a tighter gap to the name, for a list squeezed below a poster. */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /** Whether the platform names are shown under the icons. */
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    /**
     * Shows another list of platforms (switched: it is the alternate list, e.g. the default items
     * for a GIF poster) and redraws; the same list again changes nothing.
     */
    public void setSwitchItems(boolean switched, List<ShareItem> items) {
        if (this.switched == switched && this.items == items) {
            return;
        }
        this.switched = switched;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Redraws every cell after the item list changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout iconFrame = new FrameLayout(context);
        int iconSize = dp(compact ? COMPACT_ICON_DP : ICON_DP);
        ImageView icon = new ImageView(context);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        View dot = new View(context);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setBackground(dotShape);
        iconFrame.addView(dot, new FrameLayout.LayoutParams(dp(DOT_DP), dp(DOT_DP), Gravity.TOP | Gravity.END));
        cell.addView(iconFrame, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(compact ? 4 : 6);
        cell.addView(name, nameParams);
        return new ItemHolder(cell, icon, dot, name);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ShareItem item = items.get(position);
        holder.icon.setImageResource(item.getIconId());
        holder.name.setText(item.getNameId());
        holder.name.setVisibility(showLabels ? View.VISIBLE : View.GONE);
        holder.name.setMaxLines(wrapEnabled ? 2 : 1);
        holder.name.setEllipsize(android.text.TextUtils.TruncateAt.END);
        holder.name.setTextColor(darkMode ? Color.WHITE : Color.parseColor("#333333"));
        boolean highlighted = highlights != null && highlights.contains(item.getPlatform());
        holder.name.setTypeface(highlighted ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.dot.setVisibility(item.isShowRedDot() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final View dot;
        final TextView name;

        ItemHolder(View itemView, ImageView icon, View dot, TextView name) {
            super(itemView);
            this.icon = icon;
            this.dot = dot;
            this.name = name;
        }
    }
}

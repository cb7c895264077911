/*
 * Renders a flat list of PreferenceItem entries in a RecyclerView as either category title rows or
 * option rows, chosen by each item's type. setItems copies the given list into the adapter's own
 * list without notifying the RecyclerView, so the caller must trigger the refresh. Selected option
 * rows show a check icon and accept no clicks. Unselected rows share the constructor's listener
 * and carry their adapter position in the container's tag, so the listener can find the clicked
 * item. Row height and subtitle visibility follow the system font size setting.
 */
package ralleno;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.panelservice.LinearGradientRelativeLayout;
import com.velreren.qyui.component.QYControlTextView;

import java.util.ArrayList;
import java.util.List;

import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.QyContext;

import app.screen.DensityUtil;
import app.player11.FontSizeUtils;
import player.preference.PreferenceItem;

class OptionListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list and never replaces it, so it is never null; setItems refills it
     * in place.
     */
    private List<PreferenceItem> items = new ArrayList<>();
    private View.OnClickListener clickListener;

    public OptionListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<PreferenceItem> items) {
        // Passing null empties the list instead of keeping the old items.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than OPTION is built as a category row.
        if (viewType == PanelConstants.OPTION) {
            // The cast requires the option layout's root view to be a
            // LinearGradientRelativeLayout.
            LinearGradientRelativeLayout view = (LinearGradientRelativeLayout) LayoutInflater.from(parent.getContext()).inflate(DrawableIdsSetB.optionItem, parent, false);
            return new OptionHolder(view);
        } else { // CATEGORY
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(DrawableIdsSetB.categoryItem, parent, false);
            return new TitleHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreferenceItem item = items.get(position);
        // A null entry is skipped without binding anything.
        if (item == null) {
            return;
        }

        if (holder instanceof TitleHolder) {
            TitleHolder category = (TitleHolder) holder;
            category.titleText.setText(item.getTitle());
        } else if (holder instanceof OptionHolder) {
            OptionHolder option = (OptionHolder) holder;
            option.titleText.setText(item.getTitle());
            option.subtitleText.setText(item.getSubTitle());
            option.container.setSelected(item.isSelected());
            option.titleText.setSelected(item.isSelected());
            option.badgeLayout.setSelected(item.isSelected());
            // The position stored here is the position at bind time; the shared click listener
            // reads it back to find the chosen item.
            option.container.setTag(position);

            // A selected option gets no listener, so clicking it again does nothing. An unselected
            // row hides the check icon, because a recycled holder may still be showing it from an
            // earlier bind.
            if (item.isSelected()) {
                option.container.setOnClickListener(null);
                option.imageView.setVisibility(View.VISIBLE);
                option.imageView.setActualImageResource(DrawableIdsSetA.selectedIcon);
                option.titleText.setColorIndex(4);
            } else {
                option.container.setOnClickListener(clickListener);
                option.imageView.setVisibility(View.GONE);
                option.titleText.setColorIndex(0);
            }

            // update by limit option text scale
            updateItemLayout(option);
        }
    }

    private void updateItemLayout(OptionHolder holder) {
        final int heightValue;
        // Large font is checked first and gives 49dp, extra or super large gives 52dp, and every
        // other size gives 62dp.
        if (FontSizeUtils.isLargeFont()) {
            heightValue = 49;
        } else if (FontSizeUtils.isExtraLargeFont() || FontSizeUtils.isSuperLargeFont()) {
            heightValue = 52;
        } else {
            heightValue = 62;
        }

        // The height is written directly into the existing layout params of the recycled
        // container.
        holder.container.getLayoutParams().height = DensityUtil.dpToPx(QyContext.getAppContext(), heightValue);

        // When the font is enlarged, the subtitle is removed from layout, so only the title fits
        // in the shorter row.
        if (FontSizeUtils.isFontEnlarged()) {
            ViewUtils.goneViews(holder.subtitleText);
        } else {
            ViewUtils.visibleView(holder.subtitleText);
        }
    }

    /**
     * Holds the option row views, found by id inside the inflated container.
     */
    static class OptionHolder extends RecyclerView.ViewHolder {
        private final QYControlTextView titleText;
        private final TextView subtitleText;
        private QiyiDraweeView imageView;
        private RelativeLayout badgeLayout;
        public RelativeLayout container;

        public OptionHolder(RelativeLayout view) {
            super(view);

            this.container = view;
            imageView = container.findViewById(R.id.optionImage);
            badgeLayout = container.findViewById(R.id.optionBadge);
            titleText = container.findViewById(R.id.optionTitle);
            subtitleText = container.findViewById(R.id.optionSubtitle);
        }
    }

    /**
     * Holds a category row, whose only bound content is the title text.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        public LinearLayout container;

        public TitleHolder(LinearLayout view) {
            super(view);

            this.container = view;
            titleText = container.findViewById(R.id.categoryTitle);
        }
    }
}

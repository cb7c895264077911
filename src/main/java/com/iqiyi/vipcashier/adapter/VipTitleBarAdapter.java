/*
 * Drives a RecyclerView tab bar of VipTitle items with exactly one selected tab. selectedIndex
 * holds the selection: onBindViewHolder copies it into each title's isSelected, and bindTitle and
 * bindClick then read that flag. setTitles seeds the index from the first title already flagged. A
 * click on another tab stores its index, rebinds all rows and informs the listener. The selected
 * tab shows gradient text and, when there is more than one tab, a gradient underline whose colours
 * depend on vipType.
 */
package com.iqiyi.vipcashier.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.view.LinearTextView;
import com.iqiyi.vipcashier.R;
import com.iqiyi.peltetro.model.VipTitle;

import java.util.List;

public class VipTitleBarAdapter extends RecyclerView.Adapter<VipTitleBarAdapter.TitleViewHolder> {

    private Context context;
    private List<VipTitle> titles;
    public OnTitleSelectedListener listener;
    /**
     * Starts at 0, so with no flagged title the first tab is shown selected. setTitles leaves the
     * earlier value in place when no title is flagged.
     */
    private int selectedIndex = 0;

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private LinearTextView titleView;
        private View bottomLine;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (LinearTextView) itemView.findViewById(R.id.viptitle);
            bottomLine = itemView.findViewById(R.id.bottomLine);
        }
    }

    public VipTitleBarAdapter(Context context) {
        this.context = context;
    }

    /**
     * getItemCount reads titles.size(), so setTitles must have been given a non-null list before
     * any bind.
     */
    private VipTitle getTitle(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return titles.get(position);
    }

    private void bindClick(final TitleViewHolder holder, final VipTitle title, final int position) {
        // The selected tab has its handler cleared here. Clicking another tab stores its index,
        // redraws every row, and then notifies the listener.
        if (title.isSelected) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
                // The listener must be set, through setListener or the public field, before any
                // tab can be clicked.
                listener.onTitleSelected(title, position);
            }
        });
    }

    private void bindTitle(final TitleViewHolder holder, final VipTitle title, final int position) {
        final int startColor;
        final int endColor;
        // vipType "13" and "56" each get their own colour pair, and every other type shares the
        // default pair.
        if ("13".equals(title.vipType)) {
            startColor = -1596256;
            endColor = -1740695;
        } else if ("56".equals(title.vipType)) {
            startColor = -36813;
            endColor = -369596;
        } else {
            startColor = -5686;
            endColor = -1590408;
        }
        if (title.isSelected) {
            holder.titleView.setGradientColors(startColor, endColor);
            // Writes back the same index onBindViewHolder just matched, keeping the field in step
            // with the bound row.
            selectedIndex = position;
            // With a single tab the underline is hidden even though that tab is selected.
            if (getItemCount() > 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
            app.util8.DrawableUtil.setHorizontalGradient(holder.bottomLine, startColor, endColor, 1, 1, 1, 1);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            // Equal start and end colours give unselected tabs flat text.
            holder.titleView.setGradientColors(-603979777, -603979777);
        }
        float textSize;
        // Large screens get 24dp text and other screens 17dp.
        if (app.util6.DeviceUtils2.isLargeScreen()) {
            textSize = 24.0f;
        } else {
            textSize = 17.0f;
        }
        holder.titleView.setText(title.name);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        VipTitle vipTitle = getTitle(position);
        if (vipTitle == null) {
            return;
        }
        // The flag is written onto the caller's VipTitle objects, so the list passed to setTitles
        // reflects the current selection.
        if (selectedIndex == position) {
            vipTitle.isSelected = true;
        } else {
            vipTitle.isSelected = false;
        }
        bindTitle(holder, vipTitle, position);
        bindClick(holder, vipTitle, position);
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.p_vip_title_unit, parent, false);
        return new TitleViewHolder(view);
    }

    public void setTitles(List<VipTitle> titles) {
        this.titles = titles;
        if (this.titles != null) {
            // The first flagged title wins; later titles flagged as selected are ignored.
            for (int index = 0; index < this.titles.size(); index++) {
                if (this.titles.get(index).isSelected) {
                    selectedIndex = index;
                    break;
                }
            }
        }
    }

    public void setListener(OnTitleSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }


    public interface OnTitleSelectedListener {
        void onTitleSelected(VipTitle title, int pos);
    }
}

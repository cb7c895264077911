/*
 * Shows a vertical list of commodity rows below a location text row, and uses a toggle row to
 * switch between two sets of rows. showLocations stores the list and sets the location text, and
 * refreshItems rebuilds the rows. refreshItems first clears every child after the location row,
 * then lets toggleItems add the rows for the current `expanded` value. Each toggle row's click
 * flips `expanded` and calls refreshItems again, which replaces the clicked row. Each commodity
 * row is filled by a new CommodityItemHolder, so no row keeps listeners or text from an earlier
 * build.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.CommodityLocation;
import com.iqiyi.pay.vip.models.Location;

import org.velreren.android.video.pay.R;

import java.util.List;

public class VipCommodityView extends LinearLayout {
    /**
     * Inflating with `this` as root attaches the layout and returns `this`, so this is the view
     * itself. Its child 0 is the location text row, and item and toggle rows are appended after
     * it.
     */
    LinearLayout container;

    public VipCommodityView(Context context) {
        super(context);
        init(context);
    }

    public VipCommodityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipCommodityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipCommodityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * While true, only items with defaultShow "1" are shown, plus an expand row if any item has
     * "0". While false, the "1" items come first, then the "0" items, then a collapse row. It
     * starts true.
     */
    private boolean expanded = true;
    /**
     * True while the location text row is visible.
     */
    private boolean locationShown = false;

    private void init(Context context) {
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.p_vip_commodity_view, this);
        locationText = (TextView) container.findViewById(R.id.tv_commodity_location);
    }

    private TextView locationText;
    private List<CommodityLocation> locations;

    /**
     * A null or empty list hides the whole view and keeps the earlier list. A later refreshItems
     * then rebuilds from that earlier list.
     */
    public void showLocations(Location location, List<CommodityLocation> locations) {
        if (locations != null && locations.size() > 0) {
            this.locations = locations;
            updateLocationText(location);
            refreshItems();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * `location` must be non-null, because `location.text` is read once locationText exists. Its
     * text decides whether the row is shown, and its url decides whether the row is clickable.
     */
    private void updateLocationText(Location location) {
        if (locationText != null) {
            if (!CommonUtils.isEmpty(location.text)) {
                locationText.setText(location.text);
                locationText.setVisibility(View.VISIBLE);
                locationShown = true;
                // Without a url the text stays visible and any click listener set by an earlier
                // call is cleared.
                if (!CommonUtils.isEmpty(location.url)) {
                    locationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationHelper.onLocationClicked(getContext(), location);
                        }
                    });
                } else {
                    locationText.setOnClickListener(null);
                }
            } else {
                locationText.setVisibility(View.GONE);
                locationShown = false;
            }
        }
    }

    /**
     * Does nothing until showLocations has stored a non-empty list. Example with defaults
     * ["1","0","1"] and expanded false: the loop adds items 0 and 2, and toggleItems(false) then
     * adds item 1 and a collapse row.
     */
    public void refreshItems() {
        if (locations == null || locations.size() <= 0) {
            return;
        }
        removeItemViews();
        // Only in the false state are the "1" items added here. toggleItems(false) then appends
        // just the "0" items after them.
        if (!expanded) {
            for (int i = 0; i < locations.size(); i++) {
                CommodityLocation location = locations.get(i);
                if ("1".equals(location.defaultShow)) {
                    addItemView(i, location);
                }
            }
        }
        toggleItems(expanded);
    }

    /**
     * `isExpand` picks both the label and arrow, and the value `expanded` takes on click. True
     * gives the collapse string with an up arrow and leads to the true state. False gives the
     * expand string with a down arrow and leads to the false state.
     */
    public void addToggleRow(boolean isExpand) {
        RelativeLayout row = (RelativeLayout) View.inflate(getContext(), R.layout.p_vip_commodity_item_toggle, null);
        if (row != null) {
            // Fixes the row at 50dp tall, and addView keeps these params.
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(getContext(), 50.0F)));

            TextView text = (TextView) row.findViewById(R.id.commodity_toggle_text);
            View icon = row.findViewById(R.id.commodity_toggle_icon);
            if (isExpand) {
                text.setText(getContext().getString(R.string.p_vip_pay_collecte));
                icon.setBackgroundResource(R.drawable.p_arrow_up);
            } else {
                text.setText(getContext().getString(R.string.p_vip_pay_expand));
                icon.setBackgroundResource(R.drawable.p_arrow_down);
            }

            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while this row is still a child. The refreshItems call removes the
                    // row and builds a new toggle row, so each click uses one row once.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if (container.getChildAt(i) == row) {
                            expanded = isExpand;
                            refreshItems();
                            break;
                        }
                    }

                }
            });
            container.addView(row);

        }
    }

    /**
     * Needs a non-null `locations`. refreshItems checks this, but direct callers must too. It ends
     * by setting `expanded` to `expand`, so the field matches the rows just built.
     */
    final void toggleItems(boolean expand) {
        if (expand) {
            boolean showExpand = false;
            for (int i = 0; i < locations.size(); i++) {
                CommodityLocation location = locations.get(i);
                if ("1".equals(location.defaultShow)) {
                    addItemView(i, location);
                } else if ("0".equals(location.defaultShow)) {
                    showExpand = true;
                }
            }
            // The expand row appears only if at least one item has defaultShow "0". Items with any
            // value other than "0" or "1" are never shown in either state.
            if (showExpand) {
                addToggleRow(false);
            }
            expanded = true;
        } else {
            boolean hasApply = false;
            for (int i = 0; i < locations.size(); i++) {
                CommodityLocation location = locations.get(i);
                if ("0".equals(location.defaultShow)) {
                    addItemView(i, location);
                    hasApply = true;
                }
            }
            if (hasApply) {
                addToggleRow(true);
            }
            expanded = false;
        }
    }

    /**
     * `index` is passed on to bind. The new row is appended after every existing child, so call
     * order sets the row order.
     */
    private void addItemView(int index, CommodityLocation location) {
        RelativeLayout item = (RelativeLayout) View.inflate(getContext(), R.layout.p_vip_commodity_item, null);
        if (item != null) {
            CommodityItemHolder holder = new CommodityItemHolder(getContext(), item);
            holder.bind(getContext(), index, location);
            container.addView(item);
        }
    }

    // keeps the location text row, shown or hidden
    final void removeItemViews() {
        // The location text row, shown or hidden, is child 0; counting starts after it so only
        // item and toggle rows are removed.
        int index = 1;
        if (container.getChildCount() > index) {
            container.removeViews(index, container.getChildCount() - index);
        }
    }

    /**
     * Holds the views of one inflated commodity row. It is built new for every row, so views are
     * never recycled.
     */
    public static class CommodityItemHolder {
        RelativeLayout root;
        RelativeLayout topRow;

        ImageView icon;
        TextView titleText;
        TextView marketingText;
        TextView subtitleText;

        CommodityItemHolder(Context context, View root) {
            bindRoot(context, root);

            topRow = (RelativeLayout) root.findViewById(R.id.commodity_top_row);

            icon = (ImageView) root.findViewById(R.id.commodity_item_icon);
            titleText = (TextView) root.findViewById(R.id.commodity_item_title);
            marketingText = (TextView) root.findViewById(R.id.commodity_marketing_text);
            subtitleText = (TextView) root.findViewById(R.id.commodity_item_subtitle);
        }

        private void bindRoot(final Context context, View root) {
            this.root = (RelativeLayout) root;
        }

        public void bind(Context context, int index, final CommodityLocation location) {
            if (location != null) {
                // Every commodity row is 60dp tall. When addView attaches the row, it keeps these
                // params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(context, 60.0F));
                root.setLayoutParams(params);

                if (!CommonUtils.isEmpty(location.icon)) {
                    icon.setTag(location.icon);
                    ImageLoader.loadView(icon, null, false);
                    icon.setVisibility(VISIBLE);
                } else {
                    icon.setVisibility(GONE);
                }

                if (!CommonUtils.isEmpty(location.text)) {
                    titleText.setText(location.text);
                }

                // With marketing text present, the title and the marketing text share the line at
                // 9 ems each. Without it, the title gets 18 ems and the marketing view is hidden.
                if (!CommonUtils.isEmpty(location.marketingText)) {
                    titleText.setMaxEms(9);
                    marketingText.setMaxEms(9);
                    marketingText.setText(location.marketingText);
                    marketingText.setVisibility(VISIBLE);
                } else {
                    titleText.setMaxEms(18);
                    marketingText.setVisibility(GONE);
                }

                if (!CommonUtils.isEmpty(location.subheading)) {
                    // Measuring with both specs UNSPECIFIED gives the top row's natural width,
                    // whatever its parent size.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    topRow.measure(w, h);

                    // The subtitle gets whatever screen width the top row leaves, less 50 pixels.
                    // Example: a 1080px screen and a 700px top row give a maxWidth of 330.
                    int maxWidth = CommonUtils.getScreenWidth(context) - topRow.getMeasuredWidth() - 50;
                    subtitleText.setMaxWidth(maxWidth);
                    subtitleText.setText(location.subheading);
                    subtitleText.setVisibility(VISIBLE);
                } else {
                    subtitleText.setVisibility(GONE);
                }

                // Only urlType "1", "2" or "3" makes the row clickable. Because the holder is new
                // per row, other rows have no listener at all.
                if ("1".equals(location.urlType) || "2".equals(location.urlType) || "3".equals(location.urlType)) {
                    root.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationHelper.onLocationClicked(context, location);
                        }
                    });
                }

            }
        }

    }
}

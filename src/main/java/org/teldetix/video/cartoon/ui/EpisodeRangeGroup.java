/*
 * Turns a total episode count and a page size into a horizontally scrolling row of range labels
 * such as 1-50 and 51-100, with one label highlighted at a time. setEpisodes or
 * setEpisodesWithLayout builds the labels and item views and selects the first. A tap selects,
 * centres and then reports a label, while selectRangeByEpisodePosition maps an episode position to
 * its label and selects and centres it without reporting. Every selection method ignores indexes
 * outside the built list, so they do nothing until labels are set.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import app.resources7.ResourceIds;

/**
 * 选集-分组：横向滚动的剧集范围标签（如 1-50、51-100）
 */
public class EpisodeRangeGroup extends HorizontalScrollView {

    // 对外回调：选中某个分组
    public interface OnRangeSelectListener {
        void onRangeSelect(int rangeIndex, String range);
    }

    private static final int selectedTextColor = Color.parseColor("#0EBD4D");
    private static final int unselectedTextColor = Color.parseColor("#B3444444");

    private LinearLayout container;

    private OnRangeSelectListener listener;

    /**
     * Index i holds the view for label i; every index check in this class is made against this
     * list's size.
     */
    private final List<View> rangeViews = new ArrayList<>();

    private int selectedIndex = -1;

    public EpisodeRangeGroup(Context context) {
        super(context);
        initView();
    }

    public EpisodeRangeGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EpisodeRangeGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflated with attachToRoot false so the item gets the container's layout params without
     * being added; the caller adds it. The layout must contain R.id.rangeText and
     * R.id.rangeIndicator, since updateItemState uses both without null checks.
     */
    private View createRangeView(String text, final int index, final int itemLayoutId) {
        View rangeView = LayoutInflater.from(getContext()).inflate(itemLayoutId, container, false);

        TextView text1 = rangeView.findViewById(R.id.rangeText);

        text1.setText(text);

        // Restyles and scrolls before calling the listener, so the callback sees the new
        // selection; listener is read at click time, so one set after the items were built still
        // gets clicks.
        rangeView.setOnClickListener(v -> {
            setSelectedIndex(index);
            scrollToIndex(index);
            if (listener != null) listener.onRangeSelect(index, text);
        });
        return rangeView;
    }

    /**
     * With totalCount 101 and pageSize 50 the loop yields "1-50", "51-100" and "101"; a totalCount
     * of zero or less yields an empty list.
     */
    private List<String> buildRangeLabels(int totalCount, int pageSize) {
        List<String> result = new ArrayList<>();
        int start = 0;
        while (start < totalCount) {
            int from = start + 1;
            int to = Math.min(start + pageSize, totalCount);
            String text = from == to ? (from) + "" : from + "-" + to;

            result.add(text);
            start += pageSize;
        }
        DebugLog.log("EpisodeRangeGroup", "getEpisodeRanges: " + result);
        return result;
    }

    private void initView() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHorizontalScrollBarEnabled(false);
    }

    // 选中项居中
    private void scrollToIndex(int index) {
        if (index < 0 || index >= rangeViews.size()) return;
        View view = rangeViews.get(index);
        // Centres the item: a 400px group with an item at left 300 and width 100 gives 300 - 150 =
        // 150. Before layout all positions and widths are 0, so the target is 0.
        int scrollX = view.getLeft() - (getWidth() - view.getWidth()) / 2;
        smoothScrollTo(Math.max(0, scrollX), 0);
    }

    // 更新单个 item 的 UI 状态（选中/默认样式）
    private void updateItemState(View itemView, boolean selected) {
        TextView tv = itemView.findViewById(R.id.rangeText);
        View indicator = itemView.findViewById(R.id.rangeIndicator);

        if (selected) {
            tv.setTextColor(selectedTextColor);
            indicator.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(unselectedTextColor);
            // INVISIBLE rather than GONE keeps the indicator's space, so item sizes don't change
            // as the selection moves.
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据当前选集位置，反推属于哪个分组，并自动选中该页、滚动至居中。
     *
     * @param episodePosition 当前选中单集（从 0 开始）
     * @param episodesPerPage 每页多少集
     */
    public void selectRangeByEpisodePosition(int episodePosition, int episodesPerPage) {
        // Integer division: position 120 with 50 per page gives index 2, the "101-150" label when
        // labels were built with page size 50. A value of 0 throws ArithmeticException, and
        // positions -49 to -1 truncate to index 0.
        int index = episodePosition / episodesPerPage; // 从0开始计数
        DebugLog.log("EpisodeRangeGroup", "selectRangeByEpisodePosition, newEpisodePosition: " + episodePosition + ", rangeSize: " + episodesPerPage + ", rangeIndex: " + index + ", curRangeIndex: " + selectedIndex);
        if (index < 0 || index >= rangeViews.size()) {
            return;
        }
        // This path never calls the listener, so a change driven from outside isn't reported back.
        if (index == selectedIndex) return; // 已经选中就不重复处理
        DebugLog.log("EpisodeRangeGroup", "selectRangeByEpisodePosition, setSelectedIndex: ");
        setSelectedIndex(index);
        scrollToIndex(index);
    }

    public void setOnRangeSelectListener(OnRangeSelectListener l) {
        listener = l;
    }

    // 设置数据（默认使用 R.layout.range_item_layout 作为条目布局）
    public void setEpisodes(int totalCount, int pageSize) {
        setEpisodesWithLayout(totalCount, pageSize, R.layout.range_item_layout);
    }

    // 指定条目布局
    public void setEpisodesWithLayout(int totalCount, int pageSize, int itemLayoutId) {
        List<String> rangeLabels = buildRangeLabels(totalCount, pageSize);

        container.removeAllViews();
        rangeViews.clear();
        // Reset before rebuilding so the following setSelectedIndex(0) cannot restyle a view by an
        // index left over from the discarded list.
        selectedIndex = -1;

        for (int i = 0; i < rangeLabels.size(); i++) {
            String range = rangeLabels.get(i);
            View view = createRangeView(range, i, itemLayoutId);

            rangeViews.add(view);
            container.addView(view);
        }

        // 默认选中第一条
        if (!rangeLabels.isEmpty()) setSelectedIndex(0);
    }

    /**
     * Restyles the old and new items but neither scrolls nor notifies; reselecting the current
     * index just reapplies the selected style.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= rangeViews.size()) return;
        if (selectedIndex >= 0 && selectedIndex < rangeViews.size()) {
            updateItemState(rangeViews.get(selectedIndex), false);
        }
        updateItemState(rangeViews.get(index), true);
        selectedIndex = index;
    }
}

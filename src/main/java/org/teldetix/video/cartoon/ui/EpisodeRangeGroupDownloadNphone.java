/*
 * Shows a horizontally scrolling strip of episode range labels like EpisodeRangeGroup, but with
 * its own item layout, colours and a text size applied in sp to each label. setEpisodes rebuilds
 * the labels and item views and selects the first. A tap selects, centres and then reports a
 * label, while selectRangeByEpisodePosition selects and centres without reporting. The item layout
 * may omit the indicator view, which is null-checked wherever it is used.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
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
 * 选集-分组（下载样式）：横向滚动的剧集范围标签（如 1-50、51-100）
 */
public class EpisodeRangeGroupDownloadNphone extends HorizontalScrollView {

    // 对外回调：选中某个分组
    public interface OnRangeSelectListener {
        void onRangeSelect(int rangeIndex, String range);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#00D059");
    private static final int UNSELECTED_COLOR = Color.parseColor("#333333");

    private LinearLayout container;

    private OnRangeSelectListener listener;

    private final List<View> rangeViews = new ArrayList<>();

    private int selectedIndex = -1;

    // 条目样式参数
    private int itemLayoutId = R.layout.download_range_item_layout;   // 条目布局
    /**
     * Colours are read each time an item is restyled, and the text size and layout when items are
     * built, so changing these fields affects only items restyled or built afterwards.
     */
    private int selectedTextColor  = SELECTED_COLOR;   // 文字颜色 #00D059
    private int unselectedTextColor = UNSELECTED_COLOR;
    /**
     * Applied with COMPLEX_UNIT_SP, so the size scales with the system font size setting.
     */
    private float textSize = 13f;                         // sp

    public EpisodeRangeGroupDownloadNphone(Context context) {
        super(context);
        initView();
    }

    public EpisodeRangeGroupDownloadNphone(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EpisodeRangeGroupDownloadNphone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflated without attaching so the container's params apply; a layout lacking R.id.rangeText
     * still gets a click handler but no text or size.
     */
    private View createRangeView(String text, final int index) {
        View rangeView = LayoutInflater.from(getContext()).inflate(itemLayoutId, container, false);

        TextView text1 = rangeView.findViewById(R.id.rangeText);

        if (text1 != null) {
            text1.setText(text);
            text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        // Restyles and centres before calling the listener, which is looked up at click time.
        rangeView.setOnClickListener(v -> {
            setSelectedIndex(index);
            scrollToIndex(index);
            if (listener != null) listener.onRangeSelect(index, text);
        });
        return rangeView;
    }

    /**
     * With totalCount 25 and pageSize 10 the labels are "1-10", "11-20" and "21-25"; with
     * totalCount 21 the last range holds one episode and shows just "21".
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
        DebugLog.log("EpisodeRangeGroupDownloadNphone", "getEpisodeRanges: " + result);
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
        // Centres the item: group width 360 with an item at left 500 and width 80 gives 500 - 140
        // = 360; items near the start give negative values, clamped to 0 below.
        int scrollX = view.getLeft() - (getWidth() - view.getWidth()) / 2;
        smoothScrollTo(Math.max(0, scrollX), 0);
    }

    // 更新单个 item 的 UI 状态（选中/默认样式）
    private void updateItemState(View itemView, boolean selected) {
        // Only the indicator is null-checked; the text colour is set unchecked, so selection
        // styling needs R.id.rangeText in the item layout.
        TextView tv = itemView.findViewById(R.id.rangeText);
        View indicator = itemView.findViewById(R.id.rangeIndicator);

        if (selected) {
            tv.setTextColor(selectedTextColor);
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
        } else {
            tv.setTextColor(unselectedTextColor);
            if (indicator != null) {
                // INVISIBLE keeps the indicator's space so item sizes stay constant across
                // selection changes.
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 根据当前选集位置，反推属于哪个分组，并自动选中该页、滚动至居中。
     *
     * @param episodePosition 当前选中单集（从 0 开始）
     * @param episodesPerPage 每页多少集
     */
    public void selectRangeByEpisodePosition(int episodePosition, int episodesPerPage) {
        // Position 23 with 10 per page gives index 2 ("21-25" for 25 episodes); episodesPerPage
        // must equal the pageSize given to setEpisodes for indexes to line up, and 0 throws
        // ArithmeticException.
        int index = episodePosition / episodesPerPage; // 从0开始计数
        DebugLog.log("EpisodeRangeGroupDownloadNphone", "selectRangeByEpisodePosition, newEpisodePosition: " + episodePosition + ", rangeSize: " + episodesPerPage + ", rangeIndex: " + index + ", curRangeIndex: " + selectedIndex);
        if (index < 0 || index >= rangeViews.size()) {
            return;
        }
        // Skipping a repeat avoids a redundant smooth scroll; this path never calls the listener.
        if (index == selectedIndex) return; // 已经选中就不重复处理
        DebugLog.log("EpisodeRangeGroupDownloadNphone", "selectRangeByEpisodePosition, setSelectedIndex: " + index);
        setSelectedIndex(index);
        scrollToIndex(index);
    }

    public void setOnRangeSelectListener(OnRangeSelectListener l) {
        listener = l;
    }

    /**
     * Always uses itemLayoutId. Old views are cleared and selectedIndex reset before rebuilding so
     * the initial selection cannot restyle by a stale index, and that initial selection neither
     * scrolls nor notifies.
     */
    public void setEpisodes(int totalCount, int pageSize) {
        List<String> rangeLabels = buildRangeLabels(totalCount, pageSize);
        container.removeAllViews();
        rangeViews.clear();
        selectedIndex = -1;

        for (int i = 0; i < rangeLabels.size(); i++) {
            String range = rangeLabels.get(i);
            View view = createRangeView(range, i);

            rangeViews.add(view);
            container.addView(view);
        }
        if (!rangeLabels.isEmpty()) setSelectedIndex(0);
    }

    /**
     * Restyles the previous and new item only, with no scroll or callback; an out-of-range index
     * leaves the state unchanged.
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

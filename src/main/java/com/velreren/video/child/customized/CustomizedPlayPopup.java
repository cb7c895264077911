/*
 * Side sheet that lets the user pick which items of a CustomSubject go into a playlist. showPopup
 * lays the items out in a two-column grid: items not yet added come first, and already-added ones
 * follow a full-width divider. The sheet is shown at the top right. Item taps and the select-all
 * box update each item's choosen flag and the subject's select count, and refreshItem redraws the
 * rows and the count text. Done passes the same subject to OnPlayListConfirmListener before
 * dismissing; dismiss restores the system UI flags and clears the context.
 */
package com.velreren.video.child.customized;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log5.ListUtils;
import app.pingback3.PingbackHelper;
import app.screen.ScreenUtil;
import app.util6.ScreenUtils;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.EmptyView;

/**
 * 播放列表选择弹窗
 */
public class CustomizedPlayPopup extends PopupWindow implements CompoundButton.OnCheckedChangeListener {
    RecyclerView recyclerView;
    ImageView closeButton;
    FontTextView titleText;
    FontTextView countText;
    FontTextView doneText;
    CheckBox selectAllCheckBox;
    EmptyView emptyView;

    private View anchorView;
    private View contentView;
    private Context context;
    private BaseNewRecyclerAdapter<CustomSubject.CustomPlayItem> adapter;
    OnPlayListConfirmListener listener;
    private CustomSubject subject;
    private GridLayoutManagerWrap layoutManager;
    protected BabelStatics babelStatics;
    /**
     * Index of the divider row in playItems, which the span lookup uses to stretch that row. The
     * value -1 means no divider has been placed.
     */
    private int dividerPosition = -1;
    /**
     * The flattened list the adapter shows, in arrangeItems order, so adapter positions index
     * directly into it.
     */
    List<CustomSubject.CustomPlayItem> playItems = new ArrayList<>();

    public CustomizedPlayPopup(Context context, BabelStatics babelStatics) {
        this.context = context;
        // Seventy percent of the screen width. The multiply comes before the divide so integer
        // math keeps precision: a 1080-pixel screen gives 756.
        setWidth((ScreenUtil.getScreenWidth(context) * 7) / 10);
        setHeight(ScreenUtils.getInstance().getScreenHeight());
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.Anim_Customized_Popup);
        this.babelStatics = babelStatics;

        contentView = View.inflate(this.context, R.layout.layout_customized_new_select_popup, null);
        recyclerView = contentView.findViewById(R.id.rv_list);
        closeButton = contentView.findViewById(R.id.ib_back);
        titleText = contentView.findViewById(R.id.tv_title);
        countText = contentView.findViewById(R.id.tv_count);
        doneText = contentView.findViewById(R.id.tv_done);
        selectAllCheckBox = contentView.findViewById(R.id.cb_select_all);
        emptyView = contentView.findViewById(R.id.empty_view);

        // Both buttons go through onActionClick, which tells them apart by view id.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(view);
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick(view);
            }
        });

        setContentView(contentView);
        setupRecyclerView();
    }

    /**
     * 重排所有项目列表，将未添加的排在列表前面，已添加的排在分隔项之后
     * @param originalItems 原有项目列表
     * @return 重排后的扁平列表
     */
    private List<CustomSubject.CustomPlayItem> arrangeItems(List<CustomSubject.CustomPlayItem> originalItems) {
        if (originalItems == null) {
            return null;
        }

        List<CustomSubject.CustomPlayItem> flatItems = new ArrayList<>();

        // The first pass keeps items not yet added (getSelect false), in their original order.
        for (int i = 0; i < originalItems.size(); i++) {
            CustomSubject.CustomPlayItem item = originalItems.get(i);
            if (!item.getSelect()) {
                flatItems.add(item);
            }
        }

        // The sizes differ only when some items are already added. In that case a synthetic
        // divider with id "-100" is appended, then the added items. Example: [a added, b, c added]
        // becomes [b, divider, a, c] with dividerPosition 1; with nothing added, the result is a
        // plain copy with no divider.
        if (flatItems.size() != originalItems.size()) {
            //if 成立：列表需要重组顺序
            CustomSubject.CustomPlayItem divideItem = new CustomSubject.CustomPlayItem();
            divideItem.setId("-100");
            divideItem.setTitle("已添加");
            flatItems.add(divideItem);
            dividerPosition = flatItems.size() - 1;
            for (int i = 0; i < originalItems.size(); i++) {
                CustomSubject.CustomPlayItem item = originalItems.get(i);
                if (item.getSelect()) {
                    flatItems.add(item);
                }
            }
        }

        return flatItems;
    }

    /**
     * 设置弹窗显示和收回时的系统UI显示模式
     * @param show true：弹窗显示，false：弹窗收回
     */
    private void setFullScreenUi(boolean show) {
        // Acts only in full-screen mode. Context is cast to Activity, so it has to be one.
        if (context == null || !ScreenUtil.isFullscreenFlag((Activity) context)) {
            return;
        }

        // While the popup is shown, only the LAYOUT flags are set, so the status and navigation
        // bars appear while content keeps its full-screen layout. On close, the immersive,
        // hide-navigation and full-screen flags hide the bars again.
        if (show) {
            ((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            ((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 给RecyclerView设定Adapter，并配置列表点击事件
     */
    private void setupRecyclerView() {
        adapter = new BaseNewRecyclerAdapter<>(context, 1166);
        adapter.setBabelStatics(babelStatics);
        adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores out-of-range positions, the divider row (id "-100") and items already
                // added, so only items not yet added can be toggled.
                if (ListUtils.isValidIndex(playItems, position) && adapter != null && !"-100".equals(playItems.get(position).getId()) && !playItems.get(position).getSelect()) {
                    boolean isSelected = playItems.get(position).getChoosen();
                    int count = subject.getSelectNum();

                    // The count moves by one in the direction of the toggle. It is worked out from
                    // the old choosen state, before that state is flipped below.
                    subject.setSelectNum(isSelected ? --count : ++count);
                    //暂时移除事件监听，避免setChecked触发全选回调
                    selectAllCheckBox.setOnCheckedChangeListener(null);
                    // Select-all is checked only when the count has reached the total.
                    if (subject.getSelectNum() == subject.getTotal()) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                    //重新添加事件监听
                    selectAllCheckBox.setOnCheckedChangeListener(CustomizedPlayPopup.this);

                    playItems.get(position).setChoosen(!isSelected);
                    refreshItem(position);

                    // The block id is the 1-based list position, counted with the divider
                    // included.
                    PingbackHelper.sendEventWithRandom(CustomizedPlayPopup.this.babelStatics.setPageId(isSelected ? "dhw_playlist_list_uncheck" : "dhw_playlist_list_check").setBlockId(String.valueOf(position + 1)));
                }
            }
        });
        // Two columns; the span lookup set in showPopup widens the divider to cover both.
        layoutManager = new GridLayoutManagerWrap(context, 2, RecyclerView.VERTICAL, false);
        layoutManager.setTag(CustomizedPlayPopup.class.getName());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 显示占位图示
     */
    private void showEmptyView() {
        if (emptyView == null) {
            return;
        }
        emptyView.showEmpty(R.string.str_calendar_empty, R.drawable.childkit_empty_image, 0, null);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 为任意一个View对象设置显示或隐藏动画
     * @param view 要显示或隐藏的view对象
     * @param appear true：显示，false：隐藏
     */
    public void setViewVisibleAnimated(View view, boolean appear) {
        if (context == null || view == null) {
            return;
        }

        // Only appearing views are animated; a view being hidden switches straight to GONE.
        Animation toSmall = AnimationUtils.loadAnimation(context, R.anim.appear_zoom);
        if (appear) {
            view.startAnimation(toSmall);
        }

        view.setVisibility(appear ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示弹窗
     * @param nearView 作为参照用以定位弹窗位置
     * @param subject 播放列表数据
     */
    public void showPopup(View nearView, CustomSubject subject) {
        // A null subject leaves the popup hidden and sends no pingback.
        if (subject == null) {
            return;
        }

        PingbackHelper.sendBlock(babelStatics, "dhw_playlist_list");
        this.subject = subject;
        // With no items, the empty view replaces both the list and the select-all box.
        if (ListUtils.isEmpty(this.subject.getItems())) {
            showEmptyView();
            recyclerView.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            // A select count of 0 is treated as a first open: every item, including already-added
            // ones, is marked choosen and the count is set to the total.
            if (this.subject.getSelectNum() == 0) {
                // 没有选中数时，默认全部选中
                List<CustomSubject.CustomPlayItem> items = this.subject.getItems();
                for (CustomSubject.CustomPlayItem item : items) {
                    item.setChoosen(true);
                }
                this.subject.setSelectNum(subject.getTotal());
            }
            if (this.subject.getSelectNum() == this.subject.getTotal()) {
                selectAllCheckBox.setChecked(true);
            }
        }
        anchorView = nearView;

        // Rebuilt on every show, so dividerPosition is recomputed from the current subject
        // whenever it has added items.
        playItems = arrangeItems(this.subject.getItems());

        // 分隔项占满一行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The divider row spans both columns; every other row takes one, which gives two
                // items per row.
                if (position == dividerPosition) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setDataInternal(playItems, false);

        titleText.setText(subject.getName());
        countText.setText(context.getString(R.string.str_playlist_playlist_number, subject.getSelectNum(), subject.getTotal()));

        setFullScreenUi(true);
        // Placed at the top right of the anchor's window with no offset, which suits the
        // 70-percent width set in the constructor.
        showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, 0);
        setViewVisibleAnimated(anchorView, true);

        // The listener is attached last, so the setChecked call above runs before it is in place
        // and does not trigger onCheckedChanged on the first show.
        selectAllCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void dismiss() {
        // The order matters: the UI flags and the anchor animation still need context, so it is
        // cleared only after them. From then on, both helpers return early.
        super.dismiss();
        setFullScreenUi(false);
        setViewVisibleAnimated(anchorView, false);
        context = null;
    }

    /**
     * 刷新列表，在用户每次选择变化时调用
     * @param position RecyclerView中的位置，小于0时刷新整个列表
     */
    public void refreshItem(int position) {
        if (adapter == null || countText == null || subject == null) {
            return;
        }

        // A negative position, as select-all uses, refreshes every row; otherwise only the tapped
        // row is rebound.
        if (position < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }

        countText.setText(context.getString(R.string.str_playlist_playlist_number, subject.getSelectNum(), subject.getTotal()));
    }

    /**
     * 全选Checkbox点击时的回调函数，将整体列表中的内容全部改为选中状态或不选中
     * @param compoundButton CheckBox对象
     * @param b 全选状态
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (ListUtils.isEmpty(playItems)) {
            return;
        }

        int count = 0;
        // Already-added items keep their state and are counted; all other rows take the select-all
        // value.
        for (CustomSubject.CustomPlayItem item : playItems) {
            if (!item.getSelect()) {
                item.setChoosen(b);
            } else {
                count++;
            }
        }

        // Checking sets the count to the total, while unchecking leaves only the already-added
        // items counted. Example: with 3 added items, unchecking gives a count of 3.
        if (b) {
            subject.setSelectNum(subject.getTotal());
        } else {
            PingbackHelper.sendEventWithRandom(babelStatics.setPageId("dhw_playlist_list").setBlockId("dhw_playlist_list_allno"));
            subject.setSelectNum(count);
        }

        refreshItem(-1);
    }

    /**
     * 弹窗上的按钮点击事件回调
     * @param view 触发事件的Button、ImageButton对象
     */
    public void onActionClick(View view) {
        int id = view.getId();
        // Close dismisses first and then reports the close. The pingback still works because
        // dismiss does not clear babelStatics.
        if (id == R.id.ib_back) {
            dismiss();
            PingbackHelper.sendEventWithRandom(babelStatics.setPageId("dhw_playlist_list").setBlockId("dhw_playlist_list_close"));
        } else if (id == R.id.tv_done) {
            // The listener receives the same subject, now carrying the updated choosen flags and
            // select count, before the popup closes.
            if (listener != null) {
                listener.onConfirm(subject);
            }
            PingbackHelper.sendEventWithRandom(babelStatics.setPageId("dhw_playlist_list").setBlockId("dhw_playlist_list_done"));
            dismiss();
        }
    }

    /**
     * 列表选择完成后的响应接口
     */
    public interface OnPlayListConfirmListener {
        /**
         * Called with the edited subject when Done is tapped.
         */
        void onConfirm(CustomSubject subject);
    }

    /**
     * 设置播放列表数据更新的监听器
     * @param listener 监听器
     */
    public void setListener(OnPlayListConfirmListener listener) {
        this.listener = listener;
    }
}

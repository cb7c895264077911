/*
 * Renders membership tabs with exactly one selected, but the selection lives in each VipTab's
 * isSelected flag rather than in the adapter. All tabs share one width, computed at construction
 * from the screen's shorter side and the tab count. Each bind positions the title for compact or
 * normal mode, then applies width, colors and click handling, and reports a selected tab through
 * onTabSelected. A tap on an unselected tab clears every other flag, selects it, rebinds all tabs
 * and reports onTabClick.
 */
package app.vip.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casher.CasherPingback;
import app.membership.Dimens;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.util8.DimenUtil;
import app.util8.DrawableUtil;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.VipTab;
import pay.info.PayBaseInfoUtils;

import java.util.List;

/**
 * VIP 套餐 Tab 列表适配器
 */
public class VipTabAdapter extends RecyclerView.Adapter<VipTabAdapter.TabViewHolder> {

    private Context context;
    private List<VipTab> tabs;
    /**
     * Shared width of every tab, fixed in the constructor from the initial tab count.
     */
    private int itemWidth = 0;
    /**
     * Title top margin in normal mode, 10dp. Compact mode uses 0 and centers the title instead.
     */
    private int topMargin;
    private OnTabClickListener listener;
    /**
     * Compact mode centers the title and hides the subtitle. It changes only through setCompact.
     */
    private boolean compact = false;

    public VipTabAdapter(Context context, List<VipTab> tabs) {
        this.context = context;
        this.tabs = tabs;
        itemWidth = computeItemWidth(context, tabs.size());
        topMargin = AppUtils.dpToPx(this.context, 10.0F);

    }


    /**
     * Only unselected tabs get a listener. The flag is checked again on tap, so a tab that became
     * selected after binding ignores the tap.
     */
    private void bindTabClick(TabViewHolder holder, final VipTab tab, final int position) {
        if (!tab.isSelected) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tab.isSelected) {
                        // The literal goes first, as in the other comparisons in this class, so a
                        // null vipType is handled.
                        if ("0".equals(tab.vipType)) {
                            CasherPingback.clickCasherTabMore();
                        }
                        // Flags are updated before the rebind so bindTabStyle sees the new
                        // selection, and before the listener is told.
                        selectTab(position);
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onTabClick(tab, position);
                        }
                    }
                }
            });
        }
    }

    private void applyItemWidth(TabViewHolder holder, VipTab tab, int position) {
        if (tabs.size() <= 0) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        // Every tab gets the same width, whatever its content.
        layoutParams.width = itemWidth;
        holder.container.setLayoutParams(layoutParams);
    }

    private void bindTabStyle(TabViewHolder holder, VipTab tab, int position) {
        if (tabs.size() <= 0) {
            return;
        }
        holder.titleView.setText(tab.name);
        holder.subtitleView.setText(tab.unselectedTitle);
        // Unselected tabs use one of two fixed text colors, chosen by whether a vipType "4" tab is
        // currently selected. That is rescanned on every bind.
        boolean hasVipSelected = false;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isSelected && "4".equals(tabs.get(i).vipType)) {
                hasVipSelected = true;
                break;
            }
        }
        if (tab.isSelected) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if ("4".equals(tab.vipType)) {
                // Type "4" gets its own gradient. Compact and normal modes differ only in which
                // DrawableUtil call draws it.
                if (compact) {
                    DrawableUtil.setVerticalGradientInset(holder.container, -13816512, -15000794,
                            12, 12, 0, 0, 44, 56);
                } else {
                    DrawableUtil.setVerticalGradientCorners(holder.container, -13816512, -15000794,
                            12, 12, 0, 0);
                }
            } else {
                if (compact) {
                    DrawableUtil.setVerticalGradientInset(holder.container, -1, -460292, 12, 12, 0, 0, 44, 56);
                } else {
                    DrawableUtil.setVerticalGradientCorners(holder.container, -1, -460292, 12, 12, 0, 0);
                }
            }

            // Type "0" uses fixed text colors and a fixed line image. Other types take gradient
            // colors and the line image url from the tab data. In both cases the url is put into
            // the view's tag before ImageLoader.resetView is called.
            if ("0".equals(tab.vipType)) {
                holder.titleView.setTextColor(-452984832);
                holder.subtitleView.setTextColor(-452984832);
                holder.lineView.setTag("https://img.example/vip/tab_select_line.png");
                ImageLoader.resetView(holder.lineView);
            } else {
                DrawableUtil.setTextGradient(holder.titleView, tab.selectStartColor, tab.selectEndColor);
                DrawableUtil.setTextGradient(holder.subtitleView, tab.selectStartColor, tab.selectEndColor);
                holder.lineView.setTag(tab.selectLine);
                ImageLoader.resetView(holder.lineView);
            }
        } else {
            // Unselected tabs drop the container background, so a recycled holder does not keep an
            // earlier gradient.
            holder.container.setBackground(null);
            if ("0".equals(tab.vipType)) {
                holder.titleView.setTextColor(hasVipSelected ? -436207617 : -452984832);
                holder.subtitleView.setTextColor(hasVipSelected ? -436207617 : -452984832);
            } else {
                DrawableUtil.setTextGradient(holder.titleView, hasVipSelected ? -436207617 : -452984832, hasVipSelected ? -436207617 : -452984832);
                DrawableUtil.setTextGradient(holder.subtitleView, hasVipSelected ? -436207617 : -452984832, hasVipSelected ? -436207617 : -452984832);
            }
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.lineView.setVisibility(View.GONE);
        }
    }

    private void selectTab(int position) {
        // Clears every non-null tab and sets only the one at position. An out-of-range position
        // leaves no tab selected.
        if (tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                VipTab tab = tabs.get(i);
                if (tab != null) {
                    tab.isSelected = false;
                    if (position == i) {
                        tab.isSelected = true;
                    }
                }
            }
        }
    }

    public VipTab getTab(int position) {
        if (position >= 0 && position < getItemCount()) {
            if (tabs != null) {
                return tabs.get(position);
            }
        }
        return null;
    }


    public int getItemHeight() {
        return AppUtils.dpToPx(context, 56.0F);
    }

    private int computeVerticalOffset() {
        int compactTitleHeight = AppUtils.dpToPx(context, 44.0F);
        // Shift that centers a 44dp title in the 56dp item, computed in pixels. At density 2 it is
        // (112 - 88) / 2 = 12 px.
        int centeredTop = (getItemHeight() - compactTitleHeight) / 2;
        //居中效果
        return centeredTop;
    }

    /**
     * 计算tab按钮的宽度
     */
    public int computeItemWidth(Context context, int count) {
        if (context == null) {
            return 0;
        }

        // Starts from the screen's shorter side. For members, the large dimension replaces it when
        // that is not larger.
        int minScreenSide = AppUtils.getMinScreenSide(context);
        int contentWidth = minScreenSide;

        if (PayBaseInfoUtils.isVip()) {
            int vipSpacing = DimenUtil.getLargeDimen(context);
            if (vipSpacing <= contentWidth) {
                contentWidth = vipSpacing;
            }
        }

        if (count > 1) {
            int spacing = Dimens.spacingLarge;
            // Width is (content - spacing*(count+1))/count + 2*spacing, with the division done in
            // integers. Example: content 1080, spacing 30, count 3 gives 960/3 + 60 = 380. One
            // tab, or none, gets the full content width.
            int availableWidth = contentWidth - spacing * (count + 1);
            return (int) ((float) (availableWidth / count) + (float) (spacing * 2));
        } else {
            return contentWidth;
        }
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        VipTab tab = getTab(position);
        if (tab != null) {
            // 处理文本布局位置
            ViewGroup.LayoutParams layoutParams = holder.titleView.getLayoutParams();
            if (compact) {
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                    // 检查当前实际的状态，而不是只检查标志位
                    boolean currentlyInNormalMode = relativeParams.topMargin != 0;
                    if (currentlyInNormalMode) {
                        // 从正常模式切换到紧凑模式
                        relativeParams.topMargin = 0;
                        // Switching to compact drops the margin, centers the title vertically,
                        // shifts it by computeVerticalOffset and makes the subtitle invisible.
                        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        int translatePx = computeVerticalOffset();
                        holder.titleView.setTranslationY(translatePx);
                        holder.titleView.setLayoutParams(layoutParams);
                        AppUtils.invisibleViews(holder.subtitleView);
                    }
                }
            } else {
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                    // 检查当前实际的状态，而不是只检查标志位
                    boolean currentlyInCompactMode = relativeParams.topMargin != topMargin;
                    if (currentlyInCompactMode) {
                        // 从紧凑模式切换到正常模式
                        relativeParams.topMargin = topMargin;
                        relativeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        holder.titleView.setTranslationY(0.0F);
                        holder.titleView.setLayoutParams(layoutParams);
                        AppUtils.showViews(holder.subtitleView);
                    }
                }
            }
            // 应用样式和交互
            applyItemWidth(holder, tab, position);
            bindTabStyle(holder, tab, position);
            bindTabClick(holder, tab, position);

            // Reported on every bind of the selected tab, so the listener can receive it
            // repeatedly, for example after each notifyDataSetChanged.
            if (listener != null && tab.isSelected) {
                listener.onTabSelected(tab, getItemCount(), position);
            }
        }
    }

    /**
     * Rebinds only when the mode actually changes and refresh is true. With refresh false, the new
     * mode takes effect at the next bind.
     */
    public void setCompact(boolean compact, boolean refresh) {
        if (this.compact != compact) {
            this.compact = compact;
            if (refresh) {
                notifyDataSetChanged();

            }
        }
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vipTabItem, parent, false);
        TabViewHolder holder = new TabViewHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (tabs != null) {
            return tabs.size();
        }
        return 0;
    }


    /**
     * Tab 项 ViewHolder
     */
    static class TabViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView titleView;
        private TextView subtitleView;
        private ImageView lineView;

        public TabViewHolder(View item) {
            super(item);
            this.container = item.findViewById(ViewIds.tabContainer);
            this.titleView = item.findViewById(ViewIds.tabTitle);
            this.subtitleView = item.findViewById(ViewIds.tabSubtitle);
            this.lineView = item.findViewById(ViewIds.tabSelectLine);
        }

    }

    /**
     * Tab 点击监听接口
     */
    public interface OnTabClickListener {
        /**
         * onTabClick follows a user tap. onTabSelected goes with each bind of the selected tab and
         * carries the current item count.
         */
        void onTabClick(VipTab tab, int position);

        void onTabSelected(VipTab tab, int itemCount, int position);

    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }


}

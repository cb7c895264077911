/*
 * A white, rounded, vertical list of payment methods. setData splits the pay types into a shown
 * group and a folded group, builds one holder per type through a pluggable factory, then selects a
 * requested type. Types whose is_hide is "0" are shown; the rest sit behind a header row that
 * reveals them when tapped. Selection is single: the view keeps the selected holder, lets a filter
 * or listener veto taps, has the factory rebind the old and new holder, and tells the listener.
 * The factory must be set before setData, or no items are built.
 */
package com.iqiyi.payment.paytype.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import ids.base.IdRes;
import pay.info.PayBaseInfoUtils;
import payres.PayLayouts;
import payres.PayViewIds;
import payment.tracking.PayTypeTrack;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.BindCardPayType;
import com.iqiyi.payment.paytype.models.PayType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PayTypesView extends LinearLayout {

    /**
     * Every holder built by the last populate, across both groups and in build order;
     * selectByPayType searches this list.
     */
    private List<PayTypeHolder> holders = new ArrayList<>();

    private PayTypeListener listener;
    private PayTypeViewFactory factory;

    /**
     * The one holder marked selected. It is set while building from the recommend flag, then
     * replaced by a tap or by selectByPayType.
     */
    private PayTypeHolder selectedHolder;
    /**
     * Exists only when the folded group is non-empty.
     */
    private View groupHeader;
    private View expandButton;

    private LinearLayout expandContainer;
    private LinearLayout foldContainer;

    private PayTypeFilter filter;

    private boolean showExpand;
    private String headerTitle;
    /**
     * Pay type of the previous selection, compared with each new one to work out needCheck. It is
     * not reset by populate, so it carries over between setData calls.
     */
    private String lastPayType = "";

    /**
     * Largest maxMinusFee in the folded group; the header mentions it only when it is above zero.
     */
    private int maxDiscount = 0;

    /**
     * Reapplied at the end of populate, so the expanded state survives a data reload.
     */
    public boolean expanded;

    public PayTypesView(Context context) {
        super(context);
        applyStyle(context);
    }

    public PayTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public PayTypesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    private void applyStyle(Context context) {
        DrawableUtil.setSolidRounded(this, Color.WHITE, 6);
    }

    //region 私有方法
    private List<PayType> ensureSingleRecommend(List<PayType> list) {
        // Changes the items in place. The first entry with recommend "1" keeps it and every later
        // one is set to "0"; if no entry has it, the first entry is marked. For example, flags
        // ["0","1","1"] become ["0","1","0"], and ["0","0"] become ["1","0"].
        if (list == null) {
            return null;
        }
        boolean have = false;
        for (int i = 0; i < list.size(); ++i) {
            if ("1".equals(list.get(i).recommend)) {
                if (!have) {
                    have = true;
                } else {
                    list.get(i).recommend = "0";
                }
            }
        }
        if (!have) {
            list.get(0).recommend = "1";
        }
        return list;
    }

    /**
     * Blanks recommend on every folded entry, so no folded type can be preselected when holders
     * are built.
     */
    private List<PayType> clearRecommend(List<PayType> list) {
        if (list == null) {
            return null;
        }
        for (PayType item : list) {
            item.recommend = "";
        }
        return list;
    }

    private boolean canSelect(PayTypeHolder holder) {
        // A filter, when set, decides alone and the listener is not asked. With neither set, or
        // with a null holder, the tap is allowed.
        if (filter != null && holder != null) {
            return filter.isAllowed(holder.payType, holder.index);
        } else if (listener != null && holder != null) {
            return listener.isSelectable(holder.payType, holder.index);
        }
        return true;
    }

    private void selectHolder(PayTypeHolder holder) {
        // The old holder is unmarked and rebound before the new one is marked and rebound, so the
        // factory draws a single selected item. The new holder must not be null.
        if (selectedHolder != null) {
            selectedHolder.selected = false;
            notifySelected(selectedHolder);
        }
        selectedHolder = holder;
        selectedHolder.selected = true;
        notifySelected(holder);
    }

    private void setExpanded(boolean expand) {
        // Does nothing until a folded group has been built. Expanding also hides the header, and
        // collapsing does not bring it back.
        if (foldContainer == null) {
            return;
        }
        expanded = expand;
        if (expanded) {
            foldContainer.setVisibility(VISIBLE);
            groupHeader.setVisibility(GONE);
        } else {
            foldContainer.setVisibility(GONE);
        }
    }
    //endregion

    private void populate(List<PayType> payTypes) {
        // Clearing the views also drops both containers (see removeAllViews), so the prepare
        // methods create fresh ones. Children are added as shown items, then folded items, then
        // header, which puts the header under the hidden folded items.
        holders.clear();
        removeAllViews();
        selectedHolder = null;
        // The result is null only for null or empty input, and then both lists stay empty.
        HashMap<String, List<PayType>> _dict = groupByHide(payTypes);
        List<PayType> fold = new ArrayList<>();
        List<PayType> expand = new ArrayList<>();
        if (_dict != null && !_dict.isEmpty()) {
            fold = _dict.get("PT_GROUP_FOLD");
            expand = _dict.get("PT_GROUP_EXPAND");
        }
        if (fold.isEmpty()) {
            addExpandItems(expand);
        } else {
            // Runs before the header is built because addFoldHeader reads maxDiscount.
            findMaxDiscount(fold);
            addExpandItems(expand);
            addFoldItems(fold);
            // The header icon comes from the first folded type after sorting.
            PayType recommend = fold.get(0);
            addFoldHeader((recommend != null) ? recommend.iconUrl : "");
        }

        updateExpandButton();

        setExpanded(expanded);
    }

    private void findMaxDiscount(List<PayType> payTypeList) {
        // Starts from 0 so an earlier list's value never carries over. For example, fees 0, 500
        // and 200 leave 500.
        maxDiscount = 0;
        if (payTypeList != null) {
            for (int i = 0; i < payTypeList.size(); i++) {
                if (payTypeList.get(i).maxMinusFee > maxDiscount) {
                    maxDiscount = payTypeList.get(i).maxMinusFee;
                }
            }
        }
    }

    private HashMap<String, List<PayType>> groupByHide(List<PayType> payTypes) {
        // Only is_hide exactly "0" counts as shown; null or any other value folds the type. Each
        // type's groupId is stamped here.
        if (payTypes == null || payTypes.size() == 0) {
            return null;
        }
        HashMap<String, List<PayType>> dict = new HashMap<>();
        List<PayType> fold = new ArrayList<>();
        List<PayType> expand = new ArrayList<>();
        for (PayType pay : payTypes) {
            if (pay == null) {
                continue;
            }
            if ("0".equals(pay.is_hide)) {
                pay.groupId = "PT_GROUP_EXPAND";
                expand.add(pay);
            } else {
                pay.groupId = "PT_GROUP_FOLD";
                fold.add(pay);
            }
        }
        fold = PayBaseModel.sort(fold);
        expand = PayBaseModel.sort(expand);
        // When nothing is shown, the folded types become the shown group and the folded group is
        // emptied. So a list where every type is hidden is shown flat, with no header.
        if (expand.isEmpty()) {
            expand = fold;
            fold = Collections.emptyList();
        }
        // The shown group keeps a single recommended type, and the folded group has none.
        ensureSingleRecommend(expand);
        clearRecommend(fold);
        dict.put("PT_GROUP_FOLD", fold);
        dict.put("PT_GROUP_EXPAND", expand);
        return dict;
    }

    private void updateRecommend(PayTypeHolder holder) {
        // The initial selection comes purely from the recommend flag.
        holder.selected = "1".equals(holder.payType.recommend);
    }

    private PayTypeHolder createHolder(PayType pay, int index, boolean last) {
        // A null return makes addItems stop building.
        if (factory == null) {
            return null;
        }
        PayTypeHolder holder = factory.createHolder(getContext(), pay, index, this);
        holder.last = last;
        updateRecommend(holder);
        // Only the shown group can carry recommend "1", so only one holder ends up preselected.
        // lastPayType takes that type only while it is still empty.
        if (holder.selected) {
            selectedHolder = holder;
            if (TextUtils.isEmpty(lastPayType)) {
                lastPayType = pay.payType;
            }
        }
        // The tag lets the shared click handler find its holder. Every item view gets the same id.
        holder.view.setTag(holder);
        holder.view.setId(IdRes.payTypeItem);
        holder.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayTypeHolder new_holder = (PayTypeHolder) v.getTag();
                // Taps vetoed by the filter or listener are ignored.
                if (new_holder == null || !canSelect(new_holder)) {
                    return;
                }
                List<BindCardPayType> bindCardPayTypeList = new_holder.payType.bindCardPayTypeList;
                // A type with a non-empty bindCardPayTypeList does not react to taps on its row
                // here.
                if (bindCardPayTypeList != null && bindCardPayTypeList.size() > 0) {
                    return;
                }
                //先取消之前选中状态
                if (selectedHolder != null && selectedHolder.payType.bindCardPayTypeList != null
                        && selectedHolder.payType.bindCardPayTypeList.size() > 0) {

                    // Leaving a type that has bound cards clears each card's isSelect flag.
                    for (int i = 0; i < selectedHolder.payType.bindCardPayTypeList.size(); i++) {
                        selectedHolder.payType.bindCardPayTypeList.get(i).isSelect = false;
                    }
                }
                selectHolder(new_holder);
                if (listener != null) {
                    // needCheck is true when moving to or from pay type "70". For example, "70" to
                    // "1" and "1" to "70" are true, while "1" to "2" is false. lastPayType changes
                    // only when a listener is set.
                    boolean needCheck = (lastPayType.equals("70") || new_holder.payType.payType.equals("70"));
                    listener.onSelected(new_holder.payType, needCheck);
                    lastPayType = new_holder.payType.payType;
                }
                //点击事件上报
                PayTypeTrack.trackSelectedPayType(new_holder);
            }
        });
        return holder;
    }

    private void addItems(List<PayType> payTypes, ViewGroup container) {
        // The index counts within its own group, so both groups start at 0, and last marks the
        // group's final item. Building stops at the first holder without a view, skipping the
        // rest. Each added holder is bound once straight away.
        for (int i = 0; i < payTypes.size(); i++) {
            PayType pay = payTypes.get(i);
            PayTypeHolder holder = createHolder(pay, i, (i == payTypes.size() - 1));
            if (holder == null || holder.view == null) {
                return;
            }
            holders.add(holder);
            container.addView(holder.view);
            notifySelected(holder);
        }
    }

    private void addExpandItems(List<PayType> payTypes) {
        prepareExpandContainer();
        addItems(payTypes, expandContainer);
    }

    private void prepareExpandContainer() {
        // After populate the field is null, so a new container is created and appended.
        if (expandContainer == null) {
            expandContainer = new LinearLayout(getContext());
            expandContainer.setBackgroundColor(Color.TRANSPARENT);
            expandContainer.setOrientation(LinearLayout.VERTICAL);
            addView(expandContainer);
        } else {
            expandContainer.removeAllViews();
        }
    }

    private void addFoldItems(List<PayType> payTypes) {
        prepareFoldContainer();
        addItems(payTypes, foldContainer);
    }

    private void prepareFoldContainer() {
        // The container starts visible with its own id; setExpanded at the end of populate hides
        // it unless the list is expanded.
        if (foldContainer == null) {
            foldContainer = new LinearLayout(getContext());
            foldContainer.setBackgroundColor(Color.TRANSPARENT);
            foldContainer.setOrientation(LinearLayout.VERTICAL);
            foldContainer.setId(IdRes.foldContainer);
            addView(foldContainer);
        } else {
            foldContainer.removeAllViews();
        }
    }

    private void addFoldHeader(String logo) {
        groupHeader = (RelativeLayout) View.inflate(getContext(), PayLayouts.foldHeader, null);
        // The background is one of two fixed colors, chosen by PayBaseInfoUtils.isSupported.
        groupHeader.setBackgroundColor(PayBaseInfoUtils.isSupported(getContext()) ? 0xFF131F30 : 0xFFFFFFFF);
        TextView title = groupHeader.findViewById(PayViewIds.foldTitle);
        ImageView icon = groupHeader.findViewById(PayViewIds.foldIcon);
        ImageView arrow = groupHeader.findViewById(PayViewIds.foldArrow);

        if (icon != null) {
            icon.setVisibility(GONE);
            // The icon shows only for a non-empty logo URL, which is stored as the view's tag
            // before ImageLoader.loadImage is called.
            if (!TextUtils.isEmpty(logo)) {
                icon.setVisibility(VISIBLE);
                icon.setTag(logo);
                ImageLoader.loadImage(icon);
            }
        }
        if (title != null) {
            // A custom header title wins; a null or empty one falls back to the string resource.
            String content = AppUtils.isNullOrEmpty(headerTitle) ? getContext().getString(R.string.foldTitle) : headerTitle;
            // A positive maxDiscount appends the PriceFormatter amount to the title and hides the
            // icon.
            if (maxDiscount > 0) {
                content = content + "，最高优惠" + PriceFormatter.format(maxDiscount) + "元";
                icon.setVisibility(GONE);
            }
            title.setText(content);
        }
        groupHeader.setId(IdRes.foldHeader);
        addView(groupHeader);
        groupHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the folded group, but once it is expanded the header itself is
                // hidden.
                setExpanded(!expanded);
                onExpandToggled();
                PayTypeTrack.clickPayTypeFold();//点击上报
            }
        });

        // Sizes are applied after the header is added, through its existing layout params.
        adjustIconSizes(title, icon, arrow);
        PayTypeTrack.showPayTypeFold();//显示上报
    }

    private void onExpandToggled() {

    }

    private void updateExpandButton() {
        // When enabled, a new button is inflated on each populate and inserted at index 0, above
        // both groups; removeAllViews has already dropped the old one. Taps on its click area go
        // to listener.onExpandClicked.
        if (showExpand) {
            expandButton = (RelativeLayout) View.inflate(getContext(), PayLayouts.expandButton, null);
            expandButton.findViewById(PayViewIds.expandClickArea).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExpandClicked();
                    }
                }
            });
            LayoutParams expandParma = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            expandParma.gravity = Gravity.CENTER_HORIZONTAL;
            addView(expandButton, 0, expandParma);
            expandButton.setVisibility(View.VISIBLE);
        } else if (expandButton != null) {
            expandButton.setVisibility(View.VISIBLE);
        }
    }

    private void notifySelected(PayTypeHolder holder) {
        // All redrawing is up to the factory; without one, nothing changes on screen.
        if (factory == null) {
            return;
        }
        factory.bindHolder(holder, this);
    }

    //////////////////////////////////////
    // 公有接口

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    public void setFactory(PayTypeViewFactory factory) {
        this.factory = factory;
    }

    public void selectByPayType(String payType) {
        // Ignores empty input and a type that is already selected. Otherwise it selects the first
        // holder, in build order, with a matching payType. It neither checks the filter nor calls
        // the listener. With no match, the selection stays as it is.
        if (AppUtils.isNullOrEmpty(payType)) {
            return;
        }
        if (selectedHolder != null && selectedHolder.payType != null && TextUtils.equals(selectedHolder.payType.payType, payType)) {
            return;
        }
        for (PayTypeHolder holder : holders) {
            if (holder.payType != null && TextUtils.equals(holder.payType.payType, payType)) {
                selectHolder(holder);
                lastPayType = payType;
                break;
            }
        }
    }

    public void setData(List<PayType> payTypes, String payType) {
        // populate runs first so holders exist; then an explicit payType overrides the recommended
        // preselection.
        populate(payTypes);
        selectByPayType(payType);
        PayTypeTrack.showPayTypeList(holders);//显示上报
    }

    ///////////////////////////////////////
    // 获取当前选中
    public int getSelectedIndex() {
        // Returns 0 when nothing is selected, the same as the first item of either group.
        if (selectedHolder == null) {
            return 0;
        }
        return selectedHolder.index;
    }

    public PayType getSelectedPayType() {
        if (selectedHolder == null) {
            return null;
        }
        return selectedHolder.payType;
    }

    // 清除所有view时，清除展开和折叠容器
    @Override
    public void removeAllViews() {
        // The containers are nulled so the next populate recreates them instead of reusing
        // detached ones.
        if (expandContainer != null) {
            expandContainer.removeAllViews();
            expandContainer = null;
        }
        if (foldContainer != null) {
            foldContainer.removeAllViews();
            foldContainer = null;
        }
        super.removeAllViews();
    }

    public void setShowExpand(boolean showExpand) {
        // Read only by the next populate.
        this.showExpand = showExpand;
    }

    public void setHeaderTitle(String header) {
        // Read when the header is built.
        headerTitle = header;
    }

    public void setFilter(PayTypeFilter filter) {
        // Takes precedence over the listener's isSelectable.
        this.filter = filter;
    }

    private void adjustIconSizes(TextView title, ImageView icon, ImageView arrow) {

        if (title != null) {
            // Under the STANDARD font size type the icon and arrow are set to 12dp squares, and
            // otherwise to 16dp. The title takes its size from VipFontUtils.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.getFontSize("vip_font_size_12"));
        }

        if (icon != null) {
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                iconLayoutParams.width = AppUtils.dpToPx(icon.getContext(), 12);
                iconLayoutParams.height = AppUtils.dpToPx(icon.getContext(), 12);
            } else {
                iconLayoutParams.width = AppUtils.dpToPx(icon.getContext(), 16);
                iconLayoutParams.height = AppUtils.dpToPx(icon.getContext(), 16);
            }

            icon.setLayoutParams(iconLayoutParams);
        }

        if (arrow != null) {
            RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                arrowLayoutParams.width = AppUtils.dpToPx(arrow.getContext(), 12);
                arrowLayoutParams.height = AppUtils.dpToPx(arrow.getContext(), 12);
            } else {
                arrowLayoutParams.width = AppUtils.dpToPx(arrow.getContext(), 16);
                arrowLayoutParams.height = AppUtils.dpToPx(arrow.getContext(), 16);
            }

            arrow.setLayoutParams(arrowLayoutParams);
        }

    }

    //region 内部接口和类
    // 内部接口 过滤器
    public interface PayTypeFilter {
        /**
         * Returning false makes a tap on that type do nothing.
         */
        boolean isAllowed(PayType payType, int index);
    }

    // 内部接口，用于回调
    public interface PayTypeListener {
        boolean isSelectable(PayType payType, int index);

        /**
         * needCheck is true when the selection moves to or from pay type "70".
         */
        void onSelected(PayType payType, boolean needCheck);

        /**
         * Called only from the expand button, which exists only when showExpand is set.
         */
        void onExpandClicked();
    }

    // 支付方式视图
    public static abstract class PayTypeHolder {
        // 索引
        public int index;
        /**
         * Toggled by PayTypesView before each bindHolder call; the factory draws from it.
         */
        public boolean selected;
        /**
         * True for the final item of its own group.
         */
        public boolean last;
        public PayType payType;
        View view;

        public PayTypeHolder(View view, PayType payType, int index) {
            this.payType = payType;
            this.index = index;
            this.view = view;
        }

        public Context getContext() {
            return view.getContext();
        }
    }
    //endregion
}

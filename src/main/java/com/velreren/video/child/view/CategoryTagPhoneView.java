/*
 * Shows up to four TabLayout filter rows (charge, age, category, and a fourth that is visible only
 * while the category row's "英语" item is chosen) and reports the chosen filters to a
 * TagChangeListener. loadTabData walks a key-to-Pair map in iteration order, filling the n-th row
 * from the n-th entry and attaching its selection listener. Each selection updates tabData and a
 * blockIndex field, calls the listener with a block_index string and sends a filter pingback.
 * setListener, and setFilterParams if wanted, must come before loadTabData.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;

public class CategoryTagPhoneView extends LinearLayout {

    private Context context;

    @BindView(R.id.tab_age_choice)
    TabLayout tab_age_choice;
    @BindView(R.id.tab_category_choice)
    TabLayout tab_category_choice;

    @BindView(R.id.tab_charge_choice)
    TabLayout tab_charge_choice;

    @BindView(R.id.tab_eng_tag)
    TabLayout tab_eng_tag;

    @BindView(R.id.collapse_tv)
    FontTextView collapse_tv;

    private TagChangeListener listener;

    public void setListener(TagChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a row key to a pair of (selected item, all items), where every item is an "id,label"
     * string. It is the map instance given to loadTabData, and it is passed to the listener after
     * each change.
     */
    private HashMap<String, Pair<String, String[]>> tabData = null;

    /**
     * Turns a row key into the label used in the filter pingback; keys not listed are sent as they
     * are.
     */
    private static final Map<String, String> keyLabels = new HashMap<>();

    /**
     * Each blockIndex field holds the id part of one row's selection: row 2 (category) feeds
     * blockIndex1, row 0 (charge) blockIndex2, row 1 (age) blockIndex3 and row 3 blockIndex4.
     */
    private int blockIndex1;
    private int blockIndex2;
    private int blockIndex3;
    private int blockIndex4;
    /**
     * Set by setFilterParams; addTabItems preselects an item whose label occurs in this string.
     */
    private String filterParams;
    static {
        keyLabels.put("dhw_vip", "pay");
        keyLabels.put("eng_tag", "English");
        keyLabels.put("age", "age");
        keyLabels.put("subject", "subject");
    }

    /**
     * Read once per instance from the application context, so initLayoutParams can apply the same
     * margin and height to every row.
     */
    private int tabMarginLeft = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
    private int tabHeight = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_32dp);

    @BindView(R.id.root)
    View root_view;

    private BabelStatics babelStatics;

    public CategoryTagPhoneView(Context context, BabelStatics babelStatics) {
        this(context, null, babelStatics);
    }

    public CategoryTagPhoneView(Context context, AttributeSet attrs, BabelStatics babelStatics) {
        super(context, attrs);
        this.context = context;
        this.babelStatics = babelStatics;
        // Inflation must come before ButterKnife.bind, and binding before initLayoutParams, which
        // reads the bound TabLayouts' layout params.
        LayoutInflater.from(context).inflate(2131558955, this);
        ButterKnife.bind(this);
        initLayoutParams();
    }

    public View getRootLayout() {
        return root_view;
    }

    /**
     * Fills row i (0 charge, 1 age, 2 category, 3 extra) with one tab per item and selects the
     * item equal to the head string. The key is stored as the TabLayout tag, so the selection
     * listener can find this row's entry in tabData. An index above 3 matches no row and returns
     * at once.
     */
    private void addTabItems(final int i, Pair<String, String[]> headAndtabitems, final String key,boolean ifIniting) {
        TabLayout mTabLayout = null;
        switch (i) {
            case 0:
                mTabLayout = tab_charge_choice;
                break;
            case 1:
                mTabLayout = tab_age_choice;
                break;
            case 2:
                mTabLayout = tab_category_choice;
                break;
            case 3:
                mTabLayout = tab_eng_tag;
                break;
            default:
                break;
        }

        if (mTabLayout == null) {
            return;
        }
        // Clearing existing tabs keeps a second load of the same row from duplicating its tabs.
        if (mTabLayout.getTabCount() > 0) {
            mTabLayout.removeAllTabs();
        }
        mTabLayout.setTag(key);

        String head = headAndtabitems.first;
        String[] tabitems = headAndtabitems.second;
        // 如果有外部传递选择的分类值需要选中
        if (!StringUtils.isEmpty(filterParams) && tabitems != null) {
            // The last item whose id part occurs in filterParams becomes head; for example,
            // filterParams "subject=2" turns head "0,全部分类" into "2,故事".
            for (int k = 0; k < tabitems.length; k++) {
                String[] split = tabitems[k].split(",");
                if (split.length > 1) {
                    String itemValue = split[1];
                    if (filterParams.contains(itemValue)) {
                        head = split[0] + "," + split[1];
                    }
                }
            }
        }
        if (tabitems != null) {
            for (int j = 0; j < tabitems.length; j++) {
                String val = tabitems[j];
                TabLayout.Tab mTab;
                try {
                    mTab = mTabLayout.newTab();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
                String tabVal;
                // The tab shows the label part of "id,label"; an item without a comma is shown
                // whole.
                String[] split = val.split(",");
                if (split.length > 1) {
                    tabVal = split[1];
                } else {
                    tabVal = split[0];
                }
                mTab.setCustomView(createTabItemView(tabVal));
                mTab.setTag(val);

                // The third argument selects the tab matching head. On a first load the row's
                // listener is not attached yet, so this selection does not reach
                // onTabItemSelected.
                mTabLayout.addTab(mTab, j, StringUtils.isEqual(head, val));
                // The id of the selected item becomes the row's block index; for example, "3,英语"
                // in row 2 sets blockIndex1 to 3 and shows row 3.
                if (StringUtils.isEqual(head, val) && split.length > 1) {
                    setBlockIndex(i, key, split[0]);
                    if (i == 2) {
                        tab_eng_tag.setVisibility("英语".equals(split[1]) ? VISIBLE : GONE);
                    }
                }
                // Writes the head, possibly changed by filterParams, back into tabData for this
                // key on every pass of the loop.
                Pair<String, String[]> stringPair = tabData.get(key);
                String[] tabItems = stringPair.second;
                tabData.put(key, new Pair<>(head, tabItems));
                // ifIniting is true only for the last row loadTabData fills, so the initial
                // notifications come after earlier rows have set their block indexes; it fires
                // once per item of that row.
                if(ifIniting){

                  listener.onTabDataChanged(tabData, false, buildBlockIndexParams());

                }
            }
        }
    }


    /**
     * The row number i alone chooses the field, following the same row-to-field mapping as the
     * blockIndex fields. val must parse as an int, otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    private void setBlockIndex(int i, String key, String val) {
        switch (i) {
            case 0:
                blockIndex2 = Integer.parseInt(val);
                break;
            case 1:
                blockIndex3 = Integer.parseInt(val);
                break;
            case 2:
                blockIndex1 = Integer.parseInt(val);
                break;
            case 3:
                blockIndex4 = Integer.parseInt(val);
                break;
        }
    }



    /**
     * Handles a selection in row i, whose TabLayout tag is key. It marks the custom view selected
     * (getSelectedTabValue reads that flag), records the id, updates tabData, notifies the
     * listener and sends a pingback of the form label_id. For example, key "age" with tab "2,4-6岁"
     * sends "age_2".
     */
    private void onTabItemSelected(TabLayout.Tab tab, int i, String key) {
        if (tab == null) {
            return;
        }
        // 更新UI，选中当前标签视图
        View customView = tab.getCustomView();
        if (customView != null) {
            customView.setSelected(true);
        }

        if (tab.getTag() instanceof String && key != null) {
            String tagkey;

            // A key containing a comma contributes only its second part to the pingback label.
            String[] keys = key.split(",");
            if (keys.length > 1) {
                tagkey = keys[1];
            } else {
                tagkey = keys[0];
            }
            String[] stringSelected = ((String) tab.getTag()).split(",");
            String tagvalue;
            tagvalue = stringSelected[0];
            // The tab tag must contain a comma; a bare value would throw
            // ArrayIndexOutOfBoundsException here.
            String selected = stringSelected[1];
            setBlockIndex(i, tagkey, tagvalue);
            // 增加英语分类
            if (i == 2) {
                if ("英语".equals(selected)) {
                    tab_eng_tag.setVisibility(VISIBLE);
                    // Row 3's listener is attached again here because hiding the row clears it.
                    setupTabListener(3);
                } else if (tab_eng_tag.getVisibility() == VISIBLE && tab_eng_tag.getTag() != null) {
                    //需要隐藏之前，把之前的信息清理掉
                    tab_eng_tag.setVisibility(GONE);
                    // Listeners are cleared before tab 0 is selected, so that reset does not run
                    // onTabItemSelected or send a pingback.
                    tab_eng_tag.clearOnTabSelectedListeners();
                    if (tab_eng_tag.getTabAt(0) != null) {
                        tab_eng_tag.getTabAt(0).select();
                    }

                    // Row 3's tabData entry and blockIndex4 go back to its first item, so the row
                    // starts from that item when shown again.
                    Pair<String, String[]> stringPair = tabData.get(tab_eng_tag.getTag());
                    String[] tabItems = stringPair.second;
                    tabData.put((String) tab_eng_tag.getTag(), new Pair<>(tabItems[0], tabItems));
                    setBlockIndex(3, (String) tab_eng_tag.getTag(), tabItems[0].split(",")[0]);
                }
            }


            // tabData must already hold an entry for key; the selected tag becomes that entry's
            // head before the listener sees the map.
            String[] tabItems = tabData.get(key).second;
            if (tabItems != null) {
                tabData.put(key, new Pair<>((String) tab.getTag(), tabItems));
                listener.onTabDataChanged(tabData, false, buildBlockIndexParams());
            }
            String tabLayoutLabel;
            if(keyLabels.containsKey(tagkey)){
                tabLayoutLabel = keyLabels.get(tagkey);
            } else {
                tabLayoutLabel = tagkey;
            }
            String pingbackRse = tabLayoutLabel + "_" + tagvalue;
            PingbackSender.send(PingbackSender.build(babelStatics, "filter", pingbackRse));

        }
    }


    /**
     * onTabDataChanged gets the shared tabData map and the block_index string, and every call in
     * this class passes false for ifShowArrow. onCollapseClick fires when collapse_tv is tapped.
     */
    public interface TagChangeListener {
        void onTabDataChanged(HashMap<String, Pair<String, String[]>> listener, boolean ifShowArrow, String blockIndex);

        void onCollapseClick();
    }

    /**
     * Produces a string such as "&block_index_1=3&block_index_2=0&block_index_3=2" and appends
     * block_index_4 only while row 3 is visible. Indexes never set stay 0.
     */
    private String buildBlockIndexParams() {
        StringBuffer sb = new StringBuffer();
        sb.append("&block_index_1=");
        sb.append(blockIndex1);
        sb.append("&block_index_2=");
        sb.append(blockIndex2);
        sb.append("&block_index_3=");
        sb.append(blockIndex3);
        if (tab_eng_tag.getVisibility() == VISIBLE) {
            sb.append("&block_index_4=");
            sb.append(blockIndex4);
        }
        return sb.toString();
    }


    // 触摸点不在可见子视图上时拦截，由本视图消费
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        View v = findChildAtPoint(x, y);
        // Touches in gaps between rows are kept by this view and then consumed in onTouchEvent.
        if (v == null) {
            return true;
        }
        return false;
    }

    // 把事件转给触摸点下的子视图
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        View subView = findChildAtPoint(x, y);
        if (subView != null) {
            return subView.dispatchTouchEvent(event);
        }
        // Returning true consumes touches on empty areas, in line with setClickable in
        // initLayoutParams.
        return true;
    }

    /**
     * Returns the first visible direct child whose bounds contain the point, edges included, or
     * null; a row that is GONE never matches.
     */
    private View findChildAtPoint(float rx, float ry) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != VISIBLE) {
                continue;
            }
            if (rx >= v.getLeft() && rx <= v.getRight() && ry >= v.getTop() && ry <= v.getBottom()) {
                return v;
            }
        }
        return null;
    }


    public void loadTabData(Map tabDatas) {
        // A null or empty map falls back to createDefaultTabData. Iteration order decides which
        // row each entry fills, so an ordered map such as LinkedHashMap is needed, and the cast
        // requires a HashMap of String to Pair.
        if (tabDatas == null || tabDatas.size() == 0) {
            tabDatas = createDefaultTabData();
            }
        this.tabData = (HashMap<String, Pair<String, String[]>>) tabDatas;
        if (tabDatas != null) {
            Iterator<Map.Entry<String, Pair<String, String[]>>> it = tabDatas.entrySet().iterator();
            int size = tabDatas.entrySet().size();
            int index = 0;
            while (it.hasNext()) {
                Map.Entry<String, Pair<String, String[]>> entry = it.next();
                Pair<String, String[]> value = entry.getValue();
                String key = entry.getKey();
                // Only the last entry triggers the initial listener call; entries past the fourth
                // have no row, so addTabItems and setupTabListener do nothing for them.
                boolean ifIniting = (index == size - 1);
                addTabItems(index, value, key,ifIniting);
                setupTabListener(index);
                index++;
            }

        }
    }

    /**
     * The text color comes from a ColorStateList resource, so it can vary with the view's state,
     * and the size is given in pixels from a dimension.
     */
    private FontTextView createTabItemView(String val) {
        FontTextView v = new FontTextView(context);
        v.setText(val);
        v.setTextColor(context.getResources().getColorStateList(2131100365));
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_14dp));
        v.setSingleLine(true);
        v.setGravity(Gravity.CENTER);
        return v;
    }

    private HashMap<String, Pair<String, String[]>> createDefaultTabData() {
        // The LinkedHashMap keeps the insertion order pay, age, subject, so the defaults fill rows
        // 0, 1 and 2, and row 3 gets no data.
        HashMap<String, Pair<String, String[]>> datas = new LinkedHashMap<>();
        Pair t1 = new Pair<>("0,全部类型", new String[]{"0,全部类型", "1,VIP", "2,免费"});
        Pair t2 = new Pair<>("0,全部年龄", new String[]{"0,全部年龄", "1,0-3岁", "2,4-6岁", "3,7-10岁", "4,11岁以上"});
        Pair t3 = new Pair<>("0,全部分类", new String[]{"0,全部分类", "1,儿歌", "2,故事", "3,英语", "4,百科", "5,国学", "6,手工", "7,识字", "8,数学", "9,美术", "10,舞蹈", "11,音乐", "12,诗词", "13,运动", "14,口才", "15,其他"});
        datas.put("pay", t1);
        datas.put("age", t2);
        datas.put("subject", t3);
        return datas;
    }

    /**
     * Gives every row the same height and left margin from the dimensions read at construction,
     * and makes this view clickable so it can consume touches kept by onTouchEvent.
     */
    private void initLayoutParams() {
        setClickable(true);
        setFocusable(true);

        ViewGroup.MarginLayoutParams mcharge = (ViewGroup.MarginLayoutParams) tab_charge_choice.getLayoutParams();
        mcharge.leftMargin = tabMarginLeft;
        mcharge.height = tabHeight;
        tab_charge_choice.setLayoutParams(mcharge);

        ViewGroup.MarginLayoutParams mcategory = (ViewGroup.MarginLayoutParams) tab_category_choice.getLayoutParams();
        mcategory.leftMargin = tabMarginLeft;
        mcategory.height = tabHeight;
        tab_category_choice.setLayoutParams(mcategory);

        ViewGroup.MarginLayoutParams mAge = (ViewGroup.MarginLayoutParams) tab_age_choice.getLayoutParams();
        mAge.height = tabHeight;
        mAge.leftMargin = tabMarginLeft;
        tab_age_choice.setLayoutParams(mAge);

        ViewGroup.MarginLayoutParams mcategory_choice = (ViewGroup.MarginLayoutParams) tab_category_choice.getLayoutParams();
        mcategory_choice.height = tabHeight;
        tab_category_choice.setLayoutParams(mcategory_choice);

        ViewGroup.MarginLayoutParams mtab_eng_tag = (ViewGroup.MarginLayoutParams) tab_eng_tag.getLayoutParams();
        mtab_eng_tag.height = tabHeight;
        mtab_eng_tag.leftMargin = tabMarginLeft;
        tab_eng_tag.setLayoutParams(mtab_eng_tag);
    }


    /**
     * Replaces any earlier listener on the row with one that forwards selections to
     * onTabItemSelected. The row key is read from the TabLayout tag at selection time, so a later
     * retag by addTabItems is picked up.
     */
    private void setupTabListener(final int tabIndex) {
        TabLayout mTabLayout = null;
        switch (tabIndex) {
            case 0:
                mTabLayout = tab_charge_choice;
                break;
            case 1:
                mTabLayout = tab_age_choice;
                break;
            case 2:
                mTabLayout = tab_category_choice;
                break;
            case 3:
                mTabLayout = tab_eng_tag;
                break;
            default:
                break;
        }

        if (mTabLayout != null) {
            mTabLayout.clearOnTabSelectedListeners();
            final TabLayout finalMTabLayout = mTabLayout;

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    onTabItemSelected(tab, tabIndex, (String) finalMTabLayout.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }

    public void setFilterParams(String filterParams) {
        this.filterParams = filterParams;
    }

    /**
     * Joins the selected labels in the order category·charge·[row 3·]age, for example
     * "故事·VIP·全部年龄"; a row with no selected custom view adds an empty string.
     */
    public String getSelectedSummary() {
        StringBuffer value = new StringBuffer();
        value.append(getSelectedTabValue(tab_category_choice));
        value.append("·" + getSelectedTabValue(tab_charge_choice));
        if(tab_eng_tag.getVisibility() == VISIBLE){
            value.append("·" + getSelectedTabValue(tab_eng_tag));
        }
        value.append("·" + getSelectedTabValue(tab_age_choice));
        return value.toString();

    }

    /**
     * Relies on the custom view's selected flag rather than on TabLayout's own selection, and
     * expects every tag in the row to be "id,label".
     */
    private String getSelectedTabValue(TabLayout tabLayout) {
        for (int pos = 0; pos < tabLayout.getTabCount(); pos++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(pos);
            View customView = tabItem.getCustomView();
            if (customView.isSelected()) {
                String tabvalue = (String) tabItem.getTag();
                String[] vals = tabvalue.split(",");
                return vals[1];
            }
        }
        return "";
    }



    /**
     * Only collapse_tv is handled; with no listener set, the tap has no effect.
     */
    @OnClick(R.id.collapse_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collapse_tv:
                if (listener != null) {
                    listener.onCollapseClick();
                }
                break;

        }
    }
    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
     */
    public void setCollapseVisible(boolean show) {
        collapse_tv.setVisibility(show ? VISIBLE : GONE);
    }


}

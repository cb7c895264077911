/*
 * Shows up to four rows of filter tabs (charge, age, category and an English sub-row) and turns
 * the user's choices into a query string for a FilterListener. setFilterData walks an ordered map
 * of key to (selected value, options) and fills one TabLayout per entry by position through
 * fillTabs. It then attaches a selection listener to that row with setupTabListener. Each option
 * is an "id,label" string; the id chosen in each row is kept in a blockIndex field, and
 * buildBlockQuery turns those ids into "&block_index_N=" parameters. filterMap is shared state:
 * every selection rewrites its entry, and the whole map is handed to the listener.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

public class CategoryTagView extends LinearLayout {
    private Context context;
    /**
     * Maps each filter key to a Pair of the currently selected "id,label" value and the full
     * option list; it stays null until setFilterData runs, and the tab handlers read it
     * afterwards.
     */
    private HashMap<String, Pair<String, String[]>> filterMap = null;
    private BabelStatics babelStatics;
    private FilterListener listener;

    /**
     * Numeric ids of the selected option per row: 1 is the category row, 2 the charge row, 3 the
     * age row and 4 the English row, matching the block_index_N names in buildBlockQuery.
     */
    private int blockIndex1;
    private int blockIndex2;
    private int blockIndex3;
    private int blockIndex4;
    /**
     * Text checked with contains against each option label in fillTabs; a match picks that option
     * as the initial selection instead of the map's default.
     */
    private String filter;

    @BindView(R.id.tab_age_choice)
    TabLayout tab_age_choice;
    @BindView(R.id.tab_category_choice)
    TabLayout tab_category_choice;
    @BindView(R.id.tab_charge_choice)
    TabLayout tab_charge_choice;
    @BindView(R.id.tab_eng_tag)
    TabLayout tab_eng_tag;
    @BindView(R.id.root)
    View root_view;

    public CategoryTagView(Context context, BabelStatics babelStatics) {
        this(context, null, babelStatics);
    }

    public CategoryTagView(Context context, AttributeSet attrs, BabelStatics babelStatics) {
        super(context, attrs);
        this.context = context;
        this.babelStatics = babelStatics;
        // Inflates into this view, so bind must come after it to find the rows, and
        // adjustTabLayouts must come after bind because it reads the bound fields.
        LayoutInflater.from(context).inflate(2131558954, this);
        ButterKnife.bind(this);
        adjustTabLayouts();
    }

    public View getRootLayout() {
        return root_view;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setFilter(String s) {
        this.filter = s;
    }

    /**
     * Joins the selected labels with "·" in the order category, charge, English (only while
     * visible), age, for example "儿歌·VIP·全部年龄"; a row with nothing selected contributes an empty
     * string.
     */
    public String getFilterSummary() {
        StringBuffer sb = new StringBuffer();
        sb.append(getSelectedSuffix(tab_category_choice));//选中分类
        sb.append("·" + getSelectedSuffix(tab_charge_choice));//选中付费类型
        if (tab_eng_tag.getVisibility() == View.VISIBLE) {
            sb.append("·" + getSelectedSuffix(tab_eng_tag));//选中分类
        }
        sb.append("·" + getSelectedSuffix(tab_age_choice));//选中年龄
        return sb.toString();
    }

    /**
     * 根据过滤字典配置分类tab
     */
    public void setFilterData(Map map) {
        // A null or empty map falls back to the built-in pay/age/subject defaults.
        if (map == null || map.size() == 0) {
            map = buildDefaultFilters();
        }
        // The cast requires a HashMap, and the map is kept by reference, so later selections write
        // into the caller's map.
        filterMap = (HashMap) map;
        if (map != null) {
            int index = 0;
            // Position in the iteration order, not the key, chooses the row: entry 0 goes to
            // charge, 1 to age, 2 to category, 3 to English, and any further entry is skipped.
            Iterator i = map.entrySet().iterator();
            int size = map.entrySet().size();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                Pair value = (Pair) entry.getValue();
                String key = (String) entry.getKey();
                // Only the last entry asks fillTabs to notify the listener, so setListener must be
                // called before setFilterData whenever that entry has options.
                fillTabs(index, value, key, index == size - 1);
                // The listener is attached after the row is filled, so on the first fill the
                // initial selection made while adding tabs does not reach onTabSelected.
                setupTabListener(index++);
            }
        }
    }

    /**
     * firstOne starts as the map's selected value; if the filter text contains an option's label,
     * that option replaces it, and the last match wins. Example: filter "英语启蒙" with the subject
     * options makes firstOne "3,英语", so that tab is added selected, blockIndex1 becomes 3, and the
     * English row is shown.
     */
    private void fillTabs(int index, Pair<String, String[]> map, String key, boolean filterNow) {
        String firstOne = map.first;
        String[] subs = map.second;
        TabLayout tabLayout;
        switch (index) {
            case 0:
                tabLayout = tab_charge_choice;
                break;
            case 1:
                tabLayout = tab_age_choice;
                break;
            case 2:
                tabLayout = tab_category_choice;
                break;
            case 3:
                tabLayout = tab_eng_tag;
                break;
            default:
                return;
        }
        if (tabLayout == null) {
            return;
        }
        if (tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }
        // The row's tag holds its filter key; the selection listener reads it back to know which
        // filterMap entry to update.
        tabLayout.setTag(key);
        if (!StringUtils.isEmpty(filter) && subs != null) {
            for (int i = 0; i < subs.length; i++) {
                String[] sub = subs[i].split(",");
                // Options without a comma have no label and are never matched against the filter
                // text.
                if (sub.length > 1 && filter.contains(sub[1])) {
                    firstOne = subs[i].split(",")[0] + "," + subs[i].split(",")[1];
                }
            }
        }
        if (subs != null) {
            for (int i = 0; i < subs.length; i++) {
                TabLayout.Tab tab;
                try {
                    // If creating a tab throws a null pointer, the rest of the row is abandoned
                    // and the tabs added so far remain.
                    tab = tabLayout.newTab();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }

                String[] sub0 = subs[i].split(",");
                // The tab text is the part after the comma, or the whole string when there is
                // none; the full "id,label" string goes into the tab's tag for later parsing.
                String label = sub0.length > 1 ? sub0[1] : sub0[0];
                String value = subs[i];
                FontTextView fontTextView = createTabView(label);
                tab.setCustomView(fontTextView);
                tab.setTag(value);
                tabLayout.addTab(tab, i, StringUtils.isEqual(firstOne, subs[i]));
                if (StringUtils.isEqual(firstOne, subs[i])) {
                    // The id part must parse as an integer, or setBlockIndex throws
                    // NumberFormatException.
                    setBlockIndex(index, key, sub0[0]);
                    if (index == 2) {
                        tab_eng_tag.setVisibility("英语".equals(label) ? VISIBLE : GONE);
                    }
                }
                // Writes the selection back into filterMap; the entry for key always exists here
                // because key was taken from the same map.
                filterMap.put(key, new Pair<>(firstOne, filterMap.get(key).second));
                // For the last row the listener is notified after each tab is added, each time
                // with the block query built from the current blockIndex fields.
                if (filterNow) {
                    listener.onFilterChanged(filterMap, false, buildBlockQuery());
                }
            }
        }
    }

    /**
     * Charge goes to blockIndex2, age to blockIndex3, category to blockIndex1 and English to
     * blockIndex4; an index outside 0 to 3 changes nothing.
     */
    private void setBlockIndex(int index, String mykey, String mylabel) {
        switch (index) {
            case 0:
                blockIndex2 = Integer.parseInt(mylabel);
                break;
            case 1:
                blockIndex3 = Integer.parseInt(mylabel);
                break;
            case 2:
                blockIndex1 = Integer.parseInt(mylabel);
                break;
            case 3:
                blockIndex4 = Integer.parseInt(mylabel);
        }
    }

    private void setupTabListener(int index) {
        TabLayout tabLayout;
        switch (index) {
            case 0:
                tabLayout = tab_charge_choice;
                break;
            case 1:
                tabLayout = tab_age_choice;
                break;
            case 2:
                tabLayout = tab_category_choice;
                break;
            case 3:
                tabLayout = tab_eng_tag;
                break;
            default:
                return;
        }
        if (tabLayout != null) {
            // Clearing first keeps a single listener per row when setFilterData runs again or the
            // English row is re-entered.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    CategoryTagView.this.onTabSelected(tab, index, (String) tabLayout.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * For key "pay" and a tab tagged "2,免费", this sets blockIndex2 to 2, stores "2,免费" as the pay
     * entry's selection, notifies the listener and sends a click pingback with "pay_2". Every tab
     * tag must contain a comma, or reading the label throws.
     */
    private void onTabSelected(TabLayout.Tab tab, int index, String key) {
        if (tab == null) {
            return;
        }
        if (tab.getCustomView() != null) {
            // getSelectedSuffix reads this selected flag on the custom view to find a row's
            // choice.
            tab.getCustomView().setSelected(true);
        }
        if (tab.getTag() instanceof String && key != null) {
            String mykey = key.split(",").length > 1 ? key.split(",")[1] : key.split(",")[0];
            String myvalue = (String) tab.getTag();
            String mylabel = myvalue.split(",")[1];
            String myvalueT = myvalue.split(",")[0];
            setBlockIndex(index, mykey, myvalueT);
            if (index == 2) {
                if ("英语".equals(mylabel)) {
                    tab_eng_tag.setVisibility(VISIBLE);
                    setupTabListener(3);
                } else {
                    // The tag check means the English row was filled by setFilterData; leaving
                    // English hides that row and resets it to its first option.
                    if (tab_eng_tag.getVisibility() == VISIBLE && tab_eng_tag.getTag() != null) {
                        tab_eng_tag.setVisibility(GONE);
                        // Listeners are removed before the first tab is selected, so the reset
                        // does not run onTabSelected for the English row.
                        tab_eng_tag.clearOnTabSelectedListeners();
                        if (tab_eng_tag.getTabAt(0) != null) {
                            tab_eng_tag.getTabAt(0).select();
                        }
                        // The English entry's selection and blockIndex4 go back to the first
                        // option; buildBlockQuery also omits that id while the row is hidden.
                        String[] subs = filterMap.get(tab_eng_tag.getTag()).second;
                        filterMap.put((String) tab_eng_tag.getTag(), new Pair<>(subs[0], subs));
                        setBlockIndex(3, (String) tab_eng_tag.getTag(), subs[0].split(",")[0]);
                    }
                }
            }
            // An entry with null options skips the update and the listener call, but the pingback
            // below is still sent.
            String[] subs = filterMap.get(key).second;
            if (subs != null) {
                filterMap.put(key, new Pair<>(myvalue, subs));
                listener.onFilterChanged(filterMap, false, buildBlockQuery());
            }
            PingbackSender.send(PingbackSender.buildClickPingback(babelStatics, "filter", mykey + "_" + myvalueT));
        }
    }

    /**
     * Example: category 3, charge 0, age 1 and a visible English row with id 2 give
     * "&block_index_1=3&block_index_2=0&block_index_3=1&block_index_4=2"; with the English row
     * hidden, the last parameter is left off.
     */
    private String buildBlockQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append("&block_index_1=").append(blockIndex1);
        sb.append("&block_index_2=").append(blockIndex2);
        sb.append("&block_index_3=").append(blockIndex3);
        if (tab_eng_tag.getVisibility() == View.VISIBLE) {
            sb.append("&block_index_4=").append(blockIndex4);
        }
        return sb.toString();
    }

    /**
     * Returns the label of the first tab whose custom view is selected, or "" when none is; every
     * tab must have a custom view and an "id,label" tag.
     */
    private String getSelectedSuffix(TabLayout tabLayout) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tag = tabLayout.getTabAt(i);
            if (tag.getCustomView().isSelected()) {
                return ((String) tag.getTag()).split(",")[1];
            }
        }
        return "";
    }

    private FontTextView createTabView(String label) {
        FontTextView view = new FontTextView(context);
        view.setText(label);
        view.setTextColor(context.getResources().getColorStateList(2131100364));
        // The size is read in pixels and applied in pixels, so it is not scaled a second time; the
        // color comes from a state list, so selected and unselected tabs can differ.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * 根据过滤字典配制分类TAB使用的默认值
     */
    private HashMap<String, Pair<String, String[]>> buildDefaultFilters() {
        // A LinkedHashMap keeps pay, age and subject in insertion order, so they land on the
        // charge, age and category rows, each starting on its "全部" option. There is no English
        // entry, so with the defaults the English row gets no tabs and no tag.
        HashMap<String, Pair<String, String[]>> defauts_filter = new LinkedHashMap<String, Pair<String, String[]>>();
        Pair<String, String[]> price = new Pair<String, String[]>("0,全部类型", new String[]{"0,全部类型", "1,VIP", "2,免费"});
        Pair<String, String[]> age = new Pair<String, String[]>("0,全部年龄", new String[]{"0,全部年龄", "1,0-3岁", "2,4-6岁", "3,7-10岁", "4,11岁以上"});
        Pair<String, String[]> cats = new Pair<String, String[]>("0,全部分类", new String[]{"0,全部分类", "1,儿歌", "2,故事", "3,英语", "4,百科", "5,国学", "6,手工", "7,识字", "8,数学", "9,美术", "10,舞蹈", "11,音乐", "12,诗词", "13,运动", "14,口才", "15,其他"});
        defauts_filter.put("pay", price);
        defauts_filter.put("age", age);
        defauts_filter.put("subject", cats);
        return defauts_filter;
    }

    /**
     * Gives every row a 20dp height and the rows an 8dp left margin; the casts require the parent
     * to supply MarginLayoutParams.
     */
    private void adjustTabLayouts() {
        MarginLayoutParams chargeParams = (MarginLayoutParams) tab_charge_choice.getLayoutParams();
        chargeParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        chargeParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        tab_charge_choice.setLayoutParams(chargeParams);
        MarginLayoutParams catParams = (MarginLayoutParams) tab_category_choice.getLayoutParams();
        catParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        catParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        tab_category_choice.setLayoutParams(catParams);
        MarginLayoutParams ageParams = (MarginLayoutParams) tab_age_choice.getLayoutParams();
        ageParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        ageParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        tab_age_choice.setLayoutParams(ageParams);
        MarginLayoutParams catParams2 = (MarginLayoutParams) tab_category_choice.getLayoutParams();
        catParams2.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        tab_category_choice.setLayoutParams(catParams2);
        MarginLayoutParams engParams = (MarginLayoutParams) tab_eng_tag.getLayoutParams();
        engParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        engParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        tab_eng_tag.setLayoutParams(engParams);
    }

    /**
     * fields is the live filterMap itself, lazy is false in every call in this view, and
     * qipu_query is the string from buildBlockQuery.
     */
    public interface FilterListener {
        public void onFilterChanged(HashMap<String, Pair<String, String[]>> fields, boolean lazy, String qipu_query);
    }

}

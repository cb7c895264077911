/*
 * Shows up to four rows of filter tabs: pay, age, subject, and an English row that appears only
 * when the subject tab labelled 英语 is chosen. setFilterData fills the rows from a map of block key
 * to a pair of current value and "id,label" items, falling back to built-in defaults. That same
 * map is updated in place as tabs change and is handed to a FilterListener. Each row also records
 * the numeric id of its chosen tab, which buildBlockIndexParam turns into a query string.
 * setListener must come before setFilterData or any selection, as both call the listener
 * unchecked.
 */
package app.dialog4;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.google.android.material.tabs.TabLayout;
import com.norvabex.cupid.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;
import app.util6.TextHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterTabView extends LinearLayout {
    private Context context;
    /**
     * Text matched against tab labels in setupTabs to preselect a tab. It takes effect only if set
     * before setFilterData.
     */
    private String selectedFilter;
    private BabelStatics statics;
    TabLayout subjectTabLayout;
    TabLayout payTabLayout;
    TabLayout englishTabLayout;
    TabLayout ageTabLayout;
    View rootLayout;
    private FilterListener listener;
    /**
     * These stay 0 until a tab in their row is chosen or preselected. buildBlockIndexParam reports
     * them.
     */
    private int blockIndex1;
    private int blockIndex2;
    private int blockIndex3;
    private int blockIndex4;
    /**
     * Shared with the listener. setupTabs and selectTab replace each entry's current value here
     * and pass the whole map on.
     */
    private HashMap<String, Pair<String, String[]>> filterXMLHashMap = null;

    public interface FilterListener {
        /**
         * Every call shown passes false as the flag and the string from buildBlockIndexParam as
         * the last argument.
         */
        void onFilterChanged(HashMap<String, Pair<String, String[]>> hashMap, boolean flag, String blockIndexParam);
    }

    public FilterTabView(Context context, BabelStatics babelStatics) {
        this(context, null, babelStatics);
    }

     public FilterTabView(Context context, AttributeSet attrs, BabelStatics babelStatics) {
        super(context, attrs);
         this.context = context;
         this.statics = babelStatics;
        // The layout is inflated into this view first, so bindViews can find the rows.
        LayoutInflater.from(context).inflate(2131558991, this);
        bindViews();
        adjustTabMargins();
    }


    /**
     * Joins the labels of the selected tabs with "·" in the order subject, pay, English (only
     * while visible), age, for example 全部分类·VIP·全部年龄. A row with no selected tab adds an empty
     * label.
     */
    public String getFilterValue() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getSelectedValue(this.subjectTabLayout));
        stringBuffer.append("·" + getSelectedValue(this.payTabLayout));
        // The English label is included only while that strip is shown.
        if (this.englishTabLayout.getVisibility() == View.VISIBLE) {
            stringBuffer.append("·" + FilterTabView.this.getSelectedValue(this.englishTabLayout));
        }
        stringBuffer.append("·" + getSelectedValue(this.ageTabLayout));
        return stringBuffer.toString();
    }


    /**
     * Gives the pay, subject, age and English rows the same height, and a left margin, from
     * dimension resources.
     */
    private void adjustTabMargins() {
        ViewGroup.MarginLayoutParams layoutParam = (MarginLayoutParams) this.payTabLayout.getLayoutParams();
        layoutParam.leftMargin = this.context.getResources().getDimensionPixelOffset(2131165773);
        layoutParam.height = this.context.getResources().getDimensionPixelOffset(2131165559);
        this.payTabLayout.setLayoutParams(layoutParam);
        ViewGroup.MarginLayoutParams layoutParam2 = (MarginLayoutParams) this.subjectTabLayout.getLayoutParams();
         layoutParam2.leftMargin = this.context.getResources().getDimensionPixelOffset(2131165773);
        layoutParam2.height = this.context.getResources().getDimensionPixelOffset(2131165559);
        this.subjectTabLayout.setLayoutParams(layoutParam2);
        ViewGroup.MarginLayoutParams layoutParam3 = (MarginLayoutParams) this.ageTabLayout.getLayoutParams();
        layoutParam3.height = this.context.getResources().getDimensionPixelOffset(2131165559);
        layoutParam3.leftMargin = this.context.getResources().getDimensionPixelOffset(2131165773);
        this.ageTabLayout.setLayoutParams(layoutParam3);
        ViewGroup.MarginLayoutParams layoutParam4 = (MarginLayoutParams) this.subjectTabLayout.getLayoutParams();
        layoutParam4.height = this.context.getResources().getDimensionPixelOffset(2131165559);
        this.subjectTabLayout.setLayoutParams(layoutParam4);
        ViewGroup.MarginLayoutParams layoutParam5 = (MarginLayoutParams) this.englishTabLayout.getLayoutParams();
        layoutParam5.height = this.context.getResources().getDimensionPixelOffset(2131165559);
        layoutParam5.leftMargin = this.context.getResources().getDimensionPixelOffset(2131165773);
        this.englishTabLayout.setLayoutParams(layoutParam5);
    }

    private void bindViews() {
        this.rootLayout = findViewById(R.id.root);
        this.subjectTabLayout = (TabLayout) findViewById(2131368723);
        this.payTabLayout = (TabLayout) findViewById(2131368724);
        this.englishTabLayout = (TabLayout) findViewById(2131368725);
        this.ageTabLayout = (TabLayout) findViewById(2131368722);
    }

    public View getRootLayout() {
        return this.rootLayout;
    }

   public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setSelectedFilter(String filter) {
        this.selectedFilter = filter;
    }

    public void setFilterData(Map hashMap) {

        // A null or empty map is replaced by buildDefaultFilters.
        if (hashMap == null || hashMap.size() == 0) {
            hashMap = buildDefaultFilters();
        }
        this.filterXMLHashMap = (HashMap) hashMap;

        if(hashMap!=null){
            // Entry order decides the row: the first entry fills pay, the second age, the third
            // subject and the fourth English. The caller's map therefore needs a predictable
            // order, such as a LinkedHashMap.
            Iterator it = hashMap.entrySet().iterator();
            int size = hashMap.entrySet().size();
            int index = 0;
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Pair<String, String[]> value = (Pair) entry.getValue();
                String key = (String) entry.getKey();

                // Only the last entry notifies the listener, so filling all rows produces one
                // onFilterChanged call.
                boolean notifyListener = true;
                if (index != size - 1) {
                    notifyListener = false;
                }
                setupTabs(index, value, key, notifyListener);
                // The selection listener is attached after the row is filled. On a first fill the
                // preselected tab does not pass through selectTab, and setupTabs records its block
                // index directly.
                bindTabListener(index);
                index++;

            }
        }
    }

    /** 填充一列筛选标签，并选中当前值
     */
    private void setupTabs(int column, final Pair<String, String[]> pair, String blockKey, boolean notifyListener) {
        TabLayout tabLayout;
        // Column numbers follow the same row order as bindTabListener and parseBlockIndex. Any
        // other column is ignored.
        if (column == 0) {
            tabLayout = this.payTabLayout;
        } else if (column == 1) {
            tabLayout = this.ageTabLayout;
        } else if (column == 2) {
            tabLayout = this.subjectTabLayout;
        } else if (column == 3) {
            tabLayout = this.englishTabLayout;
        } else {
            tabLayout = null;
        }
        if (tabLayout != null) {
            // Existing tabs are removed, so calling setFilterData again rebuilds each row.
            if (tabLayout.getTabCount() > 0) {
                tabLayout.removeAllTabs();
            }
            // The block key stored as the tag is what bindTabListener later passes to selectTab as
            // filterBlockFlag.
            tabLayout.setTag(blockKey);
            String value = pair.first;
            String[] items = pair.second;
            int i = 0;
            // With a selected filter, the last item whose label occurs in it becomes the value.
            // For items 0,全部类型, 1,VIP and 2,免费 and a selected filter containing VIP, the value
            // becomes 1,VIP. Items without a comma are skipped here.
            if (!TextHelper.isNullString(this.selectedFilter) && items != null) {
                int length = items.length;
                int j = 0;
                while (j < length) {
                    String[] values = items[j].split(",");
                    if (values.length > 1 && this.selectedFilter.contains(values[1])) {
                        value = values[0] + "," + values[1];
                    }
                    j++;
                }
            }
            if (items != null) {
                while (i < items.length) {
                    FontTextView fontTextView;
                    String item = items[i];
                    TabLayout.Tab tab;
                    try {
                        // If newTab throws NullPointerException, the rest of the row is skipped,
                        // including any listener notification.
                        tab = tabLayout.newTab();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return;
                    }
                    String[] values = item.split(",");
                    // The tab shows the label after the comma, or the whole item when there is no
                    // comma.
                    if (values.length > 1) {
                        fontTextView = createTabView(values[1]);
                    } else {
                        fontTextView = createTabView(values[0]);
                    }
                    tab.setCustomView(fontTextView);
                    tab.setTag(item);
                    // A tab is added as selected only when its full item string equals the value,
                    // so 1,VIP matches but VIP alone does not.
                    tabLayout.addTab(tab, i, TextHelper.contentEquals(value, item));
                    if (TextHelper.contentEquals(value, item)) {
                        // The id before the comma must be numeric, since parseBlockIndex uses
                        // Integer.parseInt on it.
                        parseBlockIndex(column, blockKey, values[0]);
                    }
                    // Replacing the value of an existing key does not change the map's structure,
                    // so the iteration in setFilterData can continue. The key must already be in
                    // the map.
                    Pair<String, String[]> pair2 = this.filterXMLHashMap.get(blockKey);
                    this.filterXMLHashMap.put(blockKey, new Pair<>(value, pair2.second));
                    if (notifyListener && i == items.length - 1) {
                        // Runs only after the last tab of the last column is added, so the
                        // listener fires once.
                        this.listener.onFilterChanged(this.filterXMLHashMap, false, buildBlockIndexParam());
                    }
                    i++;
                }
            }
        }
    }

    /** 默认筛选条件
     */
    private HashMap<String, Pair<String, String[]>> buildDefaultFilters() {
        // A LinkedHashMap keeps the default rows in the order pay, age, subject. There is no
        // English entry, so with the defaults that row stays empty.
        HashMap<String, Pair<String, String[]>> hashMap = new LinkedHashMap<>();
        Pair<String, String[]> pair = new Pair<>("0,全部类型", new String[]{"0,全部类型", "1,VIP", "2,免费"});
        Pair<String, String[]> pair1 = new Pair<>("0,全部年龄", new String[]{"0,全部年龄", "1,0-3岁", "2,4-6岁", "3,7-10岁", "4,11岁以上"});
        Pair<String, String[]> pair2 = new Pair<>("0,全部分类", new String[]{"0,全部分类", "1,儿歌", "2,故事", "3,英语", "4,百科", "5,国学", "6,手工", "7,识字", "8,数学", "9,美术", "10,舞蹈", "11,音乐", "12,诗词", "13,运动", "14,口才", "15,其他"});
        hashMap.put("pay", pair);
        hashMap.put("age", pair1);
        hashMap.put("subject", pair2);
        return hashMap;
    }

    /**
     * Handles a user's tab choice. It marks the tab's view selected and records its id, and
     * toggles the English row for subject choices. It then stores the tab's item as the block's
     * current value, notifies the listener and sends a click pingback.
     */
    private void selectTab(TabLayout.Tab tab, int index, String filterBlockFlag) {
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                customView.setSelected(true);
            }
            if (tab.getTag() instanceof String && filterBlockFlag != null) {
                String blockName;
                // The block name is the part of the block key after the comma, or the whole key
                // when it has no comma, as with the default keys such as pay.
                String[] flagParts = filterBlockFlag.split(",");
                if (flagParts.length > 1) {
                    blockName = flagParts[1];
                } else {
                    blockName = flagParts[0];
                }
                // Tab tags are id,label strings. A tag without a comma makes split[1] throw.
                String[] split = ((String) tab.getTag()).split(",");
                String tabId = split[0];
                String tabLabel = split[1];
                parseBlockIndex(index, blockName, tabId);
                if (index == 2) {
                    if ("英语".equals(tabLabel)) {
                        this.englishTabLayout.setVisibility(VISIBLE);
                        // Choosing the English subject shows the English row and attaches its
                        // selection listener.
                        bindTabListener(3);
                    } else if (this.englishTabLayout.getVisibility() == VISIBLE && this.englishTabLayout.getTag() != null) {
                        this.englishTabLayout.setVisibility(GONE);
                        // Listeners are cleared before the first tab is selected, so the reset
                        // does not run selectTab for the English row or notify the listener a
                        // second time.
                        this.englishTabLayout.clearOnTabSelectedListeners();
                        TabLayout.Tab firstTab = this.englishTabLayout.getTabAt(0);
                        if (firstTab != null) {
                            firstTab.select();
                            // The English block index and its map entry are reset to the row's
                            // first item, so leaving the English subject drops any earlier English
                            // choice.
                            parseBlockIndex(3, (String) this.englishTabLayout.getTag(), ((String) firstTab.getTag()).split(",")[0]);
                        }
                        Pair<String, String[]> pair = this.filterXMLHashMap.get(this.englishTabLayout.getTag());
                        this.filterXMLHashMap.put((String) this.englishTabLayout.getTag(), new Pair<>(pair.second[0], pair.second));
                    }
                }
                // The block key must be in the map. The new value is the tab's full id,label tag.
                String[] second = this.filterXMLHashMap.get(filterBlockFlag).second;
                if (second != null) {
                    this.filterXMLHashMap.put(filterBlockFlag, new Pair<>((String) tab.getTag(), second));
                    this.listener.onFilterChanged(this.filterXMLHashMap, false, buildBlockIndexParam());
                }
                // The pingback block is blockName_tabId, for example pay_2 for tab 2,免费 in the
                // default pay row.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.statics, "filter", blockName + "_" + tabId));
            }
        }
    }

    /**
     * With subject id 3, pay id 1, age id 0 and the English row hidden, this gives
     * &block_index_1=3&block_index_2=1&block_index_3=0. block_index_4 is added only while the
     * English row is visible.
     */
    private String buildBlockIndexParam() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("&block_index_1=");
        stringBuffer.append(this.blockIndex1);
        stringBuffer.append("&block_index_2=");
        stringBuffer.append(this.blockIndex2);
        stringBuffer.append("&block_index_3=");
        stringBuffer.append(this.blockIndex3);
        if (this.englishTabLayout.getVisibility() == VISIBLE) {
            stringBuffer.append("&block_index_4=");
            stringBuffer.append(this.blockIndex4);
        }
        return stringBuffer.toString();
    }

    private void parseBlockIndex(int index, String key, String value) {
        // Row 0 (pay) sets blockIndex2, row 1 (age) sets blockIndex3, row 2 (subject) sets
        // blockIndex1 and row 3 (English) sets blockIndex4. The key argument is not used.
        if (index != 0) {
            if (index == 1) {
                this.blockIndex3 = Integer.parseInt(value);
                return;
            } else if (index == 2) {
                this.blockIndex1 = Integer.parseInt(value);
                return;
            } else if (index != 3) {
                return;
            } else {
                this.blockIndex4 = Integer.parseInt(value);
                return;
            }
        }
        this.blockIndex2 = Integer.parseInt(value);
    }

    private void bindTabListener(final int index) {
        TabLayout tabLayout;
        if (index == 0) {
            tabLayout = this.payTabLayout;
        } else if (index == 1) {
            tabLayout = this.ageTabLayout;
        } else if (index == 2) {
            tabLayout = this.subjectTabLayout;
        } else if (index == 3) {
            tabLayout = this.englishTabLayout;
        } else {
            tabLayout = null;
        }
        if (tabLayout != null) {
            // Clearing first keeps one listener per row, even when bindTabListener runs again for
            // the same row.
            tabLayout.clearOnTabSelectedListeners();
            // The layout is captured so its tag is read at selection time, which picks up a tag
            // set by a later setupTabs.
            final TabLayout taggedLayout = tabLayout;
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    FilterTabView.this.selectTab(tab, index, (String) taggedLayout.getTag());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    private FontTextView createTabView(String tabTitle) {
        FontTextView fontTextView = new FontTextView(this.context);
        fontTextView.setText(tabTitle);
        // The text colour comes from a colour state list, so the label colour follows the view's
        // selected state.
        fontTextView.setTextColor(this.context.getResources().getColorStateList(2131100462));
        // The size is given in pixels from the dimension resource.
        fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.context.getResources().getDimensionPixelSize(2131165440));
        fontTextView.setSingleLine(true);
        fontTextView.setGravity(Gravity.CENTER);
        return fontTextView;
    }

    private String getSelectedValue(TabLayout tabLayout) {
        // Returns the label after the comma of the first tab whose custom view is selected. Every
        // tab here needs a custom view, which createTabView provides.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.getCustomView().isSelected()) {
                return ((String) tab.getTag()).split(",")[1];
            }
        }
        return "";
    }
}

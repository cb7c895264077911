/*
 * Filter bar of up to four tab rows (pay, age, subject and an English sub-row), built from a map
 * of condition key to a pair of selected item and item strings of the form "key,label".
 * setFilterData walks the map in iteration order, fills rows 0 to 3 in turn and binds a selection
 * listener to each; the last entry also pushes the initial state to the FilterListener. Selecting
 * a tab writes the chosen item back into the shared map, updates the numeric block indexes, sends
 * a pingback and notifies the listener with a block_index query string. Choosing the subject "英语"
 * shows the English row, and choosing another subject hides and resets it.
 */
package app.dialog4;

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

import com.google.android.material.tabs.TabLayout;
import com.norvabex.cupid.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.globals.AppContext;
import app.pingback3.PingbackHelper;
import app.util6.TextHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterBar extends LinearLayout {

    private Context context;
    FontTextView resetButton;
    private BabelStatics statics;
    private FilterListener listener;
    TabLayout ageTabs;
    TabLayout subjectTabs;
    TabLayout payTabs;
    TabLayout englishTabs;
    /**
     * Shared, live map of condition key to (selected item, all items). The same instance is handed
     * to the listener on every change. It stays null until setFilterData runs, so population and
     * selection depend on that call coming first.
     */
    private HashMap<String, Pair<String, String[]>> filterData = null;
    /**
     * Matched as a substring against item labels in populateTabs to pick the initial selection. It
     * is only read during population, so it must be set before setFilterData.
     */
    private String defaultFilter;
    /**
     * Field initializers run after the LinearLayout super constructor and before the constructor
     * body, so these pixel sizes are ready when applyLayoutParams uses them.
     */
    private int tabMarginLeft = AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);
    private int tabHeight = AppContext.getContext().getResources().getDimensionPixelOffset(2131165676);
    /**
     * Maps a condition key to the prefix used in the filter pingback; keys not listed are used
     * unchanged.
     */
    private static final Map<String, String> pingbackNameMap = new HashMap<>();

    /**
     * Numeric keys of the current selections, read from the "key,label" tags: 1 is subject, 2 pay,
     * 3 age, 4 English. All start at 0.
     */
    private int blockIndex1, blockIndex2, blockIndex3, blockIndex4;

    static {
        pingbackNameMap.put("dhw_vip", "pay");
        pingbackNameMap.put("eng_tag", "English");
        pingbackNameMap.put("age", "age");
        pingbackNameMap.put("subject", "subject");
    }

    View rootView;

    public FilterBar(Context context, BabelStatics statics) {
        this(context, null, statics);
    }

    public FilterBar(Context context, AttributeSet attrs, BabelStatics statics) {
        super(context, attrs);
        this.context = context;
        this.statics = statics;
        // Inflates the layout into this view itself, so initViews finds the tab rows as
        // descendants. initViews must run before applyLayoutParams, which dereferences every row.
        LayoutInflater.from(context).inflate(2131558992, this);
        initViews();
        applyLayoutParams();
    }

    private void initViews() {
        rootView = findViewById(R.id.root);
        subjectTabs = findViewById(2131368723);
        payTabs = findViewById(2131368724);
        englishTabs = findViewById(2131368725);
        ageTabs = findViewById(2131368722);
        resetButton = findViewById(2131362989);
        resetButton.setOnClickListener(this::onResetClicked);
    }

    /**
     * Gives the tab rows the shared height and left margin read at construction. Making the bar
     * clickable and focusable lets it consume the touches that onInterceptTouchEvent keeps for
     * itself.
     */
    private void applyLayoutParams() {
        setClickable(true);
        setFocusable(true);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) payTabs.getLayoutParams();
        mlp.leftMargin = tabMarginLeft;
        mlp.height = tabHeight;
        payTabs.setLayoutParams(mlp);
        mlp = (ViewGroup.MarginLayoutParams) subjectTabs.getLayoutParams();
        mlp.leftMargin = tabMarginLeft;
        mlp.height = tabHeight;
        subjectTabs.setLayoutParams(mlp);
        mlp = (ViewGroup.MarginLayoutParams) ageTabs.getLayoutParams();
        mlp.height = tabHeight;
        mlp.leftMargin = tabMarginLeft;
        ageTabs.setLayoutParams(mlp);
        mlp = (ViewGroup.MarginLayoutParams) subjectTabs.getLayoutParams();
        mlp.height = tabHeight;
        subjectTabs.setLayoutParams(mlp);
        mlp = (ViewGroup.MarginLayoutParams) englishTabs.getLayoutParams();
        mlp.height = tabHeight;
        mlp.leftMargin = tabMarginLeft;
        englishTabs.setLayoutParams(mlp);
    }

    /**
     * The index mapping must match populateTabs and parseBlockIndex: 0 pay, 1 age, 2 subject, 3
     * English. Any other index binds nothing.
     */
    private void bindTabListener(int tabsIndex) {
        TabLayout tabLayout = null;
        switch (tabsIndex) {
            case 0:
                tabLayout = payTabs;
                break;
            case 1:
                tabLayout = ageTabs;
                break;
            case 2:
                tabLayout = subjectTabs;
                break;
            case 3:
                tabLayout = englishTabs;
                break;
            default:
                break;
        }
        if (tabLayout != null) {
            // Clearing first keeps repeated setFilterData calls and the English re-bind from
            // stacking listeners, which would run applyTabSelection more than once per tap.
            tabLayout.clearOnTabSelectedListeners();
            TabLayout target = tabLayout;
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The row's tag, which populateTabs sets to the condition key, is read at
                    // selection time. Reselecting the already selected tab does nothing.
                    applyTabSelection(tab, tabsIndex, (String) target.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {}

                @Override
                public void onTabReselected(TabLayout.Tab tab) {}
            });
        }

    }

    /**
     * Joins the selected labels with "·" in the order subject, pay, English (only while its row is
     * visible), then age, e.g. "儿歌·VIP·0-3岁". A row with nothing selected adds an empty segment.
     */
    public String getSelectedSummary() {
        StringBuffer sb = new StringBuffer();
        sb.append(getSelectedLabel(subjectTabs));
        sb.append("·" + getSelectedLabel(payTabs));
        if (englishTabs.getVisibility() == VISIBLE) {
            sb.append("·" + getSelectedLabel(englishTabs));
        }
        sb.append("·" + getSelectedLabel(ageTabs));
        return sb.toString();
    }

    public View getRootContainer() {
        return rootView;
    }

    /**
     * Rebuilds one tab row from its pair. The initial selection starts as pair.first. When
     * defaultFilter is set, every item whose label occurs in it as a substring replaces that
     * choice, so the last match wins. For example, with defaultFilter "VIP" and items "0,全部类型",
     * "1,VIP", "2,免费", the item "1,VIP" is selected.
     */
    private void populateTabs(int tabsIndex, Pair<String, String[]> pair, String conditionKey, boolean push) {
        TabLayout currentTabs = null;
        switch (tabsIndex) {
            case 0:
                currentTabs = payTabs;
                break;
            case 1:
                currentTabs = ageTabs;
                break;
            case 2:
                currentTabs = subjectTabs;
                break;
            case 3:
                currentTabs = englishTabs;
                break;
            default:
                break;
        }
        if (currentTabs != null) {
            if (currentTabs.getTabCount() > 0) {
                currentTabs.removeAllTabs();
            }
            // The condition key is stored as the row's tag so the tab listener and the English
            // reset can find this row's entry in filterData.
            currentTabs.setTag(conditionKey);
            String defaultTitle = pair.first;
            String[] showItems = pair.second;
            if (!TextHelper.isNullString(defaultFilter) && showItems != null) {
                for (int i = 0; i < showItems.length; i++) {
                    String[] subTabItem = showItems[i].split(",");
                    if ((subTabItem.length > 1) && defaultFilter.contains(subTabItem[1])) {
                        defaultTitle = subTabItem[0] + "," + subTabItem[1];
                    }
                }
            }
            if (showItems != null) {
                for (int i = 0; i < showItems.length; i++) {
                    String item = showItems[i];
                    TabLayout.Tab tab;
                    // A NullPointerException from newTab abandons the rest of this row. The tabs
                    // already added stay, and the listener push is skipped.
                    try {
                        tab = currentTabs.newTab();
                    } catch (NullPointerException exc) {
                        exc.printStackTrace();
                        return;
                    }
                    String[] labels = item.split(",");
                    // The tab shows the label part, or the whole item when it has no comma. The
                    // full item stays in the tag for later parsing.
                    tab.setCustomView(createTabItem(labels.length > 1 ? labels[1] : labels[0]));
                    tab.setTag(item);
                    // A tab is added selected only when its full item string equals the chosen
                    // title.
                    currentTabs.addTab(tab, i, TextHelper.contentEquals(defaultTitle, item));
                    // Writes the resolved selection back into the shared map. conditionKey must be
                    // present in filterData, otherwise get returns null and this line throws.
                    String[] currentItems = filterData.get(conditionKey).second;
                    filterData.put(conditionKey, new Pair<>(defaultTitle, currentItems));
                    // Only the last map entry is populated with push set, so the listener hears
                    // the initial state after every row exists. It is called once per tab added to
                    // that row, with refresh false.
                    if (push) {
                        listener.onFilterChanged(filterData, false, buildBlockIndexParams());
                    }
                }
            }
        }
    }

    /**
     * Stores the numeric key of a selected item into the block index for its row. value must parse
     * as an int, otherwise NumberFormatException propagates out of the tab listener.
     */
    private void parseBlockIndex(int currentTabsIndex, String key, String value) {
        switch (currentTabsIndex) {
            case 0:
                blockIndex2 = Integer.parseInt(value);
                break;
            case 3:
                blockIndex4 = Integer.parseInt(value);
                break;
            case 1:
                blockIndex3 = Integer.parseInt(value);
                break;
            case 2:
                blockIndex1 = Integer.parseInt(value);
                break;
            default:
                break;
        }
    }

    /**
     * Example: subject 3, pay 1, age 0 and a visible English row at 2 give
     * "&block_index_1=3&block_index_2=1&block_index_3=0&block_index_4=2". With the English row
     * hidden, the last pair is omitted.
     */
    private String buildBlockIndexParams() {
        StringBuffer sb = new StringBuffer();
        sb.append("&block_index_1=");
        sb.append(blockIndex1);
        sb.append("&block_index_2=");
        sb.append(blockIndex2);
        sb.append("&block_index_3=");
        sb.append(blockIndex3);
        if (englishTabs.getVisibility() == VISIBLE) {
            sb.append("&block_index_4=");
            sb.append(blockIndex4);
        }
        return sb.toString();
    }

    /**
     * Returns the label of the first tab whose custom view is selected, or "" when none is. Every
     * tag must contain a comma, or indexing titles[1] throws.
     */
    private String getSelectedLabel(TabLayout currentTabs) {
        for (int i = 0; i < currentTabs.getTabCount(); i++) {
            TabLayout.Tab tab = currentTabs.getTabAt(i);
            if (tab.getCustomView().isSelected()) {
                String[] titles = ((String) tab.getTag()).split(",");
                return titles[1];
            }
        }
        return "";
    }

    /**
     * Handles a user selection. It marks the custom view selected and takes the pingback name from
     * the part of conditionKey after its first comma, or the whole key. It records the item's
     * numeric key as a block index, and for the subject row it toggles the English row.
     */
    private void applyTabSelection(TabLayout.Tab tab, int currentTabsIndex, String conditionKey) {
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                customView.setSelected(true);
            }
            if (tab.getTag() instanceof String && conditionKey != null) {
                String[] panelGrade = conditionKey.split(",");
                String bottomGrade;
                if (panelGrade.length > 1) {
                    bottomGrade = panelGrade[1];
                } else {
                    bottomGrade = panelGrade[0];
                }
                // Tags are "key,label"; a tag without a comma makes labels[1] throw.
                String[] labels = ((String) tab.getTag()).split(",");
                String key = labels[0];
                String label = labels[1];
                parseBlockIndex(currentTabsIndex, bottomGrade, key);
                if (currentTabsIndex == 2) {
                    // Showing the English row also binds its listener, because that listener is
                    // cleared whenever the row is hidden.
                    if ("英语".equals(label)) {
                        englishTabs.setVisibility(VISIBLE);
                        bindTabListener(3);
                    } else if (englishTabs.getVisibility() == VISIBLE) {
                        TabLayout.Tab englishTab;
                        if (englishTabs.getTag() != null) {
                            // The English row is reset only if populateTabs gave it a
                            // condition-key tag. Its listener is cleared before select(), so
                            // moving it back to the first tab does not run applyTabSelection for a
                            // row that is being hidden.
                            englishTabs.setVisibility(GONE);
                            String egTag = ((String) englishTabs.getTag());
                            englishTabs.clearOnTabSelectedListeners();
                            if (englishTabs.getTabAt(0) != null) {
                                englishTab = englishTabs.getTabAt(0);
                                englishTab.select();
                            }
                            Pair<String, String[]> pair = filterData.get(egTag);
                            String[] showItems = pair.second;
                            // The English entry's selection falls back to its first item.
                            // blockIndex4 keeps its old value but is left out of the params while
                            // the row is hidden.
                            filterData.put(egTag, new Pair<>(showItems[0], showItems));
                        }
                    }
                }
                // Stores the full selected tag as the entry's chosen item and notifies the
                // listener. This needs setListener to have been called, because listener is not
                // null-checked here.
                String[] showItems = filterData.get(conditionKey).second;
                if (showItems != null) {
                    filterData.put(conditionKey, new Pair<>((String) tab.getTag(), showItems));
                    listener.onFilterChanged(filterData, false, buildBlockIndexParams());
                }
                // The pingback name is the mapped prefix plus the item key. For example, key
                // "dhw_vip" with tag "1,VIP" gives "pay_1", and an unmapped "grade" with "2,x"
                // gives "grade_2".
                String through = bottomGrade;
                if (pingbackNameMap.containsKey(through)) {
                    through = pingbackNameMap.get(through);
                }
                through = through + "_" + key;
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "filter", through));
            }
        }
    }

    /**
     * LinkedHashMap keeps the insertion order pay, age, subject, so setFilterData assigns these to
     * rows 0, 1 and 2. There is no English entry, so that row stays untagged. Each entry starts
     * with its first, catch-all item selected.
     */
    private HashMap<String, Pair<String, String[]>> defaultFilterData() {
        HashMap<String, Pair<String, String[]>> filterData = new LinkedHashMap<>();
        String[] defaultTabPay = new String[]{
                "0,全部类型",
                "1,VIP",
                "2,免费"
        };
        String[] defaultTabAge = new String[]{
                "0,全部年龄",
                "1,0-3岁",
                "2,4-6岁",
                "3,7-10岁",
                "4,11岁以上"
        };
        String[] defaultTabSubject = new String[]{
                "0,全部分类", "1,儿歌", "2,故事", "3,英语", "4,百科", "5,国学", "6,手工", "7,识字", "8,数学", "9,美术",
                "10,舞蹈", "11,音乐", "12,诗词", "13,运动", "14,口才", "15,其他"
        };
        filterData.put("pay", new Pair<>(defaultTabPay[0], defaultTabPay));
        filterData.put("age", new Pair<>(defaultTabAge[0], defaultTabAge));
        filterData.put("subject", new Pair<>(defaultTabSubject[0], defaultTabSubject));
        return filterData;
    }

    /**
     * Text color comes from a color state list, so the tab text changes color with the custom
     * view's selected state.
     */
    private FontTextView createTabItem(String title) {
        FontTextView font = new FontTextView(context);
        font.setText(title);
        font.setTextColor(context.getResources().getColorStateList(2131100463));
        font.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165488));
        font.setSingleLine(true);
        font.setGravity(Gravity.CENTER);
        return font;
    }

    /**
     * Forwards the reset only when the click comes from the reset button and a listener is set.
     */
    public void onResetClicked(View v) {
        if (v.getId() == 2131362989 && listener != null) {
            listener.onResetRequested();
        }
    }

    /**
     * Returns the first visible child whose bounds, edges included, contain the point. The
     * coordinates are in this view's space, which matches the children's left, top, right and
     * bottom.
     */
    private View findChildAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == VISIBLE && x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Touches on a child are redispatched to it. Touches on empty space return true, so the bar
     * consumes them instead of letting them reach views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = findChildAt(event.getX(), event.getY());
        if (child != null) {
            return child.dispatchTouchEvent(event);
        }
        return true;
    }

    /**
     * Intercepts only when the touch misses every visible child. This routes empty-area touches to
     * onTouchEvent while children receive their own touches normally.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View child = findChildAt(event.getX(), event.getY());
        return child == null;
    }

    /**
     * Must be called before setFilterData to affect the initial selection.
     */
    public void setDefaultFilter(String defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    public void setResetVisible(boolean visible) {
        resetButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input falls back to defaultFilterData. The map must be a HashMap
     * (LinkedHashMap included), or the cast throws ClassCastException. Its iteration order decides
     * which row each entry fills, and entries past index 3 fill no row.
     */
    public void setFilterData(Map datamap) {
        if (datamap == null || datamap.size() == 0) {
            datamap = defaultFilterData();
        }
        filterData = (HashMap<String, Pair<String, String[]>>) datamap;
        if (datamap == null) {
            return;
        }
        Iterator<Map.Entry<String, Pair<String, String[]>>> iterator = datamap.entrySet().iterator();
        int idx = 0;
        int size = datamap.entrySet().size();
        while (true) {
            Map.Entry<String, Pair<String, String[]>> entry;
            boolean push;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                entry = iterator.next();
                Pair<String, String[]> pair = entry.getValue();
                String conditionKey = entry.getKey();
                // push is true only for the last entry. The inner loop exits after it, and the
                // outer loop then returns once the iterator is empty.
                push = (idx == size - 1);
                populateTabs(idx, pair, conditionKey, push);
                // Listeners are bound after the row is filled, so on a fresh bar the initial
                // selections made by populateTabs do not go through applyTabSelection.
                bindTabListener(idx);
                idx++;
            } while (!push);
        }
    }

    /**
     * Receives the live filterData map. FilterBar always passes refresh false, with params from
     * buildBlockIndexParams. onResetRequested comes only from the reset button.
     */
    public interface FilterListener {
        void onFilterChanged(HashMap<String, Pair<String, String[]>> map, boolean refresh, String params);

        void onResetRequested();
    }

}

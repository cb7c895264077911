/*
 * Holds a category's filter tree and sort options and turns the current selection into a hint
 * text, a sort id and a query string. The tree is built from Leaf nodes: each node has children in
 * leafList, the chosen child in selectedLeaf and its parent in parentSub. SortData entries hang
 * under one shared parent node. setNewSubListData and updateSubListData run a fixed sequence. It
 * applies any preset keys as selections, builds allSortLeafs (sort parent first, then the filter
 * groups) and calls updateCategoryInfo twice, once to refresh the sort and once to refresh
 * mCategoryId. presetKeys is dropped once applied, so a later preset-key query string comes out
 * empty.
 */
package org.velreren.android.corejar.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import com.velreren.video.child.utils.StringUtils;

@Deprecated
public class CategoryExt extends Category implements Serializable{

    public static final String FAKE_SORT_HINT_ID = "-99";
    /**
     * Joins leaf ids into one parameter, e.g. ids "3" and "7" give "3~7".
     */
    public static final String SPLITE_CHAR = "~";

    @Deprecated
    public String mDefaultSort;
    public String defaultSort = "0";
    public int catShowType;
    public List<Leaf> subList;
    public List<Leaf> newSubList;
    public List<SortData> sorts;
    public int defaultType;
    public String defaultFilter;
    public String catIcon;
    public String catId;
    public String catName;
    public String cardId;
    public String source;
    public List<String> preset_keys;
    public PresetKeys presetKeys;
    public String selectedWordsHint;
    /**
     * Built lazily by initAndGetSubsFromCategory and cleared by reset or setNewSubListData to
     * force a rebuild. updateSelectedWordsHint reads its first entry as the sort group.
     */
    private List<Leaf> allSortLeafs;

    public List<CatTab> catTabs;
    public String h5_url;
    public String allSorts;
    public String hideVipTag;
    public boolean hasToplist = false;

    /**
     * _id parses catId with fallback 0, so a non-numeric id such as "abc" gives 0.
     */
    public CategoryExt(String catId, String catName) {
        super(catId, catName);
        this.catId = catId;
        this.catName = catName;
        this._id = StringUtils.toInt(catId, 0);
    }

    /**
     * Does nothing for an empty id or the current id. Here _id is parsed with fallback -1, unlike
     * the constructor's 0. An empty name keeps the old mCategoryName.
     */
    public void updateCategoryId(String categoryId, String categoryName) {
    	if(StringUtils.isEmpty(categoryId))
    		return;
    	if( categoryId.equals(this.catId) )
    		return;
    	this.catId = categoryId;
    	this.mCategoryId = catId;

    	if(!StringUtils.isEmpty(categoryName))
    		this.mCategoryName = categoryName;
    	this._id = StringUtils.objectToInt(mCategoryId, -1);

    }

    /**
     * Walks getSelectedLeafs, skipping null ids and leaves with isIgnore 1, and strips the
     * trailing separator. Example: selected ids "3" and "7" build "3~7~" and return "3~7". No
     * usable leaf returns "".
     */
    public String getLeafIdStrBySelectedLeafs() {
        String leafIdsStr = "";

        List<Leaf> leafs = getSelectedLeafs();
        for (Leaf leaf : leafs) {
            if(leaf.id != null && leaf.isIgnore != 1) {
                leafIdsStr += leaf.id + SPLITE_CHAR;
            }
        }
        int lastSplite = leafIdsStr.lastIndexOf(SPLITE_CHAR);
        if(lastSplite >= 0 && lastSplite + SPLITE_CHAR.length() == leafIdsStr.length()) {
            leafIdsStr = leafIdsStr.substring(0, lastSplite);
        }
        CardLog.log(TAG, "getLeafIdStrByLeafs:", leafIdsStr);
        return leafIdsStr;
    }

    /**
     * Same joining as for selected leaves, but over presetKeys, skipping empty keys and "0".
     * Example: ["0","5","9"] gives "5~9". Returns "" when presetKeys is null or empty.
     */
    public String getLeafIdStrByPresetKeys() {
        String leafIdsStr = "";
        if(presetKeys != null && !StringUtils.isEmptyList(presetKeys.presetKeys)) {
            for (String presetKey : presetKeys.presetKeys) {
                if(!StringUtils.isEmpty(presetKey) && !presetKey.equals("0")) {
                    leafIdsStr += presetKey + SPLITE_CHAR;
                }
            }

            int lastSplite = leafIdsStr.lastIndexOf(SPLITE_CHAR);
            if(lastSplite >= 0 && lastSplite + SPLITE_CHAR.length() == leafIdsStr.length()) {
                leafIdsStr = leafIdsStr.substring(0, lastSplite);
            }
        }
        CardLog.log(TAG, "getLeafIdStrByPresetKeys:", leafIdsStr);
        return leafIdsStr;
    }

    /**
     * The hint is always rebuilt first. A caller wanting both the sort and mCategoryId refreshed
     * must call this twice, as setNewSubListData does. The filter path reads selected leaves, not
     * preset keys.
     */
    public void updateCategoryInfo(boolean isUpdateSort) {
        CardLog.log(TAG, "updateCategoryInfo:", isUpdateSort);
        updateSelectedWordsHint();
        if(isUpdateSort) {
            updateSortIds();
        } else {
            updateFilterIds(false);
        }
    }

    private int hintColor;

    public void setHintColor(int color){
        hintColor = color;
    }

    public int getHintColor(){
        return hintColor;
    }

    /**
     * Reads the selection from the first SortData's parent node. initSortDataParent is what links
     * parent and selection, so initAndGetSubsFromCategory should run first. With no sorts, no
     * parent or no selection, mSort is left unchanged.
     */
    public void updateSortIds(){
        if (!CollectionUtils.isEmpty(sorts) && sorts.get(0).parentSub != null && sorts.get(0).parentSub.selectedLeaf != null) {
            setSort(sorts.get(0).parentSub.selectedLeaf.id);
        }
        CardLog.log(TAG, "updateSortIds sortId:", this.mSort);
    }

    /**
     * Rebuilds mCategoryId from the new keys right away; null keys leave it as "_id,".
     */
    public void updatePresetKeys(PresetKeys presetKeys) {
        CardLog.log(TAG, "updatePresetKeys");
        this.presetKeys = presetKeys;
        updateFilterIds(true);
    }
    
    /**
     * Clears both lists in place. Since sorts is emptied too, the next initAndGetSubsFromCategory
     * takes its initSortData path.
     */
    public void reset(){
		if (null != allSortLeafs){
			allSortLeafs.clear();
		}
		if (null != sorts){
			sorts.clear();
		}
	}

    /**
     * Replaces mCategoryId as "_id," plus the joined leaf ids. Example: _id 5 with selections
     * "3~7" gives "5,3~7"; with nothing selected it gives "5,", which isNotFiltered counts as
     * unfiltered.
     */
    public void updateFilterIds(boolean byPresetKeys) {
        mCategoryId = String.valueOf(_id);
        mCategoryId += ",";
        String leafIdStr = "";
        if(byPresetKeys) {
            leafIdStr = getLeafIdStrByPresetKeys();
        } else {
            leafIdStr = getLeafIdStrBySelectedLeafs();
        }
        mCategoryId += leafIdStr;
        CardLog.log(TAG, "updateFilterIds: leafIdStr=", leafIdStr);
    }

    /**
     * Builds the hint as each shown leaf's name followed by " · ", trailing separator included.
     * The sort selection from allSortLeafs goes first. Example: sort "Hot" and filter "Action"
     * give "Hot · Action · ". contains relies on Leaf.equals, so a filter leaf with the same id as
     * the sort choice is not added twice unless it is a SortData.
     */
    private void updateSelectedWordsHint() {
        List<Leaf> filterLeafs = getSelectedLeafs();
        if(!StringUtils.isEmptyList(allSortLeafs)) {
            Leaf sortLeaf = allSortLeafs.get(0);
            Leaf sortSubLeaf = sortLeaf.selectedLeaf;
            // 排序项，或尚未包含的项，插到最前面
            if( (sortSubLeaf instanceof SortData) || !filterLeafs.contains(sortSubLeaf)) {
                filterLeafs.add(0, sortSubLeaf);
            } 
        }

        selectedWordsHint = "";
        for (Leaf leaf : filterLeafs) {
            // A SortData is always shown, even with hideThumbnail set. Other leaves need an id and
            // hideThumbnail other than 1. A null entry inserted from an empty sort selection is
            // skipped.
            if(leaf instanceof SortData || (leaf != null && leaf.id != null && leaf.hideThumbnail != 1) ) {
                selectedWordsHint += leaf.name + " · ";
            }
        }
        CardLog.log(TAG, "updateSelectedWordsHint: selectedWordsHint=", this.selectedWordsHint);
    }

    /**
     * Searches depth first, starting from the children of each subList group, so the group nodes
     * themselves are never matched. Returns the first match in list order, or null.
     */
    private Leaf findLeafById(String id) {
        Leaf rt = null;
        if(subList != null) {
            for (Leaf subLeaf : subList) {
                if(subLeaf == null || subLeaf.leafList == null) {
                    continue;
                }

                for (Leaf leaf : subLeaf.leafList) {
                    rt = findLeafById(leaf, id);
                    if(rt != null) {
                        return rt;
                    }
                }
            }
        }
        return rt;
    }

    /**
     * Returns start itself when its id matches, otherwise the first match among its descendants.
     * id must be non-null, since it is dereferenced.
     */
    private Leaf findLeafById(Leaf start, String id) {
        Leaf leaf = null;
        if(start == null) {
            return leaf;
        }
        if(!id.equals(start.id)) {
            if(!StringUtils.isEmptyList(start.leafList)) {
                for(int i=0; i<start.leafList.size(); ++i) {
                    leaf = findLeafById(start.leafList.get(i), id);
                    if(leaf != null) {
                        return leaf;
                    }
                }
            }
            leaf = null;
        } else {
            leaf = start;
        }
        return leaf;
    }

    private void setSelectedLeaf(String id) {
        Leaf leaf = findLeafById(id);
        setSelectedLeaf(leaf);
    }

    /**
     * Climbs the parentSub chain, making each node its parent's selectedLeaf. Example: selecting
     * leaf C under B under group A sets B.selectedLeaf = C and A.selectedLeaf = B. It stops at a
     * node with no parent; a null leaf (unknown id) does nothing.
     */
    private void setSelectedLeaf(Leaf leaf) {
        if(leaf != null && leaf.parentSub != null) {
            leaf.parentSub.selectedLeaf = leaf;
            if(leaf.parentSub != null) {
                setSelectedLeaf(leaf.parentSub);
            }
        }
    }

    /** 设置PresetKeys成选中状态 */
    public void setSelectLeafByPresetKeys() {
        CardLog.log(TAG,"setSelectLeafByPresetKeys");
        // Clearing presetKeys after use means the keys are applied only once. It also makes
        // setNewSubListData accept a later list only when a new key set is supplied.
        if(presetKeys != null) {
            if (CollectionUtils.isNotEmpty(presetKeys.presetKeys)) {
                for (String presetKey : presetKeys.presetKeys) {
                    if (!StringUtils.isEmpty(presetKey) && !presetKey.equals("0")) {
                        setSelectedLeaf(presetKey);
                    }
                }
            }
            presetKeys = null;
        }
    }

    /**
     * Collects one selection per top group, then follows each chosen child's own selection
     * downward.
     */
    public List<Leaf> getSelectedLeafs() {
        List<Leaf> leafs = new ArrayList<Leaf>();
        if (subList != null) {
            for(Leaf leaf : subList) {
                getSelectedLeafs(leaf, leafs, true);
            }
        }
        return leafs;
    }

    /**
     * At the top level getSelectedLeaf is used, which picks and stores the first child when
     * nothing is selected. Deeper levels read selectedLeaf as is, so an unset subgroup adds
     * nothing.
     */
    public void getSelectedLeafs(Leaf leaf, List<Leaf> selectedLeafs, boolean isSelectedLeaf) {
        Leaf selected = null;
        if(isSelectedLeaf) {
            selected = leaf.getSelectedLeaf();
        } else {
            selected = leaf.getSelectedLeafForHint();
        }

        if(selected != null) {
            if(isSelectedLeaf) { // 真正被选中的一定要加入
                selectedLeafs.add(selected);
                getSelectedLeafs(selected, selectedLeafs, false);
            } else if(!isSelectedLeaf && !"0".equals (selected.id)) {// 子结点中 id 为 "0" 的项不加入
                selectedLeafs.add(selected);
                getSelectedLeafs(selected, selectedLeafs, false);
            }
        }
    }

    /**
     * On the first call, or after a clear, it builds the sort parent (when sorts exist) followed
     * by the subList groups. A cached list holding only the sort parent gets subList appended once
     * both sorts and subList are present. Returns the cached list itself, not a copy.
     */
    public List<Leaf> initAndGetSubsFromCategory() {
        if(CollectionUtils.isEmpty(allSortLeafs)) {
            this.allSortLeafs = new ArrayList<Leaf>();
            if (CollectionUtils.isEmpty(sorts)) {
                String oldSortId = mSort;
                initSortData();
                // mSort is captured before initSortData and re-applied unless it is empty or "1".
                if( !StringUtils.isEmpty(oldSortId) && !oldSortId.equals("1")) {
                    setSort(oldSortId);
                }
            }

            Leaf sortData = initSortDataParent();
            if (sortData != null) {
                allSortLeafs.add(sortData);
            }
            if (CollectionUtils.isNotEmpty(subList)) {
                allSortLeafs.addAll(subList);
            }
        } else {
            if(allSortLeafs.size() == 1 && CollectionUtils.isNotEmpty(sorts) && CollectionUtils.isNotEmpty(subList)) {
                allSortLeafs.addAll(subList);
            }
        }
        return allSortLeafs;
    }

    /**
     * Calls initSortData when mSort is empty or "1", and for any value other than "0", "4", "5"
     * and "6".
     */
    public void initSortId(){
        if(StringUtils.isEmpty(mSort) || mSort.equals ("1") ){
            initSortData();
        }else if(!mSort.equals ("0") && !mSort.equals ("4") && !mSort.equals ("5") && !mSort.equals ("6")){
            initSortData();
        }
    }

    private void initSortData() {
        
    }

    /**
     * Null is ignored. Order is kept, and the first entry's parentSub is the one updateSortIds
     * reads.
     */
    public void addSortData(SortData sortData) {
        if (sortData != null) {
            if (sorts == null) {
                sorts = new ArrayList<>();
            }
            sorts.add(sortData);
        }
    }

    /**
     * Returns null when sorts is empty. Otherwise it reuses the first entry's parent, or creates
     * one and links every entry to it, then picks the selection from mSort or a default.
     */
    private Leaf initSortDataParent() {
        Leaf sort = null;
        if (CollectionUtils.isNotEmpty(sorts)) {
            if(sorts.get(0).parentSub != null) {
                sort = sorts.get(0).parentSub;
                for(SortData s : sorts) {
                    // A sort matching mSort is selected and stops the loop. An entry with
                    // defaultSelected 1 is selected until a matching entry is found.
                    if (!TextUtils.isEmpty(mSort) && mSort.equals(s.id)) {
                        sort.selectedLeaf = s;
                        break;
                    } else if (s.defaultSelected == 1) {
                        sort.selectedLeaf = s;
                    }
                }
            } else {
                sort = new Leaf();
                for (SortData s : sorts) {
                    // Unlike the branch above, no break here, so every entry still gets this
                    // parent. A default entry is used only while nothing is selected yet; a
                    // matching entry always wins.
                    s.parentSub = sort; // 如果排序数据没有ParentSub 需要手工更新，方便于别的方法取得
                    if (!TextUtils.isEmpty(mSort) && mSort.equals(s.id)) {
                        sort.selectedLeaf = s;
                    } else if (s.defaultSelected == 1 && sort.selectedLeaf == null) {
                        sort.selectedLeaf = s;
                    }
                }
            }
            // The children are rebuilt from sorts on every call, so the parent always mirrors the
            // current sort list.
            sort.leafList = new ArrayList<>();
            sort.leafList.addAll(sorts);
        }
        return sort;
    }

    /**
     * Takes new data only on the first load or while preset keys are pending; otherwise the call
     * is ignored. Presets are applied before allSortLeafs is rebuilt, so the hint, sort id and
     * mCategoryId all reflect them.
     */
    public void setNewSubListData(List<Leaf> newSubList) {
        CardLog.log(TAG, "setNewSubListData");

        if(CollectionUtils.isNotEmpty(newSubList)) {
            if(this.newSubList == null) {
                this.newSubList = new ArrayList<Leaf>();
            }
            if(this.newSubList.size() == 0 || this.presetKeys != null ) {

                this.newSubList.clear();
                this.newSubList.addAll(newSubList);

                if(subList == null) {
                    this.subList = new ArrayList<Leaf>();
                } 
                this.subList.clear();
                this.subList.addAll(this.newSubList);
                
                if(allSortLeafs != null ){
                    allSortLeafs.clear();
                }
                setSelectLeafByPresetKeys();
                initAndGetSubsFromCategory();
                updateCategoryInfo(true);
                updateCategoryInfo(false);
            }
        }
    }

    /**
     * Runs the same refresh as setNewSubListData but keeps allSortLeafs. The cached list is reused
     * unless it was cleared before.
     */
    public void updateSubListData() {
        setSelectLeafByPresetKeys();
        initAndGetSubsFromCategory();
        updateCategoryInfo(true);
        updateCategoryInfo(false);
    }

    /**
     * 是否过滤过的判断：
     * false 标示已过滤
     * true 标示没有过滤
     */
    public boolean isNotFiltered() {
        // Compares the two sort strings by content. The second part is true only when
        // mCategoryId, once trimmed, is the bare _id, with or without a trailing comma.
        return TextUtils.equals(mSort, mDefaultSort) && (mCategoryId.trim().equals(String.valueOf(_id)) || mCategoryId.trim().equals(_id + ","));
    }

    /**
     * Keeps the first non-null sort value as mDefaultSort, which isNotFiltered compares against. A
     * null first value leaves the slot open for the next call.
     */
    @Override
    public Category setSort(String sort) {
        if(mDefaultSort == null){
            mDefaultSort = sort;
        }
        return super.setSort(sort);
    }

    private static final String TAG = "CategoryExt";
    
    /**
     * Flags the leaf as a sort entry. A sortColor of 0 keeps selected_color at INVALID_COLOR.
     */
    public static class SortData extends Leaf {

        public SortData(String id, String name) {
            super(id, name);
            setIsSort(true);
        }

        public SortData(String id, String name, int sortColor) {
            super(id, name);
            setIsSort(true);
            if (sortColor != 0) {
                this.selected_color = sortColor;
            }
        }
    }

    public static class CatTab implements Serializable{
        public String name;
        public String page_st;
        public int interfaceType;
        public int is_default;

    }

    /**
     * A tree node: leafList holds the children, selectedLeaf the chosen child, parentSub the
     * parent.
     */
    public static class Leaf implements Serializable{
        public final static int INVALID_COLOR = 0;

        public String id;
        public String name;
        public String leafDes;
        public List<Leaf> leafList;
        public String isDefault;
        public String show_order;
        public Leaf selectedLeaf;
        public Leaf parentSub;
        public boolean isSort;
        public int mIsSort;
        public int hideThumbnail; // 不加入到已选的文字提示中
        public int bg_color = INVALID_COLOR; // 背景色
        public int font_color = INVALID_COLOR; // 字体色
        public int selected_color = INVALID_COLOR; // 被选中时颜色
        public int defaultSelected; // 默认选中项：1 默认选中
        public int isIgnore; // 1表示不作为查询参数

        public Leaf() {
        }
        public Leaf(String id, String name) {
            this.id = id;
            this.name = name;
            this.isSort = false;
        }

        public void setIsSort(boolean isSort) {
            this.isSort = isSort;
        }
        
        /**
         * Changes state on read: with no selection it stores and returns the first child. It
         * returns null only when there are no children.
         */
        public Leaf getSelectedLeaf() {
            if(selectedLeaf == null) {
                Leaf leaf = null;
                if(!StringUtils.isEmptyList(leafList)) {
                    leaf = leafList.get(0);
                    selectedLeaf = leaf;
                }
            }
            return selectedLeaf;
        }

        public Leaf getSelectedLeafForHint(){
            return selectedLeaf;
        }
        
        /**
         * Leaves match by id when the other leaf has a non-empty id, so two separate nodes with
         * the same id count as equal. Otherwise it falls back to identity.
         */
        @Override
        public boolean equals(Object o) {
        	if ( o instanceof Leaf){
        		Leaf leaf = (Leaf)o;
        		if (StringUtils.isEmpty(leaf.id)){
        			return super.equals(o);
        		}
        		
        		return leaf.id.equals(id);
        	}
        	
            return super.equals(o);
        }

        @Override
        public int hashCode() {
           
            return super.hashCode();
        }
    }

    /**
     * Only stores the two values; nothing else in this class reads them.
     */
    public void initEntryInfoForLibPage(String cardId,String source){
        this.cardId = cardId;
        this.source = source;
    }
}

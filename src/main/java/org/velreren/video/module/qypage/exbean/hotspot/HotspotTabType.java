/*
 * Lists tab kinds by numeric code and keeps static registries that link tab positions to their
 * entities. putTab fills two shared maps: one from a string key (the code, or code_id for some
 * full-screen tabs) to an index, and one from that index to the entity. The lookups by type, id or
 * index read these maps and return -1, "", an empty list or null when nothing matches. Nothing
 * here clears the maps, so a later putTab with the same key or index overwrites the earlier entry.
 */
package org.velreren.video.module.qypage.exbean.hotspot;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public enum HotspotTabType {


    TAB_FOLLOW(145),
    TAB_RECOMMEND(146),
    TAB_LITTLE_VIDEO(147),
    /**
     * 此TAB建议不要使用
     */
    @Deprecated
    TAB_VLOG(148),
    /**
     * 此TAB建议不要使用
     */
    @Deprecated
    TAB_LIVE(149),
    TAB_CHANNEL(150),
    TAB_FULL_SCREEN_HUALA(151),
    TAB_WATER_FALL(152),
    TAB_FULL_SCREEN_REC(153),
    TAB_NOVEL(154),
    TAB_RN(134),
    TAB_RN2(135),
    TAB_H5(136);


    public final static int SUB_TYPE_VERTICAL_MODE = 1;//上下滚动

    public final static int SUB_TYPE_FEED_MODE = 2; //列表

    public final static String KEY_VERTICAL_FULL_SCREEN = "vertical_full_screen";
    public final static String KEY_VERTICAL_FULL_SCREEN_V2 = "suike_tab"; 
    public static final String KEY_VERTICAL_TV_TAB = "tv_tab";
    public static final String KEY_VERTICAL_PLAYLET_TAB = "playlet_tab";

    public int subType;

    private final int type;

    HotspotTabType(int type) {
        this.type = type;
    }

    /**
     * Starts at -1 and is set only by putTab when an entity has isDefault; if several entities are
     * defaults, the last one put wins.
     */
    public static int sDefaultSelectedIndex = -1;
    public static HotspotTabEntity sDefaultSelectedHotspotTabEntity = null;

    /**
     * Keys are the type code as text, e.g. "150", or code plus "_" plus entity id, e.g. "153_x".
     */
    private static HashMap<String, Integer> mTabIndexMap = new HashMap<String, Integer>();
    /**
     * Index to entity. getTabSize and getTabEntity rely on these indices running from 0 without
     * gaps.
     */
    private static HashMap<Integer, HotspotTabEntity> mIndexEntityMap = new HashMap<>();


    public int getType() {
        return type;
    }

    /**
     * @param type
     * @return 没找到则返回-1
     */
    public static int getTabIndex(HotspotTabType type) {
        // Looks up only the bare code key, so a full-screen tab stored as "153_x" is not found
        // here; use the two-argument overload or getTabIndexAll for those.
        if (mTabIndexMap == null || mTabIndexMap.size() == 0){
            return -1;
        }
        Integer index = mTabIndexMap.get(String.valueOf(type.type));
        if(index == null)
            return -1;
        return index;
    }

    /**
     * @param type
     * @return 没找到则返回空List
     */
    public static List<Integer> getTabIndexAll(HotspotTabType type) {
        // Collects only keys of the form "code_..."; tabs stored under the bare code are left out.
        // The order follows HashMap iteration, not tab position: "153_a"→2 and "153_b"→4 give 2
        // and 4 in either order.
        List indexList = new ArrayList();
        if (mTabIndexMap == null || mTabIndexMap.size() == 0){
            return indexList;
        }
        Set<String> keys = mTabIndexMap.keySet();
        if(keys != null){
            for(String key : keys){
                if(key != null && key.startsWith(String.valueOf(type.type) + "_")){
                    indexList.add(mTabIndexMap.get(key));
                }
            }
        }
        return indexList;
    }

    /**
     * 通过tab的id获取在tab的索引
     * @param cId
     * @return
     */
    public static int getTabIndexByCId(String cId) {
        // Finds an entity whose id or realId equals cId, then scans for the index holding that
        // same object by reference. Iteration is in HashMap order, so when several tabs match,
        // which index is returned is unspecified. A null cId matches an entity whose id or realId
        // is null.
        if( mIndexEntityMap != null ){
            Collection<HotspotTabEntity> tabs =  mIndexEntityMap.values();
            if(tabs != null){
                for(HotspotTabEntity tab : tabs){
                    if(tab != null && (TextUtils.equals(tab.id, cId) || TextUtils.equals(tab.realId, cId))){
                        Set<Integer> indexEntries = mIndexEntityMap.keySet();
                        if(indexEntries != null){
                            for(Integer index : indexEntries){
                                if( index != null && mIndexEntityMap.get(index) == tab ){
                                    return index;
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * @param type
     * @return
     */
    public static String getTabUrl(HotspotTabType type) {
        if (mIndexEntityMap == null || mIndexEntityMap.size() == 0){
            return "";
        }
        if (mTabIndexMap == null || mTabIndexMap.size() == 0){
            return "";
        }
        // If the code key is missing, the inner get returns null, and HashMap.get(null) on the
        // entity map also returns null, so the result is "". A stored entity whose url is null
        // returns null, not "".
        HotspotTabEntity tabEntity = mIndexEntityMap.get(mTabIndexMap.get(String.valueOf(type.type)));
        if (tabEntity == null) {
            return "";
        }
        return tabEntity.url;
    }

    /**
     * 获取某种tab item所在的index
     *
     * @param type
     * @param cId  如果是单列，cId给null或者空串均可
     * @return 如果存在则大于等于0
     */
    public static int getTabIndex(HotspotTabType type, String cId) {
        if (mTabIndexMap == null || mTabIndexMap.size() == 0){
            return -1;
        }
        // An empty cId selects the bare code key; otherwise the key is built as "code_cId", the
        // same form putTab writes.
        Integer index = mTabIndexMap.get(TextUtils.isEmpty(cId) ? String.valueOf(type.type)
                : String.valueOf(type.type) + "_" + cId);
        if(index == null)
            return -1;
        return index;
    }

    /**
     * 获取某种tab item的文字描述
     *
     * @param index
     * @return
     */
    public static String getTabTxt(int index) {
        HotspotTabEntity tabEntity = getTabEntity(index);
        if (tabEntity == null) {
            return "";
        }
        return tabEntity.txt;
    }

    /**
     * 获取某种tab item的type
     *
     * @param index
     * @return
     */
    public static int getTabType(int index) {
        HotspotTabEntity tabEntity = getTabEntity(index);
        if (tabEntity == null) {
            return -1;
        }
        return tabEntity.type;
    }

    /**
     * 获取某种tab item的url
     *
     * @param index
     * @return
     */
    public static String getTabUrl(int index) {
        HotspotTabEntity tabEntity = getTabEntity(index);
        if (tabEntity == null) {
            return "";
        }
        return tabEntity.url;
    }

    /**
     * 获取tab的总数
     *
     * @return
     */
    public static int getTabSize() {
        return mIndexEntityMap.size();
    }

    /**
     * 存放index的时候，同时存放实体，防止需要index与实体一一对应时的index错乱
     *
     * @param index
     * @return
     */
    public static HotspotTabEntity getTabEntity(final int index) {
        // The bounds test uses the map's size, so if indices 0, 1 and 5 were put, the size is 3
        // and index 5 returns null even though it is stored.
        if (mIndexEntityMap == null || mIndexEntityMap.size() == 0) {
            return null;
        }
        if (index >= 0 && index < mIndexEntityMap.size()) {
            return mIndexEntityMap.get(index);
        }
        return null;
    }

    public static void putTab(HotspotTabType type, int index, HotspotTabEntity entity) {
        // Only type 153 with an id other than the two vertical keys gets a "153_id" key. Every
        // other type uses the bare code, so a second tab of the same type replaces the first one's
        // index. `entity` must be non-null because `isDefault` is always read.
        if (type == HotspotTabType.TAB_FULL_SCREEN_REC && !TextUtils.equals(KEY_VERTICAL_FULL_SCREEN, entity.id)
            && !TextUtils.equals(KEY_VERTICAL_FULL_SCREEN_V2, entity.id)) {//非竖版全屏的tab以 type_id 为key存储
            mTabIndexMap.put(String.valueOf(type.type) + "_" + entity.id, index);
        } else {
            mTabIndexMap.put(String.valueOf(type.type), index);
        }
        mIndexEntityMap.put(index, entity);
        if (entity.isDefault)
            sDefaultSelectedIndex = index;
    }

    /**
     * Maps each code to its constant, using the same numbers as the constructors. Any new constant
     * must be added here too, or getTabTypeEntity returns null for its code.
     */
    private static final HashMap<Integer, HotspotTabType> mTypeMap = new HashMap<Integer, HotspotTabType>() {
        {
            put(145, TAB_FOLLOW);
            put(146, TAB_RECOMMEND);
            put(147, TAB_LITTLE_VIDEO);
            put(148, TAB_VLOG);
            put(149, TAB_LIVE);
            put(150, TAB_CHANNEL);
            put(151, TAB_FULL_SCREEN_HUALA);
            put(152, TAB_WATER_FALL);
            put(153, TAB_FULL_SCREEN_REC);
            put(154, TAB_NOVEL);
            put(134, TAB_RN);//RN 容器
            put(135, TAB_RN2);//RN 容器2
            put(136, TAB_H5);//h5 容器
        }
    };

    /**
     * The argument is a type code, not a tab position; an unknown code returns null.
     */
    public static HotspotTabType getTabTypeEntity(int index) {
        return mTypeMap.get(index);
    }

    public static boolean isFullScreenTab(int index){
        // True for codes 153 and 154, or for a follow tab whose subType is 1.
        if(mIndexEntityMap == null || mIndexEntityMap.get(index) == null) return false;
        return (mIndexEntityMap.get(index).type == TAB_FULL_SCREEN_REC.type ||
                mIndexEntityMap.get(index).type == TAB_NOVEL.type || isFollowFollScreenTab(mIndexEntityMap.get(index)));
    }
    public static boolean isFollowFollScreenTab(HotspotTabEntity tabEntity) {
        // The literal 1 here equals SUB_TYPE_VERTICAL_MODE.
        return tabEntity!=null && tabEntity.type == TAB_FOLLOW.getType() && tabEntity.subType == 1;
    }
}

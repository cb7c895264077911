/*
 * Serializable model of one card: display fields, item lists, banners and statistics, plus a link
 * to its owning Page and a transient back-reference to the AbsCardDataMgr that binds it. Identity
 * for list operations comes from equalToCard, which compares internal_name only; Page uses it to
 * find and remove cards. getAdStr and the getOther helpers read values with fallbacks.
 * convertToMiniPageModel turns a loosely typed map into a MiniPageModel, with empty strings for
 * anything missing.
 */
package org.velreren.basecore.card.model;

import android.text.TextUtils;

import com.velreren.video.child.model.MiniPageModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.basecard.common.data.ICard;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.model.block.Index;
import org.velreren.basecore.card.model.block.TabIndex;
import org.velreren.basecore.card.model.item.CardLayoutStyle;
import org.velreren.basecore.card.model.item.CircleProp;
import org.velreren.basecore.card.model.item.CommentInfo;
import org.velreren.basecore.card.model.item.FilterLeafGroup;
import org.velreren.basecore.card.model.item.PropItem;
import org.velreren.basecore.card.model.item.Sort;
import org.velreren.basecore.card.model.item.TabItem;
import org.velreren.basecore.card.model.item.User;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.PageStatistics;
import org.velreren.basecore.card.model.unit.STYLE;

import app.util6.TextHelper;

import app.generic.TypedHolder;

public class Card extends BaseCard implements Serializable {
    private static final long serialVersionUID = 1L;
    public STYLE style;

    public String name;
    public String img_ratio;
    public String bg_mode;
    public int order;
    public int show_order;
    public List<PropItem> propItemList;
    public List<User> userItems;
    public List<FilterLeafGroup> filterItems;
    public List<Sort> sortItems;
    public List<String> photoUrls;
    public List<String> photoShapes;
    public _B curItem;
    /* For comments */
    public transient List<CommentInfo> commentItems;
    public List<TabItem> tabs_list;
    public TabIndex tabIndex;
    public _B feedData;
    public String tab_id;
    public String tv_up;
    public String tv_down;
    public String selected_tags;
    public Map<String, _B> data;
    public List<_B> bItems;
    public List<_B> extra_bItems;
    public List<_AD> adItems;
    public int banner_num;
    public boolean is_cupid;
    public String pp;
    public int defaultSort;
    public int meta_num;
    public CardTopBanner top_banner;
    public CardBottomBanner bottom_banner;
    public boolean has_banner;
    public int meta_num_banner;
    public Index index;
    public Index float_index;
    public int float_type;
    public int total_num;
    public int show_all;
    public int has_committer;
    public List<CardLayoutStyle> layouts;
    // 可扩展的特殊字段
    public Map<String, Object> mOthers;
    public JSONObject pp_ext;
    public Kvpairs kvpairs;
    public transient JSONObject kvpairsMap;
    public CircleProp circleProp;
    public CardStatistics statistics;
    public int card_shownum;
    public String adType;
    public String next_path;
    public List<String> dl_resList;
    public String ad_str;
    public String thumbnail_color;
    public Page page;
    /**
     * Defaults to "1" when no value is assigned.
     */
    public String pingback_switch = "1";
    public String getAdStr() {
        // Only a cupid card whose own ad_str is null or empty borrows the owning page's statistics
        // ad_str. In every other case, including a null page or null page statistics, the card's
        // own value is returned, and it may be null or empty.
        if (is_cupid && TextUtils.isEmpty(ad_str) && this.page != null && this.page.statistics != null) {
            return this.page.statistics.ad_str;
        }
        return ad_str;
    }
    public boolean equalToCard(Card card) {
        // Matching uses internal_name alone, so two cards with different ids but the same internal
        // name are equal. A null internal_name never matches, not even the same card.
        return internal_name != null && card != null && internal_name.equals(card.internal_name);
    }
    public String getAliasName() {
        return id;
    }
    @Override
    public String toString() {
        // top_banner is checked for null, so printing a card without a banner shows title = null
        // instead of throwing.
        return "Card: id = " + id + ", name = " + name + ", title = " + (top_banner==null ? null : top_banner.card_name) +
                        ", show_type = " + show_type + ", sub_show_type = " + subshow_type + ", show_order = " + show_order;
    }

    /**
     * Set by AbsCardDataMgr.setCard. Because it is transient, a deserialized card has no manager
     * until setCard runs again.
     */
    private transient AbsCardDataMgr mCardDataMgr;

    public AbsCardDataMgr getCardDataMgr() {
        return this.mCardDataMgr;
    }

    public void setCardDataMgr(AbsCardDataMgr mCardDataMgr) {
        this.mCardDataMgr = mCardDataMgr;
    }
    public ICard.CardSource cardSource() {
        return null;
    }
    public TypedHolder getPage() {
        return page;
    }
    @Override
    public CardFromType getCardFromType() {
        // Every card of this class reports ORIGINAL as its source type.
        return CardFromType.ORIGINAL;
    }
    public String getOtherStr(String key, String defVal) {
        // Returns defVal when mOthers is null or lacks the key. A present key, even one mapped to
        // null, is converted by TextHelper.toStringOrDefault with defVal.
        if(mOthers!=null && mOthers.containsKey(key)) {
            return TextHelper.toStringOrDefault(mOthers.get(key), defVal);
        }
        return defVal;
    }
    public int getOtherInt(String key, int defVal) {
        // Same lookup as getOtherStr, but the value is converted by TextHelper.toInt, with defVal
        // as its fallback.
        if(mOthers!=null && mOthers.containsKey(key)) {
            return TextHelper.toInt(mOthers.get(key), defVal);
        }
        return defVal;
    }
    public static MiniPageModel convertToMiniPageModel (final Map<String, Object> TargetMapData){

        // A null map gives a default-constructed model rather than one built from empty strings.
        if(null == TargetMapData){
            return new MiniPageModel();
        }

        // Argument order must match the MiniPageModel constructor's parameter order. Each of the
        // twenty values is read by key and passed through getStringOrDefault.
        return new MiniPageModel(
                getStringOrDefault(TargetMapData.get("id"), ""),
                getStringOrDefault(TargetMapData.get("account_img"), ""),
                getStringOrDefault(TargetMapData.get("account_title"), ""),
                getStringOrDefault(TargetMapData.get("account_txt"), ""),
                getStringOrDefault(TargetMapData.get("dialog_image"), ""),
                getStringOrDefault(TargetMapData.get("dialog_title"), ""),
                getStringOrDefault(TargetMapData.get("img"), ""),
                getStringOrDefault(TargetMapData.get("mini_path"), ""),
                getStringOrDefault(TargetMapData.get("mini_username"), ""),
                getStringOrDefault(TargetMapData.get("open_type"), ""),
                getStringOrDefault(TargetMapData.get("title"), ""),
                getStringOrDefault(TargetMapData.get("tts"), ""),
                getStringOrDefault(TargetMapData.get("rseat"), ""),
                getStringOrDefault(TargetMapData.get("type"), ""),
                getStringOrDefault(TargetMapData.get("h5_url"), ""),
                getStringOrDefault(TargetMapData.get("location"), ""),
                getStringOrDefault(TargetMapData.get("has_ip"), ""),
                getStringOrDefault(TargetMapData.get("display_name"), ""),
                getStringOrDefault(TargetMapData.get("coupon_img"), ""),
                getStringOrDefault(TargetMapData.get("need_pop_confirm"), ""));
    }

    private static String getStringOrDefault(final Object mySource, final String defaultValue){
        // Only actual String values pass through. A missing key, a null, or a non-string such as
        // Integer 1 or Boolean true becomes the default, so a numeric "type": 1 arrives as "".
        if(mySource instanceof String){
            return (String) mySource;
        }
        return defaultValue;
    }
}

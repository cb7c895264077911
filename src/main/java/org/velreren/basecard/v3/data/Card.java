/*
 * Holds one card's data, filled by Gson under the SerializedName keys: identity, display flags,
 * banners, blocks, nested cards, tags, statistics and free-form key-value maps. getShowBlocks
 * decides which blocks are displayed. It uses a "start,end" range chosen through setBlockRange or
 * setBlockGroup, or taken lazily from block_group's "default" entry, and otherwise the first
 * show_control.show_num blocks. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. page and mRange are left out of both the parcel and Java
 * serialization.
 */
package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.component.BottomBanner;
import org.velreren.basecard.v3.data.component.CategoryGroup;
import org.velreren.basecard.v3.data.component.Tab;
import org.velreren.basecard.v3.data.component.TopBanner;
import org.velreren.basecard.v3.data.statistics.CardStatistics;
import org.velreren.basecard.v3.data.statistics.CardStatisticsProvider;
import org.velreren.basecard.v3.layout.ShowControl;
import com.velreren.video.child.utils.StringUtils;

public class Card implements Parcelable, Serializable, ICard, CardStatisticsProvider {

    private static final long serialVersionUID = 1L;

    public static final Creator<Card> CREATOR = new CardCreator();
    public String id;
    public int total_num;
    public int has_top_bg;
    public int has_bottom_bg;
    public String alias_name;
    public String name;
    @SerializedName("show_control")
    public ShowControl show_control = new ShowControl();
    /**
     * Transient and not parceled, so it is null after either kind of round trip.
     */
    public transient Page page;
    @SerializedName("card_type")
    public int card_Type;
    @SerializedName("card_class")
    public String card_Class;
    @SerializedName("top_banner")
    public TopBanner topBanner;
    @SerializedName("blocks")
    public List<Block> blockList;
    @SerializedName("bottom_banner")
    public BottomBanner bottomBanner;
    @SerializedName("statistics")
    public CardStatistics cardStatistics;
    @SerializedName("kv_pair")
    public Map<String, String> kvPair;
    @SerializedName("cards")
    public List<Card> cardList;
    @SerializedName("tag_tree")
    public List<CategoryGroup> categoryGroups;
    @SerializedName("priority_index")
    public int priorityIndex = -1;
    public int priority;

    public HashMap<String,String> share_data;
    @SerializedName("index")
    public Tab mCardTab;
    public LinkedHashMap<String, String> block_group;
    public String msg_key;
    public String thumbnail_color;
    public String selected_tags;

    //>>> transient values //////////////////////////////////////
    private transient String mRange;

    public Card() {
    }

    /**
     * Reads in the same order and with the same types that writeToParcel uses; changing one side
     * without the other shifts every later field.
     */
    protected Card(Parcel in) {
        id = in.readString();
        total_num = in.readInt();
        has_top_bg = in.readInt();
        has_bottom_bg = in.readInt();
        alias_name = in.readString();
        name = in.readString();
        show_control = in.readParcelable(ShowControl.class.getClassLoader());
        card_Type = in.readInt();
        card_Class = in.readString();
        topBanner = in.readParcelable(TopBanner.class.getClassLoader());
        blockList = in.createTypedArrayList(Block.CREATOR);
        bottomBanner = in.readParcelable(BottomBanner.class.getClassLoader());
        cardStatistics = in.readParcelable(CardStatistics.class.getClassLoader());
        int size = in.readInt();
        // kvPair comes back as a fresh map even when null was written, because a null map is
        // written as size 0.
        kvPair = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String s = in.readString();
            String t = in.readString();
            kvPair.put(s, t);
        }
        cardList = new ArrayList<>();
        in.readList(cardList, Card.class.getClassLoader());
        categoryGroups = in.createTypedArrayList(CategoryGroup.CREATOR);
        priority = in.readInt();
        priorityIndex = in.readInt();
        // Unchecked casts: the values given to writeSerializable must be these exact map types.
        share_data = (HashMap<String, String>)in.readSerializable();
        mCardTab = in.readParcelable(Tab.class.getClassLoader());
        block_group = (LinkedHashMap<String, String>) in.readSerializable();
        msg_key = in.readString();
        thumbnail_color = in.readString();
        selected_tags = in.readString();
    }

    public List<Block> getShowBlocks() {
        // The default group is consulted only while no range is set. If setBlockGroup stored null
        // for a missing key, the next call falls back to "default" again.
        if (mRange == null && block_group != null) {
            setBlockRange(block_group.get("default"));
        }
        // range is given as "start,end"
        if (mRange != null) {
            String[] rs = mRange.split(",");
            // For "2,5" this slices blockList with start 2 and end 5. A part that is not a number
            // becomes -1, and a range that does not split into exactly two parts skips to the
            // show_num path.
            if (rs.length == 2) {
                int start = StringUtils.toInt(rs[0], -1);
                int end = StringUtils.toInt(rs[1], -1);
                return CollectionUtils.subList(blockList, start, end);
            }
        }
        // Without a usable range, only the first show_num blocks show; the whole list is returned
        // when show_control is null.
        return show_control != null ? CollectionUtils.subList(blockList, 0, show_control.show_num) : blockList;
    }

    public void setBlockRange(String range) {
        mRange = range;
    }

    /**
     * An unknown key stores a null range, so getShowBlocks then reverts to the default group.
     */
    public void setBlockGroup(String groupKey){
        if (block_group != null){
            setBlockRange(block_group.get(groupKey));
        }
    }

    @Override
    public CardStatistics getStatistics() {
        return cardStatistics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(total_num);
        dest.writeInt(has_top_bg);
        dest.writeInt(has_bottom_bg);
        dest.writeString(alias_name);
        dest.writeString(name);
        dest.writeParcelable(show_control, flags);
        dest.writeInt(card_Type);
        dest.writeString(card_Class);
        dest.writeParcelable(topBanner, flags);
        dest.writeTypedList(blockList);
        dest.writeParcelable(bottomBanner, flags);
        dest.writeParcelable(cardStatistics, flags);
        // A null map is written as an empty one, so the count is always present for the reader.
        if (kvPair == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(kvPair.size());
            for (Map.Entry<String, String> item : kvPair.entrySet()) {
                dest.writeString(item.getKey());
                dest.writeString(item.getValue());
            }
        }
        dest.writeList(cardList);
        dest.writeTypedList(categoryGroups);
        dest.writeInt(priority);
        dest.writeInt(priorityIndex);
        dest.writeSerializable(share_data);
        dest.writeParcelable(mCardTab, flags);
        dest.writeSerializable(block_group);
        dest.writeString(msg_key);
        dest.writeString(thumbnail_color);
        dest.writeString(selected_tags);
    }

    /**
     * Refers to the ICard in the common.data package, not this package's marker interface; every
     * Card reports DEFAULT.
     */
    public final org.velreren.basecard.common.data.ICard.CardSource cardSource()
    {
        return org.velreren.basecard.common.data.ICard.CardSource.DEFAULT;
    }

    public String getAliasName()
    {
        return alias_name;
    }

    @Override public String toString()
    {
        // Block and nested-card lists appear only as sizes and the page only by name;
        // selected_tags is not included.
        return "Card{" +
               "id='" + id + '\'' +
               ", total_num=" + total_num +
               ", has_top_bg=" + has_top_bg +
               ", has_bottom_bg=" + has_bottom_bg +
               ", alias_name='" + alias_name + '\'' +
               ", name='" + name + '\'' +
               ", show_control=" + show_control +
               ", page=" + (page == null ? "null" : page.pageBase == null ? "null" : page.pageBase.page_name) +
               ", card_Type=" + card_Type +
               ", card_Class='" + card_Class + '\'' +
               ", topBanner=" + topBanner +
               ", blockList=" + (blockList == null ? 0 : blockList.size()) +
               ", bottomBanner=" + bottomBanner +
               ", cardStatistics=" + cardStatistics +
               ", kvPair=" + kvPair +
               ", cardList=" + (cardList != null ? cardList.size() : 0) +
               ", categoryGroups=" + categoryGroups +
               ", priority=" + priority +
               ", priorityIndex=" + priorityIndex +
               ", share_data=" + share_data +
               ", mCardTab=" + mCardTab +
               ", block_group=" + block_group +
               ", mRange='" + mRange + '\'' +
               ", msg_key='" + msg_key + '\'' +
               ", thumbnail_color='" + thumbnail_color + '\'' +
               '}';
    }
}

/*
 * Models one block inside a card: its id and layout type, its statistics, and lists of metas,
 * images, buttons and videos, which Gson fills from the JSON keys metas, images, buttons, videos,
 * statistics and block_class. Click, long-click, double-click and slide events are looked up by
 * fixed keys in the actions inherited from ITEM. When parceled, the ITEM part is written and read
 * first, then the block's own fields in matching order, and the nested ShowControl carries the
 * display colors and row margin.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.data.element.Button;
import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.data.element.Video;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.data.statistics.BlockStatistics;
import org.velreren.basecard.v3.data.statistics.BlockStatisticsGetter;

/**
 * the block cell in a card
 * <pre>
 * Structure：
 * _wlist  or list or null {
 *      block
 *      base:block_type:
 *      statistics
 *      metas{_woa_meta}
 *      videos{_woa_video}
 *      images{_woa_image}
 *      buttons{_woa_button}
 * }
 *</pre>
 */
public class Block extends ITEM implements Parcelable, Serializable, BlockStatisticsGetter {

    private static final long serialVersionUID = 1L;

    /**
     * Android finds this Parcelable factory by the field name CREATOR when it reads a Block from a
     * Parcel.
     */
    public static final Creator<Block> CREATOR = new BlockCreator();

    /**
     * the id for block data
     */
    public String block_id;

    /**
     * the UI layout type id for block
     */
    public int block_type;

    /**
     * 1 : default block
     */
    public int is_default;

    /**
     * statistics object for block
     */
    @SerializedName("statistics")
    public BlockStatistics blockStatistics;

    /**
     * meta object list
     */
    @SerializedName("metas")
    public List<Meta> metaItemList;

    /**
     * image object list
     */
    @SerializedName("images")
    public List<Image> imageItemList;

    /**
     * button object list
     */
    @SerializedName("buttons")
    public List<Button> buttonItemList;

    /**
     * video object list
     */
    @SerializedName("videos")
    public List<Video> videoItemList;

    /**
     * buttons in LinkedHashMap<String, List<Button>>
     */
    public transient LinkedHashMap<String, List<Button>> buttonItemMap;

    /**
     * css class information
     */
    @SerializedName("block_class")
    public String item_class;

    /**
     * true when the local build of the block failed.
     */
    public transient boolean local_build_failed = false;

    @Override
    public BlockStatistics getStatistics() {
        return blockStatistics;
    }

    /**
     * Each of the four getters below passes a fixed key to getEvent, so the event returned depends
     * only on that key; for example, getDoubleClickEvent uses db_click_event and not
     * double_click_event.
     */
    public Event getClickEvent() {
        return getEvent("click_event");
    }

    public Event getLongClickEvent() {
        return getEvent("long_click_event");
    }

    public Event getDoubleClickEvent() {
        return getEvent("db_click_event");
    }

    public Event getSlideEvent() {
        return getEvent("slide_event");
    }

    public Event getEvent(String event_key) {
        // Returns null without a lookup when the inherited actions are null or empty, so callers
        // must handle a null event even for the fixed keys.
        return CollectionUtils.isNullOrEmpty(actions) ? null : actions.get(event_key);
    }

    /**
     * the object to define the display data in UI.
     */
    public ShowControl show_control;

    @Override
    public String toString() {
        // Includes the transient buttonItemMap and local_build_failed, so the log shows runtime
        // state that is never parceled.
        return "Block{" +
                "block_id='" + block_id + '\'' +
                ", block_type=" + block_type +
                ", is_default=" + is_default +
                ", blockStatistics=" + blockStatistics +
                ", metaItemList=" + metaItemList +
                ", imageItemList=" + imageItemList +
                ", buttonItemList=" + buttonItemList +
                ", videoItemList=" + videoItemList +
                ", buttonItemMap=" + buttonItemMap +
                ", item_class='" + item_class + '\'' +
                ", local_build_failed=" + local_build_failed +
                ", show_control=" + show_control +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The ITEM part goes first because the Parcel constructor calls super(in) before it reads the
     * block fields, and each following write must match a read there, field by field. Transient
     * buttonItemMap and local_build_failed are not written, so a copy read back has buttonItemMap
     * null and local_build_failed false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.block_id);
        dest.writeInt(this.block_type);
        dest.writeInt(this.is_default);
        dest.writeParcelable(this.blockStatistics, flags);
        // writeTypedList stores a null list as a marker that createTypedArrayList turns back into
        // null, so absent lists stay null and do not become empty.
        dest.writeTypedList(this.metaItemList);
        dest.writeTypedList(this.imageItemList);
        dest.writeTypedList(this.buttonItemList);
        dest.writeTypedList(this.videoItemList);
        dest.writeString(this.item_class);
        // show_control is written last and read last, so a new field added elsewhere needs both
        // its write and its read moved to the same place.
        dest.writeParcelable(this.show_control, flags);
    }

    public Block() {
    }

    protected Block(Parcel in) {
        super(in);
        this.block_id = in.readString();
        this.block_type = in.readInt();
        this.is_default = in.readInt();
        this.blockStatistics = in.readParcelable(BlockStatistics.class.getClassLoader());
        this.metaItemList = in.createTypedArrayList(Meta.CREATOR);
        this.imageItemList = in.createTypedArrayList(Image.CREATOR);
        this.buttonItemList = in.createTypedArrayList(Button.CREATOR);
        this.videoItemList = in.createTypedArrayList(Video.CREATOR);
        this.item_class = in.readString();
        this.show_control = in.readParcelable(ShowControl.class.getClassLoader());
    }

    /**
     * the object for CSS class information about the display
     * <pre>
     * {
     *   background_color:
     *   parent_background_color:
     *   row_margin:
     * }
     * </pre>
     */
    public static class ShowControl implements Parcelable, Serializable {

        /**
         * background color
         */
        public String background_color;

        /**
         * parent background_color
         */
        public String parent_background_color;

        /**
         * row margin
         */
        public String row_margin;

        @Override
        public String toString() {
            return "ShowControl{" +
                    "background_color='" + background_color + '\'' +
                    ", row_margin='" + row_margin + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all three strings in declaration order, the same order the ShowControl Parcel
         * constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.background_color);
            dest.writeString(this.parent_background_color);
            dest.writeString(this.row_margin);
        }

        public ShowControl() {
        }

        protected ShowControl(Parcel in) {
            this.background_color = in.readString();
            this.parent_background_color = in.readString();
            this.row_margin = in.readString();
        }

        /**
         * readParcelable in the Block constructor finds this CREATOR through the ShowControl class
         * loader.
         */
        public static final Creator<ShowControl> CREATOR = new ShowControlCreator();
    }
}

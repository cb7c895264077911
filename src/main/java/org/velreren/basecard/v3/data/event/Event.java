/*
 * Holds an action event as plain public fields that Gson fills from JSON, with @SerializedName
 * renaming two of them, and that Android passes around either as a Parcel or by Java
 * serialization. Event wraps a Data payload, an optional Bizdata and an EventStatistics object,
 * and Data in turn nests LoadingParams, BizParams and a list of Block. Every type's protected
 * Parcel constructor must read its fields in the same order and with the same types as its
 * writeToParcel writes them. Because the layouts nest, a change to any writer has to be mirrored
 * in the matching reader. Data's private feed_data is read only through getFeed_data, which may
 * first replace a placeholder value with one taken from a Card.
 */
package org.velreren.basecard.v3.data.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.statistics.EventStatistics;
import org.velreren.basecard.v3.data.statistics.StatisticsHolder;

/**
 * Implements three contracts at once: Parcelable for Android IPC and Bundles, Serializable for
 * Java object streams, and StatisticsHolder so callers can reach its statistics without knowing
 * the concrete type. Fields are public and mutable with no validation, so any object-typed field
 * may be null after JSON parsing.
 */
public class Event implements Parcelable, Serializable, StatisticsHolder {
    /**
     * Fixed version id for Java serialization. Changing it makes streams written with the old
     * value fail with InvalidClassException, while adding or removing fields under the same id is
     * tolerated by default serialization.
     */
    private static final long serialVersionUID = 1;
    /**
     * Android finds this field by name when unparceling an Event, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Event>  CREATOR = new EventCreator();

    public int action_type;
    public Data data;
    /**
     * Defaults to -1 when the no-argument constructor runs, which Gson uses when one exists, so -1
     * means the JSON object had no sub_type. The Parcel constructor overwrites it with whatever
     * value was written.
     */
    public int            sub_type = -1;
    /**
     * Crosses the parcel through writeSerializable, so the whole map is Java-serialized as one
     * value rather than written entry by entry. Reading it back needs the raw cast to HashMap.
     */
    public HashMap<Integer, String> event_path;
    /**
     * Being transient keeps it out of Java serialization, and writeToParcel does not write it
     * either. Any copy restored from a stream or a Parcel therefore starts with processing false,
     * whatever the sender's value was.
     */
    public transient boolean processing = false;
    public String txt;

    /**
     * Gson maps the JSON key statistics onto this field, and getStatistics hands the same object
     * to StatisticsHolder callers.
     */
    @SerializedName("statistics")
    public EventStatistics eventStatistics;

    public Bizdata biz_data;

    public Event() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: txt, action_type, sub_type, event_path,
     * data, eventStatistics, biz_data. Swapping any two steps would shift every later read, so the
     * remaining values would be misassigned or the read would fail. Each nested parcelable is
     * resolved with its own class's loader so that its CREATOR can be found.
     */
    protected Event(Parcel in) {
        txt = in.readString();
        action_type = in.readInt();
        sub_type = in.readInt();
        event_path = (HashMap) in.readSerializable();
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.eventStatistics = in.readParcelable(EventStatistics.class.getClassLoader());
        this.biz_data = in.readParcelable(Bizdata.class.getClassLoader());
    }

    @Override
    public EventStatistics getStatistics() {
        // Returns the live field rather than a copy, so a caller's changes show up in this Event.
        // It is null when the JSON had no statistics entry.
        return eventStatistics;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form carries no file descriptors; the nested types
        // below return the same.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable call stores the class name before the nested object, or a null
        // marker when the field is null. A null data, eventStatistics or biz_data therefore comes
        // back as null on the reading side.
        dest.writeString(txt);
        dest.writeInt(action_type);
        dest.writeInt(sub_type);
        // A null event_path is written as a null marker and read back as null.
        dest.writeSerializable(event_path);
        dest.writeParcelable(data, flags);
        dest.writeParcelable(eventStatistics, flags);
        dest.writeParcelable(biz_data, flags);
    }

    /**
     * Five string parameters, written and read in declaration order. A null string round-trips as
     * null through writeString and readString.
     */
    public static class BizParams implements Parcelable, Serializable {
        public static final Parcelable.Creator<BizParams>  CREATOR = new EventBizParamsCreator();

        public String biz_params;
        public String biz_extend_params;
        public String biz_sub_id;
        public String biz_dynamic_params;
        public String biz_statistics;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.biz_params);
            dest.writeString(this.biz_extend_params);
            dest.writeString(this.biz_sub_id);
            dest.writeString(this.biz_dynamic_params);
            dest.writeString(this.biz_statistics);
        }

        public BizParams() {
        }

        protected BizParams(Parcel in) {
            this.biz_params = in.readString();
            this.biz_extend_params = in.readString();
            this.biz_sub_id = in.readString();
            this.biz_dynamic_params = in.readString();
            this.biz_statistics = in.readString();
        }

    }

    /**
     * biz_params is typed Object, so Gson fills it with whatever shape the JSON holds, such as a
     * map, list, string, number or boolean. Each of those is a type that Parcel.writeValue
     * accepts.
     */
    public static class Bizdata implements Parcelable, Serializable {
        public static final Parcelable.Creator<Bizdata>  CREATOR = new EventBizDataCreator();

        public String biz_id;
        public Object biz_params;
        public String biz_plugin;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.biz_id);
            // writeValue prefixes a type tag so that readValue can rebuild the right kind of
            // value. It throws a RuntimeException for a value type it cannot write.
            dest.writeValue(this.biz_params);
            dest.writeString(this.biz_plugin);
        }

        public Bizdata() {
        }

        protected Bizdata(Parcel in) {
            this.biz_id = in.readString();
            this.biz_params = in.readValue(Object.class.getClassLoader());
            this.biz_plugin = in.readString();
        }
    }

    /**
     * Payload of an Event: a flat set of mostly string fields plus some ints, one boolean, a block
     * list and two nested parcelables. Its parcel layout is the longest in the file and carries no
     * version marker, so the writing and reading sides must use the same field order.
     */
    public static class Data implements Parcelable, Serializable {
        public static final Parcelable.Creator<Data>  CREATOR = new EventDataCreator();


        public String meta_txt;
        public String meta_id;
        public String qpid;
        public String anonymous_vote;
        public String album_id;
        public String tv_id;
        public String videoUrl;
        public int label;
        /**
         * _pc starts at -1 with the no-argument constructor. JSON that omits the key leaves the
         * default in place, while unparceling replaces it with the sent value.
         */
        public int _pc = -1;
        public int ctype;
        public String load_img;
        public LoadingParams loading;
        public String play_tv_id;
        public int open_type;
        public String tab_block_id;
        public String skip_note;

        public String id;
        public String url;
        public String refresh_page;
        public String page_t;
        public String page_st;
        public String page_v;
        public String keyword;
        public String channel;
        public String page_sort;
        public String page_tags;
        public String page_type;
        public String page_name;

        public String title;

        public String ad;
        public int no_category_lib;
        public String source;
        public String from_type;
        public String from_subtype;
        public String vote_id;
        public String oid;
        public String vcid;
        public String vid;
        public String star_name;
        public String qipu_id;
        public String tab_id;
        public String tab_key;
        public String tab_entity_id;
        public String user_type;
        public String user_id;
        public String target_id;
        public String relation;
        public String ishow_room_id;
        public String ishow_anchor_id;
        public String category_id;
        public String site;
        public String from_page;
        public String page_id;
        public String button;
        public String pp_id;
        public String source1;
        public String source2;
        /**
         * Starts at 1 rather than 0, so JSON that omits it yields 1.
         */
        public int t_3d = 1;
        public int type;
        public String feed_id;
        public int video_type;
        public int t_pano;
        public int is_3d;
        /**
         * Separate from Event.sub_type and without a -1 default, so a missing value here reads as
         * 0.
         */
        public int sub_type;
        public String sub_key;
        public int is_province;
        public String tag_must_open;
        /**
         * Written with writeParcelable, so a null BizParams comes back as null.
         */
        public BizParams biz_params;
        public String uid;
        public String detailPage;
        public String msg;
        public String icon;
        public String name;
        public String cid;
        public String pack_name;
        public String app_key;
        public String wall_id;
        public String source_type;
        public String release_date;
        /**
         * Private, unlike the other fields, so outside code can only read it through getFeed_data,
         * which may rewrite it first. Gson, Java serialization and writeToParcel still reach the
         * field directly.
         */
        private String feed_data;
        public String is_user_shutup;
        public String is_master;
        public String is_administrator;
        public String status;
        public String wall_type;
        public int index;
        public String pics;
        /**
         * Gson fills this list from the JSON key blocks.
         */
        @SerializedName("blocks")
        public List<Block> blockList;
        public String ps;
        public String imgUrl;
        public String description;
        public String shareUrl;
        public String isSharedToPaoPao;
        public String shareFrom;
        public String webTitle;
        public String zone_id;
        public String ad_index;
        public String sourceType;
        public String circle_id;
        public String owner;
        public String agree;
        public String agree_count;
        public String tab_index;
        public String video_auto_play;
        public String vote_data;
        public String show_num;
        public String comment_id;
        public String auto;
        public String pid;
        public String enter_type;
        public String circle_count;
        public String feed_count;
        public int has_corrected;
        public String collectionId;
        public String event_id;
        public int pop_type;

        public String indexs;
        public String extend_type;

        public String pageInfo;
        public String need_qc;
        public String s_qr;
        public String video_img;
        public String duration;
        public String video_resolutions;
        public String uv_count;
        public String tv_title;

        public String fr;
        public String fc;
        public String tags;

        public int snip_time_point;
        public String r_eid;
        public String r_area;
        public String r_bkt;
        public String r_res_resource;
        public String r_card_type;
        public String r_card_pos;
        public String r_from_rec;
        public int order_type;

        public String is_fan;
        public String msg_key;
        public String msg_data;
        public boolean vote_isJoined;
        public String vv;
        public int vv_m;
        public int vv_p;
        public int vv_f;
        public String vv_t;
        public String content_id;
        public String reply_id;
        public String reward_text;
        public String reward_total;
        public String action;
        public String pic;
        public int sign;
        public int add;
        public int trend_tab_type;


        public Data() {
        }

        /**
         * Mirror of writeToParcel: each read must match the write at the same position in both
         * type and order. Putting readInt where a string was written would shift every later
         * field.
         */
        protected Data(Parcel in) {
            this.meta_txt = in.readString();
            this.meta_id = in.readString();
            this.qpid = in.readString();
            this.anonymous_vote = in.readString();
            this.album_id = in.readString();
            this.tv_id = in.readString();
            this.videoUrl = in.readString();
            this.label = in.readInt();
            this._pc = in.readInt();
            this.ctype = in.readInt();
            this.load_img = in.readString();
            // Returns null when loading was written as null.
            this.loading = in.readParcelable(LoadingParams.class.getClassLoader());
            this.play_tv_id = in.readString();
            this.open_type = in.readInt();
            this.tab_block_id = in.readString();
            this.skip_note = in.readString();
            this.id = in.readString();
            this.url = in.readString();
            this.refresh_page = in.readString();
            this.page_t = in.readString();
            this.page_st = in.readString();
            this.page_v = in.readString();
            this.keyword = in.readString();
            this.channel = in.readString();
            this.page_sort = in.readString();
            this.page_tags = in.readString();
            this.page_type = in.readString();
            this.page_name = in.readString();
            this.title = in.readString();
            this.ad = in.readString();
            this.no_category_lib = in.readInt();
            this.source = in.readString();
            this.from_type = in.readString();
            this.from_subtype = in.readString();
            this.vote_id = in.readString();
            this.oid = in.readString();
            this.vcid = in.readString();
            this.vid = in.readString();
            this.star_name = in.readString();
            this.qipu_id = in.readString();
            this.tab_id = in.readString();
            this.tab_key = in.readString();
            this.tab_entity_id = in.readString();
            this.user_type = in.readString();
            this.user_id = in.readString();
            this.target_id = in.readString();
            this.relation = in.readString();
            this.ishow_room_id = in.readString();
            this.ishow_anchor_id = in.readString();
            this.category_id = in.readString();
            this.site = in.readString();
            this.page_id = in.readString();
            this.button = in.readString();
            this.pp_id = in.readString();
            this.source1 = in.readString();
            this.source2 = in.readString();
            this.type = in.readInt();
            this.feed_id = in.readString();
            this.video_type = in.readInt();
            this.t_pano = in.readInt();
            // t_3d is read after t_pano here, not where it is declared, because the parcel layout
            // follows writeToParcel rather than the field list.
            this.t_3d = in.readInt();
            this.is_3d = in.readInt();
            this.sub_type = in.readInt();
            this.sub_key = in.readString();
            this.is_province = in.readInt();
            this.tag_must_open = in.readString();
            // Returns null when biz_params was written as null.
            this.biz_params = in.readParcelable(BizParams.class.getClassLoader());
            this.uid = in.readString();
            this.detailPage = in.readString();
            this.msg = in.readString();
            this.icon = in.readString();
            this.name = in.readString();
            this.cid = in.readString();
            this.pack_name = in.readString();
            this.app_key = in.readString();
            this.wall_id = in.readString();
            this.source_type = in.readString();
            this.release_date = in.readString();
            this.feed_data = in.readString();
            this.is_user_shutup = in.readString();
            this.is_master = in.readString();
            this.is_administrator = in.readString();
            this.status = in.readString();
            this.wall_type = in.readString();
            this.index = in.readInt();
            this.pics = in.readString();
            // The list is created before readList because readList appends into an existing list.
            // blockList is therefore never null after unparceling.
            this.blockList = new ArrayList<>();
            in.readList(this.blockList, Block.class.getClassLoader());
            this.ps = in.readString();
            this.imgUrl = in.readString();
            this.description = in.readString();
            this.shareUrl = in.readString();
            this.isSharedToPaoPao = in.readString();
            this.shareFrom = in.readString();
            this.webTitle = in.readString();
            this.zone_id = in.readString();
            this.ad_index = in.readString();
            this.sourceType = in.readString();
            this.circle_id = in.readString();
            this.owner = in.readString();
            this.agree = in.readString();
            this.agree_count = in.readString();
            this.tab_index = in.readString();
            this.video_auto_play = in.readString();
            this.vote_data = in.readString();
            this.show_num = in.readString();
            this.comment_id = in.readString();
            this.auto = in.readString();
            this.pid = in.readString();
            this.enter_type = in.readString();
            this.circle_count = in.readString();
            this.feed_count = in.readString();
            this.has_corrected = in.readInt();
            this.collectionId = in.readString();
            this.event_id = in.readString();
            this.pop_type = in.readInt();
            this.indexs = in.readString();
            this.extend_type = in.readString();
            this.pageInfo = in.readString();
            this.need_qc = in.readString();
            this.s_qr = in.readString();
            this.video_img = in.readString();
            this.duration = in.readString();
            this.video_resolutions = in.readString();
            this.uv_count = in.readString();
            this.tv_title = in.readString();
            this.fr = in.readString();
            this.fc = in.readString();
            this.tags = in.readString();
            this.snip_time_point = in.readInt();
            this.r_eid = in.readString();
            this.r_area = in.readString();
            this.r_bkt = in.readString();
            this.r_res_resource = in.readString();
            this.r_card_type = in.readString();
            this.r_card_pos = in.readString();
            this.r_from_rec = in.readString();
            this.order_type = in.readInt();
            this.is_fan = in.readString();
            this.msg_key = in.readString();
            this.msg_data = in.readString();
            // The boolean travels as one byte, so any non-zero byte reads as true.
            this.vote_isJoined = in.readByte() != 0;
            this.vv = in.readString();
            this.vv_m = in.readInt();
            this.vv_p = in.readInt();
            this.vv_f = in.readInt();
            this.vv_t = in.readString();
            this.content_id = in.readString();
            this.reply_id = in.readString();
            this.reward_text = in.readString();
            this.reward_total = in.readString();
            this.action = in.readString();
            this.pic = in.readString();
            this.sign = in.readInt();
            this.add = in.readInt();
            this.trend_tab_type = in.readInt();
        }

        /**
         * Runs the placeholder substitution and then returns the field, so the result depends on
         * the card passed. With feed_data "#*x" and card.share_data holding feed_data = "abc", it
         * returns "abc". The replacement is stored, so later calls return "abc" even with a null
         * card, and writeToParcel sends the replaced value.
         */
        public String getFeed_data(Card card) {
            modifyFeedData(card);
            return feed_data;
        }

        // A value starting with "#*" is a placeholder; the actual feed data is taken from the card's share_data.
        private void modifyFeedData(Card card) {
            // Nothing changes when feed_data or card is null or the prefix is absent. A null
            // share_data also keeps the placeholder. When share_data exists but has no feed_data
            // key, get returns null and feed_data becomes null.
            if (feed_data != null && card != null && feed_data.startsWith("#*")) {
                HashMap<String, String> kv_pair = card.share_data;
                if (kv_pair != null) {
                    feed_data = kv_pair.get("feed_data");
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the contract the Parcel constructor reads. A field added,
            // removed or reordered here must change there at the same position.
            dest.writeString(this.meta_txt);
            dest.writeString(this.meta_id);
            dest.writeString(this.qpid);
            dest.writeString(this.anonymous_vote);
            dest.writeString(this.album_id);
            dest.writeString(this.tv_id);
            dest.writeString(this.videoUrl);
            dest.writeInt(this.label);
            dest.writeInt(this._pc);
            dest.writeInt(this.ctype);
            dest.writeString(this.load_img);
            // A nested parcelable, written with its class name or a null marker, just as Event
            // writes its own nested objects.
            dest.writeParcelable(this.loading, flags);
            dest.writeString(this.play_tv_id);
            dest.writeInt(this.open_type);
            dest.writeString(this.tab_block_id);
            dest.writeString(this.skip_note);
            dest.writeString(this.id);
            dest.writeString(this.url);
            dest.writeString(this.refresh_page);
            dest.writeString(this.page_t);
            dest.writeString(this.page_st);
            dest.writeString(this.page_v);
            dest.writeString(this.keyword);
            dest.writeString(this.channel);
            dest.writeString(this.page_sort);
            dest.writeString(this.page_tags);
            dest.writeString(this.page_type);
            dest.writeString(this.page_name);
            dest.writeString(this.title);
            dest.writeString(this.ad);
            dest.writeInt(this.no_category_lib);
            dest.writeString(this.source);
            dest.writeString(this.from_type);
            dest.writeString(this.from_subtype);
            dest.writeString(this.vote_id);
            dest.writeString(this.oid);
            dest.writeString(this.vcid);
            dest.writeString(this.vid);
            dest.writeString(this.star_name);
            dest.writeString(this.qipu_id);
            dest.writeString(this.tab_id);
            dest.writeString(this.tab_key);
            dest.writeString(this.tab_entity_id);
            dest.writeString(this.user_type);
            dest.writeString(this.user_id);
            dest.writeString(this.target_id);
            dest.writeString(this.relation);
            dest.writeString(this.ishow_room_id);
            dest.writeString(this.ishow_anchor_id);
            dest.writeString(this.category_id);
            dest.writeString(this.site);
            dest.writeString(this.page_id);
            dest.writeString(this.button);
            dest.writeString(this.pp_id);
            dest.writeString(this.source1);
            dest.writeString(this.source2);
            dest.writeInt(this.type);
            dest.writeString(this.feed_id);
            dest.writeInt(this.video_type);
            dest.writeInt(this.t_pano);
            dest.writeInt(this.t_3d);
            dest.writeInt(this.is_3d);
            dest.writeInt(this.sub_type);
            dest.writeString(this.sub_key);
            dest.writeInt(this.is_province);
            dest.writeString(this.tag_must_open);
            dest.writeParcelable(this.biz_params, flags);
            dest.writeString(this.uid);
            dest.writeString(this.detailPage);
            dest.writeString(this.msg);
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeString(this.cid);
            dest.writeString(this.pack_name);
            dest.writeString(this.app_key);
            dest.writeString(this.wall_id);
            dest.writeString(this.source_type);
            dest.writeString(this.release_date);
            dest.writeString(this.feed_data);
            dest.writeString(this.is_user_shutup);
            dest.writeString(this.is_master);
            dest.writeString(this.is_administrator);
            dest.writeString(this.status);
            dest.writeString(this.wall_type);
            dest.writeInt(this.index);
            dest.writeString(this.pics);
            // writeList tags each element with its type, so every Block must be a value writeValue
            // accepts. The reader resolves the elements with Block's class loader.
            dest.writeList(this.blockList);
            dest.writeString(this.ps);
            dest.writeString(this.imgUrl);
            dest.writeString(this.description);
            dest.writeString(this.shareUrl);
            dest.writeString(this.isSharedToPaoPao);
            dest.writeString(this.shareFrom);
            dest.writeString(this.webTitle);
            dest.writeString(this.zone_id);
            dest.writeString(this.ad_index);
            dest.writeString(this.sourceType);
            dest.writeString(this.circle_id);
            dest.writeString(this.owner);
            dest.writeString(this.agree);
            dest.writeString(this.agree_count);
            dest.writeString(this.tab_index);
            dest.writeString(this.video_auto_play);
            dest.writeString(this.vote_data);
            dest.writeString(this.show_num);
            dest.writeString(this.comment_id);
            dest.writeString(this.auto);
            dest.writeString(this.pid);
            dest.writeString(this.enter_type);
            dest.writeString(this.circle_count);
            dest.writeString(this.feed_count);
            dest.writeInt(this.has_corrected);
            dest.writeString(this.collectionId);
            dest.writeString(this.event_id);
            dest.writeInt(this.pop_type);
            dest.writeString(this.indexs);
            dest.writeString(this.extend_type);
            dest.writeString(this.pageInfo);
            dest.writeString(this.need_qc);
            dest.writeString(this.s_qr);
            dest.writeString(this.video_img);
            dest.writeString(this.duration);
            dest.writeString(this.video_resolutions);
            dest.writeString(this.uv_count);
            dest.writeString(this.tv_title);
            dest.writeString(this.fr);
            dest.writeString(this.fc);
            dest.writeString(this.tags);
            dest.writeInt(this.snip_time_point);
            dest.writeString(this.r_eid);
            dest.writeString(this.r_area);
            dest.writeString(this.r_bkt);
            dest.writeString(this.r_res_resource);
            dest.writeString(this.r_card_type);
            dest.writeString(this.r_card_pos);
            dest.writeString(this.r_from_rec);
            dest.writeInt(this.order_type);
            dest.writeString(this.is_fan);
            dest.writeString(this.msg_key);
            dest.writeString(this.msg_data);
            // vote_isJoined is encoded as 1 or 0 because the reader expects one byte at this
            // position.
            dest.writeByte(this.vote_isJoined ? (byte) 1 : (byte) 0);
            dest.writeString(this.vv);
            dest.writeInt(this.vv_m);
            dest.writeInt(this.vv_p);
            dest.writeInt(this.vv_f);
            dest.writeString(this.vv_t);
            dest.writeString(this.content_id);
            dest.writeString(this.reply_id);
            dest.writeString(this.reward_text);
            dest.writeString(this.reward_total);
            dest.writeString(this.action);
            dest.writeString(this.pic);
            dest.writeInt(this.sign);
            dest.writeInt(this.add);
            // The last value in the layout; the constructor also reads trend_tab_type last.
            dest.writeInt(trend_tab_type);
        }

        /**
         * Small parcelable held in Data.loading. Its three fields are written and read as type,
         * img, sub_img, and type stays 0 when the JSON omits it.
         */
        public static class LoadingParams implements Parcelable, Serializable {
            public static final Parcelable.Creator<LoadingParams>  CREATOR = new EventDataLoadingParamsCreator();
            public int type;
            public String img;
            public String sub_img;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.type);
                dest.writeString(this.img);
                dest.writeString(this.sub_img);
            }

            public LoadingParams() {
            }

            protected LoadingParams(Parcel in) {
                this.type = in.readInt();
                this.img = in.readString();
                this.sub_img = in.readString();
            }
        }
    }
}

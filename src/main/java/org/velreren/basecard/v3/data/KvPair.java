/*
 * Flat holder of optional extra attributes for a card: nearly all strings, plus a few ints, one
 * long and one boolean. It can be built empty and filled field by field, Java-serialized, or
 * written to a Parcel and rebuilt. writeToParcel and the Parcel constructor walk the same fields
 * in the same order with the same primitive types. toString prints every field.
 */
package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KvPair implements Parcelable, Serializable {

    /**
     * Neither written by writeToParcel nor read by the Parcel constructor, so it is null on a copy
     * rebuilt from a Parcel, though toString still shows it.
     */
    public String default_content_url;

    public String hot_first_desc;
    public String hot_refresh_desc;
    public String newest_time;
    public String sub_title;
    public String read_count;
    public String title;
    public String hot_count;
    public String status;
    public String description;
    public String share_url;
    public String event_id;
    public String hot_icon;
    public String share_img;
    /**
     * The int fields (this one, wallType, tab_status, relatedAllCircles and isShutUp) are parceled
     * with writeInt and read back with readInt at the matching spot. Reading one with readString
     * would misalign everything after it.
     */
    public int entityType;
    public String imgUrl;
    public String url;
    /**
     * Numeric wall id written with writeLong; the string wall_id below is a separate field, and
     * nothing here keeps the two in step.
     */
    public long wallId;
    public int wallType;
    public String status_code;
    public String un_sub_desc;
    public String page_type;
    public String unsub_after_refresh;
    public int tab_status;
    public String see_more_tab;
    public String event_type;
    public String event_form;
    public String event_status;
    public String inputBoxEnable;
    public String wall_id;
    public String wall_name;
    public String welfare_id;
    public String welfare_name;
    public int relatedAllCircles;
    public String is_show_pp;
    public String pp_fakeWriteEnable;
    public String pp_paopaoWall;
    public String pp_inputBoxEnable;
    public String page_url;
    public String default_filter;
    public String circle_id;
    public String circle_type;
    public String pp_ext;
    public String dl_res;
    public String default_tab;
    public String chat_room_status;
    public String live_bullet_hell;
    public String chat_room_tab;
    public String is_send_fake;
    public String passport_id;
    public String chat_room_id;
    public String chat_room_channel;
    public String circle_name;
    public String provider;
    public int isShutUp;
    /**
     * The only boolean; the Parcel carries it as a single byte.
     */
    public boolean wallJoin;
    /**
     * Kept as a string, so any number it holds needs parsing by the reader.
     */
    public String totalCount;
    public String video_tab;
    public String has_levo_entry;
    public String refresh_cards;
    public String fakeWriteEnable;

    @Override
    public String toString() {
        // String fields are quoted, so a null prints as 'null' inside quotes; numeric and boolean
        // fields are printed bare.
        return "KvPair{" +
               "default_content_url='" + default_content_url + '\'' +
               ",hot_first_desc='" + hot_first_desc + '\'' +
               ", hot_refresh_desc='" + hot_refresh_desc + '\'' +
               ", newest_time='" + newest_time + '\'' +
               ", sub_title='" + sub_title + '\'' +
               ", read_count='" + read_count + '\'' +
               ", title='" + title + '\'' +
               ", hot_count='" + hot_count + '\'' +
               ", status='" + status + '\'' +
               ", description='" + description + '\'' +
               ", share_url='" + share_url + '\'' +
               ", event_id='" + event_id + '\'' +
               ", hot_icon='" + hot_icon + '\'' +
               ", share_img='" + share_img + '\'' +
               ", entityType=" + entityType +
               ", imgUrl='" + imgUrl + '\'' +
               ", url='" + url + '\'' +
               ", wallId=" + wallId +
               ", wallType=" + wallType +
               ", status_code='" + status_code + '\'' +
               ", un_sub_desc='" + un_sub_desc + '\'' +
               ", page_type='" + page_type + '\'' +
               ", unsub_after_refresh='" + unsub_after_refresh + '\'' +
               ", tab_status=" + tab_status +
               ", see_more_tab='" + see_more_tab + '\'' +
               ", event_type='" + event_type + '\'' +
               ", event_form='" + event_form + '\'' +
               ", event_status='" + event_status + '\'' +
               ", inputBoxEnable='" + inputBoxEnable + '\'' +
               ", wall_id='" + wall_id + '\'' +
               ", wall_name='" + wall_name + '\'' +
               ", welfare_id='" + welfare_id + '\'' +
               ", welfare_name='" + welfare_name + '\'' +
               ", relatedAllCircles=" + relatedAllCircles +
               ", is_show_pp='" + is_show_pp + '\'' +
               ", pp_fakeWriteEnable='" + pp_fakeWriteEnable + '\'' +
               ", pp_paopaoWall='" + pp_paopaoWall + '\'' +
               ", pp_inputBoxEnable='" + pp_inputBoxEnable + '\'' +
               ", page_url='" + page_url + '\'' +
               ", default_filter='" + default_filter + '\'' +
               ", circle_id='" + circle_id + '\'' +
               ", circle_type='" + circle_type + '\'' +
               ", pp_ext='" + pp_ext + '\'' +
               ", dl_res='" + dl_res + '\'' +
               ", default_tab='" + default_tab + '\'' +
               ", chat_room_status='" + chat_room_status + '\'' +
               ", live_bullet_hell='" + live_bullet_hell + '\'' +
               ", chat_room_tab='" + chat_room_tab + '\'' +
               ", is_send_fake='" + is_send_fake + '\'' +
               ", passport_id='" + passport_id + '\'' +
               ", chat_room_id='" + chat_room_id + '\'' +
               ", chat_room_channel='" + chat_room_channel + '\'' +
               ", circle_name='" + circle_name + '\'' +
               ", provider='" + provider + '\'' +
               ", isShutUp=" + isShutUp +
               ", wallJoin=" + wallJoin +
               ", totalCount='" + totalCount + '\'' +
               ", video_tab='" + video_tab + '\'' +
               ", has_levo_entry='" + has_levo_entry + '\'' +
               ", refresh_cards='" + refresh_cards + '\'' +
               ", fakeWriteEnable='" + fakeWriteEnable + '\'' +
               '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the constructor below reads the same sequence.
        // Adding, removing or moving a field on one side only shifts every later value. Writing
        // starts at hot_first_desc and skips default_content_url.
        dest.writeString(this.hot_first_desc);
        dest.writeString(this.hot_refresh_desc);
        dest.writeString(this.newest_time);
        dest.writeString(this.sub_title);
        dest.writeString(this.read_count);
        dest.writeString(this.title);
        dest.writeString(this.hot_count);
        dest.writeString(this.status);
        dest.writeString(this.description);
        dest.writeString(this.share_url);
        dest.writeString(this.event_id);
        dest.writeString(this.hot_icon);
        dest.writeString(this.share_img);
        dest.writeInt(this.entityType);
        dest.writeString(this.imgUrl);
        dest.writeString(this.url);
        // Eight bytes, matched by readLong in the constructor.
        dest.writeLong(this.wallId);
        dest.writeInt(this.wallType);
        dest.writeString(this.status_code);
        dest.writeString(this.un_sub_desc);
        dest.writeString(this.page_type);
        dest.writeString(this.unsub_after_refresh);
        dest.writeInt(this.tab_status);
        dest.writeString(this.see_more_tab);
        dest.writeString(this.event_type);
        dest.writeString(this.event_form);
        dest.writeString(this.event_status);
        dest.writeString(this.inputBoxEnable);
        dest.writeString(this.wall_id);
        dest.writeString(this.wall_name);
        dest.writeString(this.welfare_id);
        dest.writeString(this.welfare_name);
        dest.writeInt(this.relatedAllCircles);
        dest.writeString(this.is_show_pp);
        dest.writeString(this.pp_fakeWriteEnable);
        dest.writeString(this.pp_paopaoWall);
        dest.writeString(this.pp_inputBoxEnable);
        dest.writeString(this.page_url);
        dest.writeString(this.default_filter);
        dest.writeString(this.circle_id);
        dest.writeString(this.circle_type);
        dest.writeString(this.pp_ext);
        dest.writeString(this.dl_res);
        dest.writeString(this.default_tab);
        dest.writeString(this.chat_room_status);
        dest.writeString(this.live_bullet_hell);
        dest.writeString(this.chat_room_tab);
        dest.writeString(this.is_send_fake);
        dest.writeString(this.passport_id);
        dest.writeString(this.chat_room_id);
        dest.writeString(this.chat_room_channel);
        dest.writeString(this.circle_name);
        dest.writeString(this.provider);
        dest.writeInt(this.isShutUp);
        // true is written as 1 and false as 0.
        dest.writeByte(this.wallJoin ? (byte) 1 : (byte) 0);
        dest.writeString(this.totalCount);
        dest.writeString(this.video_tab);
        dest.writeString(this.has_levo_entry);
        dest.writeString(this.refresh_cards);
        // Last field written; a new field has to take the same position on both the write and read
        // side.
        dest.writeString(this.fakeWriteEnable);
    }

    /**
     * All fields start as null, 0 or false until set.
     */
    public KvPair() {
    }

    protected KvPair(Parcel in) {
        // Reads begin at hot_first_desc, matching the first write, so default_content_url keeps
        // its null default.
        this.hot_first_desc = in.readString();
        this.hot_refresh_desc = in.readString();
        this.newest_time = in.readString();
        this.sub_title = in.readString();
        this.read_count = in.readString();
        this.title = in.readString();
        this.hot_count = in.readString();
        this.status = in.readString();
        this.description = in.readString();
        this.share_url = in.readString();
        this.event_id = in.readString();
        this.hot_icon = in.readString();
        this.share_img = in.readString();
        this.entityType = in.readInt();
        this.imgUrl = in.readString();
        this.url = in.readString();
        // Pairs with writeLong for wallId; wall_id is read later as a string.
        this.wallId = in.readLong();
        this.wallType = in.readInt();
        this.status_code = in.readString();
        this.un_sub_desc = in.readString();
        this.page_type = in.readString();
        this.unsub_after_refresh = in.readString();
        this.tab_status = in.readInt();
        this.see_more_tab = in.readString();
        this.event_type = in.readString();
        this.event_form = in.readString();
        this.event_status = in.readString();
        this.inputBoxEnable = in.readString();
        this.wall_id = in.readString();
        this.wall_name = in.readString();
        this.welfare_id = in.readString();
        this.welfare_name = in.readString();
        this.relatedAllCircles = in.readInt();
        this.is_show_pp = in.readString();
        this.pp_fakeWriteEnable = in.readString();
        this.pp_paopaoWall = in.readString();
        this.pp_inputBoxEnable = in.readString();
        this.page_url = in.readString();
        this.default_filter = in.readString();
        this.circle_id = in.readString();
        this.circle_type = in.readString();
        this.pp_ext = in.readString();
        this.dl_res = in.readString();
        this.default_tab = in.readString();
        this.chat_room_status = in.readString();
        this.live_bullet_hell = in.readString();
        this.chat_room_tab = in.readString();
        this.is_send_fake = in.readString();
        this.passport_id = in.readString();
        this.chat_room_id = in.readString();
        this.chat_room_channel = in.readString();
        this.circle_name = in.readString();
        this.provider = in.readString();
        this.isShutUp = in.readInt();
        // Any nonzero byte counts as true, which covers the 1 written for true.
        this.wallJoin = in.readByte() != 0;
        this.totalCount = in.readString();
        this.video_tab = in.readString();
        this.has_levo_entry = in.readString();
        this.refresh_cards = in.readString();
        // Reading stops after fakeWriteEnable, the last value written.
        this.fakeWriteEnable = in.readString();
    }

    /**
     * Used by Parcel to rebuild KvPair instances; its behaviour lives in KvPairCreator.
     */
    public static final Creator<KvPair> CREATOR = new KvPairCreator();
}

/*
 * Turns a message-list reply into a MessageResponse. parse and parseMessageInfo both delegate to
 * parseObject, which accepts either a JSONObject or JSON text and records the raw text in
 * responseJson. parseObject then reads the "response" object. It takes the header fields, passes
 * the per-type unread counters in msgcount.data to addTypeCounts, and reads the vip counters. Each
 * entry in the data array becomes a MessageItem with its related videos, users and albums, and
 * some items are filtered out before the list is stored. The read helpers come from
 * ContactsIconTextWatcher.
 */
package org.velreren.android.corejar.thread.parse;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.MessageItem;
import org.velreren.android.corejar.model.MessageResponse;
import org.velreren.android.corejar.model.RelatedUser;
import org.velreren.android.corejar.model.RelatedVideo;
import org.velreren.basecore.http.ContactsIconTextWatcher;

public class GetMessageParser extends ContactsIconTextWatcher
{
    private Context context;

    /**
     * Raw text of the latest input to parseObject. It is overwritten on every call, even when
     * parsing fails afterwards.
     */
    private String responseJson;

    public GetMessageParser(Context context)
    {
        super();
        this.context = context;
    }

    @Override
    public Object parse(JSONObject reader)
    {
        return parseMessageInfo(reader);
    }

    /**
     * parseObject returns only a MessageResponse or null, so this cast cannot fail.
     */
    public MessageResponse parseMessageInfo(JSONObject reader)
    {
        return (MessageResponse) parseObject(reader);
    }

    public Object parseObject(Object reader)
    {
        // Null and Integer inputs yield null. Any other input that is not a JSONObject is cast to
        // String and parsed as JSON text.
        if (reader == null || reader instanceof Integer)
            return null;

        try
        {
            JSONObject obj = null;
            if (reader instanceof JSONObject)
            {
                obj = (JSONObject) reader;
                responseJson = reader.toString();
            }
            else
            {
                obj = new JSONObject((String) reader);
                responseJson = (String) reader;
            }
            // All content sits under the "response" key; when that key is absent, the method
            // returns null.
            obj = readObj(obj, "response");
            if (obj != null)
            {
                MessageResponse resp = new MessageResponse();
                resp.code = readString(obj, "code", "");
                resp.msg = readString(obj, "msg", "");

                // A missing total becomes -1, so a caller can tell an absent total from a reported
                // zero.
                resp.total = readInt(obj, "total", -1);
                resp.now = readString(obj, "now", "");

                JSONObject msgCount = readObj(obj, "msgcount");
                if (msgCount != null)
                {
                    JSONObject data = readObj(msgCount, "data");
                    if (data != null)
                    {
                        // The loop reads type_2 through type_8. type_8 is read, but addTypeCounts
                        // adds nothing for it.
                        for (int i = 2; i < 9; i++)
                        {
                            JSONObject type_i = readObj(data, "type_" + i);
                            if (type_i != null)
                            {
                                addTypeCounts(resp, type_i, i);
                            }
                        }
                    }

                    JSONObject vip = readObj(msgCount, "vip");
                    if (vip != null)
                    {
                        resp.vipTotal = readInt(vip, "total");
                        resp.vipShow0Count = readInt(vip, "show_0");
                    }
                }

                // When the data array is absent, resp.messages keeps its default; an empty array
                // produces an empty list.
                JSONArray data = readArr(obj, "data");
                if (data != null)
                {
                    ArrayList<MessageItem> items = new ArrayList<MessageItem>();
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject item1 = readObj(data, i);
                        MessageItem item = new MessageItem();
                        item.uid = readString(item1, "uid", "");
                        item.uname = readString(item1, "uname", "");
                        item.icon = readString(item1, "icon", "");
                        item.url = readString(item1, "url", "");
                        item.lastSendTime = readString(item1, "lastSendTime", "");
                        item.status = readString(item1, "status", "");

                        item.expireTime = readString(item1, "expire_time", "");
                        item.type = readInt(item1, "type", 0);
                        item.id = readString(item1, "id", "");
                        item.content = readString(item1, "content", "");
                        item.title = readString(item1, "title", "");
                        item.sendTime = readString(item1, "send_time", "");
                        item.source = readString(item1, "source", "");
                        item.updateTime = readString(item1, "update_time", "");
                        item.subType = readString(item1, "sub_type", "");
                        item.callbackUrl = readString(item1, "callback_url", "");

                        item.identifier = readString(item1, "identifier", "");

                        item.groupId = readString(item1, "groupId", "");

                        // ext_data is JSON text nested inside the item. If it cannot be parsed,
                        // the JSONException is caught here, so only fc is left at its default and
                        // the item is still processed.
                        try
                        {
                            String ext_data = readString(item1, "ext_data");
                            JSONObject ext_obj = new JSONObject(ext_data);
                            item.fc = readString(ext_obj, "fc", "");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        item.show = readInt(item1, "show", 0);

                        JSONArray relatedVideos = readArr(item1, "related_videoinfo");
                        if (relatedVideos != null)
                        {
                            ArrayList<RelatedVideo> videos = new ArrayList<RelatedVideo>();
                            for (int ind = 0; ind < relatedVideos.length(); ind++)
                            {
                                JSONObject video_i = readObj(relatedVideos, ind);
                                if (video_i != null)
                                {
                                    RelatedVideo mRelatedVideo = new RelatedVideo();
                                    mRelatedVideo.duration = readInt(video_i, "duration", -1);
                                    mRelatedVideo.albumName = readString(video_i, "albumName", "");
                                    mRelatedVideo.tvId = readString(video_i, "tvId", "");
                                    mRelatedVideo.albumId = readString(video_i, "albumId", "");
                                    mRelatedVideo.order = readString(video_i, "order", "");
                                    mRelatedVideo.sourceName = readString(video_i, "sourceName", "");
                                    mRelatedVideo.videoUrl = readString(video_i, "videoUrl", "");
                                    mRelatedVideo.uptime = readString(video_i, "uptime", "");
                                    mRelatedVideo.tvYear = readString(video_i, "tvYear", "");
                                    mRelatedVideo.videoPic = readString(video_i, "videoPic", "");
                                    mRelatedVideo.videoName = readString(video_i, "videoName", "");
                                    mRelatedVideo.cid = readString(video_i, "cid", "");
                                    mRelatedVideo.allSets = readString(video_i, "allSets", "");
                                    mRelatedVideo.reminds = readString(video_i, "reminds", "");
                                    mRelatedVideo.tvFocus = readString(video_i, "tvFocus", "");
                                    mRelatedVideo.videoPicH = readString(video_i, "videoPicH", "");
                                    mRelatedVideo.bossStatus = readInt(video_i, "bossStatus", -1);
                                    // status is always set to "0" here, whatever the JSON holds.
                                    mRelatedVideo.status = "0";

                                    videos.add(mRelatedVideo);
                                }
                            }

                            item.relatedVideos = videos;
                        }

                        JSONArray relatedUsers = readArr(item1, "related_users");
                        if (relatedUsers != null)
                        {
                            ArrayList<RelatedUser> users = new ArrayList<RelatedUser>();
                            for (int ind = 0; ind < relatedUsers.length(); ind++)
                            {
                                JSONObject user_i = readObj(relatedUsers, ind);
                                if (user_i != null)
                                {
                                    RelatedUser mRelatedUser = new RelatedUser();

                                    mRelatedUser.uid = readString(user_i, "uid", "");
                                    mRelatedUser.icon = readString(user_i, "icon", "");
                                    mRelatedUser.nickname = readString(user_i, "nickname", "");
                                    mRelatedUser.domain = readString(user_i, "domain", "");

                                    users.add(mRelatedUser);
                                }
                            }

                            item.relatedUsers = users;
                        }

                        JSONArray relatedAlbums = readArr(item1, "related_albums");
                        if (relatedAlbums != null)
                        {
                            ArrayList<String> albums = new ArrayList<String>();
                            for (int ind = 0; ind < relatedAlbums.length(); ind++)
                            {
                                // Numbers and strings in related_albums both become strings. A
                                // JSONException from get(ind) escapes to the outer catch, which
                                // discards the whole response.
                                albums.add(String.valueOf(relatedAlbums.get(ind)));
                            }

                            item.relatedAlbums = albums;
                        }

                        // Two kinds of item are dropped: type 6 items from source "12" that fail
                        // isValid, and any item of type 9 or more. For example, a type 6 item from
                        // source "3" is kept, while type 10 is dropped. source defaults to "", so
                        // equals is never called on null.
                        if ((item.type == 6 && item.source.equals("12") && !item.isValid()) || item.type >= 9)
                        {

                        }
                        else
                        {
                            items.add(item);
                        }
                    }

                    resp.messages = items;
                }
                return resp;
            }
            return null;
        }
        catch (JSONException e)
        {
        }
        return null;
    }

    /**
     * Adds one type's counters into resp. Types 3, 4, 5 and 7 share the grouped counters, type 2
     * has its own, and type 6 keeps only a total; any other type is ignored. For example, type_3
     * {show_0:2, show_1:5} and type_5 {show_0:1} give groupedTypesTotalCount 8 and
     * groupedTypesShow0Count 3. The counters accumulate with +=, so each parse needs a fresh
     * MessageResponse.
     */
    public void addTypeCounts(MessageResponse resp, JSONObject item, int type)
    {
        if (type == 5 || type == 3 || type == 4 || type == 7)
        {
            resp.groupedTypesTotalCount += readInt(item, "show_0", 0);
            resp.groupedTypesTotalCount += readInt(item, "show_1", 0);
            resp.groupedTypesShow0Count += readInt(item, "show_0", 0);
        }
        else if (type == 2)
        {
            resp.typeTwoTotalCount += readInt(item, "show_0", 0);
            resp.typeTwoTotalCount += readInt(item, "show_1", 0);
            resp.typeTwoShow0Count += readInt(item, "show_0", 0);
        }
        else if (type == 6)
        {
            resp.typeSixTotalCount += readInt(item, "show_0", 0);
            resp.typeSixTotalCount += readInt(item, "show_1", 0);
        }
    }
}

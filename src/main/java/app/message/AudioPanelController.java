/*
 * Routes one JSON reply from a speech task to the command handler. The listener first says whether
 * the reply belongs to the current round, and then whether it should be parsed at all. Each
 * reply's sessionId is recorded. An unparsed reply goes to onRawCommand. A parsed one is turned
 * into a result class chosen by its "type" number, converted into handler arguments and
 * dispatched. After a handled reply the listener is told to continue the conversation. Anything
 * that cannot be matched goes to onUnknownCommand with -1. The public sessionId, commandHandler
 * and listener fields are shared state that callers can set directly.
 */
package app.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;
import com.iqiyi.iig.shai.ihuman.vasdk.core.ICommandHandler;
import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemDetail;
import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemList;

import app.search.AlbumResult;
import app.search.BaseResult;
import app.search.KeyResult;
import app.search.KeywordResult;
import app.search.NamedResult;
import app.search.TokenResult;
import app.search.TvResult;
import app.search.TypedContent;
import app.speech2.TaskId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPanelController {

    /**
     * Holds the last sessionId seen in any message; a message without a "sessionId" key keeps the
     * previous value, and cleanUp resets it to an empty string.
     */
    public String sessionId;
    /**
     * Assigned from outside; every callback below checks it for null, so without a handler
     * messages are still parsed and the listener is still notified, but nothing is dispatched.
     */
    public ICommandHandler commandHandler;
    public Listener listener;

    public AudioPanelController(Context context) {
        context.getApplicationContext();
    }

    public void cleanUp() {
        LogUtils.d("MessageHandler", "clean up context");
        sessionId = "";
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the round check is skipped and the parsing branch is taken, because
     * both listener conditions require a non-null listener.
     */
    public void handleMessage(TaskId taskId, String message) {
        if (listener != null && !listener.isCurrentMessage(taskId)) {
            LogUtils.e("MessageHandler", "ignore result from last round of message");
            return;
        }

        // Malformed JSON leaves sessionId unchanged and processing continues; the later parse then
        // fails too, and the message is reported as unknown.
        try {
            JSONObject object = new JSONObject(message);
            sessionId = object.optString("sessionId", sessionId);
            LogUtils.d("MessageHandler", "update sessionId: " + sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Raw mode: the whole message text is handed over unparsed, and the conversation always
        // proceeds, whatever the handler does with it.
        if (listener != null && !listener.needParseCommand()) {
            if (commandHandler != null) {
                commandHandler.onRawCommand(message);
            }
            if (listener != null) {
                listener.onProceedConversation(false);
            }
        } else {
            boolean processed = false;
            BaseResult response = null;
            // A null or empty message skips parsing entirely, so response stays null and the
            // unknown-command branch below handles it.
            if (!TextUtils.isEmpty(message) && message != null) {
                try {
                    JSONObject object = new JSONObject(message);
                    // The JSON "type" selects the result class, and "data" is a nested string that
                    // the class parses itself. A missing type defaults to 0, and 0, 4 and 8 match
                    // no branch, so such messages end as unknown commands.
                    int type = object.optInt("type", 0);
                    String data = object.optString("data", "");
                    if (type == 1) {
                        response = new TypedContent(0.0F);
                    } else if (type == 2) {
                        response = new AlbumResult(0.0F);
                    } else if (type == 3) {
                        response = new NamedResult(0.0F);
                    } else if (type == 5) {
                        response = new KeyResult(0.0F);
                    } else if (type == 6) {
                        response = new TokenResult(0.0F);
                    } else if (type == 7) {
                        response = new TvResult(0.0F);
                    } else if (type == 9) {
                        response = new KeywordResult(0.0F);
                    }
                    if (response != null) {
                        response.parseJson(data);
                        object.optLong("ts", 0L);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    response = null;
                }
            }
            BaseResult result = response;
            if (result != null) {
                Log.e("MessageHandler", "command type: " + response.type + ", detail: " + message);
                // Dispatch switches on the parsed result's own type field, not the JSON number. If
                // that field matches no case, processed stays false and the message is reported as
                // unknown.
                switch (response.type) {
                    case 1:
                        // Each cast assumes the result's type field agrees with the class chosen
                        // from the JSON type above.
                        TypedContent typedContent = (TypedContent) response;
                        if (commandHandler != null) {
                            commandHandler.onAnswer(typedContent.type2, typedContent.content, typedContent.hint);
                        }
                        processed = true;
                        break;
                    case 2:
                        AlbumResult albumResult = (AlbumResult) response;
                        ItemList itemList = new ItemList();
                        itemList.title = albumResult.title;
                        List<AlbumResult.EpisodeItem> episodeList = albumResult.episodes;
                        // Null entries in the episode list are skipped, and a null list yields an
                        // empty nodes list rather than null.
                        ArrayList<ItemDetail> itemDetails = new ArrayList<>();
                        if (episodeList != null) {
                            for (AlbumResult.EpisodeItem item : episodeList) {
                                if (item != null) {
                                    ItemDetail detail = new ItemDetail();
                                    detail.name = item.name;
                                    detail.image = item.poster;
                                    detail.id = item.id;
                                    detail.channel = item.channel;
                                    detail.finished = item.finished;
                                    detail.score = item.score;
                                    detail.paymark = item.paymark;
                                    detail.maxRes = item.maxRes;
                                    detail.exclusive = item.exclusive;
                                    detail.size = item.size;
                                    detail.site = item.site;
                                    detail.docId = item.docId;
                                    detail.is3D = item.is3D;
                                    detail.isAlbum = item.isAlbum;
                                    detail.isVRStandalone = item.isVRStandalone;
                                    detail.panoType = item.panoType;
                                    detail.videoDocType = item.videoDocType;
                                    detail.epg = item.epg;
                                    // Album episodes carry no album EPG, so epgAlbum is always
                                    // empty here, unlike the single-video case below.
                                    detail.epgAlbum = "";
                                    itemDetails.add(detail);
                                }
                            }
                        }
                        itemList.nodes = itemDetails;
                        itemList.isRecommend = albumResult.isRecommend;
                        itemList.extend = albumResult.extra;
                        itemList.queries = albumResult.queries;
                        if (commandHandler != null) {
                            commandHandler.onShowSearchResult(itemList, albumResult.pageNum, albumResult.pageCount, albumResult.hint);
                        }
                        processed = true;
                        break;
                    case 3:
                        NamedResult namedResult = (NamedResult) response;
                        if (commandHandler != null) {
                            commandHandler.onDance(namedResult.type3, namedResult.name);
                        }
                        processed = true;
                        break;
                    case 5:
                        KeyResult keyResult = (KeyResult) response;
                        if (commandHandler != null) {
                            commandHandler.onGlobalCommand(keyResult.key);
                        }
                        processed = true;
                        break;
                    case 6:
                        TokenResult tokenResult = (TokenResult) response;
                        if (commandHandler != null) {
                            commandHandler.onSceneCommand(tokenResult.key);
                        }
                        processed = true;
                        break;
                    case 7:
                        TvResult tvResult = (TvResult) response;
                        if (commandHandler != null) {
                            ItemDetail itemDetail = new ItemDetail();
                            itemDetail.channel = tvResult.channel;
                            itemDetail.image = tvResult.poster;
                            itemDetail.paymark = tvResult.paymark;
                            itemDetail.exclusive = tvResult.exclusive2;
                            itemDetail.name = tvResult.title;
                            itemDetail.id = tvResult.tvid;
                            itemDetail.site = tvResult.site;
                            itemDetail.docId = tvResult.docId;
                            itemDetail.is3D = tvResult.is3D;
                            // not an album when the video id is the album id itself
                            itemDetail.isAlbum = TextUtils.isEmpty(itemDetail.id) || !tvResult.tvid.equals(tvResult.albumId);
                            itemDetail.isVRStandalone = tvResult.isVRStandalone;
                            itemDetail.panoType = tvResult.panoType;
                            itemDetail.videoDocType = tvResult.videoDocType;
                            itemDetail.epg = tvResult.epg;
                            itemDetail.epgAlbum = tvResult.epgAlbum;
                            if (TextUtils.isEmpty(itemDetail.id)) {
                                itemDetail.id = tvResult.albumId;
                            }
                            // A tvid starting with "http" is passed as the second argument with an
                            // empty third. Any other tvid, including an empty one, goes as the
                            // third argument with an empty second. The tvids list is passed as a
                            // new ArrayList copy.
                            if (!TextUtils.isEmpty(tvResult.tvid) && tvResult.tvid.startsWith("http")) {
                                commandHandler.onPlayVideo(itemDetail, tvResult.tvid, "", tvResult.albumId, new ArrayList<>(tvResult.tvids));
                            } else {
                                commandHandler.onPlayVideo(itemDetail, "", tvResult.tvid, tvResult.albumId, new ArrayList<>(tvResult.tvids));
                            }
                        }
                        processed = true;
                        break;
                    case 9:
                        KeywordResult keywordResult = (KeywordResult) response;
                        if (commandHandler != null) {
                            commandHandler.onSearchCommand(keywordResult.keywords);
                        }
                        processed = true;
                        break;
                }
                // Only a dispatched command lets the conversation proceed. The unknown-command
                // paths report the message with -1 and leave the listener untouched.
                if (processed) {
                    LogUtils.d("MessageHandler", "ongoing parsed command");
                    if (listener != null) {
                        listener.onProceedConversation(false);
                    }
                } else {
                    if (commandHandler != null) {
                        commandHandler.onUnknownCommand(message, -1);
                    }
                    LogUtils.d("MessageHandler", "unknown command(-1): " + message);
                }
            } else {
                if (commandHandler != null) {
                    commandHandler.onUnknownCommand(message, -1);
                }
                LogUtils.d("MessageHandler", "unknown command(-1): " + message);
            }
        }
    }

    /**
     * Callbacks the owner supplies. isCurrentMessage filters out replies from earlier rounds,
     * needParseCommand picks raw or parsed handling, and onProceedConversation is called after
     * handling, always with false here.
     */
    public interface Listener {
        boolean needParseCommand();

        boolean isCurrentMessage(TaskId taskId);

        void onProceedConversation(boolean reply);
    }
}

/*
 * Fills a CommentInfo from one comment JSON object: the author's user info with optional VIP and
 * verification blocks, like and reply counters, a list of replies with their own users, resource
 * info, and the comment being replied to. That last one is parsed recursively through the label
 * parser from the shared ParserHolder with the same card, so a chain of quoted comments all link
 * to one card. Most nested objects are created only when their JSON node is an object. replyList
 * and resourceInfo are created as soon as the key is present.
 */
package app.card.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.CommentInfo;

import app.log5.DebugLog2;
import app.util6.TextHelper;

/**
 * 解析评论数据的方法 {@link CommentInfo}
 *
 */
public class CommentParser<T extends CommentInfo> extends BaseParser<CommentInfo> {

    public CommentParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public CommentInfo newInstance() {
        return new CommentInfo();
    }

    @Override
    public CommentInfo fillFrom(CommentInfo comment, JSONObject o, Object card) {

        if (!(comment instanceof CommentInfo)) {
            return null;
        }

        CommentInfo commentModle = comment;
        Card cardModle = null;

        if (card instanceof Card) {
            cardModle = (Card) card;
            comment.card = cardModle;
        }
        if (null == o) {
            return null;
        }

        commentModle._id = o.optString("_id");
        commentModle.contentId = o.optString("contentId");
        commentModle.location = o.optString("location");
        commentModle.content = o.optString("content");
        commentModle.keywords = o.optString("keywords");
        commentModle.starInfo = o.optString("starInfo");
        commentModle.relatedStar = o.optString("relatedStar");
        commentModle.filmInfo = o.optString("filmInfo");

        if (o.optJSONObject("userInfo") != null) {
            JSONObject userInfoNode = o.optJSONObject("userInfo");
            commentModle.mUserInfo = new CommentInfo.userInfo();
            commentModle.mUserInfo.icon = userInfoNode.optString("icon");
            commentModle.mUserInfo.uname = userInfoNode.optString("uname");
            commentModle.mUserInfo.profileUrl = userInfoNode.optString("profileUrl");
            commentModle.mUserInfo.uid = userInfoNode.optString("uid");
            commentModle.mUserInfo.uidType = userInfoNode.optInt("uidType");
            commentModle.mUserInfo.suid = userInfoNode.optString("suid");
            // subAccount is false only for the exact string "False"; a missing key reads as an
            // empty string and gives true, as does "false" in lower case.
            commentModle.mUserInfo.subAccount = !userInfoNode.optString("subAccount").equals("False");
            commentModle.mUserInfo.gender = userInfoNode.optString("gender");
            // ppsVipInfo, qiyiVipInfo and verifyInfo are each built only when their node is a JSON
            // object; otherwise they stay unset on the new userInfo.
            if (userInfoNode.optJSONObject("ppsVipInfo") != null) {
                JSONObject ppsVipInfoNode = userInfoNode.optJSONObject("ppsVipInfo");
                commentModle.mUserInfo.ppsVipInfo = new CommentInfo.ppsVipInfo();
                commentModle.mUserInfo.ppsVipInfo.vip_type = ppsVipInfoNode.optInt("vip_type");
            }
            if (userInfoNode.has("qiyiVipInfo")) {
                JSONObject qiyiVipInfoNode = userInfoNode.optJSONObject("qiyiVipInfo");
                if (qiyiVipInfoNode != null) {
                    commentModle.mUserInfo.qiyiVipInfo = new CommentInfo.qiyiVipInfo();
                    commentModle.mUserInfo.qiyiVipInfo.level = qiyiVipInfoNode.optString("level");
                    commentModle.mUserInfo.qiyiVipInfo.vipType = qiyiVipInfoNode.optString("vipType");
                    commentModle.mUserInfo.qiyiVipInfo.status = qiyiVipInfoNode.optString("status");
                    commentModle.mUserInfo.qiyiVipInfo.type = qiyiVipInfoNode.optString("type");
                }
            }

            if (userInfoNode.has("verifyInfo")) {
                JSONObject verifyInfoNode = userInfoNode.optJSONObject("verifyInfo");
                if (verifyInfoNode != null) {
                    commentModle.mUserInfo.verifyInfo = new CommentInfo.verifyInfo();
                    commentModle.mUserInfo.verifyInfo.spaceShowTemplate = verifyInfoNode.optString("spaceShowTemplate");
                }
            }
        }

        if (o.has("counterList")) {
            JSONObject counterListNode = o.optJSONObject("counterList");
            if (counterListNode != null) {
                commentModle.mCounterList = new CommentInfo.counterList();
                // likes arrives as a string and goes through TextHelper.toInt with 0 as the
                // fallback, while replies is read directly as an int.
                commentModle.mCounterList.likes = TextHelper.toInt(counterListNode.optString("likes"), 0);
                commentModle.mCounterList.replies = counterListNode.optInt("replies");
            }
        }
        // addTime here is an int, whereas each reply's addTime below is a long.
        commentModle.addTime = TextHelper.toInt(o.optString("addTime"), 0);
        JSONObject inReplyToUserNode;
        if (o.has("replyList")) {
            JSONArray replayInfoNodeList = o.optJSONArray("replyList");
            // The list is created whenever the key exists, so a non-array value gives an empty
            // list rather than null.
            commentModle.mReplayInfoList = new ArrayList<CommentInfo.replayInfo>();
            for (int i = 0; replayInfoNodeList != null && i < replayInfoNodeList.length(); i++) {

                CommentInfo.replayInfo replayInfo = new CommentInfo.replayInfo();
                // getJSONObject throws for entries that are not objects, and so does the userInfo
                // lookup below; the catch logs the error and drops only that reply.
                try {
                    inReplyToUserNode = replayInfoNodeList.getJSONObject(i);
                    replayInfo.addTime = TextHelper.toLong(inReplyToUserNode.optString("addTime"), 0L);
                    replayInfo.atNickNameUids = inReplyToUserNode.optString("atNickNameUids");
                    replayInfo.content = inReplyToUserNode.optString("content");
                    replayInfo.id = inReplyToUserNode.optString("id");
                    replayInfo.mainContentId = inReplyToUserNode.optString("mainContentId");
                    replayInfo.appId = inReplyToUserNode.optString("appId");
                    if (inReplyToUserNode.has("userInfo")) {
                        replayInfo.mUserInfo = new CommentInfo.userInfo();
                        // No reply-level field is read after this reassignment; reply users get no
                        // uidType, VIP or verify data.
                        inReplyToUserNode = inReplyToUserNode.getJSONObject("userInfo");
                        replayInfo.mUserInfo.icon = inReplyToUserNode.optString("icon");
                        replayInfo.mUserInfo.uname = inReplyToUserNode.optString("uname");
                        replayInfo.mUserInfo.profileUrl = inReplyToUserNode.optString("profileUrl");
                        replayInfo.mUserInfo.uid = inReplyToUserNode.optString("uid");
                        replayInfo.mUserInfo.suid = inReplyToUserNode.optString("suid");
                        replayInfo.mUserInfo.subAccount = !inReplyToUserNode.optString("subAccount").equals("False");
                        replayInfo.mUserInfo.gender = inReplyToUserNode.optString("gender");
                    }
                    // index keeps the position in the JSON array, so it can skip numbers: with
                    // entries 0 and 2 valid and entry 1 a string, the list holds indexes 0 and 2.
                    replayInfo.index = i;
                    commentModle.mReplayInfoList.add(replayInfo);
                } catch (JSONException e) {
                    DebugLog2.error("CommentParser", e);
                }
            }
        }
        if (o.has("resourceInfo")) {
            // resourceInfo is allocated as soon as the key exists, so a non-object value leaves an
            // empty resourceInfo rather than null.
            commentModle.mResourceInfo = new CommentInfo.resourceInfo();
            JSONObject resourceInfoNode = o.optJSONObject("resourceInfo");
            if (resourceInfoNode != null) {
                commentModle.mResourceInfo.categoryId = resourceInfoNode.optString("categoryId");
                commentModle.mResourceInfo.detailUrl = resourceInfoNode.optString("detailUrl");
                commentModle.mResourceInfo.qitanId = resourceInfoNode.optString("qitanId");
            }
        }
        // The nested comment is parsed with the same card, and its own replySourceComment is
        // followed in turn.
        if (o.has("replySourceComment") && factory != null && factory.getLabelParser() != null) {
            CommentInfo ci = factory.getLabelParser().newInstance();
            commentModle.replySourceComment = factory.getLabelParser().fillFrom(ci, o.optJSONObject("replySourceComment"), cardModle);
        }

        return commentModle;
    }
}

package org.velreren.basecore.card.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.CommentInfo;

/**
 * Parses a comment item of a comment card: the comment, its author, counters, replies and the
 * resource it is about.
 */
public class CommentParser extends JsonParser<CommentInfo> {

    public CommentParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public CommentInfo parse(CommentInfo comment, JSONObject o, Object parent) {
        if (comment == null) {
            return null;
        }
        if (parent instanceof Card) {
            comment.card = (Card) parent;
        }
        if (o == null) {
            return null;
        }
        comment._id = o.optString("_id");
        comment.contentId = o.optString("contentId");
        comment.location = o.optString("location");
        comment.content = o.optString("content");
        comment.keywords = o.optString("keywords");
        comment.starInfo = o.optString("starInfo");
        comment.relatedStar = o.optString("relatedStar");
        comment.filmInfo = o.optString("filmInfo");
        comment.addTime = (int) toLong(o.optString("addTime"));

        JSONObject userInfo = o.optJSONObject("userInfo");
        if (userInfo != null) {
            comment.mUserInfo = parseUser(userInfo);
            comment.mUserInfo.uidType = userInfo.optInt("uidType");
            JSONObject ppsVipInfo = userInfo.optJSONObject("ppsVipInfo");
            if (ppsVipInfo != null) {
                comment.mUserInfo.ppsVipInfo = new CommentInfo.ppsVipInfo();
                comment.mUserInfo.ppsVipInfo.vip_type = ppsVipInfo.optInt("vip_type");
            }
            JSONObject qiyiVipInfo = userInfo.optJSONObject("qiyiVipInfo");
            if (qiyiVipInfo != null) {
                comment.mUserInfo.qiyiVipInfo = new CommentInfo.qiyiVipInfo();
                comment.mUserInfo.qiyiVipInfo.level = qiyiVipInfo.optString("level");
                comment.mUserInfo.qiyiVipInfo.vipType = qiyiVipInfo.optString("vipType");
                comment.mUserInfo.qiyiVipInfo.status = qiyiVipInfo.optString("status");
                comment.mUserInfo.qiyiVipInfo.type = qiyiVipInfo.optString("type");
            }
            JSONObject verifyInfo = userInfo.optJSONObject("verifyInfo");
            if (verifyInfo != null) {
                comment.mUserInfo.verifyInfo = new CommentInfo.verifyInfo();
                comment.mUserInfo.verifyInfo.spaceShowTemplate = verifyInfo.optString("spaceShowTemplate");
            }
        }

        JSONObject counterList = o.optJSONObject("counterList");
        if (counterList != null) {
            comment.mCounterList = new CommentInfo.counterList();
            comment.mCounterList.likes = (int) toLong(counterList.optString("likes"));
            comment.mCounterList.replies = counterList.optInt("replies");
            comment.mCounterList.downs = counterList.optInt("downs");
            comment.mCounterList.forwards = counterList.optInt("forwards");
        }

        if (o.has("replyList")) {
            comment.mReplayInfoList = new ArrayList<>();
            JSONArray replyList = o.optJSONArray("replyList");
            for (int i = 0; replyList != null && i < replyList.length(); i++) {
                JSONObject replyNode = replyList.optJSONObject(i);
                if (replyNode == null) {
                    continue;
                }
                CommentInfo.replayInfo reply = new CommentInfo.replayInfo();
                reply.index = i;
                reply.addTime = toLong(replyNode.optString("addTime"));
                reply.atNickNameUids = replyNode.optString("atNickNameUids");
                reply.content = replyNode.optString("content");
                reply.id = replyNode.optString("id");
                reply.likes = replyNode.optString("likes");
                reply.mainContentId = replyNode.optString("mainContentId");
                reply.appId = replyNode.optString("appId");
                JSONObject replyUser = replyNode.optJSONObject("userInfo");
                if (replyUser != null) {
                    reply.mUserInfo = parseUser(replyUser);
                }
                comment.mReplayInfoList.add(reply);
            }
            comment.orignalReplySize = comment.mReplayInfoList.size();
        }

        JSONObject resourceInfo = o.optJSONObject("resourceInfo");
        if (resourceInfo != null) {
            comment.mResourceInfo = new CommentInfo.resourceInfo();
            comment.mResourceInfo.categoryId = resourceInfo.optString("categoryId");
            comment.mResourceInfo.detailUrl = resourceInfo.optString("detailUrl");
            comment.mResourceInfo.qitanId = resourceInfo.optString("qitanId");
        }

        JSONObject replySource = o.optJSONObject("replySourceComment");
        if (replySource != null) {
            // The quoted comment belongs to the same card.
            comment.replySourceComment = parse(newInstance(), replySource, parent);
        }
        return comment;
    }

    private static CommentInfo.userInfo parseUser(JSONObject node) {
        CommentInfo.userInfo user = new CommentInfo.userInfo();
        user.icon = node.optString("icon");
        user.uname = node.optString("uname");
        user.profileUrl = node.optString("profileUrl");
        user.uid = node.optString("uid");
        user.suid = node.optString("suid");
        // Anything but the exact text "False" marks a sub account.
        user.subAccount = !"False".equals(node.optString("subAccount"));
        user.gender = node.optString("gender");
        return user;
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    @Override
    public CommentInfo newInstance() {
        return new CommentInfo();
    }
}

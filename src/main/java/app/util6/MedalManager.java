/*
 * Keeps one shared instance that fetches medal data for a target over HTTP through
 * CartoonRequestManager, turns the JSON into MedalResult objects and keeps them for later reads.
 * requestMedal takes one of two paths. With an empty type it fetches every group and replaces the
 * list that getMedalResults returns, then signals success with a null payload. With a type it
 * fetches one medal, checks the medal's type and caches it under type plus target id, so later
 * calls for the same pair are answered at once. A separate level map keyed by medal type plus user
 * id is filled by updateLevel and read by getMedalLevel. release cancels pending requests, which
 * are tagged with this instance's hash code, and empties both maps.
 */
package app.util6;

import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.CartoonApi;
import lanmetra.RequestParams;
import logging.Logger2;
import app.url2.UrlParamBuilder;
import app.log5.ListUtils;

public class MedalManager {
    /**
     * Flat list from the last all-groups response, holding each group's header entry followed by
     * its medals; each such response replaces it rather than merging into it.
     */
    private List<MedalResult> medalResults = new ArrayList<MedalResult>();
    /**
     * Single medals keyed by medal type followed by target id as plain concatenation; entries stay
     * until release.
     */
    private Map<String, MedalResult> medalResultCache = new HashMap<String, MedalResult>();
    /**
     * Levels keyed by medal type followed by the signed-in user's id, written by updateLevel.
     */
    private Map<String, Integer> levelCache = new HashMap<String, Integer>();
    /**
     * Named boolean switches set through setFlag; release leaves them in place.
     */
    private Map<String, Boolean> boolFlags = new HashMap<String, Boolean>(4);
    private String medalGroupId;

    /**
     * The JVM initialises this holder once, on the first getInstance call, so every caller
     * receives the same instance.
     */
    private static class InstanceHolder {
        private static MedalManager shared = new MedalManager();
        static MedalManager getShared() {
            return shared;
        }
    }

    public static MedalManager getInstance() {
        return InstanceHolder.getShared();
    }

    // 获取奖章对象封装之后的list
    private List<MedalResult> parseMedalGroups(JSONObject json, String targetId) {
        JSONObject object;
        MedalResult result;
        List<MedalResult> tempResults = new ArrayList<>();
        JSONArray mainArray = json.optJSONArray("medalResults");
        // A missing or empty medalResults array yields an empty list, which requestMedal reports
        // as failure.
        if (mainArray == null || mainArray.length() == 0) {
            return tempResults;
        }
        int completeCount = json.optInt("completeCount");
        int totalCount = json.optInt("totalCount");
        // Groups whose medalList is missing or empty are skipped along with their header, and the
        // top-level completeCount and totalCount are copied onto every entry. For example, groups
        // holding 3 medals and 0 medals produce 4 entries: the first group's header and its 3
        // medals.
        for (int i = 0; i < mainArray.length(); i++) {
            object = mainArray.optJSONObject(i);
            JSONArray resultArray = object.optJSONArray("medalList");
            if (resultArray == null || resultArray.length() == 0) {
                continue;
            }

            // The header entry carries the group name as title and the group id as resource type,
            // but no medal fields.
            result = new MedalResult();
            result.setTitle(object.optString("medalGroupName"));
            String group = object.optString("medalGroup");
            result.setResourceType(group);
            result.setCompleteCount(completeCount);
            result.setTotalCount(totalCount);
            result.setTargetId(targetId);
            tempResults.add(result);

            for (int j = 0; j < resultArray.length(); j++) {
                MedalResult medal = parseMedal(resultArray.optJSONObject(j));
                // Each medal gets the same resource type as the header entry placed before it.
                medal.setResourceType(group);
                medal.setCompleteCount(completeCount);
                medal.setTotalCount(totalCount);
                medal.setTargetId(targetId);
                tempResults.add(medal);
            }
        }

        return tempResults;
    }

    // 解析单个奖章对象
    private MedalResult parseMedal(JSONObject obj) {
        // optString turns a missing key into empty text and optInt turns one into 0. Keys map to
        // setters as written, e.g. order becomes the medal id and medal_album_id the picture URL.
        MedalResult result = new MedalResult();
        result.setFlag(obj.optInt("bullet_count"));
        result.setMedalIcon(obj.optString("medal_img"));
        result.setDescription(obj.optString("level_img"));
        result.setMedalName(obj.optString("medal_name"));
        result.setMedalLevel(obj.optInt("medal_level"));
        result.setProgress(obj.optInt("game_level"));
        result.setMedalId(obj.optInt("order"));
        result.setMedalType(obj.optString("medal_type"));
        result.setCompleteFlag(obj.optInt("complete"));
        result.setSubtitle(obj.optString("medal_album_pop"));
        result.setPictureUrl(obj.optString("medal_album_id"));
        result.setJumpUrl(obj.optString("game_url"));
        return result;
    }

    public void requestMedal(String targetId, String targetGroup, final String type, final ResponseCallback<MedalResult> callback) {
        Logger2.log("danmu", "requestMedal_type = " + type);
        // The cache is consulted only for a single-medal request that has a callback, and a hit
        // answers at once with code 200 without any network call. With a null callback the request
        // is sent anyway.
        if(!TextHelper.isNullString(type)) {
            MedalResult cachedResult = this.medalResultCache.get(type + targetId);
            if (cachedResult != null && callback != null) {
                callback.onSuccess(200, cachedResult);
                return;
            }
        }



        StringBuffer buf = new StringBuffer(CartoonApi.baseUrl());
        // 根据type是否为null来决定是获取所有奖章还是获取某个奖章
        if (TextHelper.isNullString(type)) {
            buf.append("cartoon_sns/sns/get_medals_v2");
            buf.append("?target_id=").append(targetId);
        } else {
            buf.append("cartoon_sns/sns/get_medal_info");
            buf.append("?target_id=").append(targetId);
            buf.append("&medal_type=").append(type);
            buf.append("&medal_group=").append(targetGroup);
        }
        // Default query parameters go into the same buffer after the path-specific ones, and
        // targetId, type and group are appended as given.
        UrlParamBuilder.appendDefaultParams(buf);
        RequestParams req = new RequestParams();
        req.setUrl(buf.toString());
        // Requests are tagged with this singleton's hash code, which is the key that release
        // cancels by.
        CartoonRequestManager.getInstance().send(this.hashCode(), req, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // An empty body or the text null goes to this callback's own onFail, which
                // forwards to the caller's callback when one exists.
                if (TextHelper.isNullString(response)) {
                    onFail(code, response);
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        if(TextHelper.isNullString(type)){
                            // medalResults is replaced before the empty check, so a reply without
                            // medals also leaves the shared list empty.
                            medalResults = parseMedalGroups(object, targetId);
                            if(ListUtils.isEmpty(medalResults)){
                                //没有奖章时不回调onSuccess
                               onFail(code, response);
                                return;
                            }
                            if (callback != null) {
                                // Success carries no payload here; callers read the parsed groups
                                // through getMedalResults.
                                callback.onSuccess(code, null);
                            }
                        }else {
                            // The reply must contain a medalResult object, and without one the
                            // call fails.
                            JSONObject child = object.optJSONObject("medalResult");
                            if (child == null) {
                                onFail(code, response);
                                return;
                            }
                            MedalResult result = parseMedal(child);
                            // A medal whose type differs from the request is neither cached nor
                            // reported as a success; the request fails instead.
                            if (TextHelper.contentEquals(result.getMedalType(), type)) {
                                medalResultCache.put(type + targetId, result);
                                if (callback != null) {
                                    callback.onSuccess(code, result);
                                }
                            } else {
                                onFail(code, response);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is reported as failure and passes along the raw response.
                        e.printStackTrace();
                        onFail(code, response);
                    }
                }
            }

            @Override
            public void onFail(int code, Object object) {
                if (callback != null) {
                    callback.onFail(code, object);
                }
            }
        });
    }

    /**
     * Cancels in-flight requests and clears both maps. medalResults, the group id and the flags
     * keep their values, and the instance stays usable afterwards.
     */
    public void release() {
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode());
        if (this.medalResultCache != null) {
            this.medalResultCache.clear();
        }
        if (this.levelCache != null) {
            this.levelCache.clear();
        }
        Logger2.trace("danmu", "Release Time = " + System.currentTimeMillis());
    }

    public int getMedalLevel(String medal_type) {
        // The key joins the type with the current user id, so after a user switch earlier levels
        // read as 0 until they are updated.
        String key = medal_type + CartoonPassportUtils.getUserId();
        if (this.levelCache.get(key) == null) {
            return 0;
        }
        Logger2.print("medal--", "get level = " + key + "," + this.levelCache.get(key));
        return this.levelCache.get(key);
    }

    /**
     * Records the level the server reported for a medal type, for the signed-in user (the key
     * getMedalLevel reads); the callback, when given, receives the level.
     */
    public void updateLevel(String medalType, int level, ResponseCallback<Integer> callback) {
        this.levelCache.put(medalType + CartoonPassportUtils.getUserId(), level);
        if (callback != null) {
            callback.onSuccess(200, level);
        }
    }

    public void requestGameLevel(String targetId, int gameLevel, ResponseCallback<String> callback) {
        requestLevel("game", targetId, gameLevel, callback);
    }

    public void requestLevel(final String type, String targetId, int gameLevel, final ResponseCallback<String> callback) {
    }

    public void requestGameMedal(String targetId, String medalType, final ResponseCallback<MedalResult> callback) {
        // The group is fixed to game and medalType becomes the type, so a null or empty medalType
        // takes the all-groups path.
        requestMedal(targetId, "game", medalType, callback);
    }

    public List<MedalResult> getMedalResults() {
        return medalResults;
    }

    public String getMedalGroupId() {
        return medalGroupId;
    }

    public void setMedalGroupId(String medalGroupId) {
        this.medalGroupId = medalGroupId;
    }


    public void setFlag(String extraKeyTag, boolean flag) {
        if (boolFlags != null) {
            boolFlags.put(extraKeyTag, flag);
        }
    }

    public boolean isFlagSet(String extraKeyTag) {
        // An unset key and a false value both read as false.
        return boolFlags != null && boolFlags.get(extraKeyTag) != null && boolFlags.get(extraKeyTag);
    }
}

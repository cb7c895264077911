/*
 * Builds UserRankData from a ranking reply: the rankingUserInfo array becomes the list, and
 * userInfoMap plus the signed-in account supply the current user's entry. When a child profile is
 * selected, its nickname and icon replace the account's, both for the current-user entry and for
 * the listed row whose userId matches the signed-in user. A null result means bad JSON or a
 * missing or empty ranking array; the other overloads return null.
 */
package org.teldetix.video.cartoon.score.model;

import android.text.TextUtils;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRankInfoResponse extends CartoonBaseResponseAdapter<UserRankData> {
    @Override
    public UserRankData parse(String data) {
        UserRankData rs = null;
        try {
            rs = new UserRankData();
            List<UserRankInfo> list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            // getJSONArray throws when the key is absent, so that case, like an empty array, ends
            // in a null return.
            JSONArray arr_list = jsonObject.getJSONArray("rankingUserInfo");
            if(arr_list == null || arr_list.length() == 0){
                return null;
            }
            // optJSONObject gives null for a missing userInfoMap; an empty object is used then, so
            // the current user's fields take their defaults.
            JSONObject searchObj = jsonObject.optJSONObject("userInfoMap");
            if (searchObj == null) {
                searchObj = new JSONObject();
            }
            UserRankInfo currentInfo = new UserRankInfo();
            // rankSize, score and rank are read as strings. A missing rankSize or rank yields "0"
            // and is parsed with 0 as the toInt fallback, so total and rankOrder default to 0.
            rs.setTotal(StringUtils.toInt(searchObj.optString("rankSize", "0"), 0));
            currentInfo.setScore(searchObj.optString("score", "0"));
            currentInfo.setRankOrder(StringUtils.toInt(searchObj.optString("rank", "0"), 0));
            // The account nickname and icon are set first and act as the fallback when no child is
            // selected.
            currentInfo.setNikeName(CartoonPassportUtils.getUserNickname());
            currentInfo.setHeadIcon(CartoonPassportUtils.getUserIcon());
            currentInfo.setUserId(CartoonPassportUtils.getUserId());
            UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
            if(childData !=  null){
                currentInfo.setNikeName(childData.nickname);
                currentInfo.setHeadIcon(childData.icon);
            }
            rs.setCurrenUserRankInfo(currentInfo);
            for (int i = 0; i < arr_list.length(); i++) {
                JSONObject object = arr_list.getJSONObject(i);
                UserRankInfo item = new UserRankInfo();
                String userId = object.optString("userId", "");
                item.setHeadIcon(object.optString("icon_image", ""));
                item.setNikeName(object.optString("nick_name", ""));
                item.setUserId(userId);
                // 当前登录用户使用当前孩子的昵称和头像
                if(TextUtils.equals(CartoonPassportUtils.getUserId(), userId) && childData !=  null){
                    item.setNikeName(childData.nickname);
                    item.setHeadIcon(childData.icon);
                }
                item.setScore(object.optString("score", ""));
                item.setRankOrder(StringUtils.toInt(object.optString("rank", "0"), 0));
                list.add(item);
            }
            rs.setRankInfoList(list);
        } catch (JSONException e) {
            return null;
        }
        return rs;
    }


    @Override
    public UserRankData parse(JSONObject jsonObject) {
        return null;
    }

    @Override
    public UserRankData convert(byte[] bytes, String s) {
        return null;
    }

    @Override
    public boolean isSuccessData(UserRankData data) {
        return false;
    }

}

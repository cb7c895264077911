/*
 * Maps one signed-in user's profile between UserInfo and a SQLite table served through
 * QiyiContentProvider, and also from a JSON form that uses the table's column names as keys.
 * Writes run from buildValueMap through buildContentValues to a ContentResolver insert. Reads try
 * the cached JSON first through userFromJson and fall back to the newest row by update_time
 * through cursorToUser. Account, phone and email are encrypted on write and decrypted on read only
 * when the stored dbDataVersion is 980. Each membership's status and surplus are packed into one
 * "status,surplus" column. All readers and writers address columns by index into columnNames, so
 * that array must keep the same order as the create and upgrade statements.
 */
package com.iqiyi.psdk.base.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.db.QiyiContentProvider;

import passport.http.CryptoUtils;
import app.passport2.PassportBridge;
import app.user3.UserInfoStore;
import app.user3.UserPrefs;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportLog;

/**
 * Serves as the provider callback for user_tbl: the provider runs onCreate and onUpgrade for the
 * schema and asks for the selection used on updates, while the static helpers do all the mapping.
 */
public class PBUserTable implements QiyiContentProvider.ProviderCallback {
    /**
     * Column names in schema order; every access uses an index, e.g. 1 is userAccount, 18 phone,
     * 21 email, 51 dbDataVersion, 59 extend_user_info. The whole array is passed as the query
     * projection, so each of the 60 names must exist as a column, which onCreate or the onUpgrade
     * steps ensure. Indexes 2, 31, 41 and 50 hold the packed "status,surplus" strings for the four
     * membership objects.
     */
    private static final String[] columnNames = {"id", "userAccount", "userPwd", "currentDayDownloadCount", "uid", "uname", 
        "cookie_qencry", "deadline", "is_login", "update_time", "icon", "vip_code", "vip_type", "type", "vipstatus", 
        "surplus", "etc1", "etc2", "phone", "area_code", "vip_level", "email", "autoRenew", "tennis_vip_type", "tennis_type", 
        "tennis_vip_status", "tennis_surplus", "tennis_vip_level", "tennis_vip_autoRenew", "tennis_vip_deadline", 
        "tennis_vip_code", "tennisPwd", "gender", "fun_vip_type", "fun_type", "fun_vip_status", "fun_surplus", 
        "fun_vip_level", "fun_vip_autoRenew", "fun_vip_deadline", "fun_vip_code", "funPwd", "sport_vip_type", "sport_type", 
        "sport_vip_status", "sport_surplus", "sport_vip_level", "sport_vip_autoRenew", "sport_vip_deadline", "sport_vip_code",
        "sportPwd", "dbDataVersion", "new_vip_data_list", "user_pitd", "user_agenttype", "province", "city", "pendant_info", "bind_type", "extend_user_info"};
	    
    /**
     * Registration binds this callback to the same table name that getTableUri resolves in the
     * query and insert calls below.
     */
    public PBUserTable(Context context) {
    	QiyiContentProvider.register(context, PBUserTable.USER_TBL, this);
    	PassportLog.logInfo("PBUserTable--->", "PBUserTable register user_tbl");
    }
    /**
     * Used as the registration key, in the content URI and inside the DDL text, so renaming it
     * changes all three together.
     */
    static final String USER_TBL = "user_tbl";
		

    /**
     * cursor转UserInfo实体类，不为空时才转换
     * @param cursor Cursor实例
     * @return UserInfo实体类
     */
    protected static UserInfo cursorToUser(Cursor cursor) {
        // The LoginResponse is attached before the null check, so even a null cursor yields a user
        // whose getLoginResponse() is non-null.
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setLoginResponse(new UserInfo.LoginResponse());
        // The cursor must already sit on a row; getLatestActiveUser calls moveToNext before
        // passing it here.
        if (cursor != null) {
            // The version is read first because it decides whether account, phone and email are
            // stored encrypted.
            int mDBDataVersion = cursor.getInt(cursor.getColumnIndex(columnNames[51]));
            mUserInfo.setDbDataVersion(mDBDataVersion);
            PassportLog.logInfo("PBUserTable--->", "dbDataVersion: " + mDBDataVersion);
            String userAccount = cursor.getString((cursor.getColumnIndex(columnNames[1])));
            // Only rows stamped 980 by buildValueMap are decrypted. If decryption returns an empty
            // result, the stored text is kept, so a value that was saved in plain form still comes
            // back readable.
            if (mDBDataVersion == 980 && !PBUtils.isNullOrEmpty(userAccount)) {
                String mTempString = CryptoUtils.decrypt(userAccount);
                if (!PBUtils.isNullOrEmpty(mTempString)) {
                    userAccount = mTempString;
                }
            }
            mUserInfo.setUserAccount(userAccount);
            // The icon column feeds both the last-icon field and LoginResponse.icon further down.
            mUserInfo.setLastIcon(cursor.getString(cursor.getColumnIndex(columnNames[10])));
            mUserInfo.setAreaCode(cursor.getString(cursor.getColumnIndex(columnNames[19])));
            mUserInfo.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(columnNames[3])));
            // is_login holds the ordinal written by buildValueMap, so it must stay between 0 and
            // USER_STATUS.values().length - 1. Reordering the enum would change what stored rows
            // mean.
            mUserInfo.setUserStatus(
            UserInfo.USER_STATUS.values()[cursor.getInt(cursor.getColumnIndex(columnNames[8]))]);
            mUserInfo.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(columnNames[4])));
            mUserInfo.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(columnNames[5]));
            mUserInfo.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(columnNames[6]));
            mUserInfo.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(columnNames[10]));
            mUserInfo.getLoginResponse().gender = cursor.getString(cursor.getColumnIndex(columnNames[32]));
            mUserInfo.getLoginResponse().area_code = cursor.getString(cursor.getColumnIndex(columnNames[19]));
            mUserInfo.getLoginResponse().province = cursor.getString(cursor.getColumnIndex(columnNames[55]));
            mUserInfo.getLoginResponse().city = cursor.getString(cursor.getColumnIndex(columnNames[56]));
            // The same decryption rule as for the account applies. The result is set both on
            // LoginResponse and as the UserInfo phone number, which keeps the two in step.
            String mPhone = cursor.getString(cursor.getColumnIndex(columnNames[18]));
            if (mDBDataVersion == 980 && !PBUtils.isNullOrEmpty(mPhone)) {
                String mTempPhone = CryptoUtils.decrypt(mPhone);
                if (!PBUtils.isNullOrEmpty(mTempPhone)) {
                    mPhone = mTempPhone;
                }
            }
            mUserInfo.getLoginResponse().phone = mPhone;
            mUserInfo.setUserPhoneNum(mPhone);
            // Email follows the same version-980 decryption rule as phone and is likewise copied
            // to both places.
            String mEmail = cursor.getString(cursor.getColumnIndex(columnNames[21]));
            if (mDBDataVersion == 980 && !PBUtils.isNullOrEmpty(mEmail)) {
                String mTempEmail = CryptoUtils.decrypt(mEmail);
                if (!PBUtils.isNullOrEmpty(mTempEmail)) {
                    mEmail = mTempEmail;
                }
            }
            mUserInfo.getLoginResponse().email = mEmail;
            mUserInfo.setUserEmail(mEmail);

            mUserInfo.getLoginResponse().vip = new UserInfo.Vip();
            mUserInfo.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[7]));
            mUserInfo.getLoginResponse().vip.code = cursor.getString(cursor.getColumnIndex(columnNames[11]));
            mUserInfo.getLoginResponse().vip.vipType = cursor.getString(cursor.getColumnIndex(columnNames[12]));
            mUserInfo.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(columnNames[13]));
            mUserInfo.getLoginResponse().vip.level = cursor.getString(cursor.getColumnIndex(columnNames[20]));
            mUserInfo.getLoginResponse().vip.autoRenew = cursor.getString(cursor.getColumnIndex(columnNames[22]));
            // The column named userPwd holds the joined string from vipToString. For example,
            // "1,30" yields status "1" and surplus "30", and a value without a comma yields two
            // empty strings.
            mUserInfo.getLoginResponse().vip.status = getFirstPart(cursor.getString(cursor.getColumnIndex(columnNames[2])));
            mUserInfo.getLoginResponse().vip.surplus = getSecondPart(cursor.getString(cursor.getColumnIndex(columnNames[2])));

            // The tennis object takes status and surplus from the packed tennisPwd column (index
            // 31), not from the tennis_vip_status or tennis_surplus columns.
            mUserInfo.getLoginResponse().tennisVip = new UserInfo.TennisVip();
            mUserInfo.getLoginResponse().tennisVip.vipType = cursor.getString(cursor.getColumnIndex(columnNames[23]));
            mUserInfo.getLoginResponse().tennisVip.type = cursor.getString(cursor.getColumnIndex(columnNames[24]));
            mUserInfo.getLoginResponse().tennisVip.status = getFirstPart(cursor.getString(cursor.getColumnIndex(columnNames[31])));
            mUserInfo.getLoginResponse().tennisVip.surplus = getSecondPart(cursor.getString(cursor.getColumnIndex(columnNames[31])));
            mUserInfo.getLoginResponse().tennisVip.level = cursor.getString(cursor.getColumnIndex(columnNames[27]));
            mUserInfo.getLoginResponse().tennisVip.autoRenew = cursor.getString(cursor.getColumnIndex(columnNames[28]));
            mUserInfo.getLoginResponse().tennisVip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[29]));
            mUserInfo.getLoginResponse().tennisVip.code = cursor.getString(cursor.getColumnIndex(columnNames[30]));

            // As with tennis, the fun status and surplus come from the packed funPwd column (index
            // 41).
            mUserInfo.getLoginResponse().funVip = new UserInfo.FunVip();
            mUserInfo.getLoginResponse().funVip.vipType = cursor.getString(cursor.getColumnIndex(columnNames[33]));
            mUserInfo.getLoginResponse().funVip.type = cursor.getString(cursor.getColumnIndex(columnNames[34]));
            mUserInfo.getLoginResponse().funVip.status = getFirstPart(cursor.getString(cursor.getColumnIndex(columnNames[41])));
            mUserInfo.getLoginResponse().funVip.surplus = getSecondPart(cursor.getString(cursor.getColumnIndex(columnNames[41])));
            mUserInfo.getLoginResponse().funVip.level = cursor.getString(cursor.getColumnIndex(columnNames[37]));
            mUserInfo.getLoginResponse().funVip.autoRenew = cursor.getString(cursor.getColumnIndex(columnNames[38]));
            mUserInfo.getLoginResponse().funVip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[39]));
            mUserInfo.getLoginResponse().funVip.code = cursor.getString(cursor.getColumnIndex(columnNames[40]));

            // The sport status and surplus come from the packed sportPwd column (index 50).
            mUserInfo.getLoginResponse().sportVip = new UserInfo.SportVip();
            mUserInfo.getLoginResponse().sportVip.vipType = cursor.getString(cursor.getColumnIndex(columnNames[42]));
            mUserInfo.getLoginResponse().sportVip.type = cursor.getString(cursor.getColumnIndex(columnNames[43]));
            mUserInfo.getLoginResponse().sportVip.status = getFirstPart(cursor.getString(cursor.getColumnIndex(columnNames[50])));
            mUserInfo.getLoginResponse().sportVip.surplus = getSecondPart(cursor.getString(cursor.getColumnIndex(columnNames[50])));
            mUserInfo.getLoginResponse().sportVip.level = cursor.getString(cursor.getColumnIndex(columnNames[46]));
            mUserInfo.getLoginResponse().sportVip.autoRenew = cursor.getString(cursor.getColumnIndex(columnNames[47]));
            mUserInfo.getLoginResponse().sportVip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[48]));
            mUserInfo.getLoginResponse().sportVip.code = cursor.getString(cursor.getColumnIndex(columnNames[49]));
            // The list is stored as a JSON array string; an empty or invalid value becomes an
            // empty list instead of null.
            mUserInfo.getLoginResponse().mVipList = parseVipList(cursor.getString(cursor.getColumnIndex(columnNames[52])));
            mUserInfo.getLoginResponse().ptid = cursor.getString(cursor.getColumnIndex(columnNames[53]));
            mUserInfo.getLoginResponse().agenttype = cursor.getString(cursor.getColumnIndex(columnNames[54]));
            mUserInfo.getLoginResponse().pendantInfo = cursor.getString(cursor.getColumnIndex(columnNames[57]));
            mUserInfo.getLoginResponse().bind_type = cursor.getString(cursor.getColumnIndex(columnNames[58]));
            // The extension column holds a JSON object written by buildValueMap. parseJsonObject
            // returns null when it is empty or cannot be parsed, and the reads below pass their
            // own defaults: false for degrade and "" for the strings.
            JSONObject mAuthentication = parseJsonObject(cursor.getString(cursor.getColumnIndex(columnNames[59])));
            // jointime, degrade, encrypted uid, the "taodou" text, x_auth_cookie and the birth
            // time are all carried in this one column rather than in columns of their own.
            mUserInfo.getLoginResponse().jointime = JsonUtils.readLong(mAuthentication, "key_jointime");
            mUserInfo.getLoginResponse().isDegrade = JsonUtils.readBoolean(mAuthentication, "key_degrade", false);
            mUserInfo.getLoginResponse().setEncUid(JsonUtils.readStringOrDefault(mAuthentication, "key_enc_uid", ""));
            mUserInfo.getLoginResponse().avatarInfoJson = JsonUtils.readStringOrDefault(mAuthentication, "taodou", "");
            mUserInfo.getLoginResponse().setXAuthCookie(JsonUtils.readStringOrDefault(mAuthentication, "x_auth_cookie", ""));
            mUserInfo.getLoginResponse().birthday = JsonUtils.readStringOrDefault(mAuthentication, "user_birth_time", "");
            PassportLog.logInfo("PBUserTable--->", "cursor2User success");
        }
        return mUserInfo;
    }

    /**
     * Rebuilds a UserInfo from the cached JSON form, which uses the table column names as keys.
     * Like cursorToUser, it also restores x_auth_cookie and user_birth_time from the extension
     * object.
     */
    static UserInfo userFromJson(JSONObject json) {
        // Returning null here, rather than an empty user, is what tells getLatestActiveUser to
        // fall back to the database.
        if (json == null || json.length() == 0) {
            PassportLog.logInfo("PBUserTable--->", "cursor2UserFromJson failed, as json is null or length == 0");
            return null;
        }
        // The field mapping mirrors cursorToUser, with JSON keys equal to the column names. Both
        // readers must change together whenever a column is added.
        UserInfo mUserInfo = new UserInfo();
        // As in cursorToUser, the version is read first because only 980 triggers decryption of
        // account, phone and email.
        int mDBDataVersion = JsonUtils.readInt(json, columnNames[51]);
        mUserInfo.setDbDataVersion(mDBDataVersion);
        PassportLog.logInfo("PBUserTable--->", "dbDataVersion: " + mDBDataVersion);
        String userAccount = JsonUtils.readString(json, columnNames[1]);
        if (mDBDataVersion == 980 && !PBUtils.isNullOrEmpty(userAccount)) {
            String mTempString = CryptoUtils.decrypt(userAccount);
            if (!PBUtils.isNullOrEmpty(mTempString)) {
                userAccount = mTempString;
            }
        }
        mUserInfo.setUserAccount(userAccount);
        mUserInfo.setLastIcon(JsonUtils.readString(json, columnNames[10]));
        mUserInfo.setAreaCode(JsonUtils.readString(json, columnNames[19]));
        mUserInfo.setCurrentDayDownloadCount(JsonUtils.readInt(json, columnNames[3]));
        // The status key must hold a valid USER_STATUS ordinal, just like the is_login column.
        mUserInfo.setUserStatus(
                UserInfo.USER_STATUS.values()[JsonUtils.readInt(json, columnNames[8])]);

        // Unlike cursorToUser, the LoginResponse is created only after the top-level fields are
        // set. It is still always present on a non-null result.
        mUserInfo.setLoginResponse(new UserInfo.LoginResponse());
        mUserInfo.getLoginResponse().setUserId(JsonUtils.readString(json, columnNames[4]));
        mUserInfo.getLoginResponse().uname = JsonUtils.readString(json, columnNames[5]);
        mUserInfo.getLoginResponse().cookie_qencry = JsonUtils.readString(json, columnNames[6]);
        mUserInfo.getLoginResponse().icon = JsonUtils.readString(json, columnNames[10]);
        mUserInfo.getLoginResponse().gender = JsonUtils.readString(json, columnNames[32]);
        mUserInfo.getLoginResponse().area_code = JsonUtils.readString(json, columnNames[19]);
        mUserInfo.getLoginResponse().province = JsonUtils.readString(json, columnNames[55]);
        mUserInfo.getLoginResponse().city = JsonUtils.readString(json, columnNames[56]);
        String mPhone = JsonUtils.readString(json, columnNames[18]);
        if (mDBDataVersion == 980 && !PBUtils.isNullOrEmpty(mPhone)) {
            String mTempPhone = CryptoUtils.decrypt(mPhone);
            if (!PBUtils.isNullOrEmpty(mTempPhone)) {
                mPhone = mTempPhone;
            }
        }
        mUserInfo.getLoginResponse().phone = mPhone;
        mUserInfo.setUserPhoneNum(mPhone);
        String mEmail = JsonUtils.readString(json, columnNames[21]);
        if (mDBDataVersion == 980 && !PBUtils.isNullOrEmpty(mEmail)) {
            String mTempEmail = CryptoUtils.decrypt(mEmail);
            if (!PBUtils.isNullOrEmpty(mTempEmail)) {
                mEmail = mTempEmail;
            }
        }
        mUserInfo.getLoginResponse().email = mEmail;
        mUserInfo.setUserEmail(mEmail);

        mUserInfo.getLoginResponse().vip = new UserInfo.Vip();
        mUserInfo.getLoginResponse().vip.deadline = JsonUtils.readString(json, columnNames[7]);
        mUserInfo.getLoginResponse().vip.code = JsonUtils.readString(json, columnNames[11]);
        mUserInfo.getLoginResponse().vip.vipType = JsonUtils.readString(json, columnNames[12]);
        mUserInfo.getLoginResponse().vip.type = JsonUtils.readString(json, columnNames[13]);
        mUserInfo.getLoginResponse().vip.level = JsonUtils.readString(json, columnNames[20]);
        mUserInfo.getLoginResponse().vip.autoRenew = JsonUtils.readString(json, columnNames[22]);
        // Key "userPwd" carries the packed "status,surplus" string, split the same way as the
        // column.
        mUserInfo.getLoginResponse().vip.status = getFirstPart(JsonUtils.readString(json, columnNames[2]));
        mUserInfo.getLoginResponse().vip.surplus = getSecondPart(JsonUtils.readString(json, columnNames[2]));

        mUserInfo.getLoginResponse().tennisVip = new UserInfo.TennisVip();
        mUserInfo.getLoginResponse().tennisVip.vipType = JsonUtils.readString(json, columnNames[23]);
        mUserInfo.getLoginResponse().tennisVip.type = JsonUtils.readString(json, columnNames[24]);
        mUserInfo.getLoginResponse().tennisVip.status = getFirstPart(JsonUtils.readString(json, columnNames[31]));
        mUserInfo.getLoginResponse().tennisVip.surplus = getSecondPart(JsonUtils.readString(json, columnNames[31]));
        mUserInfo.getLoginResponse().tennisVip.level = JsonUtils.readString(json, columnNames[27]);
        mUserInfo.getLoginResponse().tennisVip.autoRenew = JsonUtils.readString(json, columnNames[28]);
        mUserInfo.getLoginResponse().tennisVip.deadline = JsonUtils.readString(json, columnNames[29]);
        mUserInfo.getLoginResponse().tennisVip.code = JsonUtils.readString(json, columnNames[30]);

        mUserInfo.getLoginResponse().funVip = new UserInfo.FunVip();
        mUserInfo.getLoginResponse().funVip.vipType = JsonUtils.readString(json, columnNames[33]);
        mUserInfo.getLoginResponse().funVip.type = JsonUtils.readString(json, columnNames[34]);
        mUserInfo.getLoginResponse().funVip.status = getFirstPart(JsonUtils.readString(json, columnNames[41]));
        mUserInfo.getLoginResponse().funVip.surplus = getSecondPart(JsonUtils.readString(json, columnNames[41]));
        mUserInfo.getLoginResponse().funVip.level = JsonUtils.readString(json, columnNames[37]);
        mUserInfo.getLoginResponse().funVip.autoRenew = JsonUtils.readString(json, columnNames[38]);
        mUserInfo.getLoginResponse().funVip.deadline = JsonUtils.readString(json, columnNames[39]);
        mUserInfo.getLoginResponse().funVip.code = JsonUtils.readString(json, columnNames[40]);

        mUserInfo.getLoginResponse().sportVip = new UserInfo.SportVip();
        mUserInfo.getLoginResponse().sportVip.vipType = JsonUtils.readString(json, columnNames[42]);
        mUserInfo.getLoginResponse().sportVip.type = JsonUtils.readString(json, columnNames[43]);
        mUserInfo.getLoginResponse().sportVip.status = getFirstPart(JsonUtils.readString(json, columnNames[50]));
        mUserInfo.getLoginResponse().sportVip.surplus = getSecondPart(JsonUtils.readString(json, columnNames[50]));
        mUserInfo.getLoginResponse().sportVip.level = JsonUtils.readString(json, columnNames[46]);
        mUserInfo.getLoginResponse().sportVip.autoRenew = JsonUtils.readString(json, columnNames[47]);
        mUserInfo.getLoginResponse().sportVip.deadline = JsonUtils.readString(json, columnNames[48]);
        mUserInfo.getLoginResponse().sportVip.code = JsonUtils.readString(json, columnNames[49]);
        // Same JSON-array form as the table column; parseVipList turns "" or bad text into an
        // empty list.
        mUserInfo.getLoginResponse().mVipList = parseVipList(JsonUtils.readString(json, columnNames[52]));
        mUserInfo.getLoginResponse().ptid = JsonUtils.readString(json, columnNames[53]);
        mUserInfo.getLoginResponse().agenttype = JsonUtils.readString(json, columnNames[54]);
        mUserInfo.getLoginResponse().pendantInfo = JsonUtils.readString(json, columnNames[57]);
        mUserInfo.getLoginResponse().bind_type = JsonUtils.readString(json, columnNames[58]);
        // The extension entry is itself a JSON string nested inside the cached object, so it needs
        // a second parse.
        JSONObject mAuthentication = parseJsonObject(JsonUtils.readString(json, columnNames[59]));
        mUserInfo.getLoginResponse().jointime = JsonUtils.readLong(mAuthentication, "key_jointime");
        mUserInfo.getLoginResponse().isDegrade = JsonUtils.readBoolean(mAuthentication, "key_degrade", false);
        mUserInfo.getLoginResponse().setEncUid(JsonUtils.readStringOrDefault(mAuthentication, "key_enc_uid", ""));
        mUserInfo.getLoginResponse().avatarInfoJson = JsonUtils.readStringOrDefault(mAuthentication, "taodou", "");
        mUserInfo.getLoginResponse().setXAuthCookie(JsonUtils.readStringOrDefault(mAuthentication, "x_auth_cookie", ""));
        mUserInfo.getLoginResponse().birthday = JsonUtils.readStringOrDefault(mAuthentication, "user_birth_time", "");
        PassportLog.logInfo("PBUserTable--->", "cursor2UserFromJson success");
        return mUserInfo;
    }

    /**
     * 获取最近更新的用户实体：先从sp缓存读取，失败时按update_time查询数据库中最新的一条。
     * 如果查询数据库无数据，就返回新建的UserInfo对象
     * @return UserInfo实体类
     */
    static UserInfo getLatestActiveUser(boolean isFromCache) {
        // The cached JSON wins whenever it yields a user. In that case the method returns without
        // looking at isFromCache or touching the database.
        UserInfo mUserInfo = userFromJson(UserInfoStore.getCachedUserInfo());
        if (mUserInfo != null) {
            PassportLog.logInfo("PBUserTable--->", "getLatestActiveUser from sp success");
            return mUserInfo;
        }
        // This fallback object has no LoginResponse yet; only the branch that skips or fails the
        // query attaches one.
        mUserInfo = new UserInfo();
        boolean isLaunchForPlayer = DeviceUtils2.isLauncherForPlayer();
        PassportLog.logInfo("PBUserTable--->", "isLaunchForPlayer : " + isLaunchForPlayer);
        Cursor mLatestActiveUserCursor = null;
        try {
            // The table is read only when the caller did not ask for cache-only data, the launch
            // is not for the player, and the account is not marked as kept only in preferences. If
            // any of these holds, the cursor stays null and an empty user is returned.
            if (!isFromCache && !isLaunchForPlayer && !isAccountOnlySp() ) {
                ContentResolver r = PassportBridge.getContext().getContentResolver();
                // The sort clause "update_time desc limit 1" both orders and limits, so at most
                // the newest row comes back. The fixed-width "yyyy-MM-dd HH:mm:ss" text written by
                // buildValueMap sorts in time order as plain text.
                mLatestActiveUserCursor = r.query(QiyiContentProvider.getTableUri(PBUserTable.USER_TBL),
                        columnNames, null, null, columnNames[9] + " desc limit 1");
            }
            // This message is logged whether or not a query actually ran.
            PassportLog.logInfo("PBUserTable--->", "getLatestActiveUser  cursor success");
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
            PassportLog.logInfo("PBUserTable--->", "getLatestActiveUser : " + e.getMessage());
        }
        if (mLatestActiveUserCursor != null) {
            try {
                // moveToNext moves onto the single row. When the table is empty, the UserInfo
                // created above is returned as it is.
                if (mLatestActiveUserCursor.moveToNext()) {
                    PassportLog.logInfo("PBUserTable--->", "cursor.moveToNext()");
                    mUserInfo = cursorToUser(mLatestActiveUserCursor);
                }
            } catch (Throwable e) {
                ExceptionLogger.logThrowable(e);
                PassportLog.logInfo("PBUserTable--->", e.getMessage());
            } finally {
                // The cursor is closed in finally, so it is released even when cursorToUser
                // throws.
                mLatestActiveUserCursor.close();
            }
        } else {
            // With no cursor, an empty LoginResponse is attached so callers can read its fields
            // without a null check on it.
            mUserInfo.setLoginResponse(new UserInfo.LoginResponse());
        }
        PassportLog.logInfo("PBUserTable--->", "getLatestActiveUser is : " + mUserInfo);
        return mUserInfo;
    }

    /**
     * 将vip列表转为json数组字符串
     * @param vipListBeans vip列表
     * @return json数组字符串，列表为空时返回空串
     */
    public static String vipListToString(List<UserInfo.VipListBean> vipListBeans) {
        // A null or empty list becomes "", which parseVipList maps back to an empty list, so the
        // round trip keeps lists empty instead of null.
        if (vipListBeans == null || vipListBeans.size() <= 0) {
            return "";
        }
        JSONArray mVipListJsonArray = new JSONArray();
        for (int i = 0; i < vipListBeans.size(); i++) {
            // Keys here must match the keys parseVipList reads; key_longest_deadline is a long,
            // the rest are strings.
            JSONObject mVipListJsonObject = new JSONObject();
            UserInfo.VipListBean mVipBean = vipListBeans.get(i);
            // Each element is appended only after all its puts succeed, so an element whose put
            // throws is logged and left out while the rest are kept.
            try {
                mVipListJsonObject.put("key_code", mVipBean.code);
                mVipListJsonObject.put("key_msg", mVipBean.msg);
                mVipListJsonObject.put("key_autorenew", mVipBean.autoRenew);
                mVipListJsonObject.put("key_level", mVipBean.level);
                mVipListJsonObject.put("key_paid_sign", mVipBean.paidSign);
                mVipListJsonObject.put("key_vip_type", mVipBean.vipType);
                mVipListJsonObject.put("key_pay_type", mVipBean.payType);
                mVipListJsonObject.put("key_status", mVipBean.status);
                mVipListJsonObject.put("key_type", mVipBean.type);
                mVipListJsonObject.put("key_surplus", mVipBean.surplus);
                mVipListJsonObject.put("key_year_expire", mVipBean.yearExpire);
                mVipListJsonObject.put("key_deadline", mVipBean.deadline);
                mVipListJsonObject.put("key_superscript", mVipBean.superscript);
                mVipListJsonObject.put("key_longest_deadline", mVipBean.longestDeadline);
                mVipListJsonArray.put(mVipListJsonObject);
            } catch (JSONException e) {
            	PassportLog.logFormat("PASSPORT", "PBUserTable--->", e);
            }
        }
        // The array is turned into its compact JSON text, e.g. [{"key_code":"1",...}], which is
        // stored in column 52.
        return String.valueOf(mVipListJsonArray);
    }

    /**
     * Returns the text before the first comma. For example, "1,30" gives "1" and ",30" gives "".
     * Text without a comma gives "", even when it is not empty, so a lone status is never
     * returned.
     */
    public static String getFirstPart(String vip) {
        if (PBUtils.isNullOrEmpty(vip)) {
            return "";
        }
        if (vip.contains(",")) {
            return vip.substring(0, vip.indexOf(","));
        }
        else {
            return "";
        }
    }

    /**
     * Returns everything after the first comma. For example, "1,30" gives "30", "1," gives "" and
     * "1,30,5" gives "30,5". Text without a comma gives "".
     */
    public static String getSecondPart(String vip) {
        if (PBUtils.isNullOrEmpty(vip)) {
            return "";
        }
        if (vip.contains(",")) {
            return vip.substring(vip.indexOf(",") + 1);
        }
        else {
            return "";
        }
    }

    /**
     * 判断账号是否只保存在sp中
     * @return true，只保存在sp中，不查询数据库；false，需要查询数据库
     */
    static boolean isAccountOnlySp() {
        // Any recorded last login way forces the database path. The preference flag is consulted
        // only when no login way is known.
        if (!PBUtils.isNullOrEmpty(LoginTypeProvider.getLastLoginWay())) {
            return false;
        }
        final String ACCOUNT_ONLY_FIELD = "account_only_sp_v1485";
        // The flag defaults to false, so a missing preference means the table is queried.
        return UserPrefs.getBoolean(ACCOUNT_ONLY_FIELD, false, "launch_sharePreference");
    }

    /**
     * 解析扩展用户信息json
     * @param authentication 字符串形式的json
     * @return json对象，为空或解析失败时返回null
     */
    private static JSONObject parseJsonObject(String authentication) {
        // Empty input and unparsable text both give null; the parse error is logged and not passed
        // to the caller.
        if (PBUtils.isNullOrEmpty(authentication)) {
            return null;
        }
        JSONObject mAuthenticationJsonObject = null;
        try {
            mAuthenticationJsonObject = new JSONObject(authentication);
        } catch (JSONException e) {
        	ExceptionLogger.logException(e);
        }
        return mAuthenticationJsonObject;
    }

    /**
     * 解析vip列表字符串形式的json
     * @param strVipList vip列表字符串形式的json
     * @return 序列化的vip列表实体类
     */
    public static List<UserInfo.VipListBean> parseVipList(String strVipList) {
        // An empty input returns a new, empty CopyOnWriteArrayList, so callers always get a list
        // they can iterate or add to.
        if (PBUtils.isNullOrEmpty(strVipList)) {
            return new CopyOnWriteArrayList<>();
        }

        try {
            JSONArray mVipListJsonArray = new JSONArray(strVipList);
            // CopyOnWriteArrayList lets readers iterate while another thread replaces entries,
            // because each change copies the backing array.
            List<UserInfo.VipListBean> mVipListBeans = new CopyOnWriteArrayList<>();
            for (int i = 0; i < mVipListJsonArray.length(); i++) {
                UserInfo.VipListBean mVipListBean = new UserInfo.VipListBean();
                // optJSONObject returns null for an entry that is not an object; the reads below
                // are then given that null.
                JSONObject mJsonVipBean = mVipListJsonArray.optJSONObject(i);
                mVipListBean.code = JsonUtils.readString(mJsonVipBean, "key_code");
                mVipListBean.msg = JsonUtils.readString(mJsonVipBean, "key_msg");
                mVipListBean.autoRenew = JsonUtils.readString(mJsonVipBean, "key_autorenew");
                mVipListBean.level = JsonUtils.readString(mJsonVipBean, "key_level");
                mVipListBean.paidSign = JsonUtils.readString(mJsonVipBean, "key_paid_sign");
                mVipListBean.vipType = JsonUtils.readString(mJsonVipBean, "key_vip_type");
                mVipListBean.payType = JsonUtils.readString(mJsonVipBean, "key_pay_type");
                mVipListBean.status = JsonUtils.readString(mJsonVipBean, "key_status");
                mVipListBean.type = JsonUtils.readString(mJsonVipBean, "key_type");
                mVipListBean.surplus = JsonUtils.readString(mJsonVipBean, "key_surplus");
                mVipListBean.yearExpire = JsonUtils.readString(mJsonVipBean, "key_year_expire");
                mVipListBean.deadline = JsonUtils.readString(mJsonVipBean, "key_deadline");
                // key_longest_deadline is read as a long, matching the long that vipListToString
                // writes; all the other keys are strings.
                mVipListBean.longestDeadline = JsonUtils.readLong(mJsonVipBean, "key_longest_deadline");
                mVipListBean.superscript = JsonUtils.readString(mJsonVipBean, "key_superscript");
                mVipListBeans.add(mVipListBean);
            }
            return mVipListBeans;
        } catch (JSONException e) {
        	PassportLog.logFormat("PASSPORT", "PBUserTable--->", e);
        }
        return new CopyOnWriteArrayList<>();
    }
    /**
     * 如果存在，则修改，否则，插入新的
     * @param mUserInfo 用户信息
     * @param fromSpCache 是否已有其他缓存，为true时不写入数据库
     * @param time 时间，仅用于日志
     * @return 主键id，未写入或失败时为-1
     */
    static long saveOrUpdate(UserInfo mUserInfo, boolean fromSpCache, long time) {
        // -1 stands for "not written": it is returned for a null user, when fromSpCache is true,
        // or when the insert fails.
        long result = -1L;
        if (mUserInfo == null) {
            PassportLog.logInfo("PBUserTable--->", "saveOrUpdate mUserInfo is null");
            return -1L;
        }
        PassportLog.logInfo("PBUserTable--->", "saveOrUpdate, hasAnotherCache is : "
                + fromSpCache + " , time is " + time);
        // The values are built before fromSpCache is checked. buildValueMap sets dbDataVersion to
        // 980 on the passed user, so that change happens even when nothing is written.
        ContentValues mContentValues = buildContentValues(mUserInfo);
        try {
            if (!fromSpCache) {
                ContentResolver r = PassportBridge.getContext().getContentResolver();
                // The insert result is a row URI; the update selection that the provider asks this
                // callback for uses the account column.
                Uri insetUri = r.insert(QiyiContentProvider.getTableUri(PBUserTable.USER_TBL),
                        mContentValues);
                // parseId reads the last path segment of the returned URI as a long. A null URI or
                // a non-numeric segment throws one of the exceptions caught below, leaving result
                // at -1.
                result = ContentUris.parseId(insetUri);
            }
            PassportLog.logInfo("PBUserTable--->", "saveOrUpdate result is : " + result);
        } catch (NullPointerException |  IllegalArgumentException | SecurityException e) {
        	ExceptionLogger.logWithTag("PBUserTable--->", e);
            PassportLog.logInfo("PBUserTable--->", e.getMessage());
        }
        return result;
    }

    /**
     * 拼接fun VIP字符串
     * @param mUserInfo 用户信息
     * @return fun VIP字符串，有值时用','分割
     */
    public static String funVipToString(UserInfo mUserInfo) {
        // mUserInfo itself must be non-null because it is dereferenced before any check. A missing
        // LoginResponse or fun object gives "".
        if (mUserInfo.getLoginResponse() != null
                && mUserInfo.getLoginResponse().funVip != null) {
            String mVipTypeFirst = mUserInfo.getLoginResponse().funVip.status;
            String mVipTypeSecond = mUserInfo.getLoginResponse().funVip.surplus;
            // The result is "" only when both halves are empty. If one half has a value, the comma
            // is still written, e.g. status "1" with surplus "" gives "1,", which getFirstPart and
            // getSecondPart split back into "1" and "".
            if (PBUtils.isNullOrEmpty(mVipTypeFirst)
                    && PBUtils.isNullOrEmpty(mVipTypeSecond)) {
                return "";
            }

            return mVipTypeFirst + "," + mVipTypeSecond;
        }

        return "";
    }

    /**
     * 拼接体育VIP字符串
     * @param mUserInfo 用户信息
     * @return 体育VIP字符串，有值时用','分割
     */
    public static String sportVipToString(UserInfo mUserInfo) {
        // This method uses the same packing as funVipToString, applied to sportVip, for column 50.
        if (mUserInfo.getLoginResponse() != null
                && mUserInfo.getLoginResponse().sportVip != null) {
            String mVipTypeFirst = mUserInfo.getLoginResponse().sportVip.status;
            String mVipTypeSecond = mUserInfo.getLoginResponse().sportVip.surplus;
            if (PBUtils.isNullOrEmpty(mVipTypeFirst)
                    && PBUtils.isNullOrEmpty(mVipTypeSecond)) {
                return "";
            }

            return mVipTypeFirst + "," + mVipTypeSecond;
        }

        return "";

    }

    /**
     * 拼接VIP字符串
     * @param mUserInfo 用户信息
     * @return VIP字符串，有值时用','分割
     */
    public static String vipToString(UserInfo mUserInfo) {
        // The main membership is packed into column 2 by the same rule. For example, status "1"
        // and surplus "30" give "1,30".
        if (mUserInfo.getLoginResponse() != null
                && mUserInfo.getLoginResponse().vip != null) {
            String mVipTypeFirst = mUserInfo.getLoginResponse().vip.status;
            String mVipTypeSecond = mUserInfo.getLoginResponse().vip.surplus;
            if (PBUtils.isNullOrEmpty(mVipTypeFirst)
                    && PBUtils.isNullOrEmpty(mVipTypeSecond)) {
                return "";
            }

            return mVipTypeFirst + "," + mVipTypeSecond;
        }

        return "";
    }

    /**
     * 拼接网球VIP字符串
     * @param mUserInfo 用户信息
     * @return 网球VIP字符串，有值时用','分割
     */
    public static String tennisVipToString(UserInfo mUserInfo) {
        // The tennis membership is packed into column 31. A null tennis object gives "", which
        // reads back as an empty status and surplus.
        if (mUserInfo.getLoginResponse() != null
                && mUserInfo.getLoginResponse().tennisVip != null) {
            String mVipTypeFirst = mUserInfo.getLoginResponse().tennisVip.status;
            String mVipTypeSecond = mUserInfo.getLoginResponse().tennisVip.surplus;
            if (PBUtils.isNullOrEmpty(mVipTypeFirst)
                    && PBUtils.isNullOrEmpty(mVipTypeSecond)) {
                return "";
            }

            return mVipTypeFirst + "," + mVipTypeSecond;
        }

        return "";

    }
    /**
     * 建立Contentvalues
     * @param mUserInfo 用户信息
     * @return ContentValues实体类
     */
    private static ContentValues buildContentValues(UserInfo mUserInfo) {
        // Every map entry is copied, including null values, so a null field is written as SQL NULL
        // rather than left out. Keys never put into the map are simply absent from the insert.
        HashMap<String, String> map = buildValueMap(mUserInfo);
        ContentValues mContentValues = new ContentValues();
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                mContentValues.put(key, map.get(key));
            }
        }
        return mContentValues;
    }

    /**
     * 封装数据库各字段数据
     * @param mUserInfo 用户信息
     * @return 键值对
     */
    static HashMap<String, String> buildValueMap(UserInfo mUserInfo) {
        // A null user produces an empty map, so saveOrUpdate would insert values with no columns.
        HashMap<String, String> map = new HashMap<>();
        if (mUserInfo != null) {
            // Stamping 980 on the caller's object marks the row as encrypted. cursorToUser and
            // userFromJson decrypt only rows carrying this value.
            mUserInfo.setDbDataVersion(980);
            map.put(columnNames[51], String.valueOf(mUserInfo.getDbDataVersion()));
            // Every write carries the primary key 1, so all saves address the same single row of
            // the table.
            map.put(columnNames[0], String.valueOf(1));
            String userAccount = mUserInfo.getUserAccount();
            // If encryption returns an empty result, the plain account is stored while the version
            // still says 980. The readers cope with this by keeping the stored text when
            // decryption yields nothing.
            if (!PBUtils.isNullOrEmpty(userAccount)) {
                String mTempUserAccount = CryptoUtils.encrypt(userAccount);
                if (!PBUtils.isNullOrEmpty(mTempUserAccount)) {
                    userAccount = mTempUserAccount;
                }
            }
            map.put(columnNames[1], userAccount);
            map.put(columnNames[10], mUserInfo.getLastIcon());
            map.put(columnNames[19], mUserInfo.getAreaCode());
            // 普VIP
            map.put(columnNames[2], vipToString(mUserInfo));
            // 网球vip
            map.put(columnNames[31], tennisVipToString(mUserInfo));
            // fun vip
            map.put(columnNames[41], funVipToString(mUserInfo));
            // 体育vip
            map.put(columnNames[50], sportVipToString(mUserInfo));
            // The download count is stored as text here, although its column is declared integer.
            map.put(columnNames[3], String.valueOf(mUserInfo.getCurrentDayDownloadCount()));
            // These defaults are used when there is no LoginResponse, so the extension column is
            // still written with jointime 0, degrade false and empty strings.
            long jointime = 0L;
            boolean isDegrade = false;
            String encUid = "";
            String avatarInfoJson = "";
            String xAuthCookie = "";
            String birthday = "";
            if (mUserInfo.getLoginResponse() != null) {
            	map.put(columnNames[4], mUserInfo.getLoginResponse().getUserId());
            	map.put(columnNames[5], mUserInfo.getLoginResponse().uname);
            	map.put(columnNames[6], mUserInfo.getLoginResponse().cookie_qencry);
            	map.put(columnNames[32], mUserInfo.getLoginResponse().gender);
            	map.put(columnNames[55], mUserInfo.getLoginResponse().province);
            	map.put(columnNames[56], mUserInfo.getLoginResponse().city);
            	// The phone from LoginResponse is encrypted and stored first; a non-empty UserInfo
            	// phone number further down replaces it.
            	String phone = mUserInfo.getLoginResponse().phone;
            	if (!PBUtils.isNullOrEmpty(phone)) {
            	    String mTempPhone = CryptoUtils.encrypt(phone);
            	    if (!PBUtils.isNullOrEmpty(mTempPhone)) {
            	        phone = mTempPhone;
            	    }
            	}
                	map.put(columnNames[18], phone);
                	String email = mUserInfo.getLoginResponse().email;
            	if (!PBUtils.isNullOrEmpty(email)) {
            	    String mTempEmail = CryptoUtils.encrypt(email);
            	    if (!PBUtils.isNullOrEmpty(mTempEmail)) {
            	        email = mTempEmail;
            	    }
            	}
            	map.put(columnNames[21], email);

            	// Each membership's fields are added only when its object exists. When it is
            	// missing, those columns are absent from the values, while the packed status
            	// column above still gets "".
            	if (mUserInfo.getLoginResponse().vip != null) {
            	    map.put(columnNames[7], mUserInfo.getLoginResponse().vip.deadline);
            	    map.put(columnNames[11], mUserInfo.getLoginResponse().vip.code);
            	    map.put(columnNames[12], mUserInfo.getLoginResponse().vip.vipType);
            	    map.put(columnNames[13], mUserInfo.getLoginResponse().vip.type);
            	    map.put(columnNames[20], mUserInfo.getLoginResponse().vip.level);
            	    map.put(columnNames[22], mUserInfo.getLoginResponse().vip.autoRenew);
            	}
            	if (mUserInfo.getLoginResponse().tennisVip != null) {
            	    map.put(columnNames[23], mUserInfo.getLoginResponse().tennisVip.vipType);
            	    map.put(columnNames[24], mUserInfo.getLoginResponse().tennisVip.type);
            	    map.put(columnNames[27], mUserInfo.getLoginResponse().tennisVip.level);
            	    map.put(columnNames[28], mUserInfo.getLoginResponse().tennisVip.autoRenew);
            	    map.put(columnNames[29], mUserInfo.getLoginResponse().tennisVip.deadline);
            	    map.put(columnNames[30], mUserInfo.getLoginResponse().tennisVip.code);
            	}
            	if (mUserInfo.getLoginResponse().funVip != null) {
            	    map.put(columnNames[33], mUserInfo.getLoginResponse().funVip.vipType);
            	    map.put(columnNames[34], mUserInfo.getLoginResponse().funVip.type);
            	    map.put(columnNames[37], mUserInfo.getLoginResponse().funVip.level);
            	    map.put(columnNames[38], mUserInfo.getLoginResponse().funVip.autoRenew);
            	    map.put(columnNames[39], mUserInfo.getLoginResponse().funVip.deadline);
            	    map.put(columnNames[40], mUserInfo.getLoginResponse().funVip.code);
            	}
            	if (mUserInfo.getLoginResponse().sportVip != null) {
            	    map.put(columnNames[42], mUserInfo.getLoginResponse().sportVip.vipType);
            	    map.put(columnNames[43], mUserInfo.getLoginResponse().sportVip.type);
            	    map.put(columnNames[46], mUserInfo.getLoginResponse().sportVip.level);
            	    map.put(columnNames[47], mUserInfo.getLoginResponse().sportVip.autoRenew);
            	    map.put(columnNames[48], mUserInfo.getLoginResponse().sportVip.deadline);
            	    map.put(columnNames[49], mUserInfo.getLoginResponse().sportVip.code);
            	}
            	// The list is serialised by vipListToString; an empty or null list stores "".
            	map.put(columnNames[52], vipListToString(mUserInfo.getLoginResponse().mVipList));
            	map.put(columnNames[53], mUserInfo.getLoginResponse().ptid);
            	map.put(columnNames[54], mUserInfo.getLoginResponse().agenttype);
            	map.put(columnNames[57], mUserInfo.getLoginResponse().pendantInfo);
                map.put(columnNames[58], mUserInfo.getLoginResponse().bind_type);

            	jointime = mUserInfo.getLoginResponse().jointime;
                isDegrade = mUserInfo.getLoginResponse().isDegrade;
                encUid = mUserInfo.getLoginResponse().getEncUid();
                avatarInfoJson = mUserInfo.getLoginResponse().avatarInfoJson;
                xAuthCookie = mUserInfo.getLoginResponse().getXAuthCookie();
                birthday = mUserInfo.getLoginResponse().birthday;

            }

            // The extension JSON always has jointime, degrade, encrypted uid and the "taodou"
            // entry. The readers fall back to "" for x_auth_cookie and user_birth_time when they
            // are absent.
            JSONObject extendUserInfoJson = new JSONObject();
            try {
                extendUserInfoJson.put("key_jointime", jointime);
                extendUserInfoJson.put("key_degrade", isDegrade);
                extendUserInfoJson.put("key_enc_uid", encUid);
                extendUserInfoJson.put("taodou", PBUtils.isNullOrEmpty(avatarInfoJson)? "" : avatarInfoJson);
                // The cookie and birth time are added only when they are non-empty, so empty
                // values never appear as keys.
                if (!PBUtils.isNullOrEmpty(xAuthCookie)) {
                    extendUserInfoJson.put("x_auth_cookie", xAuthCookie);
                }
                if (!PBUtils.isNullOrEmpty(birthday)) {
                    extendUserInfoJson.put("user_birth_time", birthday);
                }
                // If any put above throws, the extension column is left out of the map entirely.
                map.put(columnNames[59], String.valueOf(extendUserInfoJson));
            } catch (JSONException e) {
            	ExceptionLogger.logException(e);
            }

            // getUserStatus must return a non-null value; its ordinal is what cursorToUser indexes
            // back into USER_STATUS.values().
            map.put(columnNames[8], String.valueOf(mUserInfo.getUserStatus().ordinal()));
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads. The zero-padded pattern, e.g. "2020-01-02 03:04:05", keeps text
            // order equal to time order for the "update_time desc" query.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateStr = df.format(new Date());
            map.put(columnNames[9], dateStr);

            // 用户信息中的手机号和邮箱不为空时覆盖上面的值
            String userPhoneNum = mUserInfo.getUserPhoneNum();
            if (!PBUtils.isNullOrEmpty(userPhoneNum)) {
                String tempUserPhoneNum = CryptoUtils.encrypt(userPhoneNum);
                if (!PBUtils.isNullOrEmpty(tempUserPhoneNum)) {
                    map.put(columnNames[18], tempUserPhoneNum);
                }
            }
            String userEmail = mUserInfo.getUserEmail();
            if (!PBUtils.isNullOrEmpty(userEmail)) {
                String tempUserEmail = CryptoUtils.encrypt(userEmail);
                if (!PBUtils.isNullOrEmpty(tempUserEmail)) {
                    map.put(columnNames[21], tempUserEmail);
                }
            }
        }
        return map;
    }

	@Override
	public boolean endRegister() {
		PassportLog.logInfo("PBUserTable--->", "PBUserTable endRegister false");
		return false;
	}
	
	@Override
	public String[] getSelectionArgsForUpdate(ContentValues values) {
		return new String[] { String.valueOf(values.get(columnNames[1])) };
	}
	
	
	@Override
	public String getSelectionForUpdate(ContentValues values) {
		return columnNames[1] + " = ?";
	}

    /**
     * @param db wrapped object of SQLiteDatabase.java
     * @param helper AdapterHelper实例
     */
	@Override
	public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
		// A fresh table gets all 60 columns at once, in the same order as columnNames, so no
		// upgrade steps are needed after it.
		PassportLog.logInfo("PBUserTable--->", "PBUserTable onCreate");
		// id is the integer primary key that buildValueMap always sets to 1; update_time is
		// declared datetime but holds the formatted text.
		helper.execSql(db, "create table " + USER_TBL + "("
                + "id integer primary key, "
                + "userAccount text,"
                + "userPwd text,"
                + "currentDayDownloadCount integer,"
                + "uid text,"
                + "uname text,"
                + "cookie_qencry text,"
                + "deadline text,"
                + "is_login integer,"
                + "update_time datetime,"
                + "icon text,"
                + "vip_code text,"
                + "vip_type text,"
                + "type text,"
                + "vipstatus text,"
                + "surplus text,"
                + "etc1 text,"
                + "etc2 text,"
                + "phone text,"
                + "area_code text,"
                + "vip_level text,"
                + "email text,"
                + "autoRenew text,"
                + "tennis_vip_type text,"
                + "tennis_type text,"
                + "tennis_vip_status text,"
                + "tennis_surplus text,"
                + "tennis_vip_level text,"
                + "tennis_vip_autoRenew text,"
                + "tennis_vip_deadline text,"
                + "tennis_vip_code text,"
                + "tennisPwd text,"
                + "gender text,"
                + "fun_vip_type text,"
                + "fun_type text,"
                + "fun_vip_status text,"
                + "fun_surplus text,"
                + "fun_vip_level text,"
                + "fun_vip_autoRenew text,"
                + "fun_vip_deadline text,"
                + "fun_vip_code text,"
                + "funPwd text,"
                + "sport_vip_type text,"
                + "sport_type text,"
                + "sport_vip_status text,"
                + "sport_surplus text,"
                + "sport_vip_level text,"
                + "sport_vip_autoRenew text,"
                + "sport_vip_deadline text,"
                + "sport_vip_code text,"
                + "sportPwd text,"
                + "dbDataVersion integer,"
                + "new_vip_data_list text,"
                + "user_pitd text,"
                + "user_agenttype text,"
                + "province text,"
                + "city text,"
                + "pendant_info text,"
                + "bind_type text,"
                + "extend_user_info text"
                + ");");
	}

    /**
     * 表的兼容性升级
     * @param db  db wrapped object of SQLiteDatabase.java
     * @param oldVersion 老的版本号
     * @param newVersion 新的版本号
     * @param helper AdapterHelper实例
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // The steps are cumulative checks rather than else-ifs, so an old database runs every
        // later step. For example, oldVersion 100 adds province and city, then pendant_info,
        // bind_type and extend_user_info.
        PassportLog.logInfo("PBUserTable--->", "oldVersion is : " + oldVersion);
        // Each step has its own try. In a multi-statement step, a failing ALTER skips that step's
        // remaining statements, but the later steps still run.
        if (oldVersion <= 50) {
            String sql = "alter table " + USER_TBL + " add column " + columnNames[18] + " text";
            try {
                helper.execSql(db, sql);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table ", USER_TBL, " error!");
            }
        }
        if (oldVersion <= 51) {
            String sql = "alter table " + USER_TBL + " add column " + columnNames[19] + " text";
            try {
                helper.execSql(db, sql);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table ", USER_TBL, " error!");
            }
        }
        if (oldVersion <= 64) {
            String sql = "alter table " + USER_TBL + " add column " + columnNames[20] + " text";
            try {
                helper.execSql(db, sql);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table ", USER_TBL, " error!");
            }
        }
        // Email and autoRenew share one try, so if the email column already exists and its ALTER
        // fails, autoRenew is not added by this step.
        if (oldVersion <= 71) {
            String sqlEmail = "alter table " + USER_TBL + " add column " + columnNames[21] + " text";
            String sqlAutoRenew = "alter table " + USER_TBL + " add column " + columnNames[22] + " text";
            try {
                helper.execSql(db, sqlEmail);
                helper.execSql(db, sqlAutoRenew);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table ", USER_TBL, " error!");
            }
        }
        // All nine tennis columns are added, including status and surplus (25, 26) and the packed
        // tennisPwd column (31) that the readers actually use.
        if (oldVersion <= 73) {
            String sqlTennisVipType         = "alter table " + USER_TBL + " add column " + columnNames[23] + " text";
            String sqlTennisType            = "alter table " + USER_TBL + " add column " + columnNames[24] + " text";
            String sqlTennisVipStatus       = "alter table " + USER_TBL + " add column " + columnNames[25] + " text";
            String sqlTennisSurplus         = "alter table " + USER_TBL + " add column " + columnNames[26] + " text";
            String sqlTennisVipLevel        = "alter table " + USER_TBL + " add column " + columnNames[27] + " text";
            String sqlTennisVipAutoRenew   = "alter table " + USER_TBL + " add column " + columnNames[28] + " text";
            String sqlTennisVipDeadline     = "alter table " + USER_TBL + " add column " + columnNames[29] + " text";
            String sqlTennisVipCode         = "alter table " + USER_TBL + " add column " + columnNames[30] + " text";
            String sqlTennisPwd             = "alter table " + USER_TBL + " add column " + columnNames[31] + " text";
            try {
                helper.execSql(db, sqlTennisVipType);
                helper.execSql(db, sqlTennisType);
                helper.execSql(db, sqlTennisVipStatus);
                helper.execSql(db, sqlTennisSurplus);
                helper.execSql(db, sqlTennisVipLevel);
                helper.execSql(db, sqlTennisVipAutoRenew);
                helper.execSql(db, sqlTennisVipDeadline);
                helper.execSql(db, sqlTennisVipCode);
                helper.execSql(db, sqlTennisPwd);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table ", USER_TBL, " error!");
            }
        }
        if (oldVersion <= 77) {
            String sqlGender = "alter table " + USER_TBL + " add column " + columnNames[32] + " text";
            try {
                helper.execSql(db, sqlGender);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table ", USER_TBL, " error!");
            }
        }
        // This step adds the nine fun columns, including the packed funPwd (41) read by
        // cursorToUser.
        if (oldVersion <= 79) {//fun VIP相关字段
            String sqlFunVipType         = "alter table " + USER_TBL + " add column " + columnNames[33] + " text";
            String sqlFunType            = "alter table " + USER_TBL + " add column " + columnNames[34] + " text";
            String sqlFunVipStatus       = "alter table " + USER_TBL + " add column " + columnNames[35] + " text";
            String sqlFunSurplus         = "alter table " + USER_TBL + " add column " + columnNames[36] + " text";
            String sqlFunVipLevel        = "alter table " + USER_TBL + " add column " + columnNames[37] + " text";
            String sqlFunVipAutoRenew   = "alter table " + USER_TBL + " add column " + columnNames[38] + " text";
            String sqlFunVipDeadline     = "alter table " + USER_TBL + " add column " + columnNames[39] + " text";
            String sqlFunVipCode         = "alter table " + USER_TBL + " add column " + columnNames[40] + " text";
            String sqlFunPwd             = "alter table " + USER_TBL + " add column " + columnNames[41] + " text";
            try {
                helper.execSql(db, sqlFunVipType);
                helper.execSql(db, sqlFunType);
                helper.execSql(db, sqlFunVipStatus);
                helper.execSql(db, sqlFunSurplus);
                helper.execSql(db, sqlFunVipLevel);
                helper.execSql(db, sqlFunVipAutoRenew);
                helper.execSql(db, sqlFunVipDeadline);
                helper.execSql(db, sqlFunVipCode);
                helper.execSql(db, sqlFunPwd);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for fun", USER_TBL, " error!");
            }
        }

        // This step adds the nine sport columns, including the packed sportPwd (50).
        if (oldVersion <= 83) {//体育VIP相关字段
            String sqlSportVipType         = "alter table " + USER_TBL + " add column " + columnNames[42] + " text";
            String sqlSportType            = "alter table " + USER_TBL + " add column " + columnNames[43] + " text";
            String sqlSportVipStatus       = "alter table " + USER_TBL + " add column " + columnNames[44] + " text";
            String sqlSportSurplus         = "alter table " + USER_TBL + " add column " + columnNames[45] + " text";
            String sqlSportVipLevel        = "alter table " + USER_TBL + " add column " + columnNames[46] + " text";
            String sqlSportVipAutoRenew   = "alter table " + USER_TBL + " add column " + columnNames[47] + " text";
            String sqlSportVipDeadline     = "alter table " + USER_TBL + " add column " + columnNames[48] + " text";
            String sqlSportVipCode         = "alter table " + USER_TBL + " add column " + columnNames[49] + " text";
            String sqlSportPwd             = "alter table " + USER_TBL + " add column " + columnNames[50] + " text";
            try {
                helper.execSql(db, sqlSportVipType);
                helper.execSql(db, sqlSportType);
                helper.execSql(db, sqlSportVipStatus);
                helper.execSql(db, sqlSportSurplus);
                helper.execSql(db, sqlSportVipLevel);
                helper.execSql(db, sqlSportVipAutoRenew);
                helper.execSql(db, sqlSportVipDeadline);
                helper.execSql(db, sqlSportVipCode);
                helper.execSql(db, sqlSportPwd);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for sport", USER_TBL, " error!");
            }
        }

        // Rows written before this column existed carry no 980 stamp, so readers leave their
        // account, phone and email as stored.
        if (oldVersion <= 86) {
            String sardVersion = "alter table " + USER_TBL + " add column " + columnNames[51] + " integer";
            try {
                helper.execSql(db, sardVersion);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for dbDataVersion", USER_TBL, " error!");
            }
        }
        // These columns hold the JSON vip list and the values read back as ptid and agenttype.
        if (oldVersion <= 99) {
            String sqlVipListArray   = "alter table " + USER_TBL + " add column " + columnNames[52] + " text";
            String sqlUserTypePtid   = "alter table " + USER_TBL + " add column " + columnNames[53] + " text";
            String sqlUserTypeAgent  = "alter table " + USER_TBL + " add column " + columnNames[54] + " text";
            try {
                helper.execSql(db, sqlVipListArray);
                helper.execSql(db, sqlUserTypePtid);
                helper.execSql(db, sqlUserTypeAgent);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for dbDataVersion", USER_TBL, " error!");
            }
        }
        // Province and city, indexes 55 and 56, are added together in one try.
        if (oldVersion <= 100) {
            String sqlUserProvince   = "alter table " + USER_TBL + " add column " + columnNames[55] + " text";
            String sqlUserCity       = "alter table " + USER_TBL + " add column " + columnNames[56] + " text";
            try {
                helper.execSql(db, sqlUserProvince);
                helper.execSql(db, sqlUserCity);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for TABLE_COLUMN_55", USER_TBL, " error!");
            }
        }
        // From this step on, the checks use "<" rather than "<=", so a database already at 108
        // skips this step.
        if (oldVersion < 108) {
            String sqlUserPendantInfo = "alter table " + USER_TBL + " add column " + columnNames[57] + " text";
            try {
                helper.execSql(db, sqlUserPendantInfo);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for TABLE_COLUMN_57", USER_TBL, " error!");
            }
        }
        // bind_type, index 58, read into LoginResponse.bind_type.
        if (oldVersion < 110) {
            String sql = "alter table " + USER_TBL + " add column " + columnNames[58] + " text";
            try {
                helper.execSql(db, sql);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for TABLE_COLUMN_58", USER_TBL, " error!");
            }
        }
        // Databases below 111 gain the JSON extension column that carries jointime, degrade,
        // encrypted uid and the other extra fields.
        if (oldVersion < 111) {
            // extend_user_info
            String sql = "alter table " + USER_TBL + " add column " + columnNames[59] + " text";
            try {
                helper.execSql(db, sql);
            } catch (SQLException e) {
            	ExceptionLogger.logWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PASSPORT", "PBUserTable--->", "alter table for TABLE_COLUMN_59", USER_TBL, " error!");
            }
        }
    }
}

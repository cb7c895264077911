package com.iqiyi.passportsdk.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.UserInfo;

import passport2.PassportLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.velreren.video.child.utils.StringUtils;

public class PassportContentProvider extends ContentProvider {
    /**
     * query and readUserInfo index into this array by position, so reordering it breaks both.
     * query never fills indices 14 to 17, so those cells stay null.
     */
    protected static final String[] COLUMNS = new String[]{
            "id",
            "userAccount", "userPwd",
            "currentDayDownloadCount",
            "uid", "uname", "cookie_qencry", "deadline", "is_login", "update_time", "icon", "vip_code", "vip_type",
            "type", "vipstatus", "surplus", "etc1", "etc2", "phone", "activated"
    };

    /**
     * SimpleDateFormat is not thread-safe, which is why query formats inside a synchronized block
     * on this shared instance.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Never returns null. If the query throws, returns no cursor, or returns no rows, the result
     * is an empty new UserInfo.
     */
    public static UserInfo getCurrentUserInfo() {
        UserInfo userInfo = new UserInfo();
        Cursor cursor = null;
        try {
            String packageName = Passport.getApplicationContext().getPackageName();
            Uri queryUri = Uri.parse("content://" + packageName + ".passport");
            ContentResolver cr = Passport.getApplicationContext().getContentResolver();
            cursor = cr.query(queryUri, null, null, null, null);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        if (cursor == null) return userInfo;
        try {
            // Only the first row is read; query always produces exactly one.
            if (cursor.moveToNext()) {
                userInfo = readUserInfo(cursor);
            }
        } finally {
            cursor.close();
        }
        return userInfo;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // projection, selection and sortOrder are ignored; every call returns all columns.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);

        // Loads passport on first use so that getCurrentUser has state to read.
        if (!PassportLoader.initialized) {
            PassportLoader.loadPassportInit();
        }

        UserInfo userInfo = Passport.getCurrentUser();
        Object[] obj= new Object[COLUMNS.length];
         // The id column is always 1.
         obj[0] = 1;
         obj[1] = userInfo.getUserAccount();
         obj[2] = joinVipInfo(userInfo);
         obj[3] = userInfo.getCurrentDayDownloadCount();
        // Without a login response, columns 4 to 7, 10 to 13, 18 and 19 stay null. Without vip,
        // only columns 7 and 11 to 13 stay null.
        if (userInfo.getLoginResponse() != null) {
            obj[4] = userInfo.getLoginResponse().getUserId();
            obj[5] = userInfo.getLoginResponse().uname;
            obj[6] = userInfo.getLoginResponse().cookie_qencry;
            obj[10] = userInfo.getLoginResponse().icon;

            obj[18] = userInfo.getLoginResponse().phone;
            obj[19] = userInfo.getLoginResponse().activated;
            if(userInfo.getLoginResponse().vip != null){
                obj[7] = userInfo.getLoginResponse().vip.deadline;
                obj[11] = userInfo.getLoginResponse().vip.code;
                obj[12] = userInfo.getLoginResponse().vip.vipType;
                obj[13] = userInfo.getLoginResponse().vip.type;
            }
        }
         // The status is stored as an enum ordinal and mapped back through values() in
         // readUserInfo, so USER_STATUS order must match on both ends.
         obj[8] = userInfo.getUserStatus().ordinal();
        synchronized (DATE_FORMAT) {
            // update_time is the moment of the query, not a stored change time.
            obj[9] = DATE_FORMAT.format(new Date());
        }
        cursor.addRow(obj);
        return cursor;
    }

    private static UserInfo readUserInfo(Cursor cursor) {
        UserInfo userInfo = new UserInfo();
        // Always creates a LoginResponse and a Vip, even when the provider left those columns
        // null. Callers therefore get non-null objects holding null strings.
        if (null != cursor) {
            userInfo.setUserAccount(cursor.getString(cursor.getColumnIndex(COLUMNS[1])));
            userInfo.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(COLUMNS[3])));
            userInfo.setUserStatus(UserInfo.USER_STATUS.values()
                    [cursor.getInt(cursor.getColumnIndex(COLUMNS[8]))]);
            userInfo.setLoginResponse(new UserInfo.LoginResponse());
            userInfo.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(COLUMNS[4])));
            userInfo.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(COLUMNS[5]));
            userInfo.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(COLUMNS[6]));
            userInfo.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(COLUMNS[10]));
            userInfo.getLoginResponse().phone = cursor.getString(cursor.getColumnIndex(COLUMNS[18]));
            userInfo.getLoginResponse().activated = cursor.getString(cursor.getColumnIndex(COLUMNS[19]));

            userInfo.getLoginResponse().vip = new UserInfo.Vip();
            userInfo.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(COLUMNS[7]));
            userInfo.getLoginResponse().vip.code = cursor.getString(cursor.getColumnIndex(COLUMNS[11]));
            userInfo.getLoginResponse().vip.vipType = cursor.getString(cursor.getColumnIndex(COLUMNS[12]));
            userInfo.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(COLUMNS[13]));
            // Status and surplus are recovered by splitting column 2 at its first comma; see
            // joinVipInfo.
            userInfo.getLoginResponse().vip.status = extractFirstField(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
            userInfo.getLoginResponse().vip.surplus = extractSecondField(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
        }
        return userInfo;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }


    /**
     * Returns the text before the first comma. It returns "" for empty input, for no comma, or for
     * a comma at index 0. Example: "1,30" gives "1", and ",30" gives "".
     */
    private static String extractFirstField(String userPwd) {
        String fieldOne = "";
        try {
            if (StringUtils.isEmpty(userPwd)) {
                return fieldOne;
            }
            if (userPwd.indexOf(",") > 0) {
                fieldOne = userPwd.substring(0, userPwd.indexOf(","));
            }
        } catch (Exception ignored) {
        }
        return fieldOne;
    }

    /**
     * Returns the text after the first comma, or "" for empty input, no comma, or a leading comma.
     * Example: "1,30" gives "30", and "1," gives "".
     */
    private static String extractSecondField(String userPwd) {
        String fieldOne = "";
        try {
            if (StringUtils.isEmpty(userPwd)) {
                return fieldOne;
            }
            if ((userPwd.indexOf(",") > 0) &&
                    (userPwd.indexOf(",") < userPwd.length())) {
                fieldOne = userPwd.substring(userPwd.indexOf(",") + 1);
            }
            return fieldOne;
        } catch (Exception ignored) {
        }
        return "";
    }


    /**
     * Returns "" when there is no login response, no vip, or when status and surplus are both
     * empty; otherwise "status,surplus". Example: status "1" and surplus "30" give "1,30", which
     * the two extract methods split back into "1" and "30".
     */
    private static String joinVipInfo(UserInfo userInfo) {
        if (userInfo.getLoginResponse()==null || userInfo.getLoginResponse().vip == null) {
            return "";
        } else {
            String fieldOne = userInfo.getLoginResponse().vip.status;
            String secondFieldk = userInfo.getLoginResponse().vip.surplus;
            if (StringUtils.isEmpty(fieldOne) && StringUtils.isEmpty(secondFieldk)) {
                return "";
            } else {
                return fieldOne + "," + secondFieldk;
            }
        }
    }

}

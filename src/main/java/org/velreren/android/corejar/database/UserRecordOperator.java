/*
 * Stores a single user row in the content-provider table user_tbl and reads back the most recent
 * one. insertUser turns a UserInfo into ContentValues with id fixed at 1, and queryUser reads the
 * row with the newest update_time through fromCursor. The userPwd column does not hold a password:
 * buildVipField writes the VIP pwdHead and pwdTail joined by a comma, and getFirstPart and
 * getSecondPart split them back. fromCursor always sets the password to an empty string.
 */
package org.velreren.android.corejar.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Date;

import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.model.VipInfo;
import logging.DebugLog;
import org.velreren.basecore.utils.StringUtils2;

public class UserRecordOperator extends DebugLog
{

    protected static final String TAG = UserRecordOperator.class.getSimpleName();
    /**
     * The index order must match CREATE_TABLE_SQL, toContentValues and fromCursor. vipstatus,
     * surplus, etc1 and etc2 (14 to 17) are created but never written or read here.
     */
    protected static final String columns[] = {
        "id", "userAccount", "userPwd", "currentDayDownloadCount", "uid", "uname", "cookie_qencry", "deadline", "is_login", "update_time", 
        "icon", "vip_code", "vip_type", "type", "vipstatus", "surplus", "etc1", "etc2"
    };
    public static final String CREATE_TABLE_SQL = (new StringBuffer()).append("create table ").append("user_tbl").append("(").append(columns[0]).append(" integer primary key, ").append(columns[1]).append(" text, ").append(columns[2]).append(" text, ").append(columns[3]).append(" integer, ").append(columns[4]).append(" text, ").append(columns[5]).append(" text, ").append(columns[6]).append(" text,").append(columns[7]).append(" text,").append(columns[8]).append(" integer, ").append(columns[9]).append(" datetime,").append(columns[10]).append(" text,").append(columns[11]).append(" text,").append(columns[12]).append(" text,").append(columns[13]).append(" text,").append(columns[14]).append(" text,").append(columns[15]).append(" text,").append(columns[16]).append(" text,").append(columns[17]).append(" text);").toString();
    private final Context context;

    public UserRecordOperator(Context context)
    {
        this.context = context;
    }

    /**
     * Always returns a non-null UserInfo: a fresh default one when the table is empty or the query
     * throws. The text "limit 1" is appended to the sort order, so at most the newest row by
     * update_time is asked for.
     */
    public UserInfo queryUser()
    {
        UserInfo userinfo = new UserInfo();
        Cursor cursor;
        try
        {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("user_tbl"), columns, null, null, (new StringBuilder()).append(columns[9]).append(" desc limit 1").toString());
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
            cursor = null;
        }
        if(cursor != null)
            try
            {
                if(cursor.moveToNext())
                    userinfo = fromCursor(cursor);
            }
            finally
            {
                cursor.close();
            }
        return userinfo;
    }

    /**
     * Returns the row id parsed from the URI the provider returns, or -1 for a null userinfo or a
     * failed insert.
     */
    public long insertUser(UserInfo userinfo)
    {
        long l = -1L;
        if(userinfo != null)
        {
            try
            {
                l = ContentUris.parseId(context.getContentResolver().insert(QiyiContentProvider.getTableUri("user_tbl"), toContentValues(userinfo)));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Login fields are written only when there is a LoginResponse, and VIP fields only when it
     * also has a VipInfo. Columns left out of the ContentValues are not set by this insert.
     */
    protected ContentValues toContentValues(UserInfo userinfo)
    {
        ContentValues contentvalues = new ContentValues();
        if(userinfo != null)
        {
            // Every row is given id 1.
            contentvalues.put(columns[0], Integer.valueOf(1));
            contentvalues.put(columns[1], userinfo.getUserAccount());
            contentvalues.put(columns[2], buildVipField(userinfo));
            contentvalues.put(columns[3], Integer.valueOf(userinfo.getCurrentDayDownloadCount()));
            if(userinfo.getLoginResponse() != null)
            {
                contentvalues.put(columns[4], userinfo.getLoginResponse().getUserId());
                contentvalues.put(columns[5], userinfo.getLoginResponse().uname);
                contentvalues.put(columns[6], userinfo.getLoginResponse().cookie_qencry);
                contentvalues.put(columns[10], userinfo.getLoginResponse().icon);
                if(userinfo.getLoginResponse().vip != null)
                {
                    contentvalues.put(columns[7], userinfo.getLoginResponse().vip.deadline);
                    contentvalues.put(columns[11], userinfo.getLoginResponse().vip.vipCode);
                    contentvalues.put(columns[12], userinfo.getLoginResponse().vip.vipType);
                    contentvalues.put(columns[13], userinfo.getLoginResponse().vip.type);
                }
            }
            // is_login stores the enum ordinal, and fromCursor maps it back with values()[n], so
            // reordering USER_STATUS constants changes the meaning of stored rows.
            contentvalues.put(columns[8], Integer.valueOf(userinfo.getUserStatus().ordinal()));
            contentvalues.put(columns[9], dateFormat.format(new Date()));
        }
        return contentvalues;
    }

    /**
     * Always builds a LoginResponse and a VipInfo, even when the stored columns are null, so
     * callers get non-null nested objects from a non-null cursor.
     */
    protected UserInfo fromCursor(Cursor cursor)
    {
        UserInfo userinfo = new UserInfo();
        if(cursor != null)
        {
            userinfo.setUserAccount(cursor.getString(cursor.getColumnIndex(columns[1])));
            userinfo.setPassword("");
            userinfo.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(columns[3])));
            userinfo.setUserStatus(UserInfo.USER_STATUS.values()[cursor.getInt(cursor.getColumnIndex(columns[8]))]);
            userinfo.setLoginResponse(new UserInfo.LoginResponse());
            userinfo.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(columns[4])));
            userinfo.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(columns[5]));
            userinfo.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(columns[6]));
            userinfo.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(columns[10]));
            userinfo.getLoginResponse().vip = new VipInfo();
            userinfo.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(columns[7]));
            userinfo.getLoginResponse().vip.vipCode = cursor.getString(cursor.getColumnIndex(columns[11]));
            userinfo.getLoginResponse().vip.vipType = cursor.getString(cursor.getColumnIndex(columns[12]));
            userinfo.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(columns[13]));
            // Both VIP parts come from the same userPwd column: "ab,cd" gives pwdHead "ab" and
            // pwdTail "cd".
            userinfo.getLoginResponse().vip.pwdHead = getFirstPart(cursor.getString(cursor.getColumnIndex(columns[2])));
            userinfo.getLoginResponse().vip.pwdTail = getSecondPart(cursor.getString(cursor.getColumnIndex(columns[2])));
        }
        return userinfo;
    }

    // The userPwd column holds two VIP values joined as "first,second".
    private static String getFirstPart(String s)
    {
        // Returns the text before the first comma, or "" when the input is empty, has no comma, or
        // starts with one; "ab,cd" gives "ab" and ",cd" gives "".
        String s1;
        try
        {
            s1 = StringUtils2.isEmpty(s)? "": s.indexOf(",") > 0? s.substring(0, s.indexOf(",")): "";
        }
        catch(Exception exception)
        {
            s1 = "";
        }
        return s1;
    }

    private static String getSecondPart(String s)
    {
        String s1;
        try
        {
            if(StringUtils2.isEmpty(s))
                s1 = "";
            else
            if(s.indexOf(",") >= 0 && s.indexOf(",") < s.length())
                s1 = s.substring(1 + s.indexOf(","));
            else
                s1 = "";
        }
        catch(Exception exception)
        {
            s1 = "";
        }
        return s1;
    }

    /**
     * Gives "" when there is no VipInfo or when both parts are empty; otherwise it joins them with
     * a comma, so "ab" and "cd" become "ab,cd", the form the two split helpers expect.
     */
    private static String buildVipField(UserInfo userinfo)
    {
        String s;
        if(userinfo.getLoginResponse() == null || userinfo.getLoginResponse().vip == null)
        {
            s = "";
        } else
        {
            String s1 = userinfo.getLoginResponse().vip.pwdHead;
            String s2 = userinfo.getLoginResponse().vip.pwdTail;
            if(StringUtils2.isEmpty(s1) && StringUtils2.isEmpty(s2))
                s = "";
            else
                s = (new StringBuilder()).append(s1).append(",").append(s2).toString();
        }
        return s;
    }

}

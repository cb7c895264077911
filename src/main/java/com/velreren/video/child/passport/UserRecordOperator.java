/*
 * Stores the signed-in user's account and membership data in one SQLite table, user_tbl, which is
 * reached through QiyiContentProvider and the ContentResolver. The constructor registers this
 * object as the provider callback, which supplies the create statement, the column-adding upgrade
 * steps and a userAccount selection. saveOrUpdate flattens a UserInfo into ContentValues with
 * user2ContentValues, stamps update_time and inserts the result. getLatestActiveUser reads back
 * the row with the newest update_time through cursor2User. For each membership tier, status and
 * surplus share one comma-joined column: the encode methods build it on write, and parseStatus and
 * parseSurplus split it on read.
 */
package com.velreren.video.child.passport;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iqiyi.passportsdk.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import logging.DebugLog;
import org.velreren.basecore.db.QiyiContentProvider;
import com.velreren.video.child.utils.StringUtils;

/**
 * Acts both as the data access object for user_tbl and as its ProviderCallback, so the schema and
 * the upgrade rules sit next to the code that reads and writes the rows.
 */
public class UserRecordOperator extends DebugLog implements QiyiContentProvider.ProviderCallback {
    protected static final String TAG = UserRecordOperator.class.getSimpleName();
    /**
     * Shared schema. Every other member addresses a column by its index here, and that includes
     * the create statement and the upgrade steps. Inserting a name mid-array would shift every
     * later index, so new columns belong at the end with a matching create entry and upgrade step.
     * The combined status,surplus strings live in columns 2, 31, 41 and 50.
     */
    private final static String[] columns = {//key:类型
            "id",                       //integer primary key,
            "userAccount",              //text
            "userPwd",                  //text vip status,surplus
            "currentDayDownloadCount",  //int
            "uid",                      //text
            "uname",                    //text
            "cookie_qencry",            //text
            "deadline",                 //text
            "is_login",                 //integer 用户状态
            "update_time",              //datetime
            "icon",                     //text
            "vip_code",                 //text
            "vip_type",                 //text
            "type",                     //text
            "vipstatus",                //text
            "surplus",                  //text
            "etc1",                     //text 预留
            "etc2",                     //text 预留
            "phone",                    //text
            "area_code",                //text
            "vip_level",                //text
            "email",                    //text
            "autoRenew",                //text 自动续费
            "tennis_vip_type",          //text 网球vip v_type
            "tennis_type",              //text 网球vip type
            "tennis_vip_status",        //text
            "tennis_surplus",           //text
            "tennis_vip_level",         //text 网球vip level
            "tennis_vip_autoRenew",     //text 网球vip autoRenew
            "tennis_vip_deadline",      //text 网球vip deadline
            "tennis_vip_code",          //text 网球vip code
            "tennisPwd",                //text 网球vip status,surplus
            "gender",                    //text
            "fun_vip_type",             //text
            "fun_type",                 //text
            "fun_vip_status",           //text
            "fun_surplus",              //text
            "fun_vip_level",            //text
            "fun_vip_autoRenew",        //text
            "fun_vip_deadline",         //text
            "fun_vip_code",             //text
            "funPwd",                   //text
            "sport_vip_type",             //text
            "sport_type",                 //text
            "sport_vip_status",           //text
            "sport_surplus",              //text
            "sport_vip_level",            //text
            "sport_vip_autoRenew",        //text
            "sport_vip_deadline",         //text
            "sport_vip_code",             //text
            "sportPwd",                   //text
            "dbDataVersion",              //integer
    };

    /**
     * Supplies the ContentResolver for every query and insert, and is the context passed to the
     * provider at registration.
     */
    private final Context context;

    /**
     * Builds the full 52-column schema used on a fresh database. Indexes 3, 8 and 51 are integer,
     * 9 is datetime, 0 is the integer primary key and the rest are text. Some separators lack a
     * trailing space, which SQLite accepts.
     */
    private final static String createTableSql = new StringBuffer("create table ")
            .append("user_tbl").append("(")
            .append(columns[0]).append(" integer primary key, ")
            .append(columns[1]).append(" text, ")
            .append(columns[2]).append(" text, ")
            .append(columns[3]).append(" integer, ")
            .append(columns[4]).append(" text, ")
            .append(columns[5]).append(" text, ")
            .append(columns[6]).append(" text,")
            .append(columns[7]).append(" text,")
            .append(columns[8]).append(" integer, ")
            .append(columns[9]).append(" datetime,")
            .append(columns[10]).append(" text,")
            .append(columns[11]).append(" text,")
            .append(columns[12]).append(" text,")
            .append(columns[13]).append(" text,")
            .append(columns[14]).append(" text,")
            .append(columns[15]).append(" text,")
            .append(columns[16]).append(" text,")
            .append(columns[17]).append(" text,")
            .append(columns[18]).append(" text,")
            .append(columns[19]).append(" text,")
            .append(columns[20]).append(" text,")
            .append(columns[21]).append(" text,")
            .append(columns[22]).append(" text,")
            .append(columns[23]).append(" text,")
            .append(columns[24]).append(" text,")
            .append(columns[25]).append(" text,")
            .append(columns[26]).append(" text,")
            .append(columns[27]).append(" text,")
            .append(columns[28]).append(" text,")
            .append(columns[29]).append(" text,")
            .append(columns[30]).append(" text,")
            .append(columns[31]).append(" text,")
            .append(columns[32]).append(" text,")
            .append(columns[33]).append(" text,")
            .append(columns[34]).append(" text,")
            .append(columns[35]).append(" text,")
            .append(columns[36]).append(" text,")
            .append(columns[37]).append(" text,")
            .append(columns[38]).append(" text,")
            .append(columns[39]).append(" text,")
            .append(columns[40]).append(" text,")
            .append(columns[41]).append(" text,")
            .append(columns[42]).append(" text,")
            .append(columns[43]).append(" text,")
            .append(columns[44]).append(" text,")
            .append(columns[45]).append(" text,")
            .append(columns[46]).append(" text,")
            .append(columns[47]).append(" text,")
            .append(columns[48]).append(" text,")
            .append(columns[49]).append(" text,")
            .append(columns[50]).append(" text,")
            .append(columns[51]).append(" integer);").toString();

    /**
     * Registration hands this callback to the provider under the table name, which is the same
     * string getTableUri is given below. The provider can then call onCreate, onUpgrade and the
     * selection methods for user_tbl.
     */
    public UserRecordOperator(Context context) {
        super();
        this.context = context;
        QiyiContentProvider.register(context, "user_tbl", this);
    }

    /**
     * 返回update_time最新的用户
     *
     * @return 不能为null
     */
    public UserInfo getLatestActiveUser() {
        Cursor cursor = null;
        // Starts as an empty UserInfo, so the caller gets a non-null object even when the query
        // throws or finds no row, as the doc comment requires.
        UserInfo result = new UserInfo();
            try {
                // "limit 1" is appended to the sort order, so the provider returns at most the
                // single row with the largest update_time. Because that column holds fixed-width
                // yyyy-MM-dd HH:mm:ss text, the text order matches time order.
                cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("user_tbl"),
                        columns, null, null, columns[9] + " desc limit 1");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // The cursor is still null if the query threw, or if the resolver returned no cursor.
            // In both cases the empty UserInfo is returned.
            if (cursor != null) {
                try{
                    // Only the first row is read, because the query is ordered newest first and
                    // limited to one row.
                    if (cursor.moveToNext()) {
                        result = cursor2User(cursor);
                    }
                }catch(Throwable e){
                    e.printStackTrace();
                }finally {
                    // Closing in finally releases the cursor even when cursor2User throws part way
                    // through.
                    cursor.close();
                }

            }

        return result;
    }

    /**
     * Returns the row id parsed from the URI the insert returns. It returns -1 when user is null,
     * or when the insert or the parse throws, for example on a null or non-numeric URI. The
     * exception is printed rather than passed on.
     */
    public long saveOrUpdate(UserInfo user) {
        long id = -1;
        if (user != null) {
            try {
                // Stamping update_time happens inside user2ContentValues, so each successful save
                // makes this user the one getLatestActiveUser returns next.
                id = ContentUris.parseId(context.getContentResolver()
                        .insert(QiyiContentProvider.getTableUri("user_tbl"), user2ContentValues(user)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Maps a UserInfo to a row. A null user gives empty ContentValues. Columns are filled only
     * when their source object exists, so a null login response or null tier leaves those keys out
     * of the values.
     */
    protected ContentValues user2ContentValues(UserInfo user) {
        ContentValues values = new ContentValues();
        if (user != null) {
            // Every row written here carries primary key 1. How a second insert with the same key
            // is resolved is left to the provider, which is also given the userAccount selection
            // from getSelectionForUpdate.
            values.put(columns[0], 1);
            values.put(columns[1], user.getUserAccount());
            // The icon column is filled first from the stored last icon. When a login response
            // exists, its icon overwrites this value further down, so that order decides which
            // icon wins.
            values.put(columns[10], user.getLastIcon());
            values.put(columns[19], user.getAreaCode());
            // The four combined status,surplus strings are written even without a login response.
            // In that case each one is the empty string.
            values.put(columns[2], encodeVipStatus(user));
            values.put(columns[31], encodeTennisVipStatus(user));
            values.put(columns[41], encodeFunVipStatus(user));
            values.put(columns[50], encodeSportVipStatus(user));
            values.put(columns[3], user.getCurrentDayDownloadCount());

            // Without a login response, uid, uname, cookie_qencry, phone, email, gender and every
            // tier detail column are left out of the values.
            if (user.getLoginResponse() != null) {
                values.put(columns[4], user.getLoginResponse().getUserId());
                values.put(columns[5], user.getLoginResponse().uname);
                values.put(columns[6], user.getLoginResponse().cookie_qencry);
                values.put(columns[10], user.getLoginResponse().icon);
                values.put(columns[18], user.getLoginResponse().phone);
                values.put(columns[21], user.getLoginResponse().email);
                values.put(columns[32], user.getLoginResponse().gender);
                if (user.getLoginResponse().vip != null) {
                    values.put(columns[7], user.getLoginResponse().vip.deadline);
                    values.put(columns[11], user.getLoginResponse().vip.code);
                    values.put(columns[12], user.getLoginResponse().vip.v_type);
                    values.put(columns[13], user.getLoginResponse().vip.type);
                    values.put(columns[20], user.getLoginResponse().vip.level);
                    values.put(columns[22], user.getLoginResponse().vip.autoRenew);
                }

                if (user.getLoginResponse().tennisVip != null) {
                    values.put(columns[23], user.getLoginResponse().tennisVip.v_type);
                    values.put(columns[24], user.getLoginResponse().tennisVip.type);
                    values.put(columns[27], user.getLoginResponse().tennisVip.level);
                    values.put(columns[28], user.getLoginResponse().tennisVip.autoRenew);
                    values.put(columns[29], user.getLoginResponse().tennisVip.deadline);
                    values.put(columns[30], user.getLoginResponse().tennisVip.code);
                }

                if (user.getLoginResponse().funVip != null) {
                    values.put(columns[33], user.getLoginResponse().funVip.v_type);
                    values.put(columns[34], user.getLoginResponse().funVip.type);
                    values.put(columns[37], user.getLoginResponse().funVip.level);
                    values.put(columns[38], user.getLoginResponse().funVip.autoRenew);
                    values.put(columns[39], user.getLoginResponse().funVip.deadline);
                    values.put(columns[40], user.getLoginResponse().funVip.code);
                }

                if (user.getLoginResponse().sportVip != null) {
                    values.put(columns[42], user.getLoginResponse().sportVip.v_type);
                    values.put(columns[43], user.getLoginResponse().sportVip.type);
                    values.put(columns[46], user.getLoginResponse().sportVip.level);
                    values.put(columns[47], user.getLoginResponse().sportVip.autoRenew);
                    values.put(columns[48], user.getLoginResponse().sportVip.deadline);
                    values.put(columns[49], user.getLoginResponse().sportVip.code);
                }
            }

            // The status is stored as the enum ordinal, and cursor2User maps it back through
            // values(). Reordering or inserting USER_STATUS constants would therefore change the
            // meaning of rows already stored.
            values.put(columns[8], user.getUserStatus().ordinal());

            // This fixed-width, zero-padded pattern keeps text ordering in step with time
            // ordering, which the update_time desc sort in getLatestActiveUser depends on.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            values.put(columns[9], format.format(new Date()));
        }
        return values;
    }

    /**
     * Rebuilds a UserInfo from the current cursor row. It is the read-side mirror of
     * user2ContentValues: the same column indexes feed the same fields.
     */
    protected UserInfo cursor2User(Cursor cursor) {
        UserInfo user = new UserInfo();
        if (cursor != null) {
            user.setUserAccount(cursor.getString(cursor.getColumnIndex(columns[1])));
            user.setLastIcon(cursor.getString(cursor.getColumnIndex(columns[10])));
            user.setAreaCode(cursor.getString(cursor.getColumnIndex(columns[19])));
            user.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(columns[3])));
            // Reverses the ordinal stored by user2ContentValues. A stored 0 becomes the first
            // USER_STATUS constant.
            user.setUserStatus(UserInfo.USER_STATUS.values()[cursor.getInt(cursor.getColumnIndex(columns[8]))]);

            // The login response and all four tier objects are always created, even when their
            // columns are null. Callers therefore get non-null nested objects whose fields may be
            // null.
            user.setLoginResponse(new UserInfo.LoginResponse());
            user.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(columns[4])));
            user.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(columns[5]));
            user.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(columns[6]));
            user.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(columns[10]));
            user.getLoginResponse().phone = cursor.getString(cursor.getColumnIndex(columns[18]));
            // The area code column feeds both the top-level area code (above) and this
            // login-response field. Likewise the icon column feeds both lastIcon and the
            // login-response icon.
            user.getLoginResponse().area_code = cursor.getString(cursor.getColumnIndex(columns[19]));
            user.getLoginResponse().email = cursor.getString(cursor.getColumnIndex(columns[21]));
            user.getLoginResponse().gender = cursor.getString(cursor.getColumnIndex(columns[32]));

            user.getLoginResponse().vip = new UserInfo.Vip();
            user.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(columns[7]));
            user.getLoginResponse().vip.code = cursor.getString(cursor.getColumnIndex(columns[11]));
            user.getLoginResponse().vip.v_type = cursor.getString(cursor.getColumnIndex(columns[12]));
            user.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(columns[13]));
            user.getLoginResponse().vip.level = cursor.getString(cursor.getColumnIndex(columns[20]));
            user.getLoginResponse().vip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[22]));
            // Status and surplus both come from the single userPwd column, which encodeVipStatus
            // filled. Example: a stored "1,30" gives status "1" and surplus "30".
            user.getLoginResponse().vip.status = parseStatus(cursor.getString(cursor.getColumnIndex(columns[2])));
            user.getLoginResponse().vip.surplus = parseSurplus(cursor.getString(cursor.getColumnIndex(columns[2])));

            //tennis
            user.getLoginResponse().tennisVip = new UserInfo.TennisVip();
            user.getLoginResponse().tennisVip.v_type = cursor.getString(cursor.getColumnIndex(columns[23]));
            user.getLoginResponse().tennisVip.type = cursor.getString(cursor.getColumnIndex(columns[24]));
            // The tennis tier's status and surplus are split from column 31, tennisPwd, which
            // encodeTennisVipStatus wrote.
            user.getLoginResponse().tennisVip.status = parseStatus(cursor.getString(cursor.getColumnIndex(columns[31])));
            user.getLoginResponse().tennisVip.surplus = parseSurplus(cursor.getString(cursor.getColumnIndex(columns[31])));
            user.getLoginResponse().tennisVip.level = cursor.getString(cursor.getColumnIndex(columns[27]));
            user.getLoginResponse().tennisVip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[28]));
            user.getLoginResponse().tennisVip.deadline = cursor.getString(cursor.getColumnIndex(columns[29]));
            user.getLoginResponse().tennisVip.code = cursor.getString(cursor.getColumnIndex(columns[30]));

            //fun
            user.getLoginResponse().funVip = new UserInfo.FunVip();
            user.getLoginResponse().funVip.v_type = cursor.getString(cursor.getColumnIndex(columns[33]));
            user.getLoginResponse().funVip.type = cursor.getString(cursor.getColumnIndex(columns[34]));
            // The fun tier's pair is split from column 41, funPwd.
            user.getLoginResponse().funVip.status = parseStatus(cursor.getString(cursor.getColumnIndex(columns[41])));
            user.getLoginResponse().funVip.surplus = parseSurplus(cursor.getString(cursor.getColumnIndex(columns[41])));
            user.getLoginResponse().funVip.level = cursor.getString(cursor.getColumnIndex(columns[37]));
            user.getLoginResponse().funVip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[38]));
            user.getLoginResponse().funVip.deadline = cursor.getString(cursor.getColumnIndex(columns[39]));
            user.getLoginResponse().funVip.code = cursor.getString(cursor.getColumnIndex(columns[40]));

            //Sport
            user.getLoginResponse().sportVip = new UserInfo.SportVip();
            user.getLoginResponse().sportVip.v_type = cursor.getString(cursor.getColumnIndex(columns[42]));
            user.getLoginResponse().sportVip.type = cursor.getString(cursor.getColumnIndex(columns[43]));
            // The sport tier's pair is split from column 50, sportPwd.
            user.getLoginResponse().sportVip.status = parseStatus(cursor.getString(cursor.getColumnIndex(columns[50])));
            user.getLoginResponse().sportVip.surplus = parseSurplus(cursor.getString(cursor.getColumnIndex(columns[50])));
            user.getLoginResponse().sportVip.level = cursor.getString(cursor.getColumnIndex(columns[46]));
            user.getLoginResponse().sportVip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[47]));
            user.getLoginResponse().sportVip.deadline = cursor.getString(cursor.getColumnIndex(columns[48]));
            user.getLoginResponse().sportVip.code = cursor.getString(cursor.getColumnIndex(columns[49]));

        }
        return user;
    }

    /**
     * 解析存储时的status
     */
    private static String parseStatus(String vipstatus) {
        // Returns the text before the first comma. Examples: "1,30" gives "1". A value with no
        // comma, such as "5", gives "". A leading comma, such as ",30", also gives "", because the
        // comma must sit after index 0. Null or empty input gives "".
        String status = "";
        try {
            if (StringUtils.isEmpty(vipstatus))
                status = "";
            else
                status = vipstatus.indexOf(",") > 0 ? vipstatus.substring(0, vipstatus.indexOf(",")) : "";
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * 解析存储时的surplus
     */
    private static String parseSurplus(String vipstatus) {
        // Returns the text after the first comma, under the same rule that the comma must sit
        // after index 0. Examples: "1,30" gives "30", "1," gives "", ",30" gives "" and "5" gives
        // "". Any exception is swallowed, and the result falls back to "".
        String surplus = "";
        try {
            if (StringUtils.isEmpty(vipstatus))
                surplus = "";
            else
                surplus = vipstatus.indexOf(",") > 0 && vipstatus.indexOf(",") < vipstatus.length() ? vipstatus.substring(vipstatus.indexOf(",") + 1) : "";
        } catch (Exception e) {
        }
        return surplus;
    }

    /**
     * 拼接vip的status和surplus存到数据库中，status和surplus都采用字符串形式
     */
    private static String encodeVipStatus(UserInfo user) {
        // Joins status and surplus with a comma so both fit in one text column, which parseStatus
        // and parseSurplus later split. Example: status "1" and surplus "30" give "1,30".
        String vipStatusSurplus = "";
        if (user.getLoginResponse() != null && user.getLoginResponse().vip != null) {
            String status = user.getLoginResponse().vip.status;
            String surplus = user.getLoginResponse().vip.surplus;
            // An empty string is written only when both parts are empty. When either part has a
            // value, the pair is joined.
            if (!(StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)))
                vipStatusSurplus = status + "," + surplus;
        }
        return vipStatusSurplus;
    }

    /**
     * 网球vip
     */
    private static String encodeTennisVipStatus(UserInfo user) {
        String vipStatusSurplus = "";
        // Follows the same joining rule as encodeVipStatus, applied to the tennis tier. The result
        // is stored in column 31.
        if (user.getLoginResponse() != null && user.getLoginResponse().tennisVip != null) {
            String status = user.getLoginResponse().tennisVip.status;
            String surplus = user.getLoginResponse().tennisVip.surplus;
            if (!(StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)))
                vipStatusSurplus = status + "," + surplus;
        }
        return vipStatusSurplus;
    }


    private static String encodeFunVipStatus(UserInfo user) {
        String funVipStatusSurplus = "";
        // Follows the same joining rule, applied to the fun tier. The result is stored in column
        // 41.
        if (user.getLoginResponse() != null && user.getLoginResponse().funVip != null) {
            String status = user.getLoginResponse().funVip.status;
            String surplus = user.getLoginResponse().funVip.surplus;
            if (!(StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)))
                funVipStatusSurplus = status + "," + surplus;
        }
        return funVipStatusSurplus;
    }

    private static String encodeSportVipStatus(UserInfo user) {
        String sportVipStatusSurplus = "";
        // Follows the same joining rule, applied to the sport tier. The result is stored in column
        // 50.
        if (user.getLoginResponse() != null && user.getLoginResponse().sportVip != null) {
            String status = user.getLoginResponse().sportVip.status;
            String surplus = user.getLoginResponse().sportVip.surplus;
            if (!(StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)))
                sportVipStatusSurplus = status + "," + surplus;
        }
        return sportVipStatusSurplus;
    }

    @Override
    public boolean endRegister() {
        return false;
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // Matches rows by userAccount. The placeholder is filled by getSelectionArgsForUpdate from
        // the same ContentValues.
        return columns[1] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // Takes the argument from the values being written. String.valueOf turns a null account
        // value into the text "null", so such a lookup compares against that text.
        return new String[]{String.valueOf(values.get(columns[1]))};
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // Creates the complete current schema in one statement. A fresh install therefore needs
        // none of the column additions in onUpgrade.
        helper.execSql(db, createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // The version checks are independent ifs rather than else-ifs, so an old database runs
        // every later step in order. Example: oldVersion 80 skips the first three blocks and runs
        // the 83 and 86 blocks, adding columns 42 to 51. Any oldVersion above 86 runs nothing.
        // Each block catches its own exception and logs it, so a failing block does not stop the
        // ones after it.
        if (oldVersion <= 50) {
            try {
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[18] + " text");
            } catch (Exception e) {
                DebugLog.e(TAG, "alter table", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 51) {
            try {
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[19] + " text");
            } catch (Exception e) {
                DebugLog.e(TAG, "alter table", "user_tbl", " error!");
            }
        }
        // This block adds columns 20 to 41 in a single try. If one statement throws, the rest of
        // this block is skipped, but the later blocks still run.
        if (oldVersion <= 79) {
            try {
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[20] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[21] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[22] + " text");

                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[23] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[24] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[25] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[26] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[27] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[28] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[29] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[30] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[31] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[32] + " text");

                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[33] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[34] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[35] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[36] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[37] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[38] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[39] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[40] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[41] + " text");
            } catch (Exception e) {
                DebugLog.e(TAG, "alter table for sport", "user_tbl", " error!");
            }
        }
        // Adds the sport tier columns, 42 to 50, whose last entry, sportPwd, holds the combined
        // status,surplus string.
        if (oldVersion <= 83) {
            try {
                //sport
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[42] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[43] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[44] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[45] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[46] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[47] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[48] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[49] + " text");
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[50] + " text");
            } catch (Exception e) {
                DebugLog.e(TAG, "alter table for sport", "user_tbl", " error!");
            }
        }
        // Adds the last array entry, dbDataVersion, as an integer column, which matches its type
        // in createTableSql.
        if (oldVersion <= 86) {
            try {
                helper.execSql(db, "alter table " + "user_tbl" + " add column " + columns[51] + " integer");
            } catch (Exception e) {
                DebugLog.e(TAG, "alter table for dbDataVersion", "user_tbl", " error!");
            }
        }
    }

}

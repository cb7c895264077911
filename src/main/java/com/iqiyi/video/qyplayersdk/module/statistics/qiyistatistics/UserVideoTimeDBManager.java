/*
 * Singleton front for UserVideoTimeRecordDBHelper, which stores watch-time records for each user.
 * Every operation first checks the default shared-pref boolean "record_video_time", which defaults
 * to false. When the flag is off, the operations do nothing and return false, 0 or null. When it
 * is on, initData creates the helper on first use. deleteUseLessRecordInfos prunes old records at
 * most once per day and keeps the time of its last run, in seconds, in a pref.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import java.util.ArrayList;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class UserVideoTimeDBManager {
    private static final String TAG = "UserVideoTimeDBManager";

    /**
     * User id that QiYIStatisticsImpl stores when no logged-in user id is available.
     */
    public static final String SP_KEY_DEAFUlT_USER_ID = "123456789";
    private static final String SP_KEY_VIDEO_TIME_LAST_DELETE_TIME = "VIDEO_TIME_LAST_DELETE_TIME";

    // 1天
    private final static long DAY_TIME = 24 * 60 * 60;

    private UserVideoTimeRecordDBHelper mDBHelper;
    private Context mContext;

    private static volatile UserVideoTimeDBManager sInstance;

    public UserVideoTimeDBManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context from the first call builds the instance; contexts passed in later calls are
     * ignored.
     */
    public static synchronized UserVideoTimeDBManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserVideoTimeDBManager.class) {
                if (sInstance == null) {
                    sInstance = new UserVideoTimeDBManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * db为延迟初始化，需要在使用到的地方主动关闭db。
     *
     */
    public void closeDB() {
        // The helper is closed only while the flag is on, and only if it was ever created.
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {

            if (mDBHelper != null) {
                mDBHelper.closeDB();
            }
        }
    }

    /**
     * 删除过期记录，记录最后删除的时间，每天最多删除一次
     *
     */
    public boolean deleteUseLessRecordInfos() {
        if (mContext == null) return false;
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {
            initData();
            //删除无用记录
            long lastDeleteTime = PlayerSPHelper.get(mContext, SP_KEY_VIDEO_TIME_LAST_DELETE_TIME, 0L, "qy_media_player_sp");

            // The stored time defaults to 0, so the first call with the flag on always prunes. For
            // example, with a last run at 1,000,000 s, a call at 1,086,399 s skips (86,399 <
            // 86,400) and a call at 1,086,400 s prunes.
            if (System.currentTimeMillis() / 1000 - lastDeleteTime >= DAY_TIME) {
                //3天前的数据删除
                mDBHelper.deleteUseLessRecordInfos(3 * DAY_TIME);
                // Records the run time only after pruning, which starts the next one-day wait.
                PlayerSPHelper.set(mContext, SP_KEY_VIDEO_TIME_LAST_DELETE_TIME, System.currentTimeMillis() / 1000, "qy_media_player_sp");
                return true;
            }
        }
        return false;
    }

    //获取当日用户观影时长
    public int getUserTodayTotalVideoTime(String userId, String channelId) {
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {
            initData();
            if (mDBHelper != null)
                return mDBHelper.getUserTotalVideoTime(userId, channelId, "", "", "");
        }
        return 0;
    }


    //获取某日用户观影时长
    public int getUserTotalVideoTimeOneDay(String userId, String dateStr) {
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {
            initData();
            if (mDBHelper != null)
                return mDBHelper.getUserTotalVideoTime(userId, "", "", "", dateStr);
        }
        return 0;
    }

    //获取当前用户数据库内数据
    public ArrayList<UserVideoTimeRecordInfo> getUserVideoTimeRecordInfoList(String userId, String userType) {
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {
            initData();
            if (mDBHelper != null)
                return mDBHelper.getUserVideoTimeRecordInfoList(userId, userType);
        }
        // Returns null rather than an empty list when the flag is off.
        return null;
    }


    public void initData() {
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {
            // The helper is created once and kept; later calls reuse it.
            if (mDBHelper == null) {
                mDBHelper = new UserVideoTimeRecordDBHelper(mContext);
            }
        }
    }

    public void saveVideoTimeInfo(UserVideoTimeRecordInfo recordInfo) {
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {
            initData();
            if (mDBHelper != null)
                mDBHelper.saveVideoTimeInfo(recordInfo);
        }
    }

    public void updateRecordWhenLogin(String oldUserId, String currentUserId) {
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "record_video_time", false)) {
            initData();
            if (mDBHelper != null)
                mDBHelper.updateRecordWhenLogin(oldUserId, currentUserId);
        }
    }
}

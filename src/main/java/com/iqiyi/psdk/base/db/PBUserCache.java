/*
 * Supplies the stored user to the login layer from PBUserTable and writes changes back. On a read
 * it takes the latest active user. If that user is logged in, it is returned with its auth copied
 * from the login cookie. Otherwise a stripped copy is returned that keeps only account, icon, area
 * code, phone and email, and a failed database login is recorded once while the login sign pref is
 * set. A write goes two ways: a value map is stored through UserInfoStore ten seconds later, and
 * the table row is saved on an async task. The sync flag is passed to each table call.
 */
package com.iqiyi.psdk.base.db;

import android.os.Looper;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.HashMap;

import app.task.async.AsyncTask2;

import app.task.async.AsyncTaskRunner;

import login2.UserInfoProvider;

import app.pingback6.LoginPingback;

import app.pingback6.LoginTrace;

import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PBUtils;
import passport.util.AsyncRunner;

import app.user3.UserInfoStore;

public class PBUserCache implements UserInfoProvider {
    /**
     * Passed as-is to both getLatestActiveUser and saveOrUpdate; stays false unless the
     * one-argument constructor sets it.
     */
    private boolean sync = false;

    public PBUserCache() {
    }

    public PBUserCache(boolean sync) {
        this.sync = sync;
    }

    /**
     * Runs saveOrUpdate inside an AsyncTask2 submitted to AsyncTaskRunner, so the calling thread
     * does not wait on the table write. The time stored is the caller's timestamp from
     * setUserInfo, not the moment the task runs.
     */
    private void saveUser(final UserInfo info, final long time) {
        AsyncTaskRunner.submit(new AsyncTask2(null) {

            @Override
            protected void doWork() {
                PBUserTable.saveOrUpdate(info, sync, time);
            }
        });
    }


    @Override
    public UserInfo getUserInfo() {
        //LoginPingback申明当前登录方式数据库读取
        LoginPingback.setLoginSession("psdk_db", "photlogin");
        UserInfo dbLatestUserInfo = PBUserTable.getLatestActiveUser(sync);
        // The result is dereferenced without a null check, so getLatestActiveUser must always
        // return a UserInfo.
        if (dbLatestUserInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN){
            PassportLog.logInfo("PBUserCache-->", "user is login");
            if (dbLatestUserInfo.getLoginResponse() != null){
                // Auth is set only when a login response exists; a logged-in user with no response
                // keeps whatever auth it already had.
                dbLatestUserInfo.setAuth(dbLatestUserInfo.getLoginResponse().cookie_qencry);
            }
            return dbLatestUserInfo;
        }else{
            PassportLog.logInfo("PBUserCache-->","user is logout");
            // A fresh object, so none of the logged-out row's other fields leak into the result,
            // and it carries an empty LoginResponse instead of null.
            UserInfo data = new UserInfo();
            data.setUserAccount(dbLatestUserInfo.getUserAccount());
            data.setLastIcon(dbLatestUserInfo.getLastIcon());
            data.setAreaCode(dbLatestUserInfo.getAreaCode());
            data.setUserPhoneNum(dbLatestUserInfo.getUserPhoneNum());
            data.setUserEmail(dbLatestUserInfo.getUserEmail());
            data.setLoginResponse(new UserInfo.LoginResponse());
            //db登录失败打点
             if (PassportPrefs.isPsdkLoginSign()){
                 //退出登录
                 LoginTrace.getInstance().recordLoginResult("DB_ERROR", "lastLogin_nowLogout", "psdk_db");
                 // Clearing the sign right after recording means the failure trace and pingback
                 // fire only once per time the sign is set, not on every later read.
                 LoginPingback.sendFailPingbackIfPhotLogin("HotLogin");
                 PassportPrefs.setPsdkLoginSign(false);
             }
            return data ;
        }
    }

    @Override
    public void setUserInfo(UserInfo info) {
        // Taken once and shared by the delayed prefs job's log and the table save, so both writes
        // report the same moment.
        long time = System.currentTimeMillis();
        PassportLog.logInfo("PBUserCache-->","save start time is " + time);
        if (info != null) {
            // Runs 10000 ms later, and buildValueMap reads info at that point, so changes made to
            // the same object in the meantime are included. A null info skips this step but still
            // reaches saveUser below.
            AsyncRunner.postJobDelayed(() -> {
                HashMap<String, String> stringStringHashMap = PBUserTable.buildValueMap(info);
                PassportLog.logInfo("PBUserCache-->" , "save sp now and time is " + time);
                UserInfoStore.saveUserInfo(stringStringHashMap);
            }, 10000);
        }
        // A thread with no Looper hands the submit to the main thread through PBUtils.mainHandler;
        // a thread that has one submits directly.
        if (Looper.myLooper()==null){
            PBUtils.mainHandler.post(() -> PBUserCache.this.saveUser(info,time));
        } else {
            saveUser(info,time);
        }
    }
}

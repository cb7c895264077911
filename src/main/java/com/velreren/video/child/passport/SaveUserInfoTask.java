package com.velreren.video.child.passport;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.basecore.db.AbstractTask;
import org.velreren.context.QyContext;

/**
 * Saves the passport user into the local user record table, off the caller's thread; the row id
 * (or -1) is the task's result.
 */
public class SaveUserInfoTask extends AbstractTask {

    private final UserInfo userInfo;

    public SaveUserInfoTask(CallBack callBack, UserInfo userInfo) {
        super(callBack);
        this.userInfo = userInfo;
    }

    @Override
    protected void doInBackground() {
        mResponseData = new UserRecordOperator(QyContext.getAppContext()).saveOrUpdate(userInfo);
    }
}

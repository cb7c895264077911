/*
 * Posted by LoginSyncTask to PBUtils.mainHandler once login cookies are written, it passes that
 * task's flag and final callback to sendLoginSuccessCallback.
 */
package app.login2;

class CookieSyncCallback implements java.lang.Runnable {

    final LoginSyncTask task;

    CookieSyncCallback(LoginSyncTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        LoginSyncTask srcTask = task;
        srcTask.manager.sendLoginSuccessCallback(srcTask.infoNotNull, srcTask.finalCallback);
    }
}

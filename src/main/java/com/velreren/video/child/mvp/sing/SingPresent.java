/*
 * Base presenter for the sing screen that owns a background HandlerThread, started in the
 * constructor and reached through mHandler. clear() drops queued work and quits that thread, so
 * work posted to mHandler after it is no longer processed. doLoginEvent remembers the chosen model
 * and opens the parent-lock dialog, while resumeMethod asks the cloud client for the video list
 * when the user is logged in.
 */
package com.velreren.video.child.mvp.sing;

import android.os.Handler;
import android.os.HandlerThread;

import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.upload.api.MCloudClientServer;

import java.util.List;

import org.teldetix.video.cartoon.lock.FenbeMexUtils;
import com.velreren.video.child.utils.StringUtils;

public class SingPresent implements SingContract.Presenter {
    /**
     * Bound to the worker thread's looper, so anything posted here runs off the main thread.
     */
    protected Handler mHandler;
    KaraokeModel selectedModel = null;
    private SingContract.View view;
    private HandlerThread handlerThread;

    public SingPresent(SingContract.View view) {
        this.view = view;
        handlerThread = new HandlerThread("SingPresent");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void start() {

    }

    @Override
    public void showView(Object TYPE) {

    }

    @Override
    public void clear() {
        // A null token removes every pending callback and message before the looper is quit.
        mHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    @Override
    public void setShowPermissionTip(boolean showPermissionTip) {

    }

    @Override
    public boolean checkLoginStatus() {
        return CartoonPassportUtils.isLoggedIn();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void doLoginEvent(Object... objects) {

        // Only a KaraokeModel first argument replaces the selection; otherwise the previous one is
        // kept.
        if (!StringUtils.isEmpty(objects, 1) && objects[0] instanceof KaraokeModel) {
            selectedModel = (KaraokeModel) objects[0];
        }

        try {
            FenbeMexUtils.showParentLockedDialog(view.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doShareEvent(KaraokeModel karaokeModel) {
        view.showSHareDialog(karaokeModel);
    }

    @Override
    public void resumeMethod() {
        if (checkLoginStatus()) {
            MCloudClientServer mCloudClientServer = MCloudClientServer.getInstance();
            mCloudClientServer.getVideoListPage(new ClubRequestCallback(this));
        }
    }

    @Override
    public void startOther(List data, Object[] params) {

    }

    @Override
    public void showTip(Object type) {

    }

    @Override
    public void setView(Object view) {

    }
}

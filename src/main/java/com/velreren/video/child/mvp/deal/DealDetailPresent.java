/*
 * Loads deal detail records page by page on a dedicated background thread. start resets the paging
 * counters and posts the shared load runnable to a Handler bound to that thread, and loadMore
 * posts the same runnable again after bumping the page number. The loading flag keeps a second
 * request from being queued while one is marked in flight, and hasMoreData stops paging once
 * loadedCount reaches totalCount.
 */
package com.velreren.video.child.mvp.deal;

import android.os.Handler;
import android.os.HandlerThread;

import com.velreren.video.child.net.IfaceDealDetailRecord;
import logging.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DealDetailPresent implements DealDetailContract.Presenter {

    /**
     * hasMoreData compares these two; resetState zeroes both, so loadMore does nothing until
     * totalCount is raised above loadedCount.
     */
    int totalCount;
    int loadedCount;
    int page = 1;
    final DealDetailContract.View view;
    /**
     * Set in loadMore and cleared by resetState; while it is true, loadMore posts nothing.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    IfaceDealDetailRecord dealRecord;
    private HandlerThread workerThread;
    private Handler handler;

    private Runnable loadRunnable = new DealDetailLoadRunnable(this);

    public DealDetailPresent(DealDetailContract.View view) {
        this.view = view;
        this.dealRecord = new IfaceDealDetailRecord();
        // Started at construction so its looper exists by the time start builds the Handler on it.
        workerThread = new HandlerThread("GetDealDetail");
        workerThread.start();
    }

    @Override
    public void start() {
        resetState();
        // Created once, lazily, so loadMore depends on start having run first, since it posts
        // through this handler.
        if (handler == null) {
            handler = new Handler(workerThread.getLooper());
        }
        handler.post(loadRunnable);
    }

    @Override
    public void setView(Object view) {

    }

    private boolean hasMoreData() {
        return totalCount > loadedCount;
    }

    @Override
    public void loadMore() {
        Logger.d("DealDetailPresent", "begin loadMoreData");
        if (!loading.get() && hasMoreData()) {
            loading.set(true);
            // Incremented before posting, so after start leaves page at 1 the first accepted
            // loadMore sets it to 2.
            page++;
            handler.post(loadRunnable);
        } else {
            Logger.i("DealDetailPresent", "no more data");
        }
    }

    @Override
    public void showTip(Object objects) {

    }

    @Override
    public void startOther(List list, Object[] objs) {

    }

    private void resetState(){
        page = 1;
        totalCount = 0;
        loadedCount = 0;
        loading.set(false);
    }
}

/*
 * Uploads queued analytics on a background thread in two independent repeating cycles. start sets
 * up the network RequestManager if needed, starts a HandlerThread and posts message codes 2 and 3.
 * The handler turns each code into a read of the matching QueueManager queue (START or QOS) and a
 * POST to that queue's endpoint. Every attempt, sent or skipped, schedules the same code again ten
 * seconds later, so each cycle runs until stop clears started and quits the looper.
 */
package com.iqiyi.iig.shai.logsystem;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import httpadapter.HttpAdapterImpl;
import httpadapter.NetworkConfigurator;

import com.iqiyi.iig.shai.logsystem.queue.QueueManager;
import com.iqiyi.videoar.video_ar_sdk.LogUtil;
import com.velreren.net.adapter.RequestManager;

import app.http2.FormBody2;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class AnalysisService {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile AnalysisService instance;
    private HandlerThread handlerThread;
    private Handler workerHandler;
    private boolean started = false;
    /**
     * Runs on the handlerThread looper, so the two upload cycles execute one at a time on that
     * thread; other what values are ignored.
     */
    private class WorkerHandler extends Handler{
        public WorkerHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    upload(QueueManager.getInstance().getUploadMsg(QueueManager.QUEUE_TYPE.START), 2, "http://stats.example/b");
                    break;
                case 3:
                    upload(QueueManager.getInstance().getUploadMsg(QueueManager.QUEUE_TYPE.QOS), 3, "http://stats.example/qos");
                    break;
            }
        }
    }


    /**
     * Rescheduling is gated on started, so callbacks that arrive after stop do not re-arm a cycle.
     */
    private void sendDelayedMessage(int what,int delay){
        if(this.started) {
            this.workerHandler.sendEmptyMessageDelayed(what, (long) delay);
        }
    }

    public static AnalysisService getInstance(){
        if (instance == null) {
            synchronized (AnalysisService.class) {
                if (instance == null) {
                    instance = new AnalysisService();
                }
            }
        }
        return instance;
    }

    /**
     * 返回当前数据服务是否已启动
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 初始化上下文并启动分析服务
     * @param context
     */
    public void start(Context context){

        if (!started) {
            // The network stack is configured only when nothing has initialized it yet, passing 2
            // and 4 for both thread pools; an existing setup is left as it is.
            if (!RequestManager.getInstance().isInitialized()) {

                NetworkConfigurator.ConfigBuilder configBuilder = new NetworkConfigurator.ConfigBuilder();
                configBuilder.netThreadPoolSize(2, 4)
                        .pingbackThreadPoolSize(2, 4);
                RequestManager.getInstance()
                        .setDispatcher(new HttpAdapterImpl())
                        .setTransport(configBuilder.create())
                        .init(context);
            }

            this.started = true;
            this.handlerThread = new HandlerThread("worker");
            this.handlerThread.start();
            this.workerHandler = new WorkerHandler(this.handlerThread.getLooper());
            // The 2 ms delays make the first upload of each cycle run almost immediately after
            // start.
            this.workerHandler.sendEmptyMessageDelayed(2, 2);
            this.workerHandler.sendEmptyMessageDelayed(3, 2);
        }
    }

    /**
     * 立即停止日志服务
     */
    public void stop(){
        // Quitting the looper drops pending messages, ending both cycles; handlerThread is not
        // cleared, and a later start builds a fresh thread.
        started = false;
        if(handlerThread != null) {
            workerHandler.getLooper().quit();
            handlerThread.interrupt();
        }
    }
    /**
     * 上传数据，无论成功与否，10秒后再次调度同类上传
     * @param jsonStr 要上传的数据
     */
    public void upload(String jsonStr,final int what,String uploadUrl){
        // Payloads that are empty or shorter than 20 characters are not sent. Requests retry up to
        // three times and call back on a worker thread. Success, error and the skipped case all
        // lead to the same 10000 ms reschedule.
        if(!TextUtils.isEmpty(jsonStr) && jsonStr.length()>=20) {
            LogUtil.LogD("QYAR", "upload = " + jsonStr);
            new Request.Builder<String>().method(Request.Method.POST).setBody(new FormBody2(jsonStr)).url(uploadUrl)
                    .callBackOnWorkThread().maxRetry(3).build(String.class).sendRequest(new IHttpCallback<String>() {
                @Override
                public void onErrorResponse(HttpException e) {
                    sendDelayedMessage(what, 10*1000);
                }

                @Override
                public void onResponse(String response) {
                    sendDelayedMessage(what, 10*1000);
                }
            });
        }else{
            sendDelayedMessage(what, 10*1000);
        }
    }


}

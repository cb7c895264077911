/*
 * Sends one message by trying a queue of endpoints in order until a result is reported or the
 * queue runs out. run polls in a loop. When unlocked, it takes the next TaskParams, adds a scheme
 * chosen by the type, and calls the listener's startSendMsg, which leaves the loop locked. While
 * locked it waits, and after 30 seconds sendNext unlocks it for the next endpoint. complete
 * reports success or failure to the listener at most once, then clears the queue and stops the
 * loop.
 */
package com.baidu.duersdk.message.imcheck;

import android.util.Log;

import java.util.concurrent.BlockingQueue;

public class SendMessageTask extends Task {

    //消息发送的任务阻塞队列
    private BlockingQueue<TaskParams> mQueue;

    //发送超时时间
    private static final int TIMEOUT = 30;

    /**
     * The entry most recently taken from the queue; null before the first send.
     */
    private TaskParams params;

    //探测主机阻塞变量
    private volatile boolean mLock = false;

    //等待计时开始时间
    private volatile long waiteTime = 0;

    //消息内容
    private SendMsgObject mSendObject;

    //是否处于运行中
    private volatile boolean mIsRuning = true;

    //结束所有任务的标志位
    private volatile boolean mQuit;


    private SendMsgListener mListener;

    public boolean isFirst() {
        return isFirst;
    }

    //首次调用标志
    private boolean isFirst = true;

    private int debugHttpImMode = 0;

    public int getDebugHttpImMode() {
        return debugHttpImMode;
    }

    public void setDebugHttpImMode(int mode) {
        this.debugHttpImMode = mode;
    }

    public SendMsgObject getSendObject() {
        return mSendObject;
    }

    /**
     * @param queue 传入阻塞队列
     */
    public SendMessageTask(BlockingQueue<TaskParams> queue) {
        mQueue = queue;
    }

    /**
     * Queue entry for one endpoint: url holds the host and path without a scheme, and type chooses
     * the scheme.
     */
    public static class TaskParams implements Comparable<TaskParams> {
        public String url;
        public String type;
        private Integer mSequence;

        public Priority getPriority() {
            return Priority.NORMAL;
        }

        public void setSequence(Integer sequence) {
            mSequence = sequence;
        }

        @Override
        public int compareTo( TaskParams another) {
            Priority left = this.getPriority();
            Priority right = another.getPriority();
            // Equal priorities compare by sequence, lowest first; different priorities put the
            // higher ordinal first. Sequences 3 and 5 give -2, so 3 leaves the queue first.
            return left == right ?this.mSequence - another.mSequence:
                    right.ordinal() - left.ordinal();
        }
    }

    private void sendMessage(TaskParams params) {
        Log.v("zhangsan,im","sendMessageTask,sendmessage");
        // The lock and the timer are set before the listener is called, so the 30-second timeout
        // counts from this send. With no listener, the lock is released and the next pass takes
        // the following entry.
        mLock = true;
        waiteTime = System.currentTimeMillis();
        if (mListener!=null) {
            String type = getType();

            String scheme = "";
            if ("https".equals(type)) {
                scheme = "https://";
            } else if ("http".equals(type)) {
                scheme = "http://";
            } else {
                scheme = "https://";
            }

            String url = scheme + params.url;

            // The listener receives the scheme-qualified URL, the endpoint type and the message
            // object set through setSendObject.
            mListener.startSendMsg(this,url, params.type,mSendObject);

        }else {
            mLock = false;
        }
    }

    public void setListener(SendMsgListener listener){
        this.mListener = listener;
    }

    public TaskParams getParams() {
        return params;
    }

    public String getType() {
        if (params != null) {
            return params.type;
        } else {
            return "";
        }
    }

    public String getUrl() {
        String url = "";
        if (params != null) {
            String type = getType();
            if ("https".equals(type)) {
                url = "https://";
            } else if ("http".equals(type)) {
                url = "http://";
            } else {
                url = "https://";
            }
            url += params.url;
        }
        return url;
    }

    @Override
    public void run() {
        Log.v("zhangsan,im","sendMessageTask,run:"+mIsRuning +","+mLock);
        //轮训句柄等拿到结果或者超时才会中断
        while (mIsRuning) {
            if (mQuit){
                return;
            }
            if (!mLock) {//若探测当前主机未超时则进行阻塞
                //开始发送任务
                try {
                    // An empty queue ends run without calling complete, so this path sends no
                    // endSendMsg.
                    if (mQueue.size() == 0) {
                        return;
                    }
                    Log.v("zhangsan,im","mQueue:"+mQueue.size());
                    params = mQueue.take();
                    if (params == null) {
                        Log.v("zhangsan,im","sendMessageTask,params,null");
                    }
                    if (params != null) {
                        Log.v("zhangsan,im","sendMessageTask,params");
                        sendMessage(params);
                        // isFirst stays true only until the first entry has been handed to
                        // sendMessage.
                        if (isFirst) {
                            isFirst = false;
                        }
                    }
                }catch (Exception e){
                    // Any exception stops the task and drops the listener without calling
                    // endSendMsg.
                    Log.v("zhangsan,im","sendMessageTask,run:error");
                    mQuit = true;
                    mIsRuning = false;
                    mLock = false;
                    mListener = null;
                }
            } else if (waiteTime > 0) {
                long currentTime = System.currentTimeMillis();
                long second = (currentTime - waiteTime) / 1000;
                //这次循环可以自定义
                if (second >= TIMEOUT) {
                    Log.v("timeout,zhangsan",second+",type:"+params.type+",url:"+params.url);
                    // Measured in whole seconds from the last send or sendNext.
                    sendNext();
                }
            }
        }
    }

    /**
     * Returns true when an endpoint remains, restarting the timer and unlocking so that run sends
     * it. With an empty queue it completes as failed and returns false.
     */
    public boolean sendNext() {
        boolean flag = false;
        if (mQueue.size() == 0) {
            complete(false);
            flag = false;
        } else {
            waiteTime = System.currentTimeMillis();
            mLock = false;
            flag = true;
        }
        return flag;
    }

    public boolean isRuning() {
        return mIsRuning;
    }

    /**
     * 执行完成
     *
     * @param success True if success.
     */
    public void complete(boolean success) {
        //确认当前发送完成
        if (mListener!=null){
            // The listener is called before the queue is cleared and the flags are set, so during
            // endSendMsg the queue still holds the untried entries. Clearing mListener afterwards
            // makes any later complete call silent.
            mListener.endSendMsg(this, success);
        }
        mQueue.clear();
        mQuit = true;
        waiteTime = 0;
        mIsRuning = false;
        mListener = null;
    }

    public void setSendObject(SendMsgObject sendObject) {
        mSendObject = sendObject;
    }


    /**
     * Stops the loop without notifying the listener and without clearing the queue, unlike
     * complete.
     */
    public void stop(){
        mIsRuning = false;
        mQuit = true;
    }

    public BlockingQueue<TaskParams> getQueue() {
        return mQueue;
    }
}

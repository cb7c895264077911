/*
 * Probes a copied list of channels one at a time by busy polling on whatever thread calls run.
 * Each pass either hands the next channel to the listener through readyCheck, which leaves mLock
 * set, or, while locked, moves on once 30 seconds have passed since waitStartTime. checkNext
 * advances to the next channel and restarts the timer. complete ends the round, reports an index
 * to the listener and detaches it, while quit stops the loop from outside.
 */
package com.baidu.duersdk.message.imcheck;

import java.util.LinkedList;

public final class CheckPassagewayRunnable extends Task {

    // 探测主机阻塞变量
    private volatile boolean mLock = false;

    // 轮询句柄
    private volatile boolean isRuning = true;

    // 探测主机超时时间
    private static final int TIMEOUT = 30;

    private LinkedList<Passageway> linkedList = new LinkedList<>();

    //计时变量
    private volatile long waitStartTime = 0L;

    //待探测的Passageway
    private Passageway mPassageway;

    public void setListener(CheckPassagewayListener listener) {
        this.listener = listener;
    }

    private CheckPassagewayListener listener;

    //当前探测的通路下标
    private int cur;

    private volatile boolean mQuit;

    /**
     * The list is copied, so later changes to the caller's list do not affect this probing round.
     */
    public CheckPassagewayRunnable(LinkedList<Passageway> list){
        linkedList.clear();
        linkedList.addAll(list);
    }

    public void sendMessage() {
        // The lock is set first so the run loop waits. It is cleared again only when the channel
        // is null or no listener is set; in those cases the index moves straight on.
        mLock = true;
        if (cur >= linkedList.size()) {
            complete();
            return;
        }
        mPassageway = linkedList.get(cur);
        if (mPassageway != null) {
            if (listener != null) {
                listener.readyCheck(this,mPassageway);
            } else {
                cur++;
                mLock = false;
            }
        } else {
            cur++;
            mLock = false;
        }
    }

    public boolean isRuning() {
        return isRuning;
    }

    @Override
    public void run() {
        //开始新的一轮，启动计时器
        waitImRes();
        try {
            while (isRuning){
                if (mQuit){
                    return;
                }
                if (!mLock) {
                    sendMessage();
                } else if (waitStartTime > 0) {
                    long currentTime = System.currentTimeMillis();
                    // Elapsed time counts whole seconds, so 29.9 seconds still reads as 29 and the
                    // move happens at 30.
                    long second = (currentTime - waitStartTime) / 1000;
                    //这次循环可以自定义
                    if (second >= TIMEOUT) {
                        checkNext();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void checkNext(){
        // At the end of the list this finishes the round instead of moving past it.
        if (cur >= linkedList.size()) {
            complete();
            return;
        }
        cur++;
        waitStartTime = System.currentTimeMillis();
        mLock = false;
    }

    public void waitImRes(){
        waitStartTime = System.currentTimeMillis();
    }

    public void complete(){
        isRuning = false;
        waitStartTime = 0;
        if (listener!=null){
            // With cur past the end, 0 is reported and cur resets; otherwise the current index is
            // reported. For three channels and cur 1, the listener gets 1. With no listener, only
            // the running flag and the timer are cleared.
            int last = 0;
            if (cur >= linkedList.size()) {
                cur = 0;
            }else {
                last = cur;
            }
            listener.checkComplete(last);
            linkedList.clear();
            listener = null;
        }
    }

    public Passageway getPassageway() {
        return mPassageway;
    }

    public String getType() {
        if (mPassageway != null) {
            return mPassageway.getType();
        } else {
            return "";
        }
    }

    public String getUrl() {
        String url = "";
        if (mPassageway != null) {
            String type = getType();
            if ("https".equals(type)) {
                url = "https://";
            } else if ("http".equals(type)) {
                url = "http://";
            } else {
                url = "https://";
            }
            url += mPassageway.getHost() + mPassageway.getDetectPath();
        }
        return url;
    }

    public LinkedList<Passageway> getLinkedList() {
        return linkedList;
    }

    public void quit(){
        isRuning = false;
        mQuit = true;
    }

    public int getCur() {
        return cur;
    }

}

package com.iqiyi.video.qyplayersdk.core;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 播放器消息队列的锁：一把可重入锁和它上面的一个条件。队列为空时消费线程 await，
 * 加入消息或终止时 signal 唤醒。await/signal 须在 lock 与 unlock 之间调用。
 */
public class PlayerQueueLock {
    private final ReentrantLock mLock = new ReentrantLock();
    private final Condition mNotEmpty = mLock.newCondition();

    public void lock() {
        mLock.lock();
    }

    public void unlock() {
        mLock.unlock();
    }

    public void await() throws InterruptedException {
        mNotEmpty.await();
    }

    public void signal() {
        mNotEmpty.signal();
    }
}

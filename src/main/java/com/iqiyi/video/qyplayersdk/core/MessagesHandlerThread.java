/*
 * Runs submitted messages one at a time, in arrival order, on a single background thread started
 * in the constructor. addMessage appends under PlayerQueueLock and signals. The worker locks,
 * waits only when the queue is empty and not terminated, polls one message, unlocks, and runs it
 * outside the lock. terminate sets a flag and signals; the worker then leaves its main loop,
 * drains what is still queued, and exits. Messages added after termination are dropped.
 */
package com.iqiyi.video.qyplayersdk.core;

import com.iqiyi.video.qyplayersdk.core.message.IMessage;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  消息队列
 *  获得一个线程,从队列中取出消息并执行
 */
public class MessagesHandlerThread {

    private static String TAG = "MessagesHandlerThread";
    /**
     * Constant true, so every log line in the class is built and written.
     */
    private final boolean mShowLogs = true;

    /**
     * Shared by callers and the worker; each add, clear and worker poll happens while mQueueLock
     * is held.
     */
    private final Queue<IMessage> mPlayerMessagesQueue;
    private final PlayerQueueLock mQueueLock;
    /**
     * Set once by terminate and never cleared, so an instance cannot restart.
     */
    private final AtomicBoolean mTerminated;

    private void performMessages() {
        mQueueLock.lock();
        String massage;
        if (mShowLogs) {
            massage = "; mPlayerMessagesQueue " + mPlayerMessagesQueue;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }

        // A single if, not a loop: after a wake-up with nothing queued, or an interrupt, the poll
        // returns null, nothing runs, and the outer loop returns here.
        if (mPlayerMessagesQueue.isEmpty() && !mTerminated.get()) {
            try {
                if (mShowLogs) {
                    massage = "; queue is empty, wait for new messages";
                    PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
                }
                mQueueLock.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                massage = "; InterruptedException";
                PlayerSdkLog.e("PLAY_SDK_CORE", TAG, massage);
            }
        }
        // Polled before unlocking, so clearAllPendingMessages cannot slip between the emptiness
        // check and the poll.
        IMessage message = mPlayerMessagesQueue.poll();
        mQueueLock.unlock();

        if (mShowLogs) {
            massage = "; poll message " + message;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }

        // Runs without the lock held, so a message may call addMessage itself without blocking.
        if (message != null) {
            message.beforeExecute();
            message.execute();
            message.afterExecute();
        }
    }

    /**
     * Runs after termination only while the queue is non-empty; another thread may clear the queue
     * meanwhile, so an empty poll is skipped.
     */
    private void performRemainderMessageInQueue() {
        String massage;
        mQueueLock.lock();
        if (mShowLogs) {
            massage = "; mPlayerMessagesQueue " + mPlayerMessagesQueue;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }

        IMessage message = mPlayerMessagesQueue.poll();
        mQueueLock.unlock();

        if (mShowLogs) {
            massage = "; poll message " + message;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }

        if (message != null) {
            message.beforeExecute();
            message.execute();
            message.afterExecute();
        }
    }

    public MessagesHandlerThread() {

        mPlayerMessagesQueue = new ConcurrentLinkedQueue<>();
        mQueueLock = new PlayerQueueLock();
        mTerminated = new AtomicBoolean(false);
        // shutdown right after execute lets the executor end once the runnable returns; nothing
        // else can be submitted.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("MessageHandlerThread");
                String massage;
                if (mShowLogs) {
                    massage = "; start worker thread.";
                    PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
                }
                // At least one pass runs; after a terminate it does not wait for a signal or
                // message.
                do {
                    performMessages();
                } while (mTerminated.get() == false);

                // handle the remaining messages in queue
                while (!mPlayerMessagesQueue.isEmpty()) {
                    performRemainderMessageInQueue();
                }
                if (mShowLogs) {
                    massage = "; finish worker thread.";
                    PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
                }
            }
        });
        executorService.shutdown();
    }

    public void addMessage(IMessage message) {
        // After terminate, messages are logged and dropped, never executed.
        if (mTerminated.get()) {
            if (mShowLogs) {
                PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " ==>> MessagesHanderThread has been terminated. ", message);
            }
            return;
        }

        String massage;
        if (mShowLogs) {
            massage = ">> addMessage, lock " + message;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }
        mQueueLock.lock();
        mPlayerMessagesQueue.add(message);
        // Signalled while the lock is held, so it cannot fall between the worker's emptiness check
        // and its await.
        mQueueLock.signal();
        if (mShowLogs) {
            massage = "<< addMessage, unlock " + message;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }
        mQueueLock.unlock();
    }

    /**
     * 清空队列
     */
    public void clearAllPendingMessages() {
        String massage;
        if (mShowLogs) {
            massage = ">> clearAllPendingMessages, mPlayerMessagesQueue " + mPlayerMessagesQueue;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }
        // Only queued messages are removed; one the worker has already polled still runs.
        mQueueLock.lock();
        mPlayerMessagesQueue.clear();
        mQueueLock.unlock();

        if (mShowLogs) {
            massage = "<< clearAllPendingMessages, mPlayerMessagesQueue " + mPlayerMessagesQueue;
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }
    }

    public void setInstanceId(String instanceId) {
        // TAG is static, so the new label applies to log lines from every instance.
        TAG = "{Id:" + instanceId + "} {MessagesHandlerThread}";
    }

    public void terminate() {
        String massage;
        if (mShowLogs) {
            massage = " >> terminate the MessageHanderThread";
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, massage);
        }
        // The flag is set before signalling, so the woken worker sees it and leaves its main loop
        // after at most one more poll.
        mTerminated.set(true);
        mQueueLock.lock();
        mQueueLock.signal();
        mQueueLock.unlock();
    }
}

/*
 * Runs the current thread's message loop inside a retry loop. An exception the filter accepts is
 * dropped and looping resumes. Any other exception propagates, and so does every exception when
 * the filter is null.
 */
package crash;

import android.os.Looper;

public class LooperRunnable implements Runnable {

    public interface ExceptionFilter {
        boolean shouldSwallow(Thread t, Throwable e);
    }

    private final ExceptionFilter handler;

    public LooperRunnable(ExceptionFilter handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                // 异常会终止主线程的消息循环; 被过滤的异常吞掉后重新进入循环, 其余的继续抛出
                if (handler != null) {
                    if (handler.shouldSwallow(Thread.currentThread(), e)) {
                        continue;
                    }
                }
                throw e;
            }
        }
    }
}

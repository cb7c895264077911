/*
 * Starts two named HandlerThreads when the class is first used and keeps a Handler bound to each
 * looper. getLoopHandler exposes the "loop" one, on which stack sampling and the session reset
 * run.
 */
package block.monitor;

import android.os.Handler;
import android.os.HandlerThread;

final class BackgroundHandlers {

    private static HandlerHolder loopHolder = new HandlerHolder("loop");
    private static HandlerHolder writerHolder = new HandlerHolder("writer");

    public static Handler getLoopHandler() {
        return loopHolder.getHandler();
    }

    private static class HandlerHolder {

        private Handler handler = null;

        public HandlerHolder(String name) {
            HandlerThread thread = new HandlerThread("QYApm-" + name);
            thread.start();
            this.handler = new Handler(thread.getLooper());
        }

        public Handler getHandler() {
            return this.handler;
        }
    }

}

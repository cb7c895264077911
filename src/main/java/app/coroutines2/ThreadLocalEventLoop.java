/*
 * Keeps at most one EventLoop per thread in a ThreadLocal, behind a singleton.
 * getOrCreateEventLoop creates the loop lazily, and set or reset replace or clear it, each for the
 * calling thread only.
 */
package app.coroutines2;

import concurrent.Symbol;
import concurrent.ThreadLocals;

public final class ThreadLocalEventLoop {
    public static final ThreadLocalEventLoop instance = new ThreadLocalEventLoop();
    private static final ThreadLocal<EventLoop> threadLocal = ThreadLocals.newThreadLocal(new Symbol("ThreadLocalEventLoop"));

    private ThreadLocalEventLoop() {
    }

    public final EventLoop getEventLoop() {
        // Returns null when this thread has no loop yet.
        return threadLocal.get();
    }

    public final EventLoop getOrCreateEventLoop() {
        ThreadLocal<EventLoop> threadLocal2 = threadLocal;
        EventLoop eventLoop = threadLocal2.get();
        if (eventLoop != null) {
            return eventLoop;
        }
        // No lock is needed, since only the calling thread can see this slot.
        EventLoop created = EventLoops.createEventLoop();
        threadLocal2.set(created);
        return created;
    }

    public final void resetEventLoop() {
        threadLocal.set(null);
    }

    public final void setEventLoop(EventLoop eventLoop) {
        threadLocal.set(eventLoop);
    }
}

/*
 * Event loop tied to the thread given at construction, which getThread returns.
 */
package app.coroutines2;

public final class ThreadCoroutine extends kotlinx.coroutines.EventLoopImplBase {
    private final Thread thread;

    public ThreadCoroutine(Thread thread) {
        this.thread = thread;
    }

    @Override
    protected Thread getThread() {
        return this.thread;
    }
}

/*
 * Base for executor tasks that carry a tag and a request key, so TaskExecutor can pass one task's
 * result to waiting duplicates.
 */
package app.image;

public abstract class KeyedTask implements Runnable {

    @Override
    public void run() {

    }

    protected abstract void onFinished(ValueHolder<?> result, boolean flag);

    protected abstract ValueHolder<?> getResult();

    protected abstract String getRequestKey();

    public Object getTag() {
        return this;
    }
}

/*
 * Base for work whose subclass sets resultCode and resultData in doWork, which execute runs on the
 * calling thread. complete hands those values to the callback, and fail hands over -1 and null.
 */
package app.task.async;

public abstract class AsyncTask2 {

    public interface Callback2 {
        /**
         * 回调
         */
        void callBack(int code, Object data);
    }

    protected Object resultData;
    protected int resultCode;
    private Callback2 callback;

    public AsyncTask2(Callback2 callback) {
        this.callback = callback;
    }

    protected abstract void doWork();

    public synchronized void complete() {
        if (callback != null) {
            callback.callBack(resultCode, resultData);
            // Clearing the callback under the object lock means complete and fail together deliver
            // at most one callback.
            callback = null;
        }
    }

    public synchronized void fail() {
        if (callback != null) {
            callback.callBack(-1, null);
            callback = null;
        }
    }

    public void execute() {
        doWork();
    }
}

/*
 * Static entry point that forwards each call to the executor obtained from its provider, which
 * starts out as a DefaultExecutorProvider.
 */
package executor;

import android.content.Context;
import android.widget.ImageView;

public class ExecutorHolder {
    private static ExecutorProvider provider = new DefaultExecutorProvider();

    public static Context wrapContext(Context context) {
        Executor2 executor = currentExecutor();
        return executor != null ? executor.wrapContext(context) : context;
    }

    /**
     * Returns null when there is no provider, and each caller then falls back: wrapContext hands
     * back its argument, while clearImage and post do nothing, so the runnable is dropped.
     */
    private static Executor2 currentExecutor() {
        if (provider != null) {
            return provider.getExecutor();
        }
        return null;
    }

    public static void clearImage(ImageView imageView) {
        Executor2 executor = currentExecutor();
        if (executor != null) {
            executor.clearImage(imageView);
        }
    }

    public static void post(Runnable runnable, String tag) {
        Executor2 executor = currentExecutor();
        if (executor != null) {
            executor.post(runnable, tag);
        }
    }
}

/*
 * Contract for an executor that posts tagged tasks, wraps contexts and clears images.
 */
package executor;

import android.content.Context;
import android.widget.ImageView;

public interface Executor2 {
    void clearImage(ImageView imageView);

    Context wrapContext(Context context);

    void post(Runnable runnable, String tag);
}

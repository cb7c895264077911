package backpoputil;

import android.content.Context;
import android.widget.ImageView;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * View helpers of the floating back bar: the context its layout is inflated with (the one that
 * holds the app's resources) and loading an icon whose address is kept in the view's tag.
 */
public final class PopViewHelper {
    private PopViewHelper() {
    }

    public static Context wrapContext(Context context) {
        return ContextUtils.wrapContext(context);
    }

    /** Loads the image at the address held in the view's tag; a view without one is left as is. */
    public static void loadImage(ImageView view) {
        if (view == null || !(view.getTag() instanceof String)) {
            return;
        }
        ImageLoader.display(view.getContext(), (String) view.getTag(), view, null, false);
    }
}

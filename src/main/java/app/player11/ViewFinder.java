package app.player11;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Child-view lookups and detaching for the player's components. Lookups give null when the root is
 * null or holds no view with the id; callers cast the result to the view class they expect.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View find(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    /** Looks the id up by its resource name, through the plugin's resources. */
    public static View find(View root, ResourcesToolForPlugin resourcesTool, String idName) {
        if (root == null || resourcesTool == null) {
            return null;
        }
        return root.findViewById(resourcesTool.getResourceIdForID(idName));
    }

    public static View findById(View root, int id) {
        return find(root, id);
    }

    public static View findView(View root, int id) {
        return find(root, id);
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Detaches a released view from the hierarchy, the same as {@link #removeFromParent}. */
    public static void unbind(View view) {
        removeFromParent(view);
    }
}

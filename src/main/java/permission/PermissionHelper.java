package permission;

import android.content.Context;

import com.iqiyi.pushservice.PushType;

import java.util.List;

import storage.FilterStore;

/**
 * Permission state of the push module, kept in its own preferences (storage.FilterStore), the
 * same flag KPush.setPermissionRequest writes.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** A vendor push SDK asked for runtime permissions: they are not (all) granted now. */
    public static void onPermissionsRequired(Context context) {
        FilterStore.setPermissionGranted(context, false);
    }

    /** The push types saved by KPush.setPushType; empty when none were saved. */
    public static List<PushType> getPushTypes(Context context) {
        return FilterStore.getPushTypes(context);
    }
}

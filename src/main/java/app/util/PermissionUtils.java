package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks that all given runtime permissions are granted to the context.
 */
public class PermissionUtils {
	public static boolean hasPermissions(Context context, String[] permissions) {
		// Returns false at the first permission that is not granted; an empty array gives true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) !=
					PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}

/*
 * Keeps kernel info strings in the "sp_kernel_info" preferences file through SharedPrefs, writing
 * with putFileStringCommit and passing defValue through to getFileString on reads.
 */
package player.kernel;

import android.content.Context;

import app.utils.SharedPrefs;

class SpKernelInfoStore implements UrlResolver {

    @Override
    public void save(Context context, String key, String value, boolean b) {
        SharedPrefs.putFileStringCommit(context, key, value, "sp_kernel_info", true);
    }

    @Override
    public String get(Context context, String key, String defValue) {
        return SharedPrefs.getFileString(context, key, defValue, "sp_kernel_info");
    }
}

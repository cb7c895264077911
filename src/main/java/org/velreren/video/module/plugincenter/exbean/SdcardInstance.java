/*
 * Models a plugin apk placed on external storage. It reuses the built-in state behaviour but
 * points pluginPath at a file named after the package. It also keeps a plain OnLineInstance built
 * from the same JSON. Uninstall and update calls are mirrored onto that instance, and it is
 * swapped into the owning group when the sdcard copy is unloaded.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;

public class SdcardInstance extends BuiltInInstance {

    OnLineInstance mOnLineInstance;

    public SdcardInstance(CertainPlugin certainPlugin, JSONObject object) {
        super(certainPlugin, object);
        // Overrides the asset URL the parent constructor set. The result may be empty, or may name
        // a file that does not exist.
        pluginPath = getSdcardApk(packageName);
        mOnLineInstance = new OnLineInstance(certainPlugin, object);
    }

    @Override
    public boolean isFromSdcard() {
        return true;
    }

    private static String getSdcardApk(String packageName) {
        String ret = "";
        // Under scoped storage, only the app-specific directory is checked. With mounted storage
        // the root path is preferred; if that file is missing, the app-specific apk is used when
        // present, else the missing root path is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && StorageUtil.isScopedStorage()) {
            ret = getInternalApk(packageName);
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            if (sdcardDir != null) {
                ret = sdcardDir.getPath() + File.separator + packageName + ".apk";
            }

            // fall back to the app-specific directory only when an apk exists there
            if (TextUtils.isEmpty(ret) || !new File(ret).exists()) {
                String internalApk = getInternalApk(packageName);
                if (!TextUtils.isEmpty(internalApk)) {
                    ret = internalApk;
                }
            }
        } else {
            ret = getInternalApk(packageName);
        }

        return ret;
    }

    /**
     * Returns the app-specific external files path only when the apk exists there, otherwise an
     * empty string.
     */
    private static String getInternalApk(String packageName) {
        String ret = "";
        File sdcardDir = QyContext.getAppContext().getExternalFilesDir(null);
        if (sdcardDir != null) {
            ret = sdcardDir.getPath() + File.separator + packageName + ".apk";
        }

        if (!TextUtils.isEmpty(ret) && new File(ret).exists()) {
            return ret;
        }

        return "";
    }

    @Override
    public void switchToUninstalledState(String reason) {
        super.switchToUninstalledState(reason);
        mOnLineInstance.switchToUninstalledState(reason);
    }

    @Override
    public OnLineInstance unloadSdcardInstance() {
        // replaceOnlineInstance swaps by equals under the list lock and unregisters this
        // instance's observer, leaving the mirror as the group's entry.
        certainPlugin.replaceOnlineInstance(this, mOnLineInstance);
        return mOnLineInstance;
    }

    @Override
    public OnLineInstance update(OnLineInstance newInstance) {
        OnLineInstance ret = super.update(newInstance);
        mOnLineInstance.update(newInstance);
        return ret;
    }
}

/*
 * Lazily builds one shared manager that lays out bundle folders under app storage and answers
 * config lookups through registered bundle providers. The first use points FileUtils2's download,
 * use and unzip paths at a "bundle" storage folder. It then clears or syncs those folders
 * depending on whether the app version changed, and registers the count provider under the key
 * "CNT". Lookups by page and block go to a provider held in the map.
 */
package bundle;

import android.content.Context;
import android.text.TextUtils;

import app.files.FileUtils2;
import app.utils.SharedPrefs;
import bundlecount.CountBundleProvider;
import bundledata.BundleProvider;
import bundledata.ConfigEntry;
import cupid.platform.PackageUtil;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BundleManager {

    private HashMap<String, BundleProvider> bundleMap = new HashMap<>();

    private static BundleManager instance;
    private BundleManager() {}

    /**
     * Synchronized so that concurrent first calls create and initialize only one instance; the
     * context matters only on that first call.
     */
    public static synchronized BundleManager getInstance(Context context) {
        if (instance == null) {
            instance = new BundleManager();
            instance.init(context);
        }
        return instance;
    }

    private void init(Context context) {
        String basePath = StorageUtil.getDirectory(context,"bundle").getAbsolutePath();
        FileUtils2.sourcePath = basePath +"/download/";
        FileUtils2.targetPath = basePath +"/use/";
        FileUtils2.tempPath = basePath +"/unzip/";
        FileUtils.prepareDirectory(new File(FileUtils2.sourcePath));
        FileUtils.prepareDirectory(new File(FileUtils2.targetPath));
        // Runs after the download and use folders exist and before the unzip folder is prepared,
        // because a version change deletes the unzip folder outright.
        checkAppVersion(context);
        FileUtils.prepareDirectory(new File(FileUtils2.tempPath));
        putCountInfo(context);
    }

    //校验APP版本，需要更新文件
    private void checkAppVersion(Context context) {

        String apkVersion = PackageUtil.getSelfVersionName(context);
        String lastVersion = SharedPrefs.getDefaultString(context, "bundle_app_version", "0");
        // On a first run no version is stored, so the default "0" differs from the installed
        // version name (unless that name is "0") and the folders are cleared.
        if (!TextUtils.equals(apkVersion, lastVersion)) {
            FileUtils2.deleteFilesIn(new File(FileUtils2.sourcePath));
            FileUtils2.deleteFilesIn(new File(FileUtils2.targetPath));
            FileUtils.delete(new File(FileUtils2.tempPath));
            SharedPrefs.putDefaultStringCommit(context, "bundle_app_version", apkVersion,true);
        } else {
            // When the version is unchanged, files kept in the download folder are copied into the
            // use folder.
            FileUtils2.copyDirectoryContents(FileUtils2.sourcePath, FileUtils2.targetPath);
        }
    }

    private void putCountInfo(Context context){
        BundleProvider countInfo = CountBundleProvider.get(context);
        bundleMap.put("CNT", countInfo);
    }

    /**
     * Returns the query result of the first non-null provider met while iterating the map, or a
     * new empty list when the map holds none.
     */
    public List<ConfigEntry> findBundles(String page, String block) {
        for (String key : bundleMap.keySet()) {
            BundleProvider content = bundleMap.get(key);
            if (content != null) {
                return content.query(page, block);
            }
        }
        return new ArrayList<>();
    }
}

/*
 * Builds library file names and locations: cache directory, zip path and name, and lists of
 * library names resolved through LibConfig and LibsVerManager.
 */
package player.kernel;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LibraryPaths {

    public static String[] prefixPaths(String group, String dir) {
        // Writes the prefixed names back into the array returned by getLibNames and returns that
        // same array, or null when it is empty.
        String[] libs = LibConfig.getLibNames(group);
        if (StringUtils.isEmpty(libs)) {
            return null;
        } else {
            for(int i = 0; i < libs.length; ++i) {
                libs[i] = dir + libs[i];
            }

            return libs;
        }
    }

    public static String getCacheDir(Context context) {
        Context origin = PlayerCommonParameterHelper.getOriginalContext(context);
        File filesDir = origin.getApplicationContext().getFilesDir();
        String dirPath = "/data/data/" + origin.getPackageName() + "/files";
        // Uses the app files dir when there is one, else a hardcoded path; the subfolder is added
        // to either.
        String path = filesDir != null ? filesDir.getAbsolutePath() : dirPath;
        // The cache path ends with a separator, which lets getZipPath append the zip name
        // directly.
        return path + File.separator + "app/player/fullsov2/";
    }

    public static String[] getResolvedUrls(String group, Map<String, String[]> existingUrls) {

        String[] groupLibs;
        // Group 1 reads the libraries of group 5.
        if (TextUtils.equals(group, "1")) {
            groupLibs = LibConfig.getGroupLibs("5");
        } else {
            groupLibs = LibConfig.getGroupLibs(group);
        }

        if (StringUtils.isEmpty(groupLibs)) {
            return null;
        } else {
            List list = new ArrayList();
            String[] groupLibs2 = groupLibs;
            int groupLibNum = groupLibs.length;

            for(int i = 0; i < groupLibNum; ++i) {
                String lib = groupLibs2[i];
                // Libraries already present as keys in existingUrls are skipped. A library with no
                // names makes the whole result null.
                if (existingUrls == null || !existingUrls.containsKey(lib)) {
                    String[] libs = LibConfig.getLibNames(lib);
                    if (StringUtils.isEmpty(libs)) {
                        return null;
                    }

                    for(int j = 0; j < libs.length; ++j) {
                        list.add(LibsVerManager.getLibName(libs[j]));
                    }
                }
            }

            String[] folders = new String[list.size()];
            return (String[])list.toArray(folders);
        }
    }

    static String getZipName(LibraryItem item) {
        return getBaseName(item) + ".zip";
    }

    static String getBaseName(LibraryItem item) {
        // Example: zipId a, version 2 and md5 f give libs-a_2_f_, and getZipName adds .zip.
        return "libs-" + item.zipId + "_" + item.version + "_" + item.md5Value + "_";
    }

    public static String getZipPath(Context context, LibraryItem item) {
        return getCacheDir(context) + getZipName(item);
    }
}

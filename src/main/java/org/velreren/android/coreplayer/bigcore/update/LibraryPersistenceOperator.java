/*
 * Maps library packages to local files and native-library names. Each package's zip lives under a
 * base files directory, named after its key, and its extracted libs sit in a directory derived
 * from that zip path. PlayKernelLibrarysMapping supplies which zips make up a kernel and which lib
 * files each zip holds. librarysToPathsList gathers full lib paths for a list of packages.
 * getNeedLoadNativeLibsNameListByKernelId picks the lib names still to load by skipping zips
 * already present locally.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.strategy.PlayerStrategy;

public class LibraryPersistenceOperator {

    public static final String KEY_USE_KERNEL = "_KERNEL_ID";
    public static final String KEY_NATIVE_LIBS = "_NATIVE_LIBS";

    public static List<String> librarysToPathsList(Context context, List<LibraryItem> libs) {

        List<String> nativeLibList;
        // A null context or empty list yields an empty list, never null.
        if (StringUtils.isEmpty(libs) || context == null) {
            return new ArrayList<String>();
        } else {
            nativeLibList = new ArrayList<String>();
        }

        String[] libArray;
        //load so
        for (LibraryItem lib : libs) {
            String zipFileFullPath = getZipFileSavePath(context, lib);

            //获取当前核心包的解压的目录
            String zipDir = Tools.zipPath2ZipDir(zipFileFullPath);
            // A zip with no known lib names adds nothing, and the loop moves on to the next
            // package.
            libArray = getLibsArrayFullPathByZipId(lib.zipId, zipDir);
            if (!StringUtils.isEmpty(libArray)) {
                for (String libFullPath : libArray) {
                    nativeLibList.add(libFullPath);
                }
            }
        }

        return nativeLibList;
    }

    /**
     * 核心库在本地的存储位置
     * @return 每一个小版本的核心库在本地的完整路径
     */
    public static String getZipFileSavePath(Context context, LibraryItem lib) {
        // The base directory already ends with a separator, so the zip name is appended directly,
        // e.g. <base>libs-a_1_c_10_.zip.
        return getLibsBaseDir(context) + buildZipFileName(lib);
    }

    /**
     * @return 给每一个小库版本文件一个唯一key，便于在本地管理
     */
    static String buildLibraryKey(@NonNull LibraryItem lib){
        // Fields are joined with underscores and the key ends in a trailing one; the same key also
        // serves as LibraryItem's unique key.
        return "libs" + "-" + lib.zipId + "_" + lib.version + "_" + lib.crcValue + "_" + lib.fileSize + "_";
    }

    /**
     * @return 为每一个小版本lib的zip文件build一个本地的名称
     */
    static String buildZipFileName(LibraryItem lib){
        return buildLibraryKey(lib) + ".zip";
    }
    
    /**
     * 将推荐内核和本地内核比较得出需要加载的核心库的数组
     * <br/>保证相同zipId的库只会被加载一次
     * @return 執行到 loadLibrary 階段需要加載的名稱列表
     */
    public static String[] getNeedLoadNativeLibsNameListByKernelId(String recommend_kernelId, Map<String, String[]> allLocalZipIdsMapping) {
        String[] allZipIdArray = PlayKernelLibrarysMapping.getZipIdArrayByKernelId(recommend_kernelId);
        // Returns null when the kernel id maps to no zips.
        if (StringUtils.isEmptyArray(allZipIdArray)) {
            return null;
        }
        List<String> needLoadLibNames = new ArrayList<String>();
        for (String zipId : allZipIdArray) {
            //本地已经包含则说明加载過了，跳过
            if (allLocalZipIdsMapping != null && allLocalZipIdsMapping.containsKey(zipId)) {
                continue;
            }
            //不然导入内核
            String[] needLoadLibNameArray = PlayKernelLibrarysMapping.getLibNamesByZipId(zipId);
            // If any zip still to load has no known lib names, the whole result is null rather
            // than a partial list.
            if (StringUtils.isEmptyArray(needLoadLibNameArray)) {
                return null;
            }
            //获取核心库名称
            for (String libPath : needLoadLibNameArray) {
                needLoadLibNames.add(Tools.getLibNameFromFile(libPath));
            }
        }
        // When every zip is already local the result is an empty array, which callers can tell
        // apart from the null failure cases.
        return needLoadLibNames.toArray(new String[needLoadLibNames.size()]);
    }

    /**
     * lib提出ID
     * "libForPlayer.so" 提出为"ForPlayer"
     */
    public static String libsPath2LoadFormat(String lib) {
        String result = "";
        final String LIB_PREFIX = "lib", LIB_SUFFIX = ".so";
        if (!StringUtils.isEmpty(lib) && lib.startsWith(LIB_PREFIX)
                && lib.endsWith(LIB_SUFFIX)) {
            // Example: libForPlayer.so has length 15, so substring(3, 12) gives ForPlayer. A name
            // lacking either the prefix or the suffix yields an empty string.
            result = lib.substring(LIB_PREFIX.length(), lib.length() - LIB_SUFFIX.length());
        }
        return result;
    }

    public static String getLibsBaseDir(Context context) {

        String filesPath;
        //区分主进程拉起的插件，还是其他进程拉起的插件
        if (PlayerStrategy.getInstance().isOtherProcessPlay()) {
            // Other-process play uses a fixed absolute path instead of the caller's own files
            // directory.
            filesPath = "/data/data/com.velreren.video/files/app/player/fullso/";
        } else {
            File files = context.getApplicationContext().getFilesDir();
            String defaultPath = "/data/data/" + context.getPackageName() + "/files";
            // If getFilesDir returns null, the path falls back to /data/data/<package>/files.
            // Either way the result ends with a separator.
            filesPath = (files != null ? files.getAbsolutePath() : defaultPath) + File.separator + "app/player/fullso/";
        }

        return filesPath;
    }

    public static String[] getLibsArrayFullPathByZipId(String zipId, String pathDir) {
        String[] zipNameArray = PlayKernelLibrarysMapping.getLibNamesByZipId(zipId);
        if(StringUtils.isEmptyArray(zipNameArray)){
            zipNameArray = null;
        } else {
            for(int i = 0; i < zipNameArray.length; i++){
                // Each name is joined to pathDir by plain concatenation, so pathDir needs a
                // trailing separator. A zip with no known names returns null.
                zipNameArray[i] = pathDir + zipNameArray[i];
            }
        }
        return zipNameArray;
    }

}

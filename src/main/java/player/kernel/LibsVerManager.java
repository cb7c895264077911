/*
 * Static helpers for checking and installing native libraries: they confirm that required .so
 * files are in the app's native library directory, compare MD5 digests against a properties file,
 * compare dotted version strings, and unzip archives into a flat directory. Library metadata is
 * turned into a "~~"-joined string by toLibInfoString and back into a LibraryItem by parseLibInfo,
 * so the field order of the two must stay in step. Unzipping goes from unzipByPath to getDirPath
 * to derive the directory, then to unzipFile, which hands each entry to unzipEntry. Two preference
 * lookups decide isBigCoreAllowed. The class has no fields, so nothing is kept between calls.
 */
package player.kernel;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import config.PlayerConfigProvider;
import app.utils.SharedPrefs;
import com.velreren.baselib.security.MD5Algorithm;
import security.DigestUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibsVerManager extends BaseLibsManager
{
    /**
     * True only when the stored value is exactly "1"; a missing key reads as the empty default and
     * gives false.
     */
    public static boolean isMobileNetworkDownloadEnabled(Context context)
    {
        return "1".equals(SharedPrefs.getFileString(context, "com.velreren.video.MOBILE_NETWORK_DOWNLOAD", "", "qy_media_player_sp"));
    }

    public static boolean checkNativeLibsExist(Context context, String[] neededLoadLibsName)
    {
        // Library names are matched only against file names directly inside this directory, not in
        // subfolders.
        String soPath = context.getApplicationInfo().nativeLibraryDir + File.separator;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " load lib", "so path = ", soPath);
        File f = new File(soPath);
        String[] soLibFiles = f.list();
        // An empty or unlistable directory fails the check even when no libraries are asked for.
        if (StringUtils.isEmptyArray(soLibFiles)) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " load lib", soPath, " no so files ");
            return false;
        }Map<String, String> soLibFilesMap = new HashMap();
        for (String l : soLibFiles) {
            // The map serves only as a set of file names for the lookups below; its values are
            // never read.
            soLibFilesMap.put(l, "1");
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " load lib", " so = ", l);
        }
        // A null list skips the loop, so any non-empty directory passes.
        if (neededLoadLibsName != null) {
            for (String name : neededLoadLibsName) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " load lib", " need so = ", name);
                // The Cube library may be absent when the player config marks it optional
                if ((!PlayerConfigProvider.getInstance().isCubeLibOptional()) || (!"Cube".equals(name)))
                  if (!soLibFilesMap.containsKey("lib" + name + ".so"))
                  {
                    // Each name is turned into a file name, so "foo" must appear as "libfoo.so";
                    // the first missing one ends the check with false.
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " checkExistNativeLibsOfAPK fail  ", name, " not found ");
                    return false;
                  }
            }
        }
        return true;
    }

    /**
     * The properties are keyed by bare file name, not path, and each value is a comma-separated
     * list whose first field is the expected MD5.
     */
    public static boolean checkFileMd5InProperties(Properties properties, File fileToCheck) {
        String item = properties.getProperty(fileToCheck.getName(), "");
        if (StringUtils.isEmpty(item)) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " checkOneFileOfDirmd5Value failed item is empty,file =  ", fileToCheck);
            return false;
        }
        String[] items = item.split(",");
        // A value of "," splits to an empty array because String.split drops trailing empty
        // strings, so it is rejected here; ",abc" passes this check but fails later on an empty
        // digest.
        if (StringUtils.isEmptyArray(items)) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " checkOneFileOfDirmd5Value failed array is empty,file =  ", fileToCheck);
            return false;
        }
        return checksumByMd5(fileToCheck, items[0]);
    }

    static boolean checksumByMd5(File file, String md5Value)
    {
        if (StringUtils.isEmpty(md5Value)) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " checksumByMD5 failed md5Value is empty,file =  ", file);
            return false;
        }

        String fileMd5 = DigestUtil.fileMd5(file);
        // The comparison is exact and case-sensitive, so the stored digest must use the same
        // letter case that DigestUtil produces.
        boolean found = fileMd5.equals(md5Value);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " checksumByMD5 file =  ", file, " md5Value = ", md5Value, " MD5Algorithm.md5(f) = ", fileMd5);
        return found;
    }

    /**
     * Returns zero when equal, negative when version1 is older and positive when newer; the
     * magnitude is a raw difference, so only the sign carries meaning. Two nulls count as equal,
     * and an empty or null side sorts first.
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        int result = 0;

        String[] versions1 = version1.split("\\.");
        String[] versions2 = version2.split("\\.");

        int n = Math.min(versions1.length, versions2.length);
        for (int i = 0; i < n; ++i) {
            try {
                // Segments compare as numbers, so "1.10" against "1.9" gives 10 - 9 = 1, meaning
                // newer.
                result = (Integer.parseInt(versions1[i]) - Integer.parseInt(versions2[i]));
            }
            catch (NumberFormatException e) {
                // A non-numeric segment on either side falls back to string order, so "2a" against
                // "2b" gives a negative result.
                result = versions1[i].compareTo(versions2[i]);
            }
            if (result != 0) {
                break;
            }
        }
        if (result == 0) {
            // When all shared segments match, the one with more segments is newer: "1.2.0" against
            // "1.2" gives 3 - 2 = 1.
            result = versions1.length - versions2.length;
        }
        return result;
    }

    // Returns the part before (ahead) or after the last separator; useToEnd keeps the separator in the result
    static String cutPath(String fullPath, String separator, boolean useToEnd, boolean ahead)
    {
        if (StringUtils.isEmpty(fullPath))
            return null;
        int lastIndex = fullPath.lastIndexOf(separator);
        // A separator at index 0 also gives null. Example: ("a/b.so", "/", false, false) gives
        // "b.so", and with ahead true it gives "a".
        if (lastIndex < 1)
            return null;
        if (ahead) {
            return fullPath.substring(0, useToEnd ? lastIndex + 1 : lastIndex);
        }

        return fullPath.substring(useToEnd ? lastIndex : lastIndex + 1);
    }

    public static void deleteRecursively(File value)
    {
        if ((value == null) || (!value.exists())) {
            return;
        }if (value.isDirectory()) {
            File[] children = value.listFiles();
            if ((children != null) && (children.length > 0)) {
                for (File item : children)
                {
                    if (item == null)
                        continue;
                    if (item.isDirectory()) {
                        deleteRecursively(item);
                    } else {
                        boolean result = item.delete();
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " delete file ", item.getAbsolutePath(), " , result = ", Boolean.valueOf(result));
                    }
                }
            }
        }
        // Failures are only logged; the method returns nothing, so callers must check existence
        // themselves if they need to know.
        boolean result = value.delete();
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " delete file ", value.getAbsolutePath(), " , result = ", Boolean.valueOf(result));
    }

    private static String getPathPart(String path, String splitter, boolean keepTail)
    {
        // A path without the splitter is returned whole; otherwise only the part after the last
        // splitter is kept, so "dir/x.so" gives "x.so" and "dir/" gives an empty string.
        if (path != null && path.lastIndexOf(splitter) < 0)
            return path;
        return cutPath(path, splitter, keepTail, false);
    }

    public static boolean isBigCoreAllowed(Context context)
    {
        // Allowed only when the int preference is not 1 and the mobile-network download flag is
        // off; the second lookup is skipped once the first forbids it.
        boolean result = SharedPrefs.getDefaultInt(context, "network_download_bigcore", 0) != 1;
        if (result) {
            result = !isMobileNetworkDownloadEnabled(context);
        }
        return result;
    }

    // Serializes the item as "~~"-separated fields, read back by parseLibInfo
    static String toLibInfoString(LibraryItem item)
    {
        if (item == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // The field order here must match the indexes read in parseLibInfo: kernel id, zip id,
        // version, MD5, size, hcdn version, validate flag, last modified.
        sb.append(StringUtils.toStr(item.kernelId, "")).append("~~").append(StringUtils.toStr(item.zipId, "")).append("~~").append(StringUtils.toStr(item.version, "")).append("~~").append(StringUtils.toStr(item.md5Value, "")).append("~~").append(StringUtils.toStr(Long.valueOf(item.fileSize), "")).append("~~").append(StringUtils.toStr(item.hcdnVersion, "")).append("~~").append(StringUtils.toStr(Boolean.valueOf(item.validate), "")).append("~~").append(StringUtils.toStr(Long.valueOf(item.lastModified), ""));
        return sb.toString();
    }

    public static String getLibName(String libFileName)
    {
        if ((!StringUtils.isEmpty(libFileName)) && (libFileName.startsWith("lib")) && (libFileName.endsWith(".so"))) {
            // Strips the three-character prefix and suffix, so "libfoo.so" gives "foo"; any other
            // shape gives an empty string.
            return libFileName.substring(3, libFileName.length() - 3);
        }
        return "";
    }

    public static Properties loadProperties(File fileToLoad)
    {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            fis = new FileInputStream(fileToLoad);
            props.load(fis);
            // The finally block closes the stream on both the success and failure paths; any read
            // failure returns null instead of a partly loaded object.
            return props;
        }
        catch (FileNotFoundException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }
        catch (IOException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (fis != null)
                try {
                    fis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    public static boolean renameFolder(String oldPath, String newPath)
    {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // An existing target counts as success without moving anything, so the old folder stays
        // where it is.
        if (newFile.exists()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " rename newFolder exists newFolder = ", newPath);
            return true;
        }
        boolean result = oldFile.renameTo(newFile);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " rename oldPath  = ", oldPath, " newPath = ", newPath, " renameResult = ", Boolean.valueOf(result));
        return result;
    }

    static LibraryItem parseLibInfo(String info)
    {
        if (StringUtils.isEmpty(info))
            return null;
        // Trailing empty fields are dropped by split, so a string whose last fields are empty
        // comes back shorter, and those fields keep their defaults.
        String[] items = info.split("~~");
        if (StringUtils.isEmptyArray(items))
            return null;
        int length = items.length;
        // The first five fields are required; hcdn version, validate flag and last modified are
        // optional, so shorter strings still parse.
        if (length < 5)
            return null;
        LibraryItem result = new LibraryItem();
        result.kernelId = StringUtils.toStr(items[0], "");
        result.zipId = StringUtils.toStr(items[1], "");
        result.version = StringUtils.toStr(items[2], "");
        result.md5Value = StringUtils.toStr(items[3], "");
        result.fileSize = StringUtils.toLong(items[4], 0L);

        if (length > 5)
            result.hcdnVersion = StringUtils.toStr(items[5], "");
        if (length > 6)
            result.validate = StringUtils.toBoolean(items[6], false);
        if (length > 7)
            result.lastModified = StringUtils.toLong(items[7], 0L);
        return result;
    }

    public static boolean unzipFile(String zipFileString, String outPathString)
    {
        if ((StringUtils.isEmpty(zipFileString)) || (StringUtils.isEmpty(outPathString)))
            return false;
        File zipFile = new File(zipFileString);
        if (!zipFile.exists()) {
            return false;
        }
        File outPunzipFilePut = new File(outPathString);
        if (!outPunzipFilePut.exists()) {
            // mkdir creates only the last level, so the parent of the output directory must
            // already exist.
            outPunzipFilePut.mkdir();
        }
        ZipFile zipFile2 = null;
        Enumeration<?> enumeration;
        try
        {
            // Entries are handled in archive order; a failing entry returns at once, and the
            // finally block still closes the archive.
            zipFile2 = new ZipFile(zipFile);
            enumeration = zipFile2.entries();
            while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = null;
                    zipEntry = (ZipEntry)enumeration.nextElement();
                    // -1 (entry without a file name) is skipped, -2 aborts the whole unzip
                    if (unzipEntry(zipFile2, zipEntry, outPathString) < -1)
                        return false;
            }
            // An archive with no entries still counts as success.
            return true;
        } catch(IOException ioException) {
                ioException.printStackTrace();
        } finally {
            if (zipFile2 != null) {
                try {
                    zipFile2.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static int unzipEntry(ZipFile zipFile, ZipEntry zipEntry, String outPathString)
    {
        BufferedOutputStream bout = null;
        FileOutputStream fout = null;
        BufferedInputStream bin = null;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " unzipAndWriteOneFile unzipPath = " + outPathString + " Thread = " + Thread.currentThread().getName());
        // Return codes: 0 means written, -1 means skipped, and -2 means a failure that makes
        // unzipFile stop.
        if (zipEntry == null)
            return -2;
        // Folder parts of the entry name are dropped, so every file lands directly in the output
        // directory, and directory entries, which end in "/", yield an empty name and are skipped.
        String name = getPathPart(zipEntry.getName(), "/", false);
        name = StringUtils.toStr(name, "");
        if (StringUtils.isEmpty(name))
            return -1;
        try
        {
            // Plain concatenation, so outPathString must end with a separator, as getDirPath
            // provides.
            String outPathString2 = outPathString + name;
            File outPath = new File(outPathString2);

            if (outPath.exists()) {
                // Because names are flattened, entries with the same base name in different
                // folders overwrite each other, and the last one in archive order wins.
                outPath.delete();
            }
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", " unzipAndWriteOneFile Thread = ", Thread.currentThread().getName());
            bin = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            fout = new FileOutputStream(outPath);
            bout = new BufferedOutputStream(fout, 8192);
            int readLength = 0;
            byte[] readContent = new byte[8192];
            while ((readLength = bin.read(readContent, 0, 8192)) != -1) {
                bout.write(readContent, 0, readLength);
            }
            // The flush before returning 0 pushes the buffered tail into the file; the finally
            // block then closes the streams.
            bout.flush();
            return 0;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return -2;
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }
        finally {
            if (bout != null) {
                try {
                    bout.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bin != null)
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static boolean unzipByPath(String zipPath, String outPath)
    {
        if (StringUtils.isEmpty(outPath)) {
            return false;
        }
        // The target directory comes from outPath with its ending cut off, so "/data/libs.zip"
        // becomes "/data/libs" plus the separator.
        String dirName = getDirFromZipPath(outPath);
        return unzipFile(zipPath, dirName);
    }

    public static String getDirFromZipPath(String zipPath) {
        return getDirPath(zipPath, true);
    }

    public static String getDirPath(String strPath, boolean hasLastSeparator)
    {
        StringBuffer sb = new StringBuffer();
        // The last four characters are removed whatever they are, so strPath is expected to end in
        // ".zip"; a string shorter than four characters throws StringIndexOutOfBoundsException.
        sb.append(StringUtils.toStr(strPath.substring(0, strPath.length() - ".zip".length()), ""));
        if (hasLastSeparator) {
            sb.append(File.separator);
        }
        return sb.toString();
    }
}

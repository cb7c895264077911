/*
 * Places libBaiduSpeechSDK.so and libbdEASRAndroid.so into the app's private "libs" directory.
 * unzipLibrary takes the sources from nativeLibraryDir, or, when isAssetsSO is set, from copies
 * that copyLibrarys makes out of the assets root into libsTemp, or straight into libs when
 * extraction is off. With isEnableUpzipSO set, each source is opened as a zip archive. unZip
 * extracts it only when its MD5 differs from the one saved in the "asr" preferences or the
 * extracted file is missing. Both static flags must be set before unzipLibrary runs.
 */
package com.baidu.speech.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import security.DigestUtil;

/**
 * 解压 libBaiduSpeechSDK.so和libbdEASRAndroid.so 库到手机
 *
 */
public class UnzipSoLibrary {
    private final static String TAG = "UnzipSoLibrary";

    //如果是直接集成在sdk中的形式，即客户直接把so放在assets中，则设置isAssetsSO为true
    public static boolean isAssetsSO = false;
    //表示是否需要解压so
    public static boolean isEnableUpzipSO = true;

    //启动解压so库的时候，把传递进来的so，解压到应用的 libs 目录下
    public static void unzipLibrary(Context context) {
        // Directory of the libraries installed with the APK, used as the source unless isAssetsSO
        // is set.
        String soPath = context.getApplicationInfo().nativeLibraryDir;
        String pkgName = context.getPackageName();

        // Extraction target for both libraries; getDir creates it when absent.
        String path = context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
        String libPath = path;
        // 尝试拷贝assets里面的库
        if (isAssetsSO) {
            String mapsPath = "/data/data/" + pkgName+ "/libsTemp";

            if (isEnableUpzipSO) {
                // Without extraction the asset copies go straight into the target directory, since
                // no unzip step will move them there.
                libPath = mapsPath;
            }
            UnzipSoLibrary.copyLibrarys(context, libPath);

        }
        if (isEnableUpzipSO) {

            // Archive location: the asset copy directory when isAssetsSO is set, otherwise
            // nativeLibraryDir.
            String SDKLibPath = (isAssetsSO ? libPath : soPath)+ "/libBaiduSpeechSDK.so";
            String EASRLibPath = (isAssetsSO ? libPath : soPath)+ "/libbdEASRAndroid.so";
            File fileSDKLibPath = new File(SDKLibPath);
            File fileEASRLibPath = new File(EASRLibPath);
            File SDKLibfile = new File(path + "/libBaiduSpeechSDK.so");
            File EASRLibfile = new File(path + "/libbdEASRAndroid.so");

            String  fileSDKLibPath_MD5="";
            String  fileEASRLibPath_MD5="";
            // A missing source or a hashing failure leaves that hash at its initial value; the
            // failure is only logged, and extraction is still attempted if the comparison below
            // calls for it.
            try {
                if(fileSDKLibPath.exists()) {
                    fileSDKLibPath_MD5 = DigestUtil.fileMd5(fileSDKLibPath);
                    Log.d(TAG, "libBaiduSpeechSDK_MD5: "+ fileSDKLibPath_MD5);
                } else {
                    Log.e(TAG, "no found so: "+ SDKLibPath);
                }
                if(fileEASRLibPath.exists()) {
                    fileEASRLibPath_MD5 = DigestUtil.fileMd5(fileEASRLibPath);
                    Log.d(TAG, "libbdEASRAndroid_MD5: "+ fileEASRLibPath_MD5);
                } else {
                    Log.e(TAG, "no found so: "+ EASRLibPath);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // A missing preference reads as "a" or "b"; a library is re-extracted when its saved
            // hash differs from the current one or its extracted copy is absent.
            SharedPreferences prefss = context.getSharedPreferences("asr", Context.MODE_PRIVATE);
            String lastSDKMD5 = prefss.getString("libBaiduSpeechSDK_MD5", "a");
            String lastEASRMD5 = prefss.getString("libbdEASRAndroid_MD5", "b");
            if (!lastSDKMD5.equals(fileSDKLibPath_MD5) || !SDKLibfile.exists()) {
                // The new MD5 is saved only after a successful extraction, so a failed unzip is
                // retried on the next run.
                int sdkResult = unZip(SDKLibPath, path, "libBaiduSpeechSDK.so");
                Log.d(TAG, "unzip libBaiduSpeechSDK ="+ sdkResult);
                if (sdkResult == 0) {
                    prefss.edit().putString("libBaiduSpeechSDK_MD5", fileSDKLibPath_MD5).commit();
                }
            }
            if (!lastEASRMD5.equals(fileEASRLibPath_MD5) || !EASRLibfile.exists()) {
                int easrResult = unZip(EASRLibPath, path, "libbdEASRAndroid.so");
                Log.d(TAG, "unzip libbdEASRAndroid ="+ easrResult);
                if (easrResult == 0) {
                    prefss.edit().putString("libbdEASRAndroid_MD5", fileEASRLibPath_MD5).commit();
                }
            }
        }
    }


    /**
     * 解压函数
     *
     * @param fileName 文件路径
     * @param path     解压缩路径
     */
    private static int unZip(String fileName, String path,String unZipFileName) {
        // Returns 0 when the archive opened and every entry was written, and 1 after any
        // exception.
        int result = 0;
        try {
            int BUFFER = 2048;
            File file = new File(path);

            if (!file.exists()) {
                file.mkdirs();
            }
            Log.d(TAG, "unZip fileName="+ fileName);

            ZipFile zip = new ZipFile(fileName);

            // Every entry is written to path/unZipFileName, so with several entries the file ends
            // up holding the last entry's bytes.
            for (Enumeration entries = zip.entries(); entries.hasMoreElements(); ) {

                ZipEntry entry = (ZipEntry) entries.nextElement();
                BufferedInputStream binStream = new BufferedInputStream( zip.getInputStream(entry));
                byte data[] = new byte[BUFFER];

                FileOutputStream foutput = new FileOutputStream(path + "/"+ unZipFileName);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(foutput, BUFFER);

                int count;
                while ((count = binStream.read(data, 0, BUFFER)) != -1) {
                    bufferedOutputStream.write(data, 0, count);
                }

                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                binStream.close();
                foutput.close();
            }
            zip.close();
        } catch (Exception e) {
             Log.e(TAG, "unzip Error" + e.getMessage());
            result = 1;
        }
        Log.d(TAG, "unZipFileName="+ unZipFileName);
        return result;
    }

    /**
     * 拷贝assets里面的库
     */

    public static void copyLibrarys(Context context, String desFilePath) {
        int statusBaiduSpeechSDK = copyAssetsLibFile(context, "libBaiduSpeechSDK.so", desFilePath, "libBaiduSpeechSDK.so");
        int statusbdEASRAndroid = copyAssetsLibFile(context, "libbdEASRAndroid.so", desFilePath, "libbdEASRAndroid.so");
        Log.d(TAG, "statusBaiduSpeechSDK="+statusBaiduSpeechSDK);
        Log.d(TAG, "statusbdEASRAndroid="+statusbdEASRAndroid);

    }

    /**
     * Returns 0 only after the whole asset has been copied to desFilePath/desName, and 1 on any
     * exception; the destination directory is created when absent.
     */
    private static int copyAssetsLibFile(Context context, String soName, String desFilePath, String desName) {
        AssetManager assetManager = context.getAssets();
        int statusInt = 1;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            File filePathFile = new File(desFilePath);
            //如果path路径所指向的文件不存在，则创建目录
            if (!filePathFile.exists()) {
                filePathFile.mkdirs(); //创建文件夹
                Log.d(TAG, "make desFilePath");
            }

            // exec only starts the chmod process; it neither waits for it nor checks its result.
            Runtime.getRuntime().exec("chmod 700 " + desFilePath);// 赋予该目录权限

            inputStream = assetManager.open(soName);
            String desFile = desFilePath + "/" + desName;
            fos = new FileOutputStream(desFile);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            inputStream.close();
            fos.flush();
            fos.close();
            statusInt = 0;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "copyAssetsLibFile Error" + e.getMessage());
        } finally {
            // On the success path the streams are already closed, and a second close falls at
            // worst into these ignored catches.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return statusInt;
    }

}

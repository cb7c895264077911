/*
 * Loads the bundled SDK's code into the running app. installDex hands the files in the sdk's dex
 * folder to DexLoader, with the odex folder as output. installLibrary passes the lib folder to
 * LibraryLoader together with the app's class loader. Each method sets its PushSdkLoadResult flag
 * only when its install call finishes without throwing.
 */
package com.tencent.tinker.loader.pushsdk;

import android.app.Application;
import android.util.Log;

import com.tencent.tinker.loader.TinkerDexLoader;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 安装内置SDK的DEX和SO文件
 */
public class PushSdkInstaller {
    private static final String TAG = "SdkInstaller";

    public static void installDex(Application app, String dirstr) 
    {
    	//1. 寻找sdk目录下的dex文件夹下文件
        File dexFile = new File(dirstr, "dex");
        // listFiles returns null when the dex folder is missing or is not a directory; the list
        // then stays empty and the method ends before any loading.
        File[] dexes = dexFile.listFiles();
        //2. 把找到的dex文件夹路径也放在Dex列表中去
        //获取sdk的优化dex目录
        File dexOptFile = PushSdkFileUtils.getOdexDir(app);
        ArrayList<File> legalFiles = new ArrayList<>();
        if (dexes != null && dexes.length > 0) {
            for (File file : dexes) {
                if (file.exists()) {
                	legalFiles.add(file);
                    Log.i(TAG, "patch:" + file.getName());
                }
            }
        }
        //3. 如果sdk没有找到dex，返回
        if (legalFiles.isEmpty()) {
            Log.e(TAG, "no sdk loaded");
            return;
        }
        //4. 装载sdk的dex
        PathClassLoader classLoader = (PathClassLoader) TinkerDexLoader.class.getClassLoader();
        if (classLoader != null) {
            Log.i(TAG, "classloader: " + classLoader.toString());
            try {
            	//5. 运用Tinker原理装载sdk的dex文件
                DexLoader.installDexes(app, dexOptFile, legalFiles);
            } catch (Throwable thr) {
                Log.e(TAG, "error loading dex");
                thr.printStackTrace();
                return;
            }
            // Reached only when installDexes did not throw; any Throwable returns early and leaves
            // dexLoaded false.
            PushSdkLoadResult.dexLoaded = true;
            Log.i(TAG, "after loaded classloader: " + app.getClassLoader().toString());
        } else {
            Log.e(TAG, "classloader is null");
        }
    }

    public static void installLibrary(Application applicationContext, String dirstr) 
    {
        File libraryFile = new File(dirstr, "lib");
        PathClassLoader classLoader = (PathClassLoader) applicationContext.getClassLoader();
        try {
            LibraryLoader.installLibraryPath(classLoader, libraryFile);
        } catch (Throwable thr) {
        	thr.printStackTrace();
            return;
        }
        // Set only after installLibraryPath returns without throwing.
        PushSdkLoadResult.libraryLoaded = true;
    }
}

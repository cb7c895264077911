/*
 * Initialises MMKV under the app's files directory with a custom native library loader and records
 * any failure in a static flag. isMmkvError reports that flag and logs each time it is true.
 * initMmkv has to run before stores read the flag, and nothing in this class ever clears it.
 */
package app.pingback.store;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import logging.Logger2;

public class MmkvInitializer {
    /**
     * Set by an initialise failure or a failed absolute-path library load.
     */
    private static boolean mmkvInitError = false;

    public static void initMmkv(Context context) {
        // Tries the system loader first; on any Throwable it loads the library by absolute path
        // from the app's native library directory.
        MMKV.LibLoader loader = new MMKV.LibLoader()  {
            @Override
            public void loadLibrary(String libName) {
                try {
                    System.loadLibrary(libName);
                } catch (Throwable e) {
                    // fall back to loading the .so from the app's native library dir
                    loadNativeLibrary(context, libName);
                }
            }
        };
        try {
        String mmkvRootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        MMKV.initialize(mmkvRootDir, loader);
        } catch (Throwable e) {
            mmkvInitError = true;
            Logger2.error("PingbackManager.MmkvInit","initOnlyMmkv error:" + e.getMessage());
        }
    }

    public static boolean isMmkvError() {
        if (mmkvInitError) {
            Logger2.error("PingbackManager.MmkvInit","MMKVInit is Error");
        }
        return mmkvInitError;
    }

    private static void loadNativeLibrary(Context context, String libName) {
        try {
            // e.g. libName "mmkv" resolves to nativeLibraryDir + "/libmmkv.so".
            String libPath = context.getApplicationInfo().nativeLibraryDir + "/lib" + libName + ".so";
            System.load(libPath);
        }  catch (UnsatisfiedLinkError e) {
            mmkvInitError = true;
            Logger2.error("PingbackManager.MmkvInit","loadFromFilePath error:" + e.getMessage());
        }
    }


}

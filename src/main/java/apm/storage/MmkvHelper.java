/*
 * Sets up the MMKV key-value library under the app's files directory and opens multi-process
 * stores beneath that root. The native library is loaded by name, or from the app's native library
 * directory if that fails. init must run before openMmkv. It sets two static flags that the
 * storage classes check before opening a store: initialized, which is set even when setup fails,
 * and libraryLoaded, which is true only after a native load succeeds. openMmkv returns null
 * whenever libraryLoaded is false.
 */
package apm.storage;

import android.annotation.SuppressLint;
import android.content.Context;

import pelretec.PelreTec;

import java.io.File;

public class MmkvHelper {
	/**
	 * Absolute path of <filesDir>/mmkv, set by init; openMmkv appends its dir argument directly,
	 * so "/apm-network" yields <filesDir>/mmkv/apm-network.
	 */
	private static String rootDir;
	public volatile static boolean initialized = false;
	public volatile static boolean libraryLoaded = false;

	public synchronized static void init(final Context context) {
		// A null context or files dir returns before initialized is set, so a later constructor
		// call can retry init.
		if (context == null) return;
		final File root = context.getFilesDir();
		if (root == null) return;
		rootDir = root.getAbsolutePath() + "/mmkv";
		try{
			// libraryLoaded becomes true only when System.loadLibrary here or System.load in the
			// fallback succeeds.
			com.tencent.mmkv.MMKV.initialize(rootDir, new com.tencent.mmkv.MMKV.LibLoader() {
				@Override
				public void loadLibrary(String s) {
					try {
						System.loadLibrary(s);
						libraryLoaded = true;
					} catch (UnsatisfiedLinkError e) {
						// Fall back to loading the .so from the app's native library directory
						loadLibraryFromPath(s, context);
					}
				}
			});

			com.tencent.mmkv.MMKV.registerHandler(new com.tencent.mmkv.MMKVHandler() {
				@Override
				public void mmkvLog(com.tencent.mmkv.MMKVLogLevel level, String file, int line, String function, String message) {
					PelreTec.logSilent("MMKV, "+message);
				}

				@Override
				public com.tencent.mmkv.MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
					// On a CRC check failure the damaged data is discarded rather than recovered;
					// the file length error handler below does the same.
					return  com.tencent.mmkv.MMKVRecoverStrategic.OnErrorDiscard;
				}

				@Override
				public boolean wantLogRedirecting() {
					// Returning true sends MMKV's log output to mmkvLog above.
					return true;
				}

				@Override
				public com.tencent.mmkv.MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
					return  com.tencent.mmkv.MMKVRecoverStrategic.OnErrorDiscard;

				}
			});
		}catch (UnsatisfiedLinkError e){
			e.printStackTrace();
			libraryLoaded = false;
		}catch (Exception e){
			e.printStackTrace();
			libraryLoaded = false;
		}
		// Set even after a caught failure, so storage constructors do not call init again.
		initialized = true;
		PelreTec.logSilent("MMKV,mmkv enable="+libraryLoaded);


	}

	@SuppressLint("UnsafeDynamicallyLoadedCode")
	private static void loadLibraryFromPath(String soName, Context context){
		try {
			// For soName "x" this gives <nativeLibraryDir>/libx.so.
			final String filePath = context.getApplicationInfo().nativeLibraryDir + "/lib" + soName + ".so";
			PelreTec.logSilent("MMKV, loadFromFilePath:"+filePath);
			System.load(filePath);
			libraryLoaded = true;
		} catch (UnsatisfiedLinkError ue) {
			ue.printStackTrace();
			libraryLoaded = false;
		}
	}
	public synchronized static com.tencent.mmkv.MMKV openMmkv(String fileId, String dir) {
		com.tencent.mmkv.MMKV mmkvInstance = null;
		if (libraryLoaded) {
			// Multi-process mode lets several processes of the app share the same store file.
			mmkvInstance = com.tencent.mmkv.MMKV.mmkvWithID(fileId, com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE, null, rootDir + dir);
		}
		return mmkvInstance;
	}
}

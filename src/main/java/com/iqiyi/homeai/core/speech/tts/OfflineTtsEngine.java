/*
 * Loads an offline speech-synthesis runtime, made of a dex file and native libraries under the app
 * data dir, and serves it as a TTS provider. One process-wide instance keeps the loaded
 * SpeechController and the version info in static fields. The installed version is stored in
 * SharedPreferences and read back into packageInfo. The constructor loads the engine when a
 * version is recorded. The extraction task unpacks a new package and, when it succeeds, records
 * the new version and loads the engine if none is loaded. getInstance counts callers that pass a
 * speaker, and release2 frees the engine once that count falls to zero.
 */
package com.iqiyi.homeai.core.speech.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import app.net3.Logger2;

import com.iqiyi.homeai.updater.client.PackageInfo;
import com.iqiyi.homeai.updater.client.UpdateChecker;
import com.iqiyi.homeai.updater.client.UpdateClient;
import com.iqiyi.homeai.updater.client.UpdateTask;

import dalvik.system.DexClassLoader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import tts.SpeechController;

/**
 * Offline TTS引擎，负责实际在设备上进行语音合成。
 *
 */

public class OfflineTtsEngine implements SpeechController.SpeechStateListener, TtsSpeaker.TtsProvider, UpdateChecker.UpdateListener, UpdateClient {
    static Context appContext;
    static SpeechController engine;
    static UpdateChecker updateChecker;

    private static String updateUrl = "https://update.example/chipmunk";

    static PackageInfo packageInfo;
    /**
     * Name of the SharedPreferences file that holds versionName, versionCode and oldVersionName.
     */
    static String prefName = "Chipmunk";
    static String loadedVersionName = null;
    static SharedPreferences prefs;

    private static AtomicInteger threadCounter = new AtomicInteger(0);

    /**
     * The pool has one core thread and at most 8, with a queue bounded at 100. Extra threads start
     * only once the queue is full. Past that point the default policy rejects submissions with
     * RejectedExecutionException. A keep-alive of 0 lets the non-core threads exit as soon as they
     * are idle.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 8, 0L,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r);
                            // Each new thread gets the next number from threadCounter as its name
                            // suffix.
                            thread.setName("Upgrade-check-execute-" + threadCounter.getAndIncrement());
                            Log.e("OfflineTTSLoader", thread.getName());
                            return thread;
                        }
                    }
            );

    static UpdateTask updateTask;

    /**
     * Counts getInstance calls that passed a non-null speaker; it is read and changed only under
     * the class lock.
     */
    private static int refCount = 0;

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed object.
     */
    private static volatile OfflineTtsEngine instance = null;

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static OfflineTtsEngine getInstance(Context app, TtsSpeaker ttsSpeakerImpl) {
        if (instance == null) {
            synchronized (OfflineTtsEngine.class) {
                if (instance == null) {
                    instance = new OfflineTtsEngine(app);
                }
            }
        }
        // A null speaker gets the instance without taking a reference, as the extraction task
        // does.
        if (null != ttsSpeakerImpl) {
            synchronized (OfflineTtsEngine.class) {
                OfflineTtsEngine.refCount++;
            }
        }
        return instance;
    }

    /**
     * Device ABIs; loadEngine checks them for arm64-v8a before falling back to armeabi-v7a.
     */
    public static String[] supportedAbis = Build.SUPPORTED_ABIS;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, Long> toneCache = new HashMap<String, Long>();
    private volatile int initCount = 0;
    /**
     * Speaker set held until an engine exists; initEngine applies it and then clears it.
     */
    private volatile Set<String> toneIds = null;
    private Runnable callbackFlusher;
    /**
     * Callbacks that callbackFlusher answers with false and then empties.
     */
    private List<ValueCallback<Boolean>> pendingCallbacks = new ArrayList<ValueCallback<Boolean>>();

    private OfflineTtsEngine(Context context) {
        // appContext is static, so getRuntimeDir and the extraction task rely on an instance
        // having been built.
        appContext = context.getApplicationContext();

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefName, 0);
        }

        // Built after prefs is set so that it reads the stored version rather than the "0.0"/0
        // defaults.
        packageInfo = buildPackageInfo();

        if (engine == null) {
            updateChecker = UpdateChecker.getInstance(context);
            updateChecker.setListener(this);
            // Version code 0 means no package was recorded, so nothing is loaded. cleanOldVersion
            // runs after initEngine so that loadedVersionName is already set and the running
            // version is not deleted.
            if (packageInfo.getVersionCode() > 0) {
                initEngine(context);

                cleanOldVersion();
            }
        }

        this.callbackFlusher = new Runnable() {
            @Override
            public void run() {
                // Locks the Runnable object itself, not the engine instance.
                synchronized (this) {
                    for (ValueCallback<Boolean> pendingCallback : pendingCallbacks) {
                        if (null != pendingCallback) {
                            pendingCallback.onReceiveValue(false);
                        }
                    }
                    pendingCallbacks.clear();
                }
            }
        };
    }

    /**
     * For example, version "1.2" maps to <dataDir>/TTSRuntime/1.2/, with a trailing slash that
     * callers add file names to.
     */
    static String getRuntimeDir(String versionName) {
        return appContext.getApplicationInfo().dataDir + "/TTSRuntime/" + versionName + "/";
    }

    /**
     * Returns null for version 0 or on any failure. Every Throwable is logged and swallowed.
     */
    private static Object loadEngine(Context context, String packageId, String className) {
        String runtimeDir;

        Object engine = null;
        try {
            if (packageInfo.getVersionCode() == 0) {
                return null;
            }

            runtimeDir = getRuntimeDir(packageInfo.getVersionName());

            // Writes hanlp.properties with a root line that points at the runtime dir, before any
            // class is loaded. If the dir does not exist, FileWriter throws and no engine is
            // loaded.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(runtimeDir + "hanlp.properties"));
            bufferedWriter.write("root=" + runtimeDir + "\n");
            bufferedWriter.close();

            Log.i("OfflineTTSLoader", "version:" + packageInfo.getVersionCode() + ", supported abis: " + Arrays.toString(supportedAbis));
            // arm64-v8a is tried only for version codes above 300 on arm64 devices; otherwise, or
            // if that load fails, armeabi-v7a is used. For example, code 300 on an arm64 device
            // goes straight to armeabi-v7a.
            if (packageInfo.getVersionCode() > 300 && Arrays.asList(supportedAbis).contains("arm64-v8a")) {
                Log.i("OfflineTTSLoader", "load class arch arm64-v8a " + className);
                engine = loadEngineForArch(context, runtimeDir, className, "arm64-v8a");
            }

            if (engine == null) {
                Log.i("OfflineTTSLoader", "load class arch armeabi-v7a " + className);
                engine = loadEngineForArch(context, runtimeDir, className, "armeabi-v7a");
            }

            if (null != engine) {
                // Set only on success; cleanOldVersion reads it to spare the running version.
                loadedVersionName = packageInfo.getVersionName();
            }
        } catch (Throwable t) {
            try {
                t.printStackTrace();
                Log.e("OfflineTTSLoader", " ERROR " + t.getStackTrace());
            } catch (Throwable ignore) {
                //ignore
            }
        }

        return engine;
    }

    /**
     * The dex is optimized into the cache dir, and native libraries are looked up in lib/<abi>/
     * under the runtime dir. The class needs a public constructor that takes the runtime dir as a
     * String.
     */
    private static Object loadEngineForArch(Context context, String runtimeDir, String className, String instructSet) {
        Object engine = null;
        try {
            DexClassLoader loader = new DexClassLoader(runtimeDir + "classes.dex",
                    context.getCacheDir().getAbsolutePath(),
                    runtimeDir + "lib/" + instructSet + "/",
                    OfflineTtsEngine.class.getClassLoader());
            Class<?> clazz = loader.loadClass(className);
            Constructor<?> ctor = clazz.getConstructor(new Class[]{ String.class });
            engine = ctor.newInstance(new Object[] { runtimeDir });
            // With status 4 or higher, an engine that reports itself unavailable is rejected, so
            // the caller can try another ABI. A class that is not a SpeechController fails the
            // cast and ends in the catch, which also yields null.
            if (((SpeechController)engine).getStatus() >= 4 && !((SpeechController)engine).isAvailable()) {
                return null;
            }

        } catch (Throwable t) {
            try {
                t.printStackTrace();
                Log.e("OfflineTTSLoader", "ARCH " + instructSet +  " ERROR " + t.getStackTrace());
                engine = null;
            } catch (Throwable ignore) {
                //ignore
            }
        }

        return engine;
    }

    static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted before their directory, because File.delete removes only empty
        // directories.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);

        fileOrDirectory.delete();
    }

    static PackageInfo buildPackageInfo() {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.setUpdateInfoURL(updateUrl);
        packageInfo.setPackageName("com.iqiyi.homeai.tts_offline");

        // Without prefs, or with nothing stored, the version is "0.0"/0, which the rest of this
        // class treats as no installed package.
        if (prefs != null) {
            packageInfo.setVersionName(prefs.getString("versionName", "0.0"));
            packageInfo.setVersionCode(prefs.getInt("versionCode", 0));
        } else {
            packageInfo.setVersionName("0.0");
            packageInfo.setVersionCode(0);
        }

        packageInfo.setSdkVersion(245);

        android.util.Log.e("OfflineTTSLoader", "VN: " + packageInfo.getVersionName() + packageInfo.getVersionCode());

        return packageInfo;
    }

    /**
     * Deletes the runtime dir of the version stored as oldVersionName unless that is the loaded
     * version, then removes the key. If the old version is still loaded, the key is kept for a
     * later run. This needs prefs to be set.
     */
    static void cleanOldVersion() {
        String oldVersionName = prefs.getString("oldVersionName", "0.0");

        if (!oldVersionName.equals("0.0")) {
            if (loadedVersionName == null || !oldVersionName.equals(loadedVersionName)) {
                try {
                    deleteRecursively(new File(getRuntimeDir(oldVersionName)));
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.remove("oldVersionName");
                prefsEdit.apply();
            }
        }
    }

    @Override
    public int synthesize(String appId, String appToken, String profileId,
                          final long usid, final String strContent,
                          final String format, final String toneId, int sampleRate,
                          int volume, final TtsSpeaker.ProviderCallback ttsCallback) {
        // Of the arguments, only strContent, toneId, sampleRate and volume reach the engine. The
        // return value is the engine's session id, or -1 when there is no engine or the text is
        // blank.
        Logger2.logErrorIfEnabled("OfflineTTSLoader", "speak with off line : " + strContent);
        if (engine == null) {
            // -2 is the error code reported to the callback when no engine is loaded.
            ttsCallback.onFailure(true, usid, -2, "not available");
            return -1;
        }

        // 只含空白或符号的文本直接返回空数据
        if (TextUtils.isEmpty(strContent.replaceAll("[^0-9a-zA-Z\\u4E00-\\u9FA5]+", ""))) {
            Logger2.logErrorIfEnabled("OfflineTTSLoader", "return 10ms empty data for reading blank string");
            ttsCallback.onResult(usid, new byte[32], "pcm", true);
            return -1;
        }

        // An empty anonymous subclass, so the engine gets its default options.
        SpeechController.SpeechOptions speechOptions = new SpeechController.SpeechOptions() {};
        int session = engine.startPlayback(strContent, toneId, 1, sampleRate, volume, true, speechOptions);
        return session;
    }

    /**
     * With no engine loaded the set is kept for initEngine. Otherwise it is applied at once, and
     * any set kept earlier is dropped.
     */
    public void setToneIds(Set<String> speakerLocalDirs) {
        if (engine != null) {
            try {
                engine.setEnabledSpeakers(speakerLocalDirs);
            } catch (Throwable t) {
                android.util.Log.e("OfflineTTSLoader", "failed to add tone ids to tts impl", t);
            }
            toneIds = null;
        } else {
            toneIds = speakerLocalDirs;
        }
    }

    boolean initEngine(Context context) {
        if (engine == null) {
            // A load is attempted only when no engine is present, so repeated calls do not reload
            // a running engine.
            engine = (SpeechController) loadEngine(context, "com.iqiyi.homeai.tts_offline", "com.iqiyi.homeai.tts.impl.QyOfflineTTSImpl");
        }

        if (engine == null) return false;

        try {
            // An engine with status below 3 is dropped and engine is reset to null, so a later
            // call can retry the load.
            if (engine.getStatus() < 3) {
                android.util.Log.e("OfflineTTSLoader", "offline tts impl version is not compatible to sdk");
                engine = null;
                return false;
            }
        } catch (Throwable t) {
            android.util.Log.e("OfflineTTSLoader", "failed to get tts offline impl's api version");
            engine = null;
            return false;
        }

        // The result of init is returned, but the engine stays assigned even when init reports
        // false.
        boolean inited = engine.init(context);

        if (toneIds != null) {
            try {
                engine.setEnabledSpeakers(toneIds);
            } catch (Throwable t) {
                android.util.Log.e("OfflineTTSLoader", "failed to add tone ids to tts impl", t);
            }
            toneIds = null;
        }

        try {
            // Registers this object as the engine's SpeechStateListener; a failure here is logged
            // and the load still counts.
            engine.setCallback(this);
        } catch (Throwable e) {
            android.util.Log.e("OfflineTTSLoader", "failed to set download delegate", e);
        }

        return inited;
    }

    public void stop2() {
        if (null != engine) {
            engine.stop();
        }
    }

    /**
     * Each call decrements refCount. The engine is released and cleared once the count reaches
     * zero or below, after which initEngine can load again.
     */
    public void release2() {
        synchronized (OfflineTtsEngine.class) {
            if (--refCount <= 0 && null != engine) {
                try {
                    // The listener is detached before release.
                    engine.setCallback(null);
                } catch (Throwable e) {
                    android.util.Log.e("OfflineTTSLoader", "failed to set download delegate", e);
                }

                engine.release();
                engine = null;
            }
        }
    }

    /**
     * A single static AsyncTask takes two parameters: the archive path and the target dir. An
     * AsyncTask object can execute only once, so this one can run at most one extraction per
     * process.
     */
    private static AsyncTask<String, Integer, Long> extractTask = new AsyncTask<String, Integer, Long>() {
        @Override
        protected Long doInBackground(String... subDirs) {
            String srcFile = subDirs[0];
            String dir = subDirs[1];

            long res = 0;
            JarFile jf = null;
            try {
                jf = new JarFile(srcFile);

                Enumeration<JarEntry> enums = jf.entries();

                // Each entry's canonical path must equal the target dir or lie under it. An entry
                // that resolves elsewhere, such as one with "../", aborts the whole extraction
                // with -1.
                String basePath = new File(dir).getCanonicalPath();
                String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

                // 512 KiB copy buffer reused for every entry.
                byte[] buff = new byte[524288];
                while (enums.hasMoreElements()) {
                    JarEntry item = enums.nextElement();
                    File entryFile = null;
                    Log.e("APKITEM", dir + File.separator + item.getName());
                    entryFile = new File(dir + File.separator + item.getName());
                    String entryPath = entryFile.getCanonicalPath();
                    if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                        throw new IOException("Entry is outside of the target dir: " + item.getName());
                    }
                    Log.e("APKITEM\uff1a\u3000parent", entryFile.getParentFile().getAbsolutePath());
                    if (item.isDirectory()) {
                        entryFile.mkdir();
                        continue;
                    }
                    // Parents are created with mkdirs because a file entry may come before, or
                    // without, its directory entry.
                    if (!entryFile.getParentFile().exists()) {
                        entryFile.getParentFile().mkdirs();
                    }

                    InputStream is = jf.getInputStream(item);
                    try {
                        FileOutputStream os = new FileOutputStream(entryFile);
                        try {
                            int readedSize;
                            while ((readedSize = is.read(buff)) != -1) {
                                if (readedSize > 0) {
                                    os.write(buff, 0, readedSize);
                                }
                            }
                        } finally {
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                }

                jf.close();
            } catch (Throwable t) {
                t.printStackTrace();
                // Any failure returns -1, and files already written are left in place.
                res = -1;
            } finally {
                if (jf != null) {
                    try {
                        jf.close();
                    } catch (IOException ignore) {
                        //ignore
                    }
                }
            }

            return res;
        }

        @Override
        protected void onPostExecute(Long integer) {
            // Runs on the main thread. On success it first removes the old version recorded
            // earlier, then records the new version taken from updateTask.
            if (integer == 0) {
                cleanOldVersion();

                SharedPreferences.Editor prefEditor = prefs.edit();
                String oldVersionName = prefs.getString("versionName", "0.0");
                prefEditor.putString("versionName", updateTask.getUpdateInfo().getVersionName());
                prefEditor.putInt("versionCode", updateTask.getUpdateInfo().getVersionCode());
                // The version being replaced becomes oldVersionName, so it is deleted by the next
                // successful extraction or at the next start, once it is no longer loaded.
                if (!oldVersionName.equals("0.0")) {
                    prefEditor.putString("oldVersionName", oldVersionName);
                }
                prefEditor.apply();

                // Rebuilt so that loadEngine picks the new version's runtime dir.
                packageInfo = buildPackageInfo();

                // A running engine keeps its old version until it is released; only a missing
                // engine is loaded now, with a null speaker so refCount does not change.
                if (engine == null) {
                    OfflineTtsEngine.getInstance(appContext, null).initEngine(appContext);
                }
            }
            super.onPostExecute(integer);
        }
    };

    @Override
    public void cancelAll() {
        stop2();
    }

    @Override
    public int getCapacity() {
        // Fixed value that this provider reports to TtsSpeaker.
        return 2;
    }

    @Override
    public void cancelTask(int priority) {
        if (null != engine) {
            engine.setPriority(priority);
        }
    }

    public int getVersionCode2() {
        // Read straight from prefs, so after an update it can be newer than the version of the
        // running engine.
        return prefs.getInt("versionCode", 0);
    }
}

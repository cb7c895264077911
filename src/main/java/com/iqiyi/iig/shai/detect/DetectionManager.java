/*
 * Wraps one native detection module behind a Java facade. Native code is loaded either explicitly
 * through initLibrary or lazily by loadLibrary, and Open then creates the native object and
 * prepares its plugins. Feature sets and settings are pushed as JSON strings through runCommand,
 * and frames go through detectNative. Results come back as a JSON string that is either returned
 * directly (detectSync, detectImage) or handed to weakly held registered callbacks (Detect,
 * detect), and every fifteenth result fetch also triggers a QoS query. The feature set,
 * sub-feature list, model directory, saved context and the hasClosed flag are instance state that
 * these calls build on in order.
 */
package com.iqiyi.iig.shai.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.delegate.DelegateHelper;
import com.iqiyi.iig.shai.delegate.bean.DelegateBean;
import com.iqiyi.iig.shai.detect.bean.DetectionConfig;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.logsystem.IQiyiAnalysis;
import com.iqiyi.iig.shai.util.APKVersionCodeUtils;
import com.iqiyi.iig.shai.util.Config;
import com.iqiyi.iig.shai.util.FileUtil;
import com.iqiyi.videoar.video_ar_sdk.LogUtil;
import com.iqiyi.iig.shai.util.SaveDetectionImg;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectionManager {
    /**
     * Eager shared instance returned by the deprecated getInstance; the public constructor still
     * allows separate managers, each with its own DetectionModule and feature state.
     */
    private static final DetectionManager instance = new DetectionManager();
    private Context context;

    private String logTag = "QYAR";

    public DetectionManager() {
        Log.e(logTag, "human sdk version = " + Config.HUMAN_VERSION);
    }

    private boolean libraryLoaded = false;
    /**
     * Set only by initDspLibray and tracks nothing but that method's success.
     */
    private boolean dspLibraryInited = false;
    /**
     * Makes the lazy load in loadLibrary run at most once; initLibrary also sets it, so after any
     * explicit attempt, even a failed one, the lazy path never retries.
     */
    private boolean loadAttempted = false;

    public boolean isLibraryLoaded() { return libraryLoaded;}
    public boolean isHasClosed() {return hasClosed;}

    /**
     * Starts true, so detectNative rejects every frame until Open succeeds; Close sets it back to
     * true.
     */
    private boolean hasClosed = true;


    /**
     * Needs a model directory and at least one feature or sub-feature, otherwise returns false
     * without touching native code. Sends the hardware delegate list first, then dt_init_features
     * with the OR-ed feature mask, model dir and joined sub-features. Returns true even when the
     * native reply reports an error, because the reply is only logged.
     */
    private boolean initFeatures() {

        // check detect status
        if (mModelDir.isEmpty() || (mFeatures.isEmpty() && mSubFeatures.size() == 0)) {
            Log.e("QYAR", "mModelDir = " + mModelDir + "  mFeatures size = " + mFeatures.size());
            return false;
        }

        // Uses the context stored by Open, so the session is tagged with whatever activity that
        // context resolves to.
        IQiyiAnalysis.setmContainer(APKVersionCodeUtils.getTopActivity(context));
        IQiyiAnalysis.getInstance().LogSession(this.mFeatures, "", true);
        JSONObject json = new JSONObject();
        try {
            json.put("features", getFeatureMask());
            json.put("model_dir",mModelDir);
            String subFeatures = "";
            if(mSubFeatures.size() != 0) {
                // Every entry gets a trailing comma, so ["a","b"] becomes "a,b,"; the subFeatures
                // key is left out entirely when the list is empty.
                for(int i = 0; i < mSubFeatures.size();i++) {
                    subFeatures = subFeatures + mSubFeatures.get(i);
                    subFeatures = subFeatures + ",";
                }
                json.put("subFeatures", subFeatures);
            }
        } catch (Exception e) {
            Log.e("QYAR", "initSdk exception ");
            e.printStackTrace();
            return false;
        }

        // Delegate assignments accumulated through addHardWareInfo reach native code only here, on
        // each feature re-initialisation.
        initHardware(mDelegateHelper.getConfigure());
        String reply = runCommand("dt_init_features", json.toString());
        LogUtil.LogI(logTag, "dt_init_features with retvalue :" + reply);
        return true;
    }


    /**
     * Sends dt_load_detection with an empty object; Open calls it right after the native object
     * exists, and the reply is returned unparsed.
     */
    private String loadDetectPlugin() {
        LogUtil.LogI(logTag, "dt_loadDetectPlugin call");
        JSONObject json = new JSONObject();
        String reply = runCommand("dt_load_detection", json.toString());
        LogUtil.LogI(logTag, "dt_loadDetectPlugin with retvalue :" + reply);
        return reply;
    }

    /**
     * Sampling counter: it starts at 0 so the first call queries and resets it to 1, then skipped
     * calls count 1..14 up to 15, so queries happen on calls 1, 16, 31 and so on, one per fifteen
     * calls.
     */
    private int qosCounter=0;
    private void reportQos() {
        if (qosCounter%15 != 0 ) {
            qosCounter++;
            return;
        }
        qosCounter =1;

        String reply = runCommand("dt_getqos", "{}");
        try {
            // The reply is read as an array of objects holding key and value; keys DetectionUtil
            // cannot map to a feature are skipped, a missing value is logged as -1, and a reply
            // that is not a JSON array is swallowed by the empty catch.
            JSONArray jqos = new JSONArray(reply);
            if (jqos.length()  > 0) {
               for (int i=0; i < jqos.length() ; i++) {
                   JSONObject qos = jqos.getJSONObject(i);
                   int key = qos.optInt("key", 0);
                   DetectionFeature feature = DetectionUtil.getFeatureById(key);
                   if (feature != null) {
                       IQiyiAnalysis.getInstance().LogQos(feature, qos.optInt("value", -1));
                   }
               }
            }
        } catch (Exception e) {

        }
        LogUtil.LogV(logTag, "getProcessTime with retvalue :" + reply);
    }

    /**
     * Null, empty, non-file or unreadable paths return false before any native call. After
     * dt_init_licence only a reply whose "result" field is 0 gives false; any other value, a
     * missing field or a reply that does not parse as JSON gives true.
     */
    public boolean checkLicence(String filePath) {
        LogUtil.LogD(logTag, "filePath = " + filePath);
        if (filePath == null || filePath.isEmpty()) {
            LogUtil.LogE(logTag, "checkLicence is null ");
            return false;
        }
        File f = new File(filePath);
        if (!f.isFile() || !f.canRead()) {
            LogUtil.LogE(logTag, "checkLicence file is not valid ");
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("licence", filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        String reply =  runCommand("dt_init_licence", json.toString());

        try {
            JSONObject jResult = new JSONObject(reply);
            int result = jResult.optInt("result", -1);
            if (result == 0 ) {
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

    // 创建单功能检测 --start
    public boolean createSingleFeaturesByBuffer(Context context, ByteBuffer buffer,
                                                DetectionFeature feature, int logLevel) {
        return createSingleFeaturesByBuffer(context, buffer, feature, logLevel, true);
    }

    /**
     * loadLibrary returns true when the library is unavailable, hence the early return. With
     * isNeedClear the feature set is reset, so both the session log and featuresTotal cover just
     * this feature; without it the feature joins the existing set. The native object must already
     * exist from Open, or createNativeModel returns false.
     */
    public boolean createSingleFeaturesByBuffer(Context context, ByteBuffer buffer,
                                                DetectionFeature feature, int logLevel, boolean isNeedClear) {
        if (context == null || buffer == null || feature == null || loadLibrary()) {
            return false;
        }

        if (isNeedClear)
            mFeatures.clear();

        setLogLevel(logLevel);
        // refresh false only records the feature and skips initFeatures, since the model comes
        // from the buffer rather than a model directory.
        addDetectFeatures(feature, false);

        IQiyiAnalysis.setmContainer(APKVersionCodeUtils.getTopActivity(context));
        IQiyiAnalysis.getInstance().LogSession(this.mFeatures, "", true);

        JSONObject json = new JSONObject();
        try {
            // "features" carries this feature's own flag while "featuresTotal" carries the OR of
            // every feature now in the set.
            json.put("features", feature.flag);
            json.put("featuresTotal", getFeatureMask());
        } catch (Exception e) {
            Log.e("QYAR", "createSingleFeaturesByBuffer exception ");
            return false;
        }

        boolean ret = createNativeModel(buffer, json.toString());
        if (!ret) {
            Log.e("QYAR", "createModelWithBuffer fail");
        }
        return ret;
    }
    // 创建单功能检测 --end

    // 添加子模型 --start
    public boolean addSubModelPath(String subModelPath, Set<DetectionFeature> features) {
        if (!setModelDir(subModelPath) || features == null || features.size() == 0) {
            LogUtil.LogE("QYAR", "addSubModelPath is not exist path = " + subModelPath);
            return false;
        }

        mFeatures.addAll(features);
        return addNativeSubModelPath(subModelPath, computeFeatureMask(features));
    }

    /**
     * The feature is recorded before the native call, so it remains in mFeatures even when the
     * module is not open or the native add fails.
     */
    public boolean addSubModelBuffer(Context context, ByteBuffer buffer, DetectionFeature feature) {
        if (context == null || buffer == null || feature == null || loadLibrary()) {
            return false;
        }
        mFeatures.add(feature);
        boolean ret = addNativeSubModelBuffer(buffer, feature.flag);
        if (!ret) {
            Log.e("QYAR", "addSubModelBuffer fail");
        }
        return ret;
    }

    /**
     * Same OR as getFeatureMask but over the given set; null or empty yields 0, e.g. flags 1 and 4
     * yield 5.
     */
    private int computeFeatureMask(Set<DetectionFeature> mFeatures) {
        int featureMask = 0;
        if (null != mFeatures && mFeatures.size() > 0)
            for (DetectionFeature mFeature : mFeatures) {
                featureMask |= mFeature.flag;
            }
        return featureMask;
    }
    // 添加子模型 --end

    /**
     * use DelegateBean
     * @param config bean
     */
    public void addHardWareInfo(DelegateBean config) {
        // Configurations accumulate in DelegateHelper until clearHardwareInfo and are sent only on
        // the next initFeatures.
        mDelegateHelper.addConfigure(config);
    }
    public void clearHardwareInfo() {
        mDelegateHelper.clean();
    }
    /**
     * No-op for a null or empty list. Each bean becomes an object holding its feature flag,
     * hardware id and model path; any exception, such as one from a bean with a null field, is
     * printed and the whole dt_init_hardware command is skipped.
     */
    private void initHardware(List<DelegateBean> configure) {
        if (configure == null || configure.size() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            JSONArray jlist = new JSONArray();

            for (int i = 0; i < configure.size(); i++) {
                LogUtil.LogD("qyar", "hardware = " + configure.get(i).toString());
                JSONObject feature = new JSONObject();
                feature.put("feature", configure.get(i).mFeature.flag);
                feature.put("hardware", configure.get(i).mHardWare.id);
                feature.put("path", configure.get(i).mModelPath);
                jlist.put(i, feature);
            }
            json.put("conf", jlist);

            String reply = runCommand("dt_init_hardware", json.toString());
            LogUtil.LogI(logTag, "dt_init_hardware with retvalue :" + reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * use DelegateBean
     *****************************************************************************************/


    private DelegateHelper mDelegateHelper = new DelegateHelper();

    /**must have function  start *****************************************************************************
     */
    public DetectionModule getDetectionModule() {
        // Exposes the module wrapper that every native call in this class goes through.
        return mDetectionModule;
    }

    /**last function to init,update ,resource path, features*/
    public boolean setModelDir(String model_dir) {
        String err_msg = "";
        if (model_dir == null || model_dir.isEmpty()) {
            err_msg = "modir is null";
            Log.e("QYAR", err_msg);
            return false;
        } else if (loadLibrary()) {
            Log.e("QYAR", "lib is not init");
        }

        File f = new File(model_dir);
        if (!f.isDirectory() || !f.exists()) {
            err_msg = "modir is not correct modeldir=" + model_dir;
            Log.e("QYAR", err_msg);
            return false;
        }

        mModelDir = model_dir;

        return true;
    }

    @Deprecated
    public static DetectionManager getInstance() {
        return instance;
    }

    /**
     * Clamps into 2..6, so 9 becomes 6 and 0 becomes 2, then applies the same level to the Java
     * LogUtil and to native code through dt_set_loglevel.
     */
    public void setLogLevel(int loglevel) {
        if (loadLibrary()) {
            return;
        }
        if(loglevel > 6) {
            loglevel = 6;
        }
        if(loglevel < 2) {
            loglevel = 2;
        }

        LogUtil.setLogLevel(loglevel);
        JSONObject json = new JSONObject();
        try {
            json.put("loglevel", loglevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        runCommand("dt_set_loglevel", json.toString());
    }

    private DetectionModule mDetectionModule = new DetectionModule();

    /**
     * Static, so it affects every manager instance; while true, each frame reaching detectNative
     * is written out by SaveDetectionImg before detection runs.
     */
    public static void setSaveDetectImg(boolean isSave) {
        saveDetectImg = isSave;
    }

    private static boolean saveDetectImg = false;

    /**
     * 检测一帧数据，成功后把结果分发给回调
     */
    public boolean Detect(byte[] data, String json) {
        if (loadLibrary()) {
            return false;
        }
        boolean ret = detectNative(data, json);
        if (ret) {
            getDetectResult();
        }
        return ret;
    }

    /**
     * The native object is created only when none exists, but the plugin load, analysis init and
     * DSP directory command are repeated on every call. Once past the null and library checks this
     * returns true even if the native commands fail.
     */
    public boolean Open (Context ctx) {
        if(ctx == null) {
            LogUtil.LogE("QYAR", "DetectionManager Open ctx isn ull");
            return false;
        }else if (loadLibrary()) {
            return false;
        }
        context = ctx;

        openNative(context);
        loadDetectPlugin();
        IQiyiAnalysis.getInstance().init(ctx);
        IQiyiAnalysis.setmBuName("");
        IQiyiAnalysis.setmContainer("");
        hasClosed = false;
        // Semicolon-separated search list with the app's own native library directory first.
        String dsp_path = ctx.getApplicationInfo().nativeLibraryDir + ";/system/lib/rfsa/adsp;/system/vendor/lib/rfsa/adsp;/dsp";
        JSONObject json = new JSONObject();
        try {
            json.put("path", dsp_path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        runCommand("dt_dsp_dir", json.toString());

        return true;
    }

    // 仍有存活的回调时不关闭
    public void Close() {
        if (loadLibrary()) {
            return;
        }
        if (callbacks != null && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i).get() != null) {
                    Log.e("QYAR", "still has callback, so stop close");
                    return;
                }
            }
        }
        Log.e("QYAR", "close sucess");
        closeNative();
        hasClosed = true;
    }

    /**
     * Returns 2 when the library is unavailable, 0 when the native version string equals
     * Config.HUMAN_VERSION ignoring case, 1 otherwise; it calls a static native method, so Open is
     * not required.
     */
    public int checkSOIsMatch() {  //检查so版本和java版本是否一致
        if (loadLibrary()) {
            return 2;
        }
        LogUtil.LogI(logTag, "checkSOIsMatch call");

        JSONObject json = new JSONObject();

        if (DetectionModule.nativeGetSOVersiont().equalsIgnoreCase(Config.HUMAN_VERSION)) {
            return 0;
        }
        return 1;
    }


   /*
    *****************************************************************************private function */

    private void openNative(Context ctx) {
        // A nonzero native handle means the module is already open, so repeated Open calls reuse
        // it.
        if(mDetectionModule.getNativeObject() != 0) {
            return;
        }
        mDetectionModule.nativeOpen(ctx);
    }

    private void closeNative() {
        if(mDetectionModule.getNativeObject() != 0) {
            mDetectionModule.nativeClose();
        }
    }

    /**
     * Native sub-model calls need an open module; otherwise they log and return false.
     */
    private boolean addNativeSubModelPath(String subModelPath, int featuremask) {
        if (mDetectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "detection module == null commad= callNativeAddSubModelPath");
            return false;
        }
        return mDetectionModule.nativeAddSubModelPath(subModelPath, featuremask);
    }

    private boolean addNativeSubModelBuffer(ByteBuffer subModelBuffer, int featuremask) {
        if (mDetectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "detection module == null commad= callNativeAddSubModelBuffer");
            return false;
        }
        return mDetectionModule.nativeAddSubModelBuffer(subModelBuffer, featuremask);
    }

    private boolean createNativeModel(ByteBuffer model_buffer, String json) {
        if (mDetectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "commad= callNativeqyCreateModelWithBuffer");
            return false;
        }
        return mDetectionModule.qyCreateModelWithBuffer(model_buffer, json);
    }

    private boolean detectNative(byte[] data, String json) {
        // This gate blocks frames before Open and after Close. Saving happens before detection, so
        // saved frames include ones the native detector then rejects.
        if (hasClosed) {
            LogUtil.LogE("qyar", "detecgtion has closed");
            return false;
        }
        if (saveDetectImg) {
            SaveDetectionImg.getInstance().saveFile(data, json);
        }
        return mDetectionModule.nativeDetect(data, json);
    }

    private String runCommand(String commad, String para) {
        // Without a native object the command is only logged and a fixed non-JSON message comes
        // back; callers that parse replies, such as reportQos and checkLicence, then take their
        // parse-failure paths.
        if (mDetectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "commad=" + commad + "  jsonpara = " + para);
            return "not open the detection ";
        }

        return mDetectionModule.nativeCommand(commad, para);
    }

    /**
     * Returns "{}" when not open; QoS reporting rides on result fetches and runs only for
     * non-empty results.
     */
    private String fetchNativeResult() {
        if (mDetectionModule.getNativeObject() == 0)
            return "{}";
        String result =  mDetectionModule.nativeGetDetectResult();
        if (result != null && !result.isEmpty()) {
            reportQos();
        }
        return result;
    }
    /**must have function  end *****************************************************************************
     */


    /*unmust function****************************************************************************/
    public static String getSDKVersion() {
        return Config.HUMAN_VERSION;
    }


    /**
     * Every live callback receives the same raw JSON string; cleared references are skipped but
     * stay in the list.
     */
    public void getDetectResult() {
        String ret = fetchNativeResult();
        if (ret == null || ret.isEmpty()) {
            return;
        }

        for (int i = 0; i< callbacks.size(); i++) {
            IDetectionCallBack callback = callbacks.get(i).get();
            if (callback != null)
                callback.OnDetect(ret);
        }
    }

    public static  void clearDetectImg() {
        SaveDetectionImg.getInstance().clearFile();
    }

    /**
     * The path is either empty, which loads the bundled library by name, or a JSON object whose
     * "files" array lists entries with "name" and "path". Entries with a path are loaded in order
     * through System.load. Any failure leaves libraryLoaded false, though libraries loaded before
     * the failing entry stay loaded. After one success later calls return true at once.
     */
    public boolean initLibrary(String path) {
        Log.d("QYAR", "DetectionManager initLibrary: " + path);
        if (libraryLoaded) {
            Log.e("QYAR", "has init libraray");
            return true;
        }

        loadAttempted = true;

        if (path == null || path.isEmpty()) {
            try {
                System.loadLibrary("qyar_human_analysis");
                libraryLoaded = true;
                Log.d("QYAR", "initLibrary succeed with loadLibrary");
                return true;
            }catch (Throwable e){
                e.printStackTrace();
                Log.e("QYAR", "initLibrary false");
                libraryLoaded =false;
                return false;
            }
        }

        try {
            JSONObject json = new JSONObject(path);
            JSONArray files =  json.getJSONArray("files");
            for (int i=0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                if (file.has("path") && file.has("name")) {
                    Log.i("QYAR", "Try load " + file.getString("name") + ": " + file.getString("path"));
                }
                if (file.has("path")) {
                    System.load(file.getString("path"));
                }
            }
            libraryLoaded = true;
            Log.d("QYAR", "initLibrary succeed");
            return true;
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("QYAR", "initLibrary false");
            libraryLoaded =false;
            return false;
        }
    }

    /**
     * Same input format as initLibrary; an empty path loads two libraries by name in a fixed
     * order, and the second is attempted only after the first succeeds.
     */
    public boolean initDspLibray(String path) {
        Log.d("QYAR", "DetectionManager init dsp Library: " + path);
        if (dspLibraryInited) {
            Log.e("QYAR", "has init libraray");
            return true;
        }

        if (path == null || path.isEmpty()) {
            try {
                System.loadLibrary("hexagon_interface");
                System.loadLibrary("tensorflowlite_hexagon_jni");
                dspLibraryInited = true;
                Log.d("QYAR", "initDspLibrary succeed with loadLibrary");
                return true;
            }catch (Throwable e){
                e.printStackTrace();
                Log.e("QYAR", "initdspLibrary false");
                dspLibraryInited =false;
                return false;
            }
        }

        try {
            JSONObject json = new JSONObject(path);
            JSONArray files =  json.getJSONArray("files");
            for (int i=0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                if (file.has("path") && file.has("name")) {
                    Log.i("QYAR", "Try load " + file.getString("name") + ": " + file.getString("path"));
                }
                if (file.has("path")) {
                    System.load(file.getString("path"));
                }
            }
            dspLibraryInited = true;
            Log.d("QYAR", "init dsp Library succeed");
            return true;
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("QYAR", "init dsp Library false");
            dspLibraryInited =false;
            return false;
        }
    }

    /**
     * Returns true when the library is not available, so every caller's early return reads as
     * "bail out when unavailable". The load by name is tried at most once per instance, and only
     * if initLibrary was never attempted.
     */
    private boolean loadLibrary() {
        if ( !loadAttempted &&  !libraryLoaded) {
                loadAttempted = true;
            try {
                System.loadLibrary("qyar_human_analysis");
                libraryLoaded = true;
            } catch (Throwable e) {
                libraryLoaded = false;
                e.printStackTrace();
            }
        }
        return !libraryLoaded;
    }

    /**
     * The getter returns this very set, so changes made through it alter the next feature mask;
     * changeDetectAction replaces the set object entirely.
     */
    Set<DetectionFeature> mFeatures = new HashSet<>();
    public Set<DetectionFeature> getFeature() {
        return this.mFeatures;
    }

    /**
     * Replaced by reference, not copied, in setDetectionFeatures and changeDetectAction.
     */
    ArrayList<String> mSubFeatures = new ArrayList<>();
    /**
     * Empty until setModelDir succeeds, and initFeatures refuses to run while it is empty.
     */
    String mModelDir = "";


    public boolean addDetectFeatures(DetectionFeature feature) {
        if(loadLibrary()){
            return false;
        }
        return addDetectFeatures(feature, true);
    }

    /**
     * A feature already present returns true with no native call. A new one with refresh
     * re-initialises the whole feature set natively and returns initFeatures' result.
     */
    public boolean addDetectFeatures(DetectionFeature feature, boolean refresh) {
        if(loadLibrary()){
            return false;
        }
        if (!mFeatures.contains(feature)) {
            mFeatures.add(feature);
            if (refresh) {
                return initFeatures();
            }
        }
        return true;
    }

    /**
     * OR of all feature flags, e.g. flags 2 and 8 give a mask of 10.
     */
    private int getFeatureMask() {
        int featureMask = 0;
        if (null != mFeatures && mFeatures.size() > 0)
        for (DetectionFeature mFeature : mFeatures) {
            featureMask |= mFeature.flag;
        }
        return featureMask;
    }

    /**
     *
     * @param features
     * @return
     * 调整检查的物体类型
     */
    public boolean setDetectionFeatures(Set<DetectionFeature> features) {
      // Passes an empty list, so any previous sub-features are dropped.
      ArrayList<String> subfeatures = new ArrayList<String>();
      return setDetectionFeatures(features, subfeatures);
    }


    /**
     * A null set just clears the features; with no features and an empty sub-feature list,
     * initFeatures then returns false.
     */
    public boolean setDetectionFeatures(Set<DetectionFeature> features, ArrayList<String> subfeatures) {
        if(loadLibrary()){
            return false;
        }
        mFeatures.clear();
        if(features != null) {
            mFeatures.addAll(features);
        }

        mSubFeatures = subfeatures;
        return initFeatures();
    }

    /**
     * When resource holds a non-null "aiconfig", features and subfeatures are ignored. Only
     * entries whose feature equals DetectionAllFeature's QYAR_ALL_SCENE_IMAGE2D flag are used, and
     * each listed model file is loaded into a buffer and added as a QYAR_SCENE_IMAGE2D sub-model.
     * ret ANDs every add, so one failure makes the result false while the remaining paths are
     * still processed.
     */
    public boolean setDetectionFeatures(Set<DetectionFeature> features, ArrayList<String> subfeatures, JSONObject resource) throws JSONException {
        if(resource.length() > 0 && !resource.isNull("aiconfig"))
        {
            boolean ret = true;
            JSONArray jloadaifiles = resource.optJSONArray("aiconfig");
            for (int i=0;i<jloadaifiles.length();i++)
            {
                JSONObject jloadai = jloadaifiles.getJSONObject(i);
                int feature = jloadai.optInt("feature", -1);
                if(feature == DetectionAllFeature.QYAR_ALL_SCENE_IMAGE2D.flag)
                {
                    JSONArray jModelPath = jloadai.optJSONArray("modelpath");
                    // A matching entry with no modelpath array stops the whole call with false,
                    // even if earlier entries were already added.
                    if(jModelPath == null) {
                        LogUtil.LogE("qyar", "setDetectionFeatures : modelpathjson" + resource);
                        return false;
                    }

                    for (int j = 0; j < jModelPath.length(); j++) {
                        String modelPath = jModelPath.optString(j, "");
                        if (TextUtils.isEmpty(modelPath)) {
                            continue;
                        }
                        File file = new File(modelPath);
                        // A path that is not a file is only logged and still passed to the loader
                        // and addSubModelBuffer.
                        if (!file.isFile()) {
                            LogUtil.LogE("qyar", "setDetectionFeatures path is not exist:" + modelPath);
                        }
                        // Uses the context stored by Open; addSubModelBuffer returns false for a
                        // null context.
                        ret &= addSubModelBuffer(context, FileUtil.loadModelFile(modelPath), DetectionFeature.QYAR_SCENE_IMAGE2D);
                    }
                }
            }

            return ret;
        } else {
            return setDetectionFeatures(features, subfeatures);
        }
    }


    /**
     *
     * @param featureconfig
     * 设置检查的物体类型下物体对象的检测配置参数，设置后检查对应物体类型的过程中会使用这些配置
     * featureconfig 不能设置为空,业务类型和配置对象的类型要匹配
     */

    public void setFeatureConfig(DetectionFeature feature, FeatureConfig featureconfig) {
        if (null == featureconfig) {
            return;
        }
        try {
            String reply ="";
            if (feature == DetectionFeature.QYAR_HUMAN_OCR) {
                if (null == featureconfig.ocrConfig) {
                    return;
                }

                JSONObject json = new JSONObject();
                json.put("feature", feature.flag);
                json.put("lightThreshMaxValue", featureconfig.ocrConfig.lightThreshMaxValue);
                json.put("lightThresh", featureconfig.ocrConfig.lightThresh);
                json.put("clearThresh", featureconfig.ocrConfig.clearThresh);
                json.put("thresHold", featureconfig.ocrConfig.thresHold);
                reply = runCommand("dt_set_featureconfig", json.toString());
                LogUtil.LogI(logTag, "dt_set_featureconfig with retvalue :" + reply);
            } else if (feature == DetectionFeature.QYAR_HUMAN_FACE_BASE) {
                if (null == featureconfig.faceDetectionConfig) {
                    return;
                }

                JSONObject json = new JSONObject();
                json.put("feature", feature.flag);
                json.put("detecFeature", featureconfig.faceDetectionConfig.detecFeature);
                json.put("detectPositiveType", featureconfig.faceDetectionConfig.enableDetectPositiveType);
                JSONArray thresh = new JSONArray();
                // The float thresholds are copied one by one into a JSON array.
                for (float element: featureconfig.faceDetectionConfig.headPositiveThresh) {
                    thresh.put(element);
                }
                json.put("headPositiveThresh", thresh);
                json.put("headRotateThresh", featureconfig.faceDetectionConfig.headRotateThresh);
                json.put("mouthOpenThresh", featureconfig.faceDetectionConfig.mouthOpenThresh);
                json.put("maxFace", featureconfig.faceDetectionConfig.maxFace);
                json.put("width", featureconfig.faceDetectionConfig.width);
                json.put("height", featureconfig.faceDetectionConfig.height);
                json.put("targePath", featureconfig.faceDetectionConfig.targePath);
                json.put("format", featureconfig.faceDetectionConfig.format);
                // Same trailing-comma join as initFeatures, but here the key is always sent, as an
                // empty string when there are no sub-features.
                String subFeatures = "";
                if(featureconfig.faceDetectionConfig.subFeatures.size() != 0) {
                    for(int i = 0; i < featureconfig.faceDetectionConfig.subFeatures.size();i++) {
                        subFeatures = subFeatures + featureconfig.faceDetectionConfig.subFeatures.get(i);
                        subFeatures = subFeatures + ",";
                    }
                }
                json.put("subFeatures", subFeatures);
                reply = runCommand("dt_set_featureconfig", json.toString());
                LogUtil.LogI(logTag, "dt_set_featureconfig with retvalue :" + reply);
            } else if (feature == DetectionFeature.QYAR_HUMAN_SEG_BODY){
                if (null == featureconfig.bodySegConfig) {
                    return;
                }

                JSONObject json = new JSONObject();
                json.put("feature", feature.flag);
                // The boolean is sent as 1 or 0.
                json.put("sync", featureconfig.bodySegConfig.isSync ? 1:0);

                reply = runCommand("dt_set_featureconfig", json.toString());
                LogUtil.LogI(logTag, "dt_set_featureconfig with retvalue :" + reply);
            } else if (feature == DetectionFeature.QYAR_HUMAN_SALIENCY_SEG) {
                if (null == featureconfig.saliencyConfig) {
                    return;
                }

                JSONObject json = new JSONObject();
                json.put("feature", feature.flag);
                json.put("rectLeft", featureconfig.saliencyConfig.rectLeft);
                json.put("rectTop", featureconfig.saliencyConfig.rectTop);
                json.put("rectRight", featureconfig.saliencyConfig.rectRight);
                json.put("rectBottom", featureconfig.saliencyConfig.rectBottom);
                json.put("expandRate", featureconfig.saliencyConfig.expandRate);
                json.put("useGpu", featureconfig.saliencyConfig.useGpu);
                reply = runCommand("dt_set_featureconfig", json.toString());
                LogUtil.LogI(logTag, "dt_set_featureconfig with retvalue :" + reply);
            }
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }



    /**
     * @deprecated
     * @param feature
     * @param threshold
     * 设置检测的阈值
     */
    @Deprecated
    public void setDetectThreshold(DetectionFeature feature, float threshold) {
        try {
            JSONObject json = new JSONObject();
            json.put("feature", feature.flag);
            json.put("thresdhold", threshold);
            String reply = runCommand("dt_set_threshold", json.toString());
            LogUtil.LogI(logTag, "dt_set_threshold with retvalue :" + reply);
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the JSON is built, whatever the native reply says.
     */
    public boolean setDetectionMode(DetectionMode mode) {
        if(null == mode)
            return false;
        JSONObject json = new JSONObject();
        try {
            json.put("mode", mode.value);
        } catch (Exception  e) {
            Log.e("QYAR", "setDetectionMode exception ");
            e.printStackTrace();
            return false;
        }

        String reply = runCommand("dt_set_detectmode", json.toString());
        LogUtil.LogI(logTag, "dt_set_detectmode with retvalue :" + reply);
        return true;
    }

    /**
     * Any exception while reading the config, such as a null hand or scene mode, returns false
     * before the command is sent; otherwise returns true regardless of the reply.
     */
    public boolean setDetectionConfig(DetectionConfig config) {
        if(null == config)

            return false;
        Log.e("QYAR", "mini face scale = " + config.faceScale);
        JSONObject json = new JSONObject();
        try {
            json.put("face_scale", config.faceScale);
            json.put("track_faceNum", config.faceTrackNum);
            json.put("hand_detection_mode",config.mHandDetectionMode.value);
            json.put("sene_detection_mode",config.mSeneDetectionMode.value);
        } catch (Exception  e) {
            Log.e("QYAR", "setDetectionConfig exception ");
            e.printStackTrace();
            return false;
        }

        String reply = runCommand("dt_set_detectconfig", json.toString());
        LogUtil.LogI(logTag, "dt_set_detectconfig with retvalue :" + reply);
        return true;
    }


    public String enable(boolean enable) {
        if(loadLibrary()){
            return "";
        }
        // The one-argument form always passes true for issync.
        return enable(enable, true);
    }


    /**
     * enable maps to "enable" 1/0, and issync true is written as "isAsync": 1. The raw reply is
     * returned, or "" when the library is unavailable.
     */
    public String enable(boolean enable, boolean issync) {
        if(loadLibrary()){
            return "";
        }
        LogUtil.LogI(logTag, "dt_enable call: " + enable);
        JSONObject json = new JSONObject();
        try {
            int para = enable ? 1 : 0;
            int is_enable_async = issync ? 1 : 0;
            json.put("enable", para);
            json.put("isAsync", is_enable_async) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String reply = runCommand("dt_enable_detection", json.toString());
        LogUtil.LogI(logTag, "dt_enable with retvalue :" + reply);
        return reply;
    }


    /**
     * Ignores record and returns true without any native call.
     */
    public boolean start(boolean record) {
        return true;
    }


    /**
     * Always returns true; the reply is only logged.
     */
    public boolean clearCache() {
        JSONObject json = new JSONObject();
        String reply = runCommand("dt_clear_cache", json.toString());
        LogUtil.LogI(logTag, "dt_clear_cache with retvalue :" + reply);
        return true;
    }




    /**
     * Replaces the feature set with the one derived from the action id, keeps the current
     * sub-features, re-initialises, then sends enable(true) whatever the init result. If
     * initFeatures fails, the reply is {"ret":false} but detection is still enabled.
     */
    public String changeDetectAction(long action)
    {
        if(loadLibrary()){
            return "";
        }

        JSONObject mconfigJson = new JSONObject();
        mFeatures = DetectionUtil.getFeatureFromActionId(action);
        boolean re = initFeatures();
        enable(true);
        try {
            mconfigJson.put("ret",re);
        }catch (Exception e)
        {}
        return mconfigJson.toString();
    }

    /**
     *
     * @param action 修改action后，action将一直持续，除非停止检查或者调用下一次changeDetectAction
     */
    public String changeDetectAction(long action, ArrayList<String> subfeatures)
    {
        if(loadLibrary()){
            return "";
        }

        JSONObject mconfigJson = new JSONObject();
        mFeatures = DetectionUtil.getFeatureFromActionId(action);
        mSubFeatures = subfeatures;
        Log.d(logTag, "changeDetectAction: " + subfeatures);
        boolean re = initFeatures();
        enable(true);
        try {
            mconfigJson.put("ret",re);
        }catch (Exception e)
        {}
        return mconfigJson.toString();
    }



    /**
     * Builds the frame parameters from the preview size and flags through DetectionUtil, then
     * follows the same success path as Detect.
     */
    public  boolean detect(byte[] data, boolean isRotated, boolean isMirror, int previewWidth,  int previewHeight, boolean outslot) {
        if (loadLibrary()) {
            return false;
        }
        String json = DetectionUtil.getJsonPara(previewWidth, previewHeight, isRotated, isMirror, outslot);
        boolean ret = detectNative(data, json);
        if (ret) {
            getDetectResult();
        }
        return ret;
    }

    /**
     * Returns the raw result without notifying callbacks, or "{}" when the library is unavailable
     * or the native detect fails.
     */
    public String detectSync(byte[] data, String json) {
        if (loadLibrary()) {
            return "{}";
        }
        if (detectNative(data, json)) {
            return fetchNativeResult();
        } else {
            return "{}";
        }
    }

    /**
     * Copies the bitmap's pixels into a heap buffer sized rowBytes times height, in the bitmap's
     * own pixel layout. bufferLevel is an attempt count with a minimum of 1: with 3, up to three
     * detectSync passes run and the first non-empty parsed result wins. If all are empty, the last
     * parsed result is returned.
     */
    public  HumanDetectResult detectImage(Bitmap bmp, int bufferLevel, boolean isbackcamera, boolean ismirror) {
        HumanDetectResult result = new HumanDetectResult();
        if (bmp == null || loadLibrary()) {
            Log.e("QYAR", "detectImage bitmap = null");
            return result;
        }

        if (bufferLevel < 1) {
            bufferLevel = 1;
        }

        String json = DetectionUtil.getJsonPara(bmp.getWidth(), bmp.getHeight(), isbackcamera, ismirror, true);
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getRowBytes()*bmp.getHeight());
        bmp.copyPixelsToBuffer(buffer);
        byte[] byteValue = buffer.array();

        if(byteValue == null) {
            Log.e("QYAR", "detectImage byteValue = null");
            return result;
        }
        for (int i=0; i< bufferLevel; i++) {
            result = ParseDetectResult.getHuamDetectResult(detectSync(byteValue, json));
            if (result == null || result.isEmpty()) {
                continue;
            } else {
                break;
            }
        }
        return result;
    }

   /**
    * 注意不使用的时候要unregister
    * registerCallback
    */
    public void unregisterCallback(IDetectionCallBack callBack) {
        if (loadLibrary()){
            return;
        }
        for (int i = 0; i< callbacks.size(); i++) {
            if (callbacks.get(i).get() != null && callbacks.get(i).get().equals(callBack))
            {
                callbacks.remove(callbacks.get(i));
            }
        }
    }

    /**
     * A listener equal to a live registered one is ignored. It is held only weakly, so the caller
     * must keep its own reference or deliveries stop once it is collected.
     */
    public void registerCallback(IDetectionCallBack callBack) {
        if (loadLibrary()){
            return;
        }
        for (int i = 0; i< callbacks.size(); i++) {
            if (callbacks.get(i).get() != null && callbacks.get(i).get().equals(callBack))
                return;
        }
        WeakReference<IDetectionCallBack> weakRef = new WeakReference<IDetectionCallBack>(callBack);
        callbacks.add(weakRef);
    }
    /**
     * Weak references keep the manager from holding listeners alive; Close and getDetectResult
     * both ignore cleared entries.
     */
    List<WeakReference<IDetectionCallBack>> callbacks = new ArrayList<WeakReference<IDetectionCallBack>>();

    /**
     * Calls the module directly instead of runCommand, so no open-handle check is made. It returns
     * "ret == error" for an empty, missing or unreadable path, "error" on any exception, and
     * otherwise the native reply.
     */
    public String setBodyActionConfigFile(String localRoot){
        LogUtil.LogE("QYAR", "setBodyActionConfigFile file = " + localRoot);
        if(TextUtils.isEmpty(localRoot)){
            LogUtil.LogE("QYAR", "setBodyActionConfigFile is null");
            return "ret == error";
        }
        try
        {
            File localfile = new File(localRoot);
            if(!localfile.canRead() || !localfile.exists()) {
                LogUtil.LogE("QYAR", "setBodyActionConfigFile exist ?" + localfile.exists() + "  can read?" + localfile.canRead());
                return "ret == error";
            }

            JSONObject json = new JSONObject();
            json.put("path", localRoot);

            return mDetectionModule.nativeCommand("dt_set_bodyaction_config", json.toString());

        }catch (Exception e) {
            return "error";
        }
    }

    /*unmust function end*/

}

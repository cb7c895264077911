/*
 * Tracks native libraries by type and loads them. parseConfig reads a JSON list of name/path
 * entries into a map of not-yet-loaded records, and loadAll then loads the render library and the
 * edit-engine library from their recorded paths through System.load, marking each record loaded
 * once the load succeeds. Names that match no DynamicLoadType are ignored, and two types must also
 * pass a kernel version check before they are recorded. ErrorCode values report JSON, file or
 * version failures. Each helper instance owns its own map, so records are shared only between
 * calls on the same instance.
 */
package com.iqiyi.nle_editengine.editengine;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NLESoLoadHelper
{
    private static final String TAG = "NLESoLoadHelper";

    public enum ErrorCode
    {
        ErrorCode_OK(0),            // 成功
        ErrorCode_InvalidJson(1),    // 无效json
        ErrorCode_InvalidFile(2),    // 无效文件
        ErrorCode_InvalidVersion(3); // 无效系统版本号

        private int nCode;
        private ErrorCode(int code)
        {
            nCode = code;
        }
    }

    public enum DynamicLoadType
    {
        DynamicLoadType_VideoARRender("videoar_render"),
        DynamicLoadType_VideoARRenderRender3d("videoar_render_render3d"),
        DynamicLoadType_VideoARRenderFont("videoar_render_font"),
        DynamicLoadType_HumanAnalysis("human_analysis"),
        DynamicLoadType_VideoARRenderAlogorithm("render_algorithm"),
        DynamicLoadType_EditEngine("editengine"),
        ;

        private String name;
        private DynamicLoadType(String name) {
            this.name = name;
        }
        /**
         * Compares the config name exactly against each constant's name string, so "editengine"
         * gives DynamicLoadType_EditEngine; an unmatched name returns null, which parseConfig
         * treats as an entry to skip.
         */
        public static DynamicLoadType getDynamicLoadType(String name) {
            if (name.compareTo(DynamicLoadType_VideoARRender.name) == 0) {
                return DynamicLoadType_VideoARRender;
            } else if (name.compareTo(DynamicLoadType_VideoARRenderRender3d.name) == 0) {
                return DynamicLoadType_VideoARRenderRender3d;
            } else if (name.compareTo(DynamicLoadType_VideoARRenderFont.name) == 0) {
                return DynamicLoadType_VideoARRenderFont;
            } else if (name.compareTo(DynamicLoadType_HumanAnalysis.name) == 0) {
                return DynamicLoadType_HumanAnalysis;
            } else if (name.compareTo(DynamicLoadType_VideoARRenderAlogorithm.name) == 0) {
                return DynamicLoadType_VideoARRenderAlogorithm;
            } else if (name.compareTo(DynamicLoadType_EditEngine.name) == 0) {
                return DynamicLoadType_EditEngine;
            }
            return null;
        }
    }
    /**
     * Record for one library: the path taken from the config and whether System.load has succeeded
     * for it. parseConfig stores it with loaded false, and loadLibrary replaces it with loaded
     * true.
     */
    public class LoadedSo
    {
        private String path;
        private boolean loaded;
        public LoadedSo(String p, boolean l) {
            path = p;
            loaded = l;
        }
        public String getPath() {
            return path;
        }
        public boolean isLoaded() {
            return loaded;
        }
    }

    /**
     * Keyed by type, so a later config entry of the same type replaces an earlier record that is
     * still unloaded.
     */
    private Map<DynamicLoadType, LoadedSo> loadedSos;
    public NLESoLoadHelper()
    {
        loadedSos = new HashMap<DynamicLoadType, LoadedSo>();
    }

    /**
     * Requires at least kernel 3.10 by comparing the first two dot-separated numbers of
     * os.version: "4.14.117" passes on its major 4, and "3.4.0" fails because 4 < 10. Only a
     * version below 3.10 returns false; a missing property, a string without a second part, or a
     * non-numeric part is logged and still returns true.
     */
    private boolean isOsVersionSupported()
    {
        try {
            String osver = System.getProperty("os.version");
            if (osver != null) {
                Log.d(TAG, "OS Version: " + osver);
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('.');
                splitter.setString(osver);
                if (splitter.hasNext()) {
                    int verL = Integer.parseInt(splitter.next());

                    if (splitter.hasNext()) {
                        int verH = Integer.parseInt(splitter.next());

                        if (verL > 3 || (verL == 3 && verH >= 10)) {
                            Log.i(TAG, "OS Version is OK for SmileAR, ver: " + verL + "." + verH);
                        }
                        else {
                            Log.e(TAG, "OS Version is too low for SmileAR, ver: " + verL + "." + verH);
                            return false;
                        }
                    }
                    else {
                        throw new Exception("Invalid os version format " + osver);
                    }
                } else {
                    throw new Exception("Invalid os version format " + osver);
                }
            }
            else {
                Log.e(TAG, "Can't get os version");
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Loads one library under the instance lock and returns OK without reloading when its record
     * is already loaded. Only VideoARRender and EditEngine are passed to System.load; every other
     * type falls to the default branch, returns OK and leaves its record unchanged. A security
     * failure, a link error or a null path maps to InvalidFile, and the record stays unloaded.
     */
    private ErrorCode loadLibrary(DynamicLoadType libraryType, String libraryPath)
    {
        ErrorCode nErrorCode = ErrorCode.ErrorCode_OK;
        synchronized (this) {
            if (loadedSos.get(libraryType) != null && loadedSos.get(libraryType).isLoaded()) {
                return nErrorCode;
            }

            // 加载so库
            try {
                switch (libraryType) {
                    case DynamicLoadType_VideoARRender:
                    case DynamicLoadType_EditEngine:
                    {
                        System.load(libraryPath);
                        // The record is replaced only after System.load returns, so a failed load
                        // keeps loaded false and a later loadAll tries again.
                        LoadedSo s = new LoadedSo(libraryPath, true);
                        loadedSos.put(libraryType, s);
                        Log.d(TAG, libraryType.name() + ". load success by path");
                        break;
                    }
                    default:
                        break;
                }

            } catch(SecurityException e) {
                Log.d(TAG, e.toString());
                nErrorCode = ErrorCode.ErrorCode_InvalidFile;
            } catch(UnsatisfiedLinkError e) {
                Log.d(TAG, e.toString());
                nErrorCode = ErrorCode.ErrorCode_InvalidFile;
            } catch(NullPointerException e) {
                Log.d(TAG, e.toString());
                nErrorCode = ErrorCode.ErrorCode_InvalidFile;
            }
        }

        return nErrorCode;
    }

    /**
     * Expects a top-level object whose "files" array holds objects with "name" and "path" strings.
     * A malformed document or a missing key returns InvalidJson, and any other exception returns
     * InvalidFile. Entries are recorded in array order as they are read, so an early return keeps
     * the records written before it.
     */
    public ErrorCode parseConfig(String so_json)
    {
        try {
            JSONObject json = new JSONObject(so_json);
            JSONArray array = json.getJSONArray("files");

            for (int i=0;i < array.length(); ++i) {
                JSONObject js = array.getJSONObject(i);

                /* 解析字符串 */
                String typeName = js.getString("name");
                String filePath = js.getString("path");
                DynamicLoadType dynamicLoadType = DynamicLoadType.getDynamicLoadType(typeName);
                if (dynamicLoadType == null) {
                    continue;
                }

                // 已经加载过，略过
                if (loadedSos.get(dynamicLoadType) != null && loadedSos.get(dynamicLoadType).isLoaded()) {
                    continue;
                }

                // 判断系统版本，版本过低则不加载
                if ((dynamicLoadType == DynamicLoadType.DynamicLoadType_HumanAnalysis ||
                        dynamicLoadType == DynamicLoadType.DynamicLoadType_VideoARRenderAlogorithm)
                        && !isOsVersionSupported()) {
                    // Returns from the whole parse at the first matching entry that fails the
                    // check, so later entries in the array are left unrecorded.
                    return ErrorCode.ErrorCode_InvalidVersion;
                }

                /* 保存加载信息 */
                LoadedSo soInfo = new LoadedSo(filePath, false);
                // Storing loaded false is what lets loadAll pick this entry up later.
                loadedSos.put(dynamicLoadType, soInfo);

                Log.d(TAG, "DynamicLoadSo_JsonParse.Parse." + dynamicLoadType.name + "." + filePath);
            }
        } catch (JSONException e) {
            return ErrorCode.ErrorCode_InvalidJson;
        } catch (Exception e) {
            return ErrorCode.ErrorCode_InvalidFile;
        }
        return ErrorCode.ErrorCode_OK;
    }

    /**
     * True only when a record exists and its load succeeded; a type that parseConfig recorded but
     * that has not been loaded yet returns false.
     */
    public boolean isLoaded(DynamicLoadType libraryType) {
        LoadedSo s = loadedSos.get(libraryType);
        if (s != null && s.isLoaded()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the map's record for the type, or null when the type never appeared in a parsed
     * config.
     */
    public LoadedSo getLoadInfo(DynamicLoadType libraryType) {
        return loadedSos.get(libraryType);
    }

    /**
     * Loads the render library first and the edit-engine library second, each only when it has an
     * unloaded record with a non-empty path. A failure on the render library returns that code
     * before the edit-engine library is tried, and the edit-engine result is returned as is.
     * Missing records give OK, and the other DynamicLoadType values are never loaded here.
     */
    public ErrorCode loadAll() {
        ErrorCode errCode = ErrorCode.ErrorCode_OK;

        LoadedSo s = getLoadInfo(DynamicLoadType.DynamicLoadType_VideoARRender);
        if (s != null && s.isLoaded() == false && s.getPath().isEmpty() == false)
        {
            errCode = loadLibrary(DynamicLoadType.DynamicLoadType_VideoARRender, s.getPath());
            if (errCode != ErrorCode.ErrorCode_OK) {
                return errCode;
            }
        }

        s = getLoadInfo(DynamicLoadType.DynamicLoadType_EditEngine);
        if (s != null && s.isLoaded() == false && s.getPath().isEmpty() == false)
        {
            errCode = loadLibrary(DynamicLoadType.DynamicLoadType_EditEngine, s.getPath());
            return errCode;
        }

        return ErrorCode.ErrorCode_OK;
    }
}

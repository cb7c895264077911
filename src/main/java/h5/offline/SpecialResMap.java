/*
 * Keeps a second resource-key index, filled from single-page bundles stored under a singleWeb
 * directory; ResMapUtils.findResPathByKey searches it before H5OfflineResMap. loadSingleWeb
 * resolves the bundle directory for an id and hands it to scanSingleDir. scanSingleDir posts a
 * background job that reads fnmap.json from that directory and adds each entry through
 * parseFileMap. Unlike H5OfflineResMap, it reads only the mapping file, not templates, and looks
 * directly in the given directory rather than in a named subdirectory.
 */
package h5.offline;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageUtil;

import logging.LogHolder;

/**
 * Single process-wide instance whose map is shared with readers through getResMap.
 */
public class SpecialResMap {
    // resource key --> local file paths
    private Map<String, List<String>> resMap = new ConcurrentHashMap<String, List<String>>();
    private static SpecialResMap instance;

    private SpecialResMap() {
    }

    /**
     * Synchronized lazy creation, so concurrent first callers get the same instance.
     */
    public static synchronized SpecialResMap getInstance() {
        if (instance == null) {
            instance = new SpecialResMap();
        }
        return instance;
    }

    /**
     * Runs on the job queue, so the map is not yet filled when this returns. Only a regular file
     * named fnmap.json directly inside dir is read; subdirectories are ignored.
     */
    private void scanSingleDir(final String dir) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                File root = new File(dir);
                if (root.isDirectory()) {
                    File[] files = root.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f != null && f.isFile() && f.getName().equals("fnmap.json")) {
                                // Paths are built from dir as given, so the mapped files are
                                // expected beside fnmap.json.
                                parseResMapFile(f, dir);
                            }
                        }
                    }
                }
            }
        }, "initH5Offline");
    }

    /**
     * Uses the same format as H5OfflineResMap: each key under files maps to dirPath plus / plus
     * its name. With dirPath /s/singleWeb/r1, the entry name a.js becomes /s/singleWeb/r1/a.js.
     */
    private void parseFileMap(JSONObject json, String dirPath) throws JSONException {
        JSONObject fileMap = json.getJSONObject("files");
        for (Iterator<String> iterator = fileMap.keys(); iterator.hasNext(); ) {
            String keyUrl = iterator.next();
            LogHolder.debug("SpecialResMap", "initMap(): key=" + keyUrl);
            StringBuffer path = new StringBuffer(dirPath);
            JSONObject fileInfo = fileMap.getJSONObject(keyUrl);
            ResMapUtils.addResPath(resMap, keyUrl, path.append("/").append(fileInfo.getString("name")).toString());
        }
        LogHolder.debug("SpecialResMap", "initMap(): SpecialResMap size()=" + resMap.size());
    }

    /**
     * @param offlineJsonFile : fnmap.json
     * @param dirPath         : directory of the mapped files
     */
    private void parseResMapFile(File offlineJsonFile, String dirPath) {
        // A file deleted between listing and parsing is skipped silently.
        if (offlineJsonFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(offlineJsonFile);
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                parseFileMap(json, dirPath);
            } catch (IOException | JSONException e) {
                LogHolder.error("SpecialResMap", "parseSingleResMap() IOException|JSONException=" + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogHolder.error("SpecialResMap", "parseSingleResMap() IOException=" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * @return resource key to local file paths
     */
    public Map<String, List<String>> getResMap() {
        // Returns the live map, so lookups see entries from later loads.
        return resMap != null ? resMap : new HashMap<String, List<String>>();
    }

    /**
     * load offline resources from the singleWeb sub directory
     *
     * @param rid name of the sub directory
     */
    public void loadSingleWeb(Context context, String rid) {
        // Loading the same rid twice adds no duplicate paths, since addResPath skips paths already
        // listed.
        String singlePath = "singleWeb" + File.separator + rid;
        File singleDir = StorageUtil.getStorageDir(context, singlePath);
        scanSingleDir(singleDir.getAbsolutePath());
    }
}

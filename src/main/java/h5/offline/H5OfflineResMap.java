/*
 * Builds an in-memory index from resource keys to local file paths for offline H5 bundles, and
 * registers page rules read from the same bundles. loadOfflineDir posts a background job that
 * looks for the named subdirectory under a parent directory. That job feeds the subdirectory's
 * fnmap.json through parseResMapFile and parseFileMap into resMap, and turns its templates.json
 * into a PageRule for OfflinePageManager. Loading is asynchronous, so lookups made before the job
 * runs find nothing. There is one process-wide instance, reached through getInstance and read by
 * ResMapUtils through getResMap.
 */
package h5.offline;

import android.net.Uri;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobManagerUtils;

import app.offlinepage.OfflinePageManager;
import app.offlinepage.PageRule;
import passport.util.ExceptionLogger;
import logging.LogHolder;

/**
 * Maps resource keys of offline bundles to local file paths.
 */
public class H5OfflineResMap {
    // resource key --> local file paths
    private Map<String, List<String>> resMap = new ConcurrentHashMap<String, List<String>>();
    private static String logTag = "ResMap";
    private static H5OfflineResMap instance;

    private H5OfflineResMap() {
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers on different threads
     * cannot each build their own map.
     */
    public static synchronized H5OfflineResMap getInstance() {
        if (instance == null) {
            instance = new H5OfflineResMap();
        }
        return instance;
    }

    /**
     * Returns without posting anything when either name is empty. Otherwise all disk and JSON work
     * runs on the job queue under the name initH5Offline, so this method returns before any entry
     * is added.
     */
    private void loadFromDir(final String parentDir, final String offlineDirName) {
        if (StringUtils.isEmpty(parentDir) || StringUtils.isEmpty(offlineDirName)) {
            return;
        }
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                File dir = new File(parentDir);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Only a directory whose name equals offlineDirName exactly is read; a
                            // plain file with that name is passed over.
                            if (file.isDirectory() && file.getName().equals(offlineDirName)) {
                                File[] subFiles = file.listFiles();
                                if (subFiles != null) {
                                    for (File subFile : subFiles) {
                                        if (subFile != null && subFile.getName().equals("fnmap.json")) {
                                            // The directory path is rebuilt from parentDir. With
                                            // parentDir /data/h5 and offlineDirName bundle, an
                                            // entry named a.js is stored as /data/h5/bundle/a.js.
                                            parseResMapFile(subFile, parentDir + File.separator + file.getName());
                                        } else if (subFile != null && subFile.getName().equals("templates.json")) {
                                            parseTemplates(subFile);
                                        }
                                    }
                                }
                                // Stops the scan once the matching directory has been handled,
                                // whether or not it held either JSON file.
                                return;
                            }
                        }
                    }
                }
            }
        }, "initH5Offline");
    }

    /**
     * Expects a files object whose keys are resource keys and whose values carry a name. A missing
     * files or name throws JSONException, which parseResMapFile catches; keys added before the
     * failure stay in the map.
     */
    private void parseFileMap(JSONObject json, String dirPath) throws JSONException {
        JSONObject fileMap = json.getJSONObject("files");
        for (Iterator<String> iterator = fileMap.keys(); iterator.hasNext(); ) {
            String keyUrl = iterator.next();
            StringBuffer path = new StringBuffer(dirPath);
            JSONObject fileInfo = fileMap.getJSONObject(keyUrl);
            // Each bundle adds its own path under the key, so a key shipped by two bundles ends
            // with two paths in load order; an identical path is not added twice.
            ResMapUtils.addResPath(resMap, keyUrl, path.append("/").append(fileInfo.getString("name")).toString());
        }
        // The size counts distinct keys across every bundle loaded so far, not only this file.
        LogHolder.info(logTag, "initMap(): resMap.size() ---- > " + resMap.size());
    }

    /**
     * Reads templates.json with one read into a buffer sized by available(), and registers one
     * PageRule built from it.
     */
    private void parseTemplates(File templatesFile) {
        if (templatesFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(templatesFile);
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                JSONObject jsonObject = new JSONObject(new String(bytes, "UTF-8"));
                // optString yields an empty string for a missing field, so a template without id
                // or patterns still produces a rule.
                String pageId = jsonObject.optString("id");
                // Patterns and resource URLs are stored percent-decoded.
                String urlPattern = Uri.decode(jsonObject.optString("urlPattern"));
                String bundlePattern = Uri.decode(jsonObject.optString("bundlePattern"));
                List<String> js = new ArrayList<>();
                List<String> css = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("resourceList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj != null) {
                            // Entries whose type is neither js nor css, and array slots that are
                            // not objects, are dropped; order within each list follows the array.
                            String type = obj.optString("type");
                            if ("js".equals(type)) {
                                js.add(Uri.decode(obj.optString("url")));
                            } else if ("css".equals(type)) {
                                css.add(Uri.decode(obj.optString("url")));
                            }
                        }
                    }
                }
                OfflinePageManager.getInstance().addRule(new PageRule(pageId, urlPattern, bundlePattern, js, css));
            } catch (Exception e) {
                ExceptionLogger.printStackTrace(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ExceptionLogger.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * parse resource file map
     *
     * @param offlineJsonFile : fnmap.json
     * @param dirPath         : directory of the mapped files
     */
    private void parseResMapFile(File offlineJsonFile, String dirPath) {
        // A missing file is ignored silently.
        if (offlineJsonFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(offlineJsonFile);
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                parseFileMap(json, dirPath);
            } catch (IOException | JSONException e) {
                LogHolder.error(logTag, "parseSingleResMap() IOException|JSONException=" + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogHolder.error(logTag, "parseSingleResMap() IOException=" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * @return resource key to local file paths
     */
    public Map<String, List<String>> getResMap() {
        // Returns the live map rather than a copy, so callers see entries added by later loads.
        return resMap != null ? resMap : new HashMap<String, List<String>>();
    }

    /**
     * Load offline pages from directory
     *
     * @param parentDir      directory to parse
     * @param offlineDirName name of the offline sub directory
     */
    public void loadOfflineDir(String parentDir, String offlineDirName) {
        // Returns immediately; parsing happens later on the job queue.
        loadFromDir(parentDir, offlineDirName);
    }



}

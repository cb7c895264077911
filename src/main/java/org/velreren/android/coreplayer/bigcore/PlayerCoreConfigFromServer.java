/*
 * Turns the server's kernel JSON into a kernel id and a list of LibraryItem download entries. Its
 * kernel field is itself JSON text holding use_kernel_id and a zip array. Both constructors share
 * the same parsing, and isValid then requires an id, at least one item and no entry with an empty
 * download URL.
 */
package org.velreren.android.coreplayer.bigcore;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;

public class PlayerCoreConfigFromServer {


    public String mKernelIdFromServer;
    public List<LibraryItem> mLibSoListFromServer;
    /**
     * Set when any zip entry has no download URL; parsing stops at once and leaves the id and list
     * unset, so isValid fails.
     */
    private boolean hasInvalidDownload;

    public PlayerCoreConfigFromServer(@NonNull JSONObject kernelDataJson) {
        parseKernelConfig(kernelDataJson);
    }

    /**
     * Empty or malformed text leaves every field unset, so isValid returns false.
     */
    public PlayerCoreConfigFromServer(String kernelDataJson) {
        if (!TextUtils.isEmpty(kernelDataJson)) {
            try {
                JSONObject kernel = new JSONObject(kernelDataJson);
                parseKernelConfig(kernel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    boolean isValid() {
        return !hasInvalidDownload && !TextUtils.isEmpty(mKernelIdFromServer) && !StringUtils
            .isEmpty(mLibSoListFromServer);
    }

    private void parseKernelConfig(@NonNull JSONObject jsonObject) {
        if (jsonObject.has("kernel")) {
            String kernelStr = jsonObject.optString("kernel", "");
            DebugLog.i("kernelStr", kernelStr);
            if (!TextUtils.isEmpty(kernelStr)) {
                JSONObject kernel = null;
                JSONArray zip;
                try {
                    kernel = new JSONObject(kernelStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (kernel != null) {
                    String idFromService = kernel.optString("use_kernel_id","");
                    zip = kernel.optJSONArray("zip");
                    // Without a zip array nothing is stored, not even the id.
                    if (zip != null) {
                        List<LibraryItem> libraryItemList = new ArrayList<>();
                        for (int i = 0; i < zip.length(); i++) {
                            LibraryItem item = new LibraryItem();
                            JSONObject jb = zip.optJSONObject(i);
                            // Entries that are not objects are skipped, so a zip of [1, {...}]
                            // gives one item. Every item gets the same kernel id, a missing size
                            // reads as 0 and other missing fields read as empty strings.
                            if (jb != null) {
                                item.kernelId = idFromService;
                                item.zipId = jb.optString("id", "");
                                item.downloadUrl = jb.optString("download", "");
                                if (TextUtils.isEmpty(item.downloadUrl)) {
                                    hasInvalidDownload = true;
                                    return;
                                }
                                item.crcValue = jb.optString("crc", "");
                                item.fileSize = jb.optInt("size", 0);
                                item.version = jb.optString("version", "");

                                libraryItemList.add(item);
                            }
                        }
                        // Assigned only after the whole array is parsed, so a partial list is
                        // never stored.
                        mKernelIdFromServer = idFromService;
                        mLibSoListFromServer = libraryItemList;
                    }
                }

            }
        }
    }
}

package app.player.setup;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.kernel.LibraryItem;

/**
 * The player kernel the server asks for: its id, the library zips that make it up, the ABI they
 * are built for (1 armv7, 2 arm64) and when the server published it. Read from the answer's
 * "kernel" node, itself JSON text.
 */
public class ServerKernelInfo {

    public String kernelId = "";
    public List<LibraryItem> libSoList = new ArrayList<>();
    public int abiFilter;
    /** When the server published this kernel, in milliseconds; an older one does not replace a newer. */
    public long timestamp;
    private boolean hasInvalidDownload;

    public ServerKernelInfo(JSONObject response) {
        if (response != null) {
            parse(response.optString("kernel", ""));
        }
    }

    public ServerKernelInfo(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            parse(new JSONObject(response).optString("kernel", ""));
        } catch (JSONException e) {
            // not JSON: the info stays empty and invalid
        }
    }

    /** Valid with a kernel id, at least one zip, and a download address for every zip. */
    public boolean isValid() {
        return !hasInvalidDownload && !TextUtils.isEmpty(kernelId) && !libSoList.isEmpty();
    }

    private void parse(String kernelText) {
        if (TextUtils.isEmpty(kernelText)) {
            return;
        }
        JSONObject kernel;
        try {
            kernel = new JSONObject(kernelText);
        } catch (JSONException e) {
            return;
        }
        String id = kernel.optString("use_kernel_id", "");
        JSONArray zips = kernel.optJSONArray("zip");
        if (zips == null) {
            return;
        }
        List<LibraryItem> items = new ArrayList<>();
        for (int i = 0; i < zips.length(); i++) {
            JSONObject zip = zips.optJSONObject(i);
            if (zip == null) {
                continue;
            }
            LibraryItem item = new LibraryItem();
            item.kernelId = id;
            item.zipId = zip.optString("id", "");
            item.downloadUrl = zip.optString("download", "");
            if (TextUtils.isEmpty(item.downloadUrl)) {
                // One zip without an address makes the whole kernel unusable.
                hasInvalidDownload = true;
                return;
            }
            item.md5Value = zip.optString("md5", "");
            item.fileSize = zip.optLong("size", 0);
            item.version = zip.optString("version", "");
            items.add(item);
        }
        kernelId = id;
        libSoList = items;
        abiFilter = kernel.optInt("abi_filter", 0);
        timestamp = kernel.optLong("timestamp", 0);
    }
}

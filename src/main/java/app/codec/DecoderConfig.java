/*
 * Holds the player's decoder settings and turns the list of rates into the video and audio decoder
 * JSON handed to the player. The list starts with one entry per type in DECODER_TYPES.
 * getDecoderJson builds the JSON once and caches it, and withDecoderType returns a copy of that
 * cache with every video decoder_type replaced. The JSON is built from the list of the config held
 * by DownloadController, which need not be this instance.
 */
package app.codec;

import android.content.Context;
import android.text.TextUtils;

import app.player.setup.DownloadController;
import app.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;

public class DecoderConfig {
    public int decoderMode = 1;
    /** Player type in use; the controller sets 5 when it falls back to the system core. */
    public int playerType;
    /** Why the system core plays instead of the big core, for the play statistics; 0 while no reason is recorded. */
    public int systemCoreReason;
    /** Version of the codec configuration in use; empty until one is known. */
    public String configVersion = "";
    public int dolbyFlag = 0;
    public int hiresFlag = 0;
    public int dtsFlag = 0;
    public int vividFlag = 0;
    public String extraInfo = "";
    /**
     * Copy-on-write, so the build loop walks a snapshot even if resetRates runs on another thread
     * at the same time.
     */
    public final CopyOnWriteArrayList<FenleNex> fenleNexList = new CopyOnWriteArrayList<>();
    public String decoderTypeList = "128,4,8,16";
    public ArrayList<FenleNex> playerRates;
    public int maxRate;
    public int hdrRate;
    public int dolbyRate;
    public int hiresRate;
    public int av1Rate;
    public int vividRate;
    public int dtsRate;
    public int cuvaRate;
    public int h265Rate;
    public int audioRate;
    public int sdrRate;
    public int kft8Rate;
    public int dolbyVisionRate;
    /** Dolby audio support ("dolby" in the device codec info). */
    public int rate;
    public JSONArray decoderArray;
    /**
     * Built on demand by getDecoderJson; an empty value makes the next call rebuild it, and
     * setJsonCache can replace it.
     */
    private String jsonCache;

    /**
     * Order here sets the order of entries in fenleNexList.
     */
    public static final int[] DECODER_TYPES = new int[]{16, 8, 4, 128};

    public DecoderConfig() {
        playerRates = new ArrayList<>();
        resetRates();
    }

    private String buildDecoderJson() {
        JSONObject root = new JSONObject();
        JSONArray videoDecoders = new JSONArray();
        JSONArray audioDecoders = new JSONArray();
        JSONObject audioDecoder = new JSONObject();
        try {
            DecoderConfig config = DownloadController.getInstance().getPlayerConfig();
            // An empty list is refilled first, so the video decoder array always gets entries.
            if (config.fenleNexList == null || config.fenleNexList.isEmpty()) {
                config.resetRates();
            }
            for (FenleNex rate : config.fenleNexList) {
                JSONObject item = new JSONObject();
                // Each rate maps to a bid through the construction-core to big-core table.
                // decoder_type is fixed at 4 here, and only withDecoderType changes it. Four rates
                // give four video entries beside the single audio entry.
                item.put("bid", RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rate.rt));
                item.put("decoder_type", 4);
                item.put("v_flag", 0);
                item.put("pano_type", "normal");
                videoDecoders.put(item);
            }
            audioDecoder.put("aac_decoder_type", 0);
            audioDecoder.put("a_flag", 0);
            audioDecoders.put(audioDecoder);
            root.putOpt("video_decoder", videoDecoders);
            root.put("audio_decoder", audioDecoders);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning an empty string makes getDecoderJson try again on its next call.
            return "";
        }
        return root.toString();
    }

    public String getDecoderJson() {
        if (TextUtils.isEmpty(jsonCache)) {
            jsonCache = buildDecoderJson();
        }
        return jsonCache;
    }

    /**
     * The cache itself is not modified, and an empty cache fails to parse and is returned as is.
     * With no cache at all, the result of buildDecoderJson is returned without being stored.
     */
    public String withDecoderType(int decoderType) {
        if (jsonCache != null) {
            try {
                JSONObject root = new JSONObject(jsonCache);
                JSONArray videoDecoders = root.optJSONArray("video_decoder");
                if (videoDecoders != null) {
                    for (int i = 0; i < videoDecoders.length(); ++i) {
                        videoDecoders.getJSONObject(i).put("decoder_type", decoderType);
                    }
                }
                return root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonCache;
            }
        }
        return buildDecoderJson();
    }

    public void resetRates() {
        // Clearing first keeps exactly four entries, in DECODER_TYPES order, however often this
        // runs.
        fenleNexList.clear();
        for (int rate : DECODER_TYPES) {
            FenleNex fenleNex = new FenleNex();
            fenleNex.rt = rate;
            fenleNexList.add(fenleNex);
        }
    }

    /**
     * -1 is the fallback passed for when nothing is stored; getSptH265 works the same way.
     */
    public int getSpt1080p(Context context) {
        return SharedPrefs.getDefaultInt(context, "spt_1080p", -1);
    }

    public int getSptH265(Context context) {
        return SharedPrefs.getDefaultInt(context, "spt_h265", -1);
    }

    public void setJsonCache(String cache) {
        this.jsonCache = cache;
    }
}

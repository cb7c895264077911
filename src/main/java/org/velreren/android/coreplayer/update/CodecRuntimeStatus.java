/*
 * Holds codec runtime flags and the list of supported bitrate ids, and turns that list into
 * decoder_info JSON. The constructor fills mRateList from DEFAULT_RATE. isSupportRate and
 * isSupportPanoRate look up a bid in mRateList or mPanoRateList and count an empty list or a
 * non-positive bid as supported. When no decoderInfo is set, buildDecoderInfo uses the rate list
 * of the instance that DLController returns, which need not be this one. The int overload rewrites
 * decoder_type in each video entry, and the 1080P and H265 flags come from shared preferences,
 * with -1 when absent.
 */
package org.velreren.android.coreplayer.update;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CodecRuntimeStatus
{

    public int mediaplayer = 0;

    public int hdr;

    public int dolbyShow;

    public int liveDolbyShow;

    public int zoom_ai = 0;

    /**
     * 码率列表，为空时使用默认值。
     */
    public final CopyOnWriteArrayList<FenleNex> mRateList = new CopyOnWriteArrayList<>();

    public String mDownloadRate = "128,4,8,16";

    /**
     * Cached decoder_info JSON text; the getters build a default when it is unset.
     */
    private String decoderInfo;

    public CodecRuntimeStatus()
    {
        // Field initializers, including mRateList, run before this body regardless of their
        // textual position, so the list exists when it is filled.
        initRateList();
    }

    /**
     * This order sets the order of mRateList and of the video_decoder entries.
     */
    public static final int[] DEFAULT_RATE = {16, 8, 4, 128};

    /**
     * Starts empty, so isSupportPanoRate accepts every bid until entries are added.
     */
    public ArrayList<FenleNex> mPanoRateList = new ArrayList<>();

    public void setDecoderInfo(String decoderInfo)
    {
        this.decoderInfo = decoderInfo;
    }

    public String getDecoderInfo()
    {
        // Builds lazily and stores the result; buildDecoderInfo returns "" on a JSON error, so a
        // failed build is retried on the next call.
        if (TextUtils.isEmpty(decoderInfo))
        {
            decoderInfo = buildDecoderInfo();
        }
        return decoderInfo;
    }

    /**
     * 根据传入硬解码类型，拼装decoder_info信息
     *
     * @param decoder_type
     * @return
     */
    public String getDecoderInfo(int decoder_type)
    {
        String info;
        // Unlike the no-argument getter, only null triggers a build here, the built default keeps
        // decoder_type 0 instead of the argument, and nothing is stored.
        if (decoderInfo == null)
        {
            info = buildDecoderInfo();
        }
        else
        {
            try
            {
                // A fresh parse on each call, so the stored decoderInfo keeps its own decoder_type
                // values.
                JSONObject inforJson = new JSONObject(decoderInfo);
                JSONArray array = inforJson.optJSONArray("video_decoder");
                if (array != null)
                {
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject obj = array.getJSONObject(i);
                        // Sets decoder_type in every video entry, adding the key where it is
                        // missing.
                        obj.put("decoder_type", decoder_type);
                    }
                }
                info = inforJson.toString();
            } catch (JSONException ex)
            {
                ex.printStackTrace();
                // Stored text that does not parse is returned unchanged.
                info = decoderInfo;
            }
        }
        return info;
    }

    private String buildDecoderInfo()
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray videoArray = new JSONArray();
        JSONArray audioArray = new JSONArray();
        JSONObject audioObj = new JSONObject();
        try
        {
            // The rates come from the controller's instance, not this one.
            CodecRuntimeStatus crs = DLController.getInstance().getCodecRuntimeStatus();
            // mRateList is final and initialized, so it is never null here; an empty list is
            // refilled with the defaults.
            if (crs.mRateList == null || crs.mRateList.isEmpty())
            {
                crs.initRateList();
            }
            for (FenleNex rate : crs.mRateList)
            {
                JSONObject rateObj = new JSONObject();
                // With the default rates this yields four entries in the order 16, 8, 4, 128; a
                // rate with no mapping leaves its entry without bid, since put with a null value
                // drops the key.
                rateObj.put("bid", RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rate.rt));
                rateObj.put("decoder_type", 0);
                rateObj.put("v_flag", 0);
                rateObj.put("pano_type", "normal");
                videoArray.put(rateObj);
            }

            audioObj.put("aac_decoder_type", 0);
            audioObj.put("a_flag", 0);
            audioArray.put(audioObj);

            jsonObject.putOpt("video_decoder", videoArray);
            jsonObject.put("audio_decoder", audioArray);
        } catch (JSONException e)
        {
            e.printStackTrace();
            // "" is what getDecoderInfo() treats as unset.
            return "";
        }
        return jsonObject.toString();
    }

    public void initRateList()
    {
        // Clearing first keeps repeated calls from duplicating entries.
        mRateList.clear();
        for (int aDEFAULT_RATE : DEFAULT_RATE)
        {
            FenleNex r = new FenleNex();
            r.rt = aDEFAULT_RATE;
            mRateList.add(r);
        }
    }

    public boolean isSupportPanoRate(int bid)
    {
        // Example with a pano list of {4, 8}: bid 8 gives true, 16 gives false, and 0 gives true
        // because non-positive bids skip the lookup.
        if (mPanoRateList != null && mPanoRateList.size() > 0 && bid > 0)
        {
            for (FenleNex rate : mPanoRateList)
            {
                if (rate.rt == bid)
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * return true while mRateList is empty or bid is not positive
     *
     * @param bid
     * @return
     */
    public boolean isSupportRate(int bid)
    {
        // With the default list, bid 16 gives true, 32 gives false, and -1 gives true.
        if (mRateList != null && mRateList.size() > 0 && bid > 0)
        {
            for (FenleNex rate : mRateList)
            {
                if (rate.rt == bid)
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * -1: not set
     *
     * @return
     */
    public int isSupport1080P(Context context)
    {
        // Returns whatever int is stored under "spt_1080p", or -1 when the key is absent.
        int support1080P = SharedPreferencesFactory.get(context, "spt_1080p", -1);
        return support1080P;
    }

    /**
     * -1: not set
     *
     * @return
     */
    public int isSupportH265(Context context)
    {
        // Returns whatever int is stored under "spt_h265", or -1 when the key is absent.
        int supportH265 = SharedPreferencesFactory.get(context, "spt_h265", -1);
        return supportH265;
    }
}

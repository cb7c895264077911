/*
 * Gathers the device's decoder list and CPU details into JSON, hashes them with MD5 and sends the
 * result as the body of a MediaCodecCollectionTask. collectMediaCodecInfo first stores a marker in
 * shared preferences and then builds the body. collectCodecInfoJson walks the non-encoder codecs,
 * collectSupportedTypes and collectCapabilities describe each mime type, and buildCpuInfo adds the
 * CPU section. While the codec JSON is built, codecInfoBuilder collects each kept codec's name and
 * types. buildHardwareSignature must then run before computeMd5, which appends the signature and
 * model to that builder and hashes it.
 */
package org.velreren.android.coreplayer.codecInfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;

import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.baselib.security.MD5Algorithm;
import com.velreren.video.child.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class MediaCodecInfoCollection
{
    /**
     * Preference key that collectMediaCodecInfo writes COLLECTED_MEDIA_CODEC_INFO_UPDATE_VAL under
     * on every run.
     */
    public final static  String COLLECTED_MEDIA_CODEC_INFO_UPDATE        = "collected_media_codec_info_update";
    public final static  int    COLLECTED_MEDIA_CODEC_INFO_UPDATE_VAL    = 4;
    public final static  String TAG                                      = "MediaCodecInfoCollection";

    /**
     * Null until buildHardwareSignature runs; StringBuilder.append turns a null String into the
     * text "null", so computeMd5 must not run first.
     */
    private String        hardwareSignature = null;
    /**
     * Shared by collectCodecInfoJson, which appends each kept codec's name and types, and
     * computeMd5, which appends the signature and model to this same builder before hashing;
     * nothing here clears it.
     */
    private StringBuilder codecInfoBuilder  = new StringBuilder();

    /**
     * The marker is written before the body is built and sent, so it is stored whether or not the
     * request later succeeds.
     */
    public void collectMediaCodecInfo(Context context)
    {
        SharedPreferencesFactory.set(context, COLLECTED_MEDIA_CODEC_INFO_UPDATE, COLLECTED_MEDIA_CODEC_INFO_UPDATE_VAL);
        sendCodecInfoRequest(new ClubRequestCallback(this), context);
    }

    /**
     * Send codec info request.
     *
     * @param callBack
     */
    private void sendCodecInfoRequest(RequestCallback callBack, Context context)
    {
        MediaCodecCollectionTask task = new MediaCodecCollectionTask();
        task.setGenericType(String.class);
        task.setBodyContentType("application/json");
        // The whole body, including the codec scan, is built on the calling thread before the task
        // is handed to the request manager.
        task.setJsonBody(buildRequestBody(context));
        PlayerRequestManager.getInstance().requestWorkThreadCallback(task).sendRequest(null, task, callBack);
    }

    /**
     * Build request param(body).
     *
     * @return requestParams
     */
    private String buildRequestBody(Context context)
    {
        // Produces an &-joined key=value string with the keys ua, version, result (raw codec
        // JSON), md5 and length; for example, a 1200-character codec JSON makes the body end with
        // "&length=1200".
        StringBuilder sb = new StringBuilder();
        sb.append("ua");
        // Only the model goes through StringUtils.encoding; the JSON in result is appended as is.
        String ua = StringUtils.encoding(DeviceUtil.getMobileModel());
        // If collection throws, result stays empty and length is 0, but the MD5 is still computed
        // from whatever codecInfoBuilder had gathered before the failure.
        String codecInfoJson = "";
        try
        {
            codecInfoJson = collectCodecInfoJson();
        } catch (Exception e)
        {
            DebugLog.v(TAG, e.getMessage());
        }
        // Must come before computeMd5, which reads hardwareSignature.
        buildHardwareSignature();
        String md5 = computeMd5();
        // length counts the characters of the JSON text, not its encoded bytes.
        sb.append("=").append(ua).append("&").append("version").append("=").append(QyContext.getClientVersion(context))
                .append("&").append("result").append("=").append(codecInfoJson).append("&")
                .append("md5").append("=").append(md5).append("&").append("length").append("=")
                .append(codecInfoJson.length());
        if (DebugLog.isDebug())
            DebugLog.d(TAG, "codec info length = ", sb.toString(), " md5 = ", md5);
        return sb.toString();
    }

    /**
     * Use {@link android.media.MediaCodecList} to list available codec. Use {@link android.media.MediaCodecInfo} to collect
     * codec info.
     *
     * @throws JSONException
     * @throws IllegalArgumentException
     */
    private String collectCodecInfoJson() throws JSONException, IllegalArgumentException
    {
        // Collect codec json created.
        JSONObject root = new JSONObject();
        // Below API 19 neither branch runs, so codeInfo is an empty array while cpuInfo is still
        // filled.
        final JSONArray jsonArray = new JSONArray();
        // Use API to collect.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21)
        {
            // API 19 and 20 read codecs by index through the static count and getCodecInfoAt.
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++)
            {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                // Only decoders are reported.
                if (codecInfo.isEncoder())
                    continue;
                // Every single codec.
                JSONObject retObj = new JSONObject();
                JSONArray supportedTypeJson = collectSupportedTypes(codecInfo);
                // A JSONArray always prints at least "[]", so the isEmpty test never fails on its
                // own; the length >= 3 test is what keeps only codecs that have at least one type
                // entry.
                if (!TextUtils.isEmpty(supportedTypeJson.toString()) && supportedTypeJson.toString().length() >= 3)
                {
                    retObj.put("name", codecInfo.getName());
                    retObj.put("supportType", supportedTypeJson);
                    jsonArray.put(retObj);
                    // This name-plus-types text is the codec part of the MD5 input in computeMd5.
                    codecInfoBuilder.append(codecInfo.getName() + supportedTypeJson.toString());
                }
            }
        } else if (Build.VERSION.SDK_INT >= 21)
        {
            // From API 21 the ALL_CODECS instance list is used; the loop body matches the older
            // branch.
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecs = codecList.getCodecInfos();
            for (MediaCodecInfo codecInfo : codecs)
            {
                if (codecInfo.isEncoder())
                    continue;
                // Every single codec.
                JSONObject retObj = new JSONObject();
                JSONArray supportedTypeJson = collectSupportedTypes(codecInfo);
                if (!TextUtils.isEmpty(supportedTypeJson.toString()) && supportedTypeJson.toString().length() >= 3)
                {
                    retObj.put("name", codecInfo.getName());
                    retObj.put("supportType", supportedTypeJson);
                    jsonArray.put(retObj);
                    codecInfoBuilder.append(codecInfo.getName() + supportedTypeJson.toString());
                }
            }
        }
        // CpuInfo.
        root.put("cpuInfo", buildCpuInfo());
        // CodecInfo.
        root.put("codeInfo", jsonArray);
        // A JSONException or IllegalArgumentException from the loops propagates to
        // buildRequestBody, which logs it and sends an empty result.
        return root.toString();
    }

    private JSONObject buildCpuInfo()
    {
        // A JSONException stops filling at the failing key and the partly filled object is still
        // returned, so the body always has a cpuInfo section.
        JSONObject cpuInfoJson = new JSONObject();
        try
        {
            cpuInfoJson.put("cpu_platform", CpuInfos.GetPlatform());
            cpuInfoJson.put("model", Build.MODEL);
            cpuInfoJson.put("cpu_abi", Build.CPU_ABI);
            cpuInfoJson.put("hardware", Build.HARDWARE);
            cpuInfoJson.put("cpu_freq", CpuInfos.GetCpuFreq());
            cpuInfoJson.put("cpu_count", CpuInfos.GetCpuCount());
            cpuInfoJson.put("manufacturer", Build.MANUFACTURER);
            cpuInfoJson.put("cpu_ram_size", CpuInfos.GetRamSize());
            cpuInfoJson.put("is_support_neon", CpuInfos.ifSupprotNeon());
            cpuInfoJson.put("is_support_vfp", CpuInfos.ifSupprotVfp());
            // The 32/64-bit ABI lists exist only from Lollipop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                cpuInfoJson.put("supported_32_bit_abis", new JSONArray(Build.SUPPORTED_32_BIT_ABIS));
                cpuInfoJson.put("supported_64_bit_abis", new JSONArray(Build.SUPPORTED_64_BIT_ABIS));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return cpuInfoJson;
    }

    private void buildHardwareSignature()
    {
        StringBuilder signatureBuilder = new StringBuilder();
        // Values are concatenated without separators in a fixed order; changing the order or the
        // set of values changes every md5 sent.
        signatureBuilder.append(CpuInfos.GetPlatform()).append(Build.CPU_ABI).append(Build.HARDWARE)
                .append(Build.MANUFACTURER).append(CpuInfos.ifSupprotNeon()).append(CpuInfos.ifSupprotVfp());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            for (String abi32 : Build.SUPPORTED_32_BIT_ABIS)
                signatureBuilder.append(abi32);
            for (String abi64 : Build.SUPPORTED_64_BIT_ABIS)
                signatureBuilder.append(abi64);
        }
        hardwareSignature = signatureBuilder.toString();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private JSONArray collectSupportedTypes(MediaCodecInfo codecInfo) throws JSONException, IllegalArgumentException
    {
        // Supported types(mime type) json created.
        JSONArray jsonArray = new JSONArray();

        // Each kept type becomes a one-key object mapping the mime type to its capabilities. A
        // type whose capabilities print as "[]" is dropped, and a codec left with no types is then
        // dropped by collectCodecInfoJson.
        for (String type : codecInfo.getSupportedTypes())
        {
            JSONObject retObj = new JSONObject();
            // This is not caught here, so a throw for one type aborts the whole codec scan.
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
            // Capabilities json created; getCapabilitiesForType may throw IllegalArgumentException.
            JSONArray capabilitiesJsonArray = collectCapabilities(codecInfo.getName(), type, capabilities);
            if (!TextUtils.isEmpty(capabilitiesJsonArray.toString()) && capabilitiesJsonArray.toString().length() >= 3)
            {
                retObj.put(type, capabilitiesJsonArray);
                jsonArray.put(retObj);
            }
        }
        return jsonArray;
    }

    /**
     * Collect capabilities - max resolution, or profile&level below API 21.
     *
     * @param codecName   name like OMX.google.h264.decoder, OMX.sprd.mpeg4....
     * @param type        mime type
     * @param capabilites provides the supported {@link MediaCodecInfo.CodecProfileLevel}
     * @return jsonArray, create the capabilities array json
     * @throws JSONException
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private JSONArray collectCapabilities(String codecName, String type, MediaCodecInfo.CodecCapabilities capabilites) throws JSONException
    {
        // video width x video height you can decode
        JSONArray jsonArray = new JSONArray();
        // From Lollipop there is a single entry with the upper width and height bounds, for
        // example 1920 and 1088 give "1920-1088". Non-video codecs have no video capabilities and
        // return an empty array, so collectSupportedTypes drops them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            MediaCodecInfo.VideoCapabilities videoCapabilities = capabilites.getVideoCapabilities();
            if (videoCapabilities == null)
                return jsonArray;
            Range<Integer> rangeWidth = videoCapabilities.getSupportedWidths();
            Range<Integer> rangeHeight = videoCapabilities.getSupportedHeights();
            JSONObject retObj = new JSONObject();
            retObj.put("max resolution", rangeWidth.getUpper() + "-" + rangeHeight.getUpper());
            DebugLog.i(TAG, "codec: name: ", codecName, " type: ", type
                    , " max resolution: ", rangeWidth.getUpper(), "-", rangeHeight.getUpper());
            jsonArray.put(retObj);
        }
        else
            for (int i = 0; i < capabilites.profileLevels.length; i++)
            {
                // Before Lollipop each profile/level pair becomes one object, with the
                // LinkedHashMap inserting profile before level. An empty profileLevels array
                // yields "[]", so the type is dropped upstream.
                Map jsonMap = new LinkedHashMap();
                jsonMap.put("profile", capabilites.profileLevels[i].profile);
                jsonMap.put("level", capabilites.profileLevels[i].level);

                JSONObject retObj = new JSONObject(jsonMap);
                DebugLog.i(TAG, "codec: name: ", codecName, " type: ", type, " profile and level: ", retObj.toString());
                jsonArray.put(retObj);
            }
        return jsonArray;
    }

    private String computeMd5()
    {
        // Appends to codecInfoBuilder itself, not to a copy, so the builder keeps the signature
        // and model after this call.
        StringBuilder md5StringBuilder = codecInfoBuilder.append(hardwareSignature).append(DeviceUtil.getMobileModel());
        String md5String = md5StringBuilder.toString();

        DebugLog.d(TAG, md5String);
        DebugLog.d(TAG, MD5Algorithm.md5(md5String));

        // Hashes the same input again rather than reusing the logged value, so the result matches
        // the logged hash.
        return MD5Algorithm.md5(md5String);
    }
}

/*
 * Gathers the device's video playback capabilities and sends them as one flat string map. The
 * public entry point runs the steps in a fixed order. It reads the default display's HDR types,
 * walks the non-encoder codecs to record decoder names and the profile/level pairs of AVC, HEVC
 * and Dolby Vision, and combines both into HDR and Dolby Vision flags. It then reads screen size,
 * the DRM properties, refresh rate and colour, and finally uploads. Every step writes instance
 * fields that the later steps read, and nothing resets them, so a second run starts from the
 * previous values.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorSpace;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaDrm;
import android.media.MediaFormat;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.baselib.utils.c.nul;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.a.a.com5;
import org.velreren.android.pingback.b.con;
import org.velreren.basecore.i.com4;

public class VideoPlayCapability
{
    public static final String TAG = "VideoPlayCapability";

    /**
     * Scheme UUID given to MediaDrm when the DRM properties are read.
     */
    private static final UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L,
                                                             -0x5c37d8232ae2de13L);
    private String mSecurityLevel;
    private String mHdcpLevel;
    private String mMaxHdcpLevel;
    /**
     * Stays null until collectHDR succeeds, and null means no HDR type is matched later.
     */
    private int[] mHDRTypes;
    private boolean mIsProfileSupportHDR;
    private boolean isProfileSupportDV;
    /**
     * The integer flags below are 0 or 1, because each is only ever set to 1, and they are
     * reported in that form.
     */
    private int mSecureDecoder;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mRefreshRate;
    private String mColorSpace;
    private int mIsWideColorGamut;
    private int mSupportDolyVision;
    private int mSupportHdr;
    private String mAvcDecoderName;
    private String mHevcDecoderName;
    private String mAv1DecoderName;
    /**
     * Maps each decoder MIME type to its profile/level array, and is sent as key15.
     */
    private JSONObject videoObject = new JSONObject();
    private Context mContext;

    public VideoPlayCapability(Context context) {
        mContext = context;
    }

    /**
     * 处理播放能力相关信息
     */
    public void processVideoPlayCapability() {
        // collectHDR and collectSupportedCodecInfo must come first, because processHDRAndDVSupport
        // reads mHDRTypes and the profile flags they set, and the upload must come last.
        collectHDR();
        collectSupportedCodecInfo();
        processHDRAndDVSupport();
        processResolution();
        processDrmInfo();
        processRefreshRateAndColor();
        uploadPlayCapability();
    }

    @SuppressLint("WrongConstant")
    public void collectHDR() {
        // getHdrCapabilities needs API 24, so on older devices mHDRTypes stays null; each null
        // check below has the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            if (dm == null)
            {
                return;
            }
            // Display id 0 is the default display.
            Display display = dm.getDisplay(0);
            if (display == null)
            {
                return;
            }
            Display.HdrCapabilities hdr = display.getHdrCapabilities();
            if (hdr == null)
            {
                return;
            }

            mHDRTypes = hdr.getSupportedHdrTypes();
        }
    }

    public void collectSupportedCodecInfo() {
        try {
            // Any RuntimeException while listing codecs is caught below and leaves the fields
            // collected so far.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                for (MediaCodecInfo info : mediaCodecList.getCodecInfos()) {
                    String codecName = info.getName();
                    // Only decoders count, so encoders are skipped.
                    if (info.isEncoder()) {
                        continue;
                    }

                    // Most decoders whose name contains "google" are ignored, and only their AV1
                    // name is kept in the else branch; for AV1 the last matching decoder in the
                    // list wins.
                    if (!TextUtils.isEmpty(codecName) && !codecName.contains("google")) {
                        // The secure check must come before the plain "avc" check, since
                        // "avc.secure" also contains "avc"; secure decoders only set the flag and
                        // never record a name.
                        if (codecName.contains("avc.secure") || codecName.contains("hevc.secure")) {
                            PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ",
                                    codecName);
                            mSecureDecoder = 1;
                        } else if (codecName.contains("avc")) {
                            PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ",
                                    codecName);
                            mAvcDecoderName = codecName;
                            // Profiles are gathered only for decoders named like AVC or HEVC, so
                            // an AV1 decoder contributes a name but no profile data.
                            collectSupportCodecInfo(info);
                        } else if (codecName.contains("hevc")) {
                            PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ",
                                    codecName);
                            mHevcDecoderName = codecName;
                            collectSupportCodecInfo(info);
                        } else if (codecName.contains("av1")) {
                            PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ",
                                    codecName);
                            mAv1DecoderName = codecName;
                        }
                    } else if (codecName.contains("google")) {
                        if (codecName.contains("av1")) {
                            PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ",
                                    codecName);
                            mAv1DecoderName = codecName;
                        }
                    }

                }
            }
        } catch (RuntimeException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void collectSupportCodecInfo(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        // A decoder may report several MIME types, and only Dolby Vision, AVC and HEVC are passed
        // on, so a decoder named HEVC can still add Dolby Vision profiles.
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)) {
                MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(type);
                collectVideoCapabilities(info.getName(), type, cap);
            } else if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(type);
                collectVideoCapabilities(info.getName(), type, cap);
            } else if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(type);
                collectVideoCapabilities(info.getName(), type, cap);
            }
        }
    }

    private void collectVideoCapabilities(String codecName, String mimeType,
            MediaCodecInfo.CodecCapabilities cap) {
        if (cap == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each profile/level pair becomes one object with "profile" and "level" keys, and each
            // profile is also checked for HDR or Dolby Vision support.
            JSONArray razorVideoProfileLevelJsonArray = new JSONArray();
            try {
                for (int i = 0; i < cap.profileLevels.length; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("profile", cap.profileLevels[i].profile);
                    obj.put("level", cap.profileLevels[i].level);

                    razorVideoProfileLevelJsonArray.put(obj);
                    processHDRorDVProfileSuppport(mimeType, cap.profileLevels[i].profile);
                }
                // A later decoder with the same MIME type replaces this array, so with two AVC
                // decoders only the last one's pairs are sent.
                videoObject.put(mimeType, razorVideoProfileLevelJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d(TAG, "codec: name: ", codecName, " type: ", mimeType,
                        " profile and level: ", razorVideoProfileLevelJsonArray.toString());
            }
        }
    }

    private void processHDRorDVProfileSuppport(String type, int profile) {
        // Flags only move from false to true, so a single matching profile among all decoders is
        // enough.
        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
            if (profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10) {
                if (!mIsProfileSupportHDR) {
                    mIsProfileSupportHDR = true;
                }
            }
        } else if (MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION.equalsIgnoreCase(type)) {
            // Only the listed Dolby Vision profiles set the flag, and other Dolby Vision profiles
            // are recorded in the JSON but do not count.
            if (profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvavPen
                    || profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvavPer
                    || profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheDen
                    || profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheDer
                    || profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheDtb
                    || profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheDth
                    || profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheDtr
                    || profile == MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheStn) {
                if (!isProfileSupportDV) {
                    isProfileSupportDV = true;
                }
            }
        }
    }

    private void processHDRAndDVSupport() {
        // A support flag needs both parts: the display must report the HDR type and some decoder
        // must have set the matching profile flag. For example, an HDR10 display with no
        // Main10HDR10 decoder profile leaves mSupportHdr at 0.
        if (mHDRTypes != null && mHDRTypes.length != 0) {
            for (int i = 0; i < mHDRTypes.length; i++) {
                if (mHDRTypes[i] == Display.HdrCapabilities.HDR_TYPE_HDR10 && mIsProfileSupportHDR) {
                    mSupportHdr = 1;
                } else {
                    if (mHDRTypes[i] == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION && isProfileSupportDV) {
                        mSupportDolyVision = 1;
                    }
                }
            }
        }
    }

    private void processResolution() {
        // 获取屏幕分辨率
        int[] resolution = nul.m(mContext);
        // The result is used only when it has exactly two entries, taken as width then height;
        // otherwise both stay 0.
        if (resolution != null && resolution.length == 2) {
            mScreenWidth = resolution[0];
            mScreenHeight = resolution[1];
        }
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d(TAG, "mScreenWidth: ", mScreenWidth, " mScreenHeight: ", mScreenHeight);
        }
    }

    private void processRefreshRateAndColor() {
        // Display failures return early, which leaves the colour and refresh fields at their
        // defaults, and these are sent as "null", "0" and "0.0".
        DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        if (dm == null) {
            return;
        }
        Display display = dm.getDisplay(0);
        if (display == null) {
            return;
        }

        // Each property is gated by the API level that introduced it, so on older devices the
        // field keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ColorSpace colorSpace = display.getPreferredWideGamutColorSpace();
            if (colorSpace != null) {
                mColorSpace = colorSpace.toString();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (display.isWideColorGamut()) {
                mIsWideColorGamut = 1;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取设备屏幕支持的mode
            Display.Mode[] modes = display.getSupportedModes();

            if (modes != null) {
                for (Display.Mode mode : modes) {
                    // The highest rate among all modes is kept; for example, modes of 60 and 120
                    // Hz give 120.0. The fold starts from the current field value, so a second run
                    // never lowers it.
                    mRefreshRate = Math.max(mode.getRefreshRate(), mRefreshRate);
                }
            }
        }
    }


    @SuppressLint("WrongConstant")
    private void processDrmInfo() {
        MediaDrm drm = null;
        try {
            // If the constructor throws, drm stays null and the finally block skips the release,
            // while the three levels stay null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                drm = new MediaDrm(WIDEVINE_UUID);
                mSecurityLevel = drm.getPropertyString("securityLevel");
                mHdcpLevel = drm.getPropertyString("hdcpLevel");
                mMaxHdcpLevel = drm.getPropertyString("maxHdcpLevel");
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.d(TAG, "mSecurityLevel: ", mSecurityLevel, " mHdcpLevel: ",
                            mHdcpLevel, " mMaxHdcpLevel: ", mMaxHdcpLevel);
                }
            }
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (drm != null) {

            // close() replaced release() from API 28 on, so the call is chosen by SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                drm.close();
            } else {
                drm.release();
            }}
        }
    }

    public String getCpuPlatform() {
        // The empty string is returned unless both checks pass and the native call links.
        String platform = "";
        if (com5.a().n() || com5.a().m()) {
            try {
                platform = CpuInfos.GetPlatform();
            } catch (UnsatisfiedLinkError e) {
                com4.b(e);
            }
        }
        return platform;
    }

    private void uploadPlayCapability() {
        Map<String, String> params = new HashMap<>();
        // All values are strings, and the String.valueOf keys turn a null colour space into the
        // text "null".
        params.put("biztype", "101");
        params.put("key1", String.valueOf(mSupportDolyVision));
        params.put("key2", String.valueOf(mSupportHdr));
        params.put("key3", String.valueOf(mSecureDecoder));
        params.put("key4", String.valueOf(mScreenWidth));
        params.put("key5", String.valueOf(mScreenHeight));
        params.put("key6", String.valueOf(mColorSpace));
        params.put("key7", String.valueOf(mIsWideColorGamut));
        params.put("key8", String.valueOf(mRefreshRate));
        // Keys 9 to 14 are put as raw values, so an undetected decoder or DRM property is a null
        // entry, which HashMap allows.
        params.put("key9", mAvcDecoderName);
        params.put("key10", mHevcDecoderName);
        params.put("key11", mAv1DecoderName);
        params.put("key12", mSecurityLevel);
        params.put("key13", mHdcpLevel);
        params.put("key14", mMaxHdcpLevel);
        // The JSON text holds one array per MIME type, for example
        // {"video/avc":[{"profile":…,"level":…}]}.
        params.put("key15", videoObject.toString());
        // device
        params.put("key25", Build.DEVICE);
        // cpu 平台
        params.put("key26", getCpuPlatform());

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d(TAG, "uploadPlayCapability = ", params);
        }

        con.a("plycomm", params, 0L).send();
        org.velreren.basecore.i.com5.a(mContext, "send_video_play_capability", 5);
    }
}

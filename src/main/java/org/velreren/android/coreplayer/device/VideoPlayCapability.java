/*
 * Probes the device's video playback abilities and reports them once as a single key/value
 * pingback. gatherCapabilities drives the work in a fixed order: display HDR types, then a decoder
 * scan that fills codec names, per-type frame rates, profile/level JSON and two HDR profile flags,
 * then an HDR score built from both, then DRM, display and market-name reads. All results live in
 * instance fields shared across these steps, and uploadCapability turns them into strings at the
 * end. Most probes return early below API 24, leaving their fields at default values.
 */
package org.velreren.android.coreplayer.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorSpace;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaDrm;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;
import android.view.Display;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.nativemediaplayer.CpuInfos;

import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.android.pingback.PingbackManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;

import app.pingback5.PingbackFactory;

import app.utils.SharedPrefs;

import passport.util.ExceptionLogger;

import logging.Logger2;

/**
 * Each instance is meant for one gatherCapabilities pass; fields only ever grow from their
 * defaults, so reusing an instance mixes results from several passes.
 */
public class VideoPlayCapability {
    private static final String TAG = "VideoPlayCapability";

    /**
     * Sent unchanged as key31; nothing in this class assigns it, so it stays -1 unless set from
     * outside.
     */
    public static int playCapabilityFlag = -1;

    // Widevine DRM scheme
    private static final UUID widevineUuid = new UUID(
            -0x121074568629b532L, -0x5c37d8232ae2de13L);

    private Context context;
    /**
     * Set to 1 only when the display lists the Dolby Vision HDR type and some decoder reported one
     * of the matching profiles; otherwise 0.
     */
    private int hdrTypeOneSupport;
    private String colorSpace;
    private int wideColorGamut;
    private float refreshRate;
    private String widevineSecurityLevel;
    private String hdcpLevel;
    private String maxHdcpLevel;
    private String avcCodecName;
    private String hevcCodecName;
    private String av1CodecName;
    /**
     * Maps each MIME type to an array of {profile, level} objects; a later decoder of the same
     * type replaces the earlier entry.
     */
    private JSONObject profileLevelJson;
    /**
     * The frame-rate fields hold the upper bound of the supported range, truncated to int, or 0
     * when the size is unsupported; a later decoder of the same type overwrites them.
     */
    private int dolbyVision4kFrameRate;
    private int dolbyVision1080pFrameRate;
    private int avc4kFrameRate;
    private int avc1080pFrameRate;
    private int hevc4kFrameRate;
    private int hevc1080pFrameRate;
    private int displayWidth;
    private int displayHeight;
    private String marketName;
    private int secureCodecSupport;
    /**
     * Ends up as 0, 1, 9, 10 or 11; updateHdrType explains how each value arises.
     */
    private int hdrCapability;
    /**
     * Filled by readHdrTypes; stays null below API 24 or when no display or HDR capabilities are
     * available.
     */
    private int[] supportedHdrTypes;
    /**
     * Largest width and largest height across all display modes, each taken independently, so they
     * may come from different modes.
     */
    private int maxDisplayWidth;
    private int maxDisplayHeight;
    /**
     * Both flags are set only by recordProfileSupport during the decoder scan and read by
     * updateHdrType, which is why the scan must come first.
     */
    private boolean hevcHdr10Flag;
    private boolean dolbyVisionFlag;


    /**
     * Only stores the context and prepares an empty profile/level map; no probing happens until
     * gatherCapabilities.
     */
    public VideoPlayCapability(Context context) {
        profileLevelJson = new JSONObject();
        this.context = context;
    }

    /**
     * For every MIME type the decoder declares, not only the one its name matched, records 4K and
     * 1080p frame-rate limits into that type's fields. For example, a decoder listing both AVC and
     * HEVC updates both sets.
     */
    private void parseCodecFrameRates(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        String[] types = info.getSupportedTypes();
        for (String videoType : types) {
            // Each branch also logs and stores profile levels through collectProfileLevels before
            // reading frame rates.
            if (videoType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)) {
                MediaCodecInfo.CodecCapabilities codecCapabilities =
                        info.getCapabilitiesForType(videoType);

                MediaCodecInfo.VideoCapabilities caps = collectProfileLevels(info.getName(), videoType, codecCapabilities);
                if (caps != null) {
                    // The 4K query runs only if 3840x2160 is a supported size; otherwise the 4K
                    // rate becomes 0. A range of 24.0 to 60.0 is stored as 60.
                    Range<Double> frameRates = caps.isSizeSupported(3840, 2160)
                            ? caps.getSupportedFrameRatesFor(3840, 2160) : null;
                    dolbyVision4kFrameRate = frameRates == null ? 0 : frameRates.getUpper().intValue();

                    // The same range variable is reused for the 1080p query, so the 4K result is
                    // already saved before it is overwritten.
                    frameRates = caps.getSupportedFrameRatesFor(1920, 1080);
                    dolbyVision1080pFrameRate = frameRates == null ? 0 : frameRates.getUpper().intValue();
                }

            } else if (videoType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                MediaCodecInfo.CodecCapabilities codecCapabilities =
                        info.getCapabilitiesForType(videoType);

                MediaCodecInfo.VideoCapabilities caps = collectProfileLevels(info.getName(), videoType, codecCapabilities);

                if (caps != null) {
                    Range<Double> frameRates = caps.isSizeSupported(3840, 2160)
                            ? caps.getSupportedFrameRatesFor(3840, 2160) : null;
                    avc4kFrameRate = frameRates == null ? 0 : frameRates.getUpper().intValue();

                    frameRates = caps.getSupportedFrameRatesFor(1920, 1080);
                    avc1080pFrameRate = frameRates == null ? 0 : frameRates.getUpper().intValue();
                }
            } else if (videoType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                MediaCodecInfo.CodecCapabilities codecCapabilities =
                        info.getCapabilitiesForType(videoType);

                MediaCodecInfo.VideoCapabilities caps = collectProfileLevels(info.getName(), videoType, codecCapabilities);
                if (caps != null) {
                    Range<Double> frameRates = caps.isSizeSupported(3840, 2160)
                            ? caps.getSupportedFrameRatesFor(3840, 2160) : null;
                    hevc4kFrameRate = frameRates == null ? 0 : frameRates.getUpper().intValue();

                    frameRates = caps.getSupportedFrameRatesFor(1920, 1080);
                    hevc1080pFrameRate = frameRates == null ? 0 : frameRates.getUpper().intValue();
                }
            }
        }
    }

    /**
     * Returns the codec's video capabilities on API 24 and above, or null when the capabilities
     * object is null or the API is older; the JSON and flag updates happen as a side effect.
     */
    private MediaCodecInfo.VideoCapabilities collectProfileLevels(String codecName,
                                                                  String videoType,
                                                                  MediaCodecInfo.CodecCapabilities codecCapabilities) {
        if (codecCapabilities == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray array = new JSONArray();
            try {
                // Each profile/level pair is added to the JSON array and also checked for HDR
                // profiles, so the flags depend on this loop running.
                for (int i = 0; i < codecCapabilities.profileLevels.length; i++) {
                    JSONObject object = new JSONObject();
                    object.put("profile", codecCapabilities.profileLevels[i].profile);
                    object.put("level", codecCapabilities.profileLevels[i].level);
                    array.put(object);

                    recordProfileSupport(videoType, codecCapabilities.profileLevels[i].profile);
                }
                // A JSONException stops the loop early, and this put is then skipped, so the type
                // keeps any earlier entry.
                profileLevelJson.put(videoType, array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d(TAG, "codec: name: ", codecName,
                        " type: ", videoType,
                        " profile and level: ", array.toString());
            }

            // Reached even if building the JSON failed, so frame-rate parsing still proceeds.
            return codecCapabilities.getVideoCapabilities();
        }

        return null;
    }

    /**
     * Reads a platform system property through reflection on the hidden SystemProperties.get
     * method, which is static, so the first invoke argument is only a placeholder. Returns "" for
     * an empty name or for any reflection or call failure.
     */
    private static String getSystemProperty(String propertiesName) {
        if (TextUtils.isEmpty(propertiesName)) return "";
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", new Class[]{String.class});
            method.setAccessible(true);
            String properties = (String) method.invoke(cls, new Object[]{propertiesName});
            Logger2.i(TAG, " get SystemProperties propertiesName: ", propertiesName, ", properties : " + properties);
            method.setAccessible(false);
            return properties;
        } catch (Exception e) {
            Logger2.error(TAG, " get SystemProperties Exception!");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens a DRM session for the scheme identified by widevineUuid to read three property
     * strings; a failure on any property leaves the ones not yet read null, and the session is
     * released in every case once created.
     */
    @SuppressLint("WrongConstant")
    private void readDrmProperties() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(widevineUuid);
            widevineSecurityLevel = mediaDrm.getPropertyString("securityLevel");
            hdcpLevel = mediaDrm.getPropertyString("hdcpLevel");
            maxHdcpLevel = mediaDrm.getPropertyString("maxHdcpLevel");
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d(TAG, "mSecurityLevel: ", widevineSecurityLevel,
                        " mHdcpLevel: ", hdcpLevel,
                        " mMaxHdcpLevel: ", maxHdcpLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaDrm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.release();
                } else {
                    mediaDrm.release();
                }
            }
        }
    }

    /**
     * Needs readHdrTypes and the decoder scan to have run first. Every display HDR type is checked
     * against the decoder flags: HDR10 with an HDR10 profile sets hdrCapability to 1, a Dolby
     * Vision type with a matching profile sets hdrTypeOneSupport to 1.
     */
    private void updateHdrType() {
        if (supportedHdrTypes == null || supportedHdrTypes.length == 0) {
            return;
        }

        for (int i = 0; i < supportedHdrTypes.length; i++) {
            int hdrType = supportedHdrTypes[i];

            if (hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10 && hevcHdr10Flag) {
                hdrCapability = 1;
            } else if (hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
                    && dolbyVisionFlag) {
                hdrTypeOneSupport = 1;
            }
        }

        // Below API 26 the score stays at 0 or 1, because the screen HDR check needs
        // Configuration.isScreenHdr.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        Configuration configuration = context.getResources().getConfiguration();
        boolean mIsScreenHdr = configuration.isScreenHdr();
        // Combines decoder support with screen HDR. For example, HDR10 decode support on an HDR
        // screen gives 11, the same without an HDR screen gives 10, and an HDR screen without that
        // decode support gives 9; neither leaves 0.
        if (hdrCapability == 1 && mIsScreenHdr) {
            hdrCapability = 11;
        } else if (hdrCapability == 1 && !mIsScreenHdr) {
            hdrCapability = 10;
        } else if (hdrCapability != 1 && mIsScreenHdr) {
            hdrCapability = 9;
        }
    }

    /**
     * Flags are only switched on, never reset; one matching profile from any decoder is enough.
     */
    private void recordProfileSupport(String videoType, int profile) {
        if (videoType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)
                && profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10) {
            if (!hevcHdr10Flag) {
                hevcHdr10Flag = true;
            }
        } else if (videoType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)
                && (profile == 2
                || profile == 1
                || profile == 8
                || profile == 4
                || profile == 128
                || profile == 64
                || profile == 16
                || profile == 32)) {
            if (!dolbyVisionFlag) {
                dolbyVisionFlag = true;
            }
        }
    }

    /**
     * Chooses which system property holds the retail name: a vendor-specific key for five listed
     * manufacturers, ro.product.model for everyone else. An empty manufacturer leaves marketName
     * null.
     */
    private void readMarketName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return;
        }

        String marketProperty = "ro.product.model";
        // The four manufacturers named here, and any not matched below, keep the default model
        // property.
        if (!manufacturer.equalsIgnoreCase("Xiaomi") && !manufacturer.equalsIgnoreCase("Google")
                && !manufacturer.equalsIgnoreCase("samsung") && !manufacturer.equalsIgnoreCase("Meizu")) {
            if (manufacturer.equalsIgnoreCase("OPPO")) {
                marketProperty = "ro.oppo.market.name";
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                marketProperty = "ro.vivo.market.name";
            } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                marketProperty = "ro.config.marketing_name";
            } else if (manufacturer.equalsIgnoreCase("Lenovo")) {
                marketProperty = "ro.product.display";
            } else if (manufacturer.equalsIgnoreCase("Sony")) {
                marketProperty = "ro.semc.product.name";
            }
        }

        marketName = getSystemProperty(marketProperty);
    }

    /**
     * Probes only the display with id 0, the default display.
     */
    private void readDisplayInfo() {
        int version = Build.VERSION.SDK_INT;
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return;
        }

        Display display = displayManager.getDisplay(0);
        if (display == null) {
            return;
        }

        // The preferred wide-gamut color space needs API 29; on older systems colorSpace stays
        // null and is sent as the text "null".
        if (version >= Build.VERSION_CODES.Q) {
            ColorSpace colorSpace = display.getPreferredWideGamutColorSpace();
            if (colorSpace != null) {
                this.colorSpace = colorSpace.toString();
            }
        }

        Configuration configuration = context.getResources().getConfiguration();
        // The wide color gamut flag needs API 26.
        if (version >= Build.VERSION_CODES.O && configuration.isScreenWideColorGamut()) {
            this.wideColorGamut = 1;
        }

        if (version >= Build.VERSION_CODES.M) {
            Display.Mode nowMode = display.getMode();
            displayWidth = nowMode.getPhysicalWidth();
            displayHeight = nowMode.getPhysicalHeight();

            // Scanning every supported mode keeps the maxima. For example, modes at 60 and 120 Hz
            // leave refreshRate at 120, and modes of 1080x2400 and 1440x3200 give a maximum of
            // 1440 by 3200.
            Display.Mode[] modes = display.getSupportedModes();
            if (modes != null) {
                for (Display.Mode mode : modes) {
                    refreshRate = Math.max(mode.getRefreshRate(), refreshRate);
                    maxDisplayWidth = Math.max(maxDisplayWidth, mode.getPhysicalWidth());
                    maxDisplayHeight = Math.max(maxDisplayHeight, mode.getPhysicalHeight());
                }
            }
        }
    }

    /**
     * Builds the report map on the calling thread from the fields filled so far, so it must run
     * last. Null string fields are stored as null values.
     */
    private void uploadCapability() {
        final Map<String, String> params = new HashMap<>();
        params.put("biztype", "101");
        params.put("key1", String.valueOf(hdrTypeOneSupport));  //杜比视界
        params.put("key2", String.valueOf(hdrCapability)); //是否支持HDR
        params.put("key3", String.valueOf(secureCodecSupport));    //是否支持安全解码器 0 1
        params.put("key4", String.valueOf(displayWidth)); //屏幕分辨率
        params.put("key5", String.valueOf(displayHeight)); //屏幕分辨率

        // String.valueOf turns a null color space into the text "null", while the codec, DRM and
        // market fields below are put as real nulls.
        params.put("key6", String.valueOf(colorSpace)); //色彩空间
        params.put("key7", String.valueOf(wideColorGamut));  //广色域支持 key7 0=不支持 1=支持
        params.put("key8", String.valueOf(refreshRate)); //刷新率
        params.put("key9", avcCodecName);                    //AVC支持能力
        params.put("key10", hevcCodecName);    //HEVC支持能力
        params.put("key11", av1CodecName);                     //AV1支持能力
        params.put("key12", widevineSecurityLevel);  //widevine 安全等级L1 L2 L3

        params.put("key13", hdcpLevel);   //HDCP当前级别
        params.put("key14", maxHdcpLevel);
        params.put("key15", profileLevelJson.toString());   // 编码档次

        params.put("key16", HelpFunction.getDeviceInfo(context));

        params.put("key17", Build.VERSION.SDK_INT + "");

        params.put("key19", dolbyVision1080pFrameRate + ""); //杜比视界1080P帧率
        params.put("key20", dolbyVision4kFrameRate + "");   //杜比视界4K帧率

        params.put("key21", avc1080pFrameRate + ""); //AVC支持最高1080P帧率
        params.put("key22", avc4kFrameRate + "");   //AVC支持最高4k帧率

        params.put("key23", hevc1080pFrameRate + ""); //hevc支持最高1080P帧率
        params.put("key24", hevc4kFrameRate + "");   //hevc支持最高4k帧率
        params.put("key25", Build.MODEL);   //机型型号
        params.put("key26", getCpuPlatform());//CPU平台
        params.put("key27", String.valueOf(maxDisplayWidth)); //屏幕支持最大分辨率宽
        params.put("key28", String.valueOf(maxDisplayHeight)); //屏幕支持最大分辨率高
        params.put("key29", marketName);//手机市场名称
        params.put("key30", android.os.Build.MANUFACTURER);//手机厂商
        params.put("key31", playCapabilityFlag + "");

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d(TAG, "uploadPlayCapability = ", params);
        }

        // 后台发送视频解码能力信息
        JobScheduler2.postTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the background job and makes sure the pingback system is initialised
                // before a guaranteed send is built.
                PingbackManager.ensureInit();
                PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
            }
        }, "uploadPlayCapability");

        // Written right after the task is queued, not after the send finishes, so it is recorded
        // even if the send later fails.
        SharedPrefs.putDefaultInt(context, "send_video_play_capability", 5);
    }

    /**
     * Caches the HDR types reported by the default display for updateHdrType; every missing piece
     * (old API, no display service, no display, no HDR capabilities) leaves the field null.
     */
    @SuppressLint("WrongConstant")
    public void readHdrTypes() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return;
        }

        Display display = displayManager.getDisplay(0);
        if (display == null) {
            return;
        }

        Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
        if (hdrCapabilities == null) {
            return;
        }

        supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
    }

    /**
     * Walks all decoders on the device and sorts them by substrings of their names. A later match
     * overwrites an earlier name and its frame-rate fields, so the last matching decoder in list
     * order wins.
     */
    public void readSupportedCodecs() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }

            MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecInfos = list.getCodecInfos();
            for (MediaCodecInfo info : codecInfos) {
                String codecName = info.getName();
                // Encoders are skipped; only decoding ability is reported.
                if (info.isEncoder()) {
                    continue;
                }

                // Decoders whose name contains "google" are ignored here; the branch below uses
                // only those that also contain "av1".
                if (!TextUtils.isEmpty(codecName) && !codecName.contains("google")) {
                    // The secure test must come before the plain "avc" and "hevc" tests, since
                    // secure names also contain those substrings; secure decoders only set the
                    // flag and add no frame rates or profiles.
                    if (codecName.contains("avc.secure") || codecName.contains("hevc.secure")) {
                        PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ", codecName);

                        secureCodecSupport = 1;
                    } else if (codecName.contains("avc")) {
                        PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ", codecName);

                        avcCodecName = codecName;
                        parseCodecFrameRates(info);
                    } else if (codecName.contains("hevc")) {
                        PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ", codecName);

                        hevcCodecName = codecName;
                        parseCodecFrameRates(info);
                    } else if (codecName.contains("av1")) {
                        PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ", codecName);
                        av1CodecName = codecName;
                    } else {
                        // Decoders with none of the known name parts are parsed only if they
                        // declare the Dolby Vision MIME type.
                        for (String type : info.getSupportedTypes()) {
                            if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)) {
                                parseCodecFrameRates(info);
                                break;
                            }
                        }
                    }
                } else if (codecName.contains("google") && codecName.contains("av1")) {
                    // The AV1 name can come from either branch, whichever matching decoder comes
                    // last.
                    PlayerSdkLog.d(TAG, "getSupportedCodecInfo, codec name = ", codecName);

                    av1CodecName = codecName;
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure ends the scan, keeping whatever fields were filled before it.
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string unless one of the two native-core checks passes; only then is the
     * native platform query called.
     */
    public String getCpuPlatform() {
        String cpuPlatform = "";//CPU平台
        if (DLController.getInstance().checkIsBigCore() || DLController.getInstance().checkIsSimplifiedBigCore()) {
            try {
                cpuPlatform = CpuInfos.GetPlatform();
            } catch (UnsatisfiedLinkError e) {
                // A missing native library is logged and the empty string is returned.
                ExceptionLogger.log(e);
            }
        }

        return cpuPlatform;
    }

    /**
     * The order matters: HDR types and the decoder flags must exist before updateHdrType runs, and
     * uploadCapability must come last to see every result.
     */
    public void gatherCapabilities() {
        readHdrTypes();
        readSupportedCodecs();
        updateHdrType();
        readDrmProperties();
        readDisplayInfo();
        readMarketName();
        uploadCapability();
    }
}

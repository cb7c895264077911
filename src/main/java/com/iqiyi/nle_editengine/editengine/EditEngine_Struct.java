package com.iqiyi.nle_editengine.editengine;

/**
 * Plain data structures passed between the edit engine's Java layer and its native side; the
 * field names are the ones the native side reads and writes.
 */
public class EditEngine_Struct {

    /**
     * One decoded video frame: plane data with the line size of each plane.
     */
    public static class VideoFramePicture {
        public byte[][] Data;
        public int[] LineSize;
        public int Width;
        public int Height;
        public int Pts;
        public int Track_Zorder;
        public EditEngine_Enum.VideoPictureType Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_NONE;
    }

    /**
     * Parameters of the one-time global initialization.
     */
    public static class GlobalInitializeParam {
        public String BusinessUser = "";
        public String QYID = "";
        public String PlatformCode = "";
        public String FileMangerPath = "";
        public String EffectResourcePath = "";
        public String SdkFileRootPath = "";
        public String DetectionModulePath = "";
        public int DetectionScale;
    }

    /**
     * Business information that may be updated after initialization.
     */
    public static class ConfigParam {
        public String BusinessUser = "";
        public String QYID = "";
        public String PlatformCode = "";
    }

    /**
     * Where and how much the engine logs; OutputLogSink is a mask of OutputLogSink codes.
     */
    public static class OutputLogSetting {
        public String FilePath = "";
        public EditEngine_Enum.OutputLogLevel OutputLogLevel = EditEngine_Enum.OutputLogLevel.LogLevel_INFO;
        public int OutputLogSink;
    }

    public static class AudioInfo {
        public int Channels;
    }

    public static class VideoInfo {
        public float FrameRate;
        public int Width;
        public int Height;
        public int Bitrate;
        public EditEngine_Enum.PictureScaleMode ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        public int OnlyIntraFrame;
        public int HighQualityEncoder;
    }

    /**
     * Output format of an edit or an export.
     */
    public static class MediaInfo {
        public AudioInfo Audio_Info;
        public VideoInfo Video_Info;
    }

    public static class PingbackInfo {
        public String UseInBusiness = "";
    }

    /**
     * Size limits of the device's hardware encoder; zero means no limit is known.
     */
    public static class CodecInfo {
        public int MinHWEncodeWidth;
        public int MaxHWEncodeWidth;
        public int MinHWEncodeHeight;
        public int MaxHWEncodeHeight;

        /** Forgets the limits, so that the engine does not rely on the hardware encoder's sizes. */
        public void ResetEncodeInfo() {
            MinHWEncodeWidth = 0;
            MaxHWEncodeWidth = 0;
            MinHWEncodeHeight = 0;
            MaxHWEncodeHeight = 0;
        }
    }
}

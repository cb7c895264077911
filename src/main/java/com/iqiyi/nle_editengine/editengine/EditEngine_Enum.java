/*
 * Groups the integer-coded enums that configure and describe the editing engine: previewer mode
 * and state, preload resource kinds, media-processor operations, effect tracks, overlay and media
 * types, log sinks and levels, picture formats, timing effects and scale modes. Each constant
 * keeps its code in a private nCode field set by its constructor. Only MediaProcessorOperation and
 * OutputLogSink expose that code, through GetValue and SetValue.
 */
package com.iqiyi.nle_editengine.editengine;

public class EditEngine_Enum {

    public enum PreviewerMode {
        /**
         * Edit preview has code 0 and finished-reel preview has code 1. This enum has no getter,
         * so the code can be read only inside it.
         */
        PreviewerMode_EditPlayerMode(0),   //剪辑预览
        PreviewerMode_ReelMode(1);         //成片预览

        private int nCode;

        PreviewerMode(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum PreloadResourceType {
        PreloadResourceType_GIF(0),   //GIF类型资源
        PreloadResourceType_PNGZIP(1),  //PNG序列化资源
        PreloadResourceType_GEZIP(2);

        private int nCode;

        PreloadResourceType(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum MediaProcessorOperation {
        /**
         * Codes here start at 1, not 0, so a code of 0 matches no operation.
         */
        MediaProcessorOperation_Merge(1),
        MediaProcessorOperation_CreateReverseFile(2);

        private int nCode;

        MediaProcessorOperation(int nCode) {
            this.nCode = nCode;
        }

        public int GetValue() {
            return nCode;
        }

        /**
         * SetValue changes the code stored in the enum constant itself, so every later GetValue on
         * that constant, from any caller, returns the new value.
         */
        public void SetValue(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum ModifyOperation {
        ModifyOperation_AutoAjust(0),
        ModifyOperation_NoAjust(1);

        private int nCode;

        ModifyOperation(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum OverlayEffectType {
        OverlayEffectType_Image(0),
        OverlayEffectType_GIF(1),
        OverlayEffectType_Sticker(2);

        private int nCode;

        OverlayEffectType(int nCode) {
            this.nCode = nCode;
        }
    }

    public enum MediaType {
        MediaType_Video(0),
        MediaType_Audio(1);

        private int nCode;

        MediaType(int nCode) {
            this.nCode = nCode;
        }
    }

    public enum EffectTrackType {
        EffectTrackType_Filter(0),
        EffectTrackType_ImageEffect(1),
        EffectTrackType_Overlay(2),
        EffectTrackType_Transition(3),
        EffectTrackType_Composite(4),
        EffectTrackType_AudioEffect(5);

        private int nCode;

        EffectTrackType(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum OutputLogSink {
        /**
         * The codes are 0 for no sink and then the single bits 1, 2 and 4, so a bitwise OR of
         * several sink codes still shows which sinks it holds; for example, Console | File = 3.
         */
        LogSink_None(0),
        LogSink_Console(1),
        LogSink_File(2),
        LogSink_Memory(4);

        private int nCode;

        OutputLogSink(int nCode) {
            this.nCode = nCode;
        }

        public int GetValue() {
            return nCode;
        }

        public void SetValue(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum OutputLogLevel {
        /**
         * Level codes rise with severity from DEBUG at 0 to FATAL at 5, with NONE at 6 above every
         * real level.
         */
        LogLevel_DEBUG(0),
        LogLevel_INFO(1),
        LogLevel_NOTICE(2),
        LogLevel_WARNING(3),
        LogLevel_ERROR(4),
        LogLevel_FATAL(5),
        LogLevel_NONE(6);

        private int nCode;

        OutputLogLevel(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum VideoPictureType {
        VideoPictureType_NONE(0),
        VideoPictureType_YUV420P(1),
        VideoPictureType_RGB32(2),
        VideoPictureType_RGB565(3),
        VideoPictureType_RGBA32(4);

        private int nCode;

        VideoPictureType(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum TimingEffectType {
        TimingEffectType_NONE(0),
        TimingEffectType_Repeat(1),
        TimingEffectType_Rewind(2),
        TimingEffectType_Speed(3);

        private int nCode;

        TimingEffectType(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum PictureScaleMode {
        FullFilled(0),
        KeepRatio(1),
        KeepRatioClipped(2);

        private int nCode;

        PictureScaleMode(int _nCode) {
            nCode = _nCode;
        }
    }

    public enum PreviewerState {
        PreviewerState_Prepared(0),
        PreviewerState_Playing(1),
        PreviewerState_Pause(2),
        PreviewerState_Complete(3),
        PreviewerState_Stop(4);

        private int nCode;

        PreviewerState(int nCode) {
            this.nCode = nCode;
        }
    }

}

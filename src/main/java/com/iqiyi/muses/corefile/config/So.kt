/*
 * Lists the native libraries, pairing each short libName with the .so file name it loads from.
 * arm64FileName defaults to fileName, so only FFMPEG, which overrides it, gives a different file
 * for arm64. Every other entry uses the same file on both architectures.
 */
package com.iqiyi.muses.corefile.config

enum class So constructor(val libName: String, val fileName: String) {

    EDIT_ENGINE(
        libName = "editengine",
        fileName = "libeditengine.so"
    ),

    //音视频编辑 FFMPEG 库
    FFMPEG(
        libName = "ffmpeg",
        fileName = "libffmpeg-armv7-neon-nle.so"
    ) {
        // FFMPEG ships a separate arm64 build
        override val arm64FileName: String = "libffmpeg-arm64-neon-nle.so"
    },

    //变声 库
    CHANGE_VOICE(
        libName = "changevoice",
        fileName = "libChangeVoice.so"
    ),

    VIDEO_AR_SDK(
        libName = "video_ar_sdk",
        fileName = "libvideo_ar_sdk.so"
    ),

    VIDEO_AR_RENDER(
        libName = "videoar_render",
        fileName = "libvideoar_render.so"
    ),

    /**
     * libName and fileName need not share a stem: render_algorithm maps to
     * libvideoar_render_algorithm.so.
     */
    RENDER_ALGORITHM(
        libName = "render_algorithm",
        fileName = "libvideoar_render_algorithm.so"
    ),

    RENDER_HEIR_3D(
        libName = "render_heir3d",
        fileName = "libvideoar_render_heir3d.so"
    ),

    RENDER_RENDER_3D(
        libName = "videoar_render_render3d",
        fileName = "libvideoar_render_render3d.so"
    ),

    RENDER_PHYSICS(
        libName = "render_physics",
        fileName = "libvideoar_render_physics.so"
    ),

    RENDER_TEXT(
        libName = "videoar_render_text",
        fileName = "libvideoar_render_text.so"
    ),

    HUMAN_ANALYSIS(
        libName = "human_analysis",
        fileName = "libqyar_human_analysis.so"
    );

    /**
     * Set from the constructor's fileName, so an entry without an override returns its usual file.
     * For example, EDIT_ENGINE gives libeditengine.so.
     */
    open val arm64FileName: String = fileName
}

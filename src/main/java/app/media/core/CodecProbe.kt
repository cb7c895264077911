/*
 * Finds the device's preferred hardware H.264 encoder and passes its width, height and bitrate
 * ranges, wrapped in VideoCodecCaps, to SharedPlayerHolder. probeCapabilitiesAsync hands the probe
 * to MusesExecutor. reportAvcCapabilities then takes the codecs from listCodecs, drops audio
 * codecs, decoders and any codec isSoftwareCodec flags, and picks one "video/avc" encoder. Nothing
 * is reported when no encoder qualifies or when its maximum size fails the limit check. The object
 * keeps no state, so each probe reports again.
 */
package app.media.core

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import com.iqiyi.muses.manager.MusesExecutor
import effect.model.VideoCodecCaps
import java.util.Locale

object CodecProbe {
    
    /**
     * If the ALL_CODECS constructor throws, an empty list is returned at once and the legacy
     * secure lookup is skipped as well.
     */
    private fun listCodecs(): List<MediaCodecInfo> {
        val codecList = try {
            MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
        } catch (e: Exception) {
            return emptyList()
        }
        
        // Below API 24, codecs whose names end in "secure" are added from the legacy list when none are present
        val secureCodecs = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (codecList.any { it.name.endsWith("secure") }) {
                emptyList()
            } else {
                try {
                    val allCodecInfos = Array(MediaCodecList.getCodecCount()) { 
                        MediaCodecList.getCodecInfoAt(it) 
                    }
                    allCodecInfos.filter { it.name.endsWith("secure") }
                } catch (e: Exception) {
                    emptyList()
                }
            }
        } else {
            emptyList()
        }
        
        // Legacy secure codecs are appended after the modern entries; on API 24 and above, or when
        // a secure codec is already listed, nothing is appended.
        return (codecList.asIterable() + secureCodecs).toList()
    }
    
    /**
     * Among non-audio hardware encoders, picks the first OMX-named one that lists "video/avc",
     * otherwise the last "video/avc" one. With no hardware encoder or no AVC match, encoder is
     * null and nothing is reported.
     */
    private fun reportAvcCapabilities() {
        val allCodecs = listCodecs()
        
        // Find H.264 hardware encoder
        val encoder = allCodecs
            .filter { codecInfo ->
                (!isAudioCodec(codecInfo)) && codecInfo.isEncoder && !isSoftwareCodec(codecInfo)
            }.let { encoders ->
                if (encoders.isNotEmpty()) {
                    val avcEncoders = encoders.filter { encoder ->
                        encoder.supportedTypes.contains("video/avc")
                    }
                    
                    val omxCandidates = avcEncoders.filter { encoder ->
                        encoder.name.startsWith("OMX")
                    }.takeIf { it.isNotEmpty() }
                    
                    // This falls back to the last hardware AVC encoder when none is OMX-named, so
                    // the capabilities queried next belong to a codec with "video/avc".
                    omxCandidates?.first() ?: avcEncoders.lastOrNull()
                } else {
                    null
                }
            }
        
        encoder?.let { codecInfo ->
            val codecCapabilities = codecInfo.getCapabilitiesForType("video/avc")
            val videoCapabilities = codecCapabilities.videoCapabilities
            
            val maxWidth = videoCapabilities.supportedWidths.upper
            // Heights are queried for the widest supported width, so this range is what that width
            // allows rather than the codec's overall height range.
            val supportedHeights = videoCapabilities.getSupportedHeightsFor(maxWidth)
            val maxHeight = supportedHeights.upper
            
            // Example: widths 96..4096 and heights 96..2304 at width 4096 pass, and are stored
            // together with the bitrate range. A codec whose maximum width is 16384 is skipped and
            // SharedPlayerHolder is left untouched.
            if (maxWidth <= 9216 && maxHeight <= 9216) {
                SharedPlayerHolder.setPlayer(VideoCodecCaps(
                    videoCapabilities.supportedWidths.lower,
                    videoCapabilities.supportedWidths.upper,
                    supportedHeights.lower,
                    supportedHeights.upper,
                    videoCapabilities.bitrateRange.lower,
                    videoCapabilities.bitrateRange.upper
                ))
            }
        }
    }
    
    /**
     * Joins all MIME types into one string and treats the codec as audio if "audio" appears
     * anywhere, so a codec listing both audio and video types counts as audio.
     */
    private fun isAudioCodec(codecInfo: MediaCodecInfo): Boolean {
        return codecInfo.supportedTypes.joinToString().contains("audio")
    }
    
    /**
     * From API 29 the platform flag decides. Before that, the lowercase name is tested in order:
     * the hardware patterns return false first, then the software patterns are checked, and any
     * name not starting with "omx." or "c2." counts as software.
     */
    private fun isSoftwareCodec(codecInfo: MediaCodecInfo): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isSoftwareOnly
        }
        
        val lowercaseName = codecInfo.name.lowercase(Locale.ENGLISH)
        
        if (lowercaseName.contains("omx.brcm.video", true) && lowercaseName.contains("hw", true)) {
            return false
        }
        if (lowercaseName.startsWith("omx.marvell.video.hw", true)) {
            return false
        }
        if (lowercaseName.startsWith("omx.intel.hw_vd", true)) {
            return false
        }
        if (lowercaseName.startsWith("omx.qcom") && lowercaseName.endsWith("hw")) {
            return false
        }
        if (lowercaseName.startsWith("c2.vda.arc") || lowercaseName.startsWith("arc.")) {
            return false
        }
        
        // Example: "OMX.google.h264.encoder" matches "omx.google." and is software.
        // "omx.x.avc.encoder" matches nothing and is hardware. "x.avc.encoder" is software by the
        // last clause.
        return lowercaseName.startsWith("omx.google.") ||
                lowercaseName.contains("ffmpeg") || 
                (lowercaseName.startsWith("omx.sec.") && lowercaseName.contains(".sw.")) || 
                lowercaseName == "omx.qcom.video.decoder.hevcswvdec" || 
                lowercaseName.startsWith("c2.android.") || 
                lowercaseName.startsWith("c2.google.") || 
                lowercaseName.startsWith("omx.sprd.soft.") || 
                lowercaseName.startsWith("omx.avcodec.") || 
                lowercaseName.startsWith("omx.pv") ||
                lowercaseName.endsWith("sw", ignoreCase = true) || 
                lowercaseName.endsWith("sw.dec", ignoreCase = true) || 
                lowercaseName.contains("sw_vd", ignoreCase = true) || 
                (!lowercaseName.startsWith("omx.") && !lowercaseName.startsWith("c2."))
    }
    
    /**
     * The probe is handed to MusesExecutor.submitNet, and its result goes only to
     * SharedPlayerHolder; nothing is returned to the caller.
     */
    fun probeCapabilitiesAsync(context: Context) {
        MusesExecutor.submitNet {
            reportAvcCapabilities()
        }
    }
    
}

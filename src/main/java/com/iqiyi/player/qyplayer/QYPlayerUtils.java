/*
 * Reports what the device can decode and play by scanning Android's MediaCodecList and audio
 * effects. Below API level 16, every codec check returns false and the codec list comes back
 * empty. Five synchronized checks each keep a cached result, so a given feature's scan runs at
 * most once per process and later calls only read the cache. GetMediacodecList and the Dolby
 * post-processing check are not cached and query the system on every call. All codec scans skip
 * encoders, and all but the eac3 check also skip codecs whose names contain OMX.google.
 */
package com.iqiyi.player.qyplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import java.util.Vector;

public class QYPlayerUtils
{
  /**
   * These caches are filled under the class lock, so a concurrent first call waits for the scan
   * instead of seeing the 0 set before it.
   */
  private static int ddp_supported = -1;
  /**
   * Each cache is -1 until its first scan, then 1 if a match was found, otherwise 0; a scan that
   * throws leaves 0, and that value is kept for the rest of the process.
   */
  private static int mc_1080p_supported = -1;
  private static int mc_4k_supported = -1;
  private static int mc_hevc_supported = -1;
  private static int mc_supported = -1;
  
  public static Vector<String> GetMediacodecList()
  {
    if (Build.VERSION.SDK_INT < 16) {
      return new Vector<String>();
    }
    // One entry is added for each supported type of each remaining decoder; for example, a decoder
    // named c with type video/avc and one level pair (1, 8) gives c[video/avc levels:<Profile:1
    // Level:8>].
    Vector<String> codecs = new Vector<String>();
    // Any exception ends the scan, and the entries gathered so far are returned.
    try
    {
      int codecCount = MediaCodecList.getCodecCount();
      for (int i = 0; i < codecCount; i++)
      {
        MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
        String[] types = codecInfo.getSupportedTypes();
        if ((codecInfo.isEncoder()) || (codecInfo.getName().contains("OMX.google"))) {
          continue;
        }
        for (String type : types)
        {
          String description = codecInfo.getName() + "[" + type + " levels:";
          MediaCodecInfo.CodecProfileLevel[] levels = codecInfo.getCapabilitiesForType(type).profileLevels;
          for (MediaCodecInfo.CodecProfileLevel level : levels) {
            description = description + "<Profile:" + level.profile + " Level:" + level.level + ">";
          }
          codecs.add(description + "]");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return codecs;
  }
  
  public static boolean IsDolbyAudioPostprocessingSupported()
  {
    if (Build.VERSION.SDK_INT < 9) {
      return false;
    }
    try
    {
      // The effect list is queried twice, once for the null check and once for the loop; a null
      // list, no matching implementor or an exception all give false.
      if (AudioEffect.queryEffects() != null)
      {
        for (AudioEffect.Descriptor descriptor : AudioEffect.queryEffects())
        {
          if ((descriptor != null) && (descriptor.implementor != null)
              && (descriptor.implementor.contains("Dolby Laboratories"))) {
            return true;
          }
        }
        return false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public static synchronized boolean IsDolbySupported()
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      if (ddp_supported == -1)
      {
        // Set to 0 before scanning, so the result stays 0 when no decoder matches or the scan
        // throws.
        ddp_supported = 0;
        try
        {
          int codecCount = MediaCodecList.getCodecCount();
          // The break below leaves only the type loop, so this condition is what ends the codec
          // loop after a match; OMX.google codecs are not excluded here.
          for (int i = 0; (i < codecCount) && (ddp_supported != 1); i++)
          {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            if (!codecInfo.isEncoder())
            {
              for (String type : types)
              {
                if ((type.equals("audio/eac3")) || (type.equals("audio/ec3")))
                {
                  ddp_supported = 1;
                  break;
                }
              }
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (ddp_supported == 1) {
        return true;
      }
    }
    return false;
  }
  
  public static synchronized boolean IsMediacodec1080PSupported()
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      if (mc_1080p_supported == -1)
      {
        mc_1080p_supported = 0;
        try
        {
          int codecCount = MediaCodecList.getCodecCount();
          for (int i = 0; (i < codecCount) && (mc_1080p_supported == 0); i++)
          {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            if (codecInfo.isEncoder()) {
              continue;
            }
            for (String type : types)
            {
              if ((type.equals("video/avc")) && (!codecInfo.getName().contains("OMX.google")))
              {
                MediaCodecInfo.CodecProfileLevel[] levels = codecInfo.getCapabilitiesForType(type).profileLevels;
                for (MediaCodecInfo.CodecProfileLevel level : levels)
                {
                  // The level is compared as a plain number against 2048 and the profile is
                  // ignored, so a level of 4096 passes and 1024 fails; one qualifying level on any
                  // counted AVC decoder is enough.
                  if (level.level >= 2048)
                  {
                    mc_1080p_supported = 1;
                    break;
                  }
                }
              }
              // Leaves the type loop after a match, and the loop condition then ends the codec
              // loop.
              if (mc_1080p_supported != 0) {
                break;
              }
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (mc_1080p_supported == 1) {
        return true;
      }
    }
    return false;
  }
  
  public static synchronized boolean IsMediacodec4kSupported()
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      if (mc_4k_supported == -1)
      {
        mc_4k_supported = 0;
        try
        {
          int codecCount = MediaCodecList.getCodecCount();
          for (int i = 0; (i < codecCount) && (mc_4k_supported == 0); i++)
          {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            if (codecInfo.isEncoder()) {
              continue;
            }
            for (String type : types)
            {
              if ((type.equals("video/avc")) && (!codecInfo.getName().contains("OMX.google")))
              {
                MediaCodecInfo.CodecProfileLevel[] levels = codecInfo.getCapabilitiesForType(type).profileLevels;
                for (MediaCodecInfo.CodecProfileLevel level : levels)
                {
                  // Same scan as the 1080p check but with a threshold of 32768, so a level of 2048
                  // that passes there fails here.
                  if (level.level >= 32768)
                  {
                    mc_4k_supported = 1;
                    break;
                  }
                }
              }
              if (mc_4k_supported != 0) {
                break;
              }
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (mc_4k_supported == 1) {
        return true;
      }
    }
    return false;
  }
  
  public static synchronized boolean IsMediacodecHEVCSupported()
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      if (mc_hevc_supported == -1)
      {
        mc_hevc_supported = 0;
        try
        {
          int codecCount = MediaCodecList.getCodecCount();
          for (int i = 0; (i < codecCount) && (mc_hevc_supported == 0); i++)
          {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            if (codecInfo.isEncoder()) {
              continue;
            }
            for (String type : types)
            {
              // Any counted decoder that lists video/hevc is enough, with no profile or level
              // check.
              if ((type.equals("video/hevc")) && (!codecInfo.getName().contains("OMX.google")))
              {
                mc_hevc_supported = 1;
                break;
              }
              if (mc_hevc_supported != 0) {
                break;
              }
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (mc_hevc_supported == 1) {
        return true;
      }
    }
    return false;
  }
  
  public static synchronized boolean IsMediacodecSupported()
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      if (mc_supported == -1)
      {
        mc_supported = 0;
        try
        {
          int codecCount = MediaCodecList.getCodecCount();
          for (int i = 0; (i < codecCount) && (mc_supported == 0); i++)
          {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            if (!codecInfo.isEncoder())
            {
              for (String type : types)
              {
                // Any counted AVC decoder qualifies whatever its levels, so this can be true where
                // the 1080p and 4k checks are false.
                if ((type.equals("video/avc")) && (!codecInfo.getName().contains("OMX.google")))
                {
                  mc_supported = 1;
                  break;
                }
              }
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (mc_supported == 1) {
        return true;
      }
    }
    return false;
  }
}

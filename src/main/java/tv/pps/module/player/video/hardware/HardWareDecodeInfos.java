/*
 * Answers the player's hardware-decoding questions. The native-decode check passes only when
 * PlayerSupportGate is enabled and then defers to PPSHardwareInfo. The profile, color and
 * decoder-name getters also defer to PPSHardwareInfo on API 16 and later, and return null below
 * it. A reflective scan for "audio/eac3" or "audio/ec3" decoders runs once and caches its answer
 * in a static flag.
 */
package tv.pps.module.player.video.hardware;

import android.os.Build;

import java.lang.reflect.Method;

import tv.pps.module.player.support.PlayerSupportGate;

public class HardWareDecodeInfos {
	private static HardWareDecodeInfos hw_decode_info=null;
	private static final int ANDROID_OS_API_LEVEL_HW_LIMIT=16;
	/**
	 * Three-state cache: 0 means not yet checked, 1 means supported and -1 means not supported.
	 */
	private static int isSupportDuBi=0;
	private HardWareDecodeInfos()
	{
	
	}
	public static HardWareDecodeInfos getInstance()
	{
		if(hw_decode_info==null)
			hw_decode_info=new HardWareDecodeInfos();
		return hw_decode_info;
	}
	
	 public boolean isSupportHWDecodeUseNative()
	 {
			return isSupportHWDecodeUseNative_41();
	 }
	 
	 public boolean isSupportHWDecodeUseNative_41()
	 {
		 if(!PlayerSupportGate.isEnabled())
			 return false;
		 else
		 {
			PPSHardwareInfo ppsHWInfo=PPSHardwareInfo.getInstance();
			return ppsHWInfo.isSupportHWDecodeUseNative();
		 }
	 
	 }
	 
	 /**
	  * Only the first call runs the scan. Later calls reuse its answer, including a false left by
	  * an exception.
	  */
	 public boolean isDDPlusSupported() {
			if(0==isSupportDuBi)
			{
				isSupportDuBi=(checkDDPlusSupported())?1:-1;
			}
			return( 1 == isSupportDuBi)?(true):(false);
		}
	 
	 /**
	  * Reaches MediaCodecList and MediaCodecInfo through reflection and walks the codecs until one
	  * lists either type. Any lookup or invocation failure is printed and leaves the result false.
	  */
	 private boolean checkDDPlusSupported(){
			Method getCodecCountMethod = null;
			Method getCodecInfoAtMethod = null;
			Method getSupportedTypesMethod = null;
			boolean result = false;

			try {

				Class<?> clsMediaCodecList = Class.forName("android.media.MediaCodecList");
				getCodecCountMethod = clsMediaCodecList.getDeclaredMethod("getCodecCount");
				getCodecInfoAtMethod = clsMediaCodecList.getDeclaredMethod("getCodecInfoAt", new Class<?>[] {int.class});

				Class<?> clsMediaCodecInfo = Class.forName("android.media.MediaCodecInfo");
				getSupportedTypesMethod = clsMediaCodecInfo.getDeclaredMethod("getSupportedTypes");

				int ncodecs = (Integer) getCodecCountMethod.invoke(null );

				// The loop condition stops the walk as soon as a match sets result.
				for (int i = 0; ((i < ncodecs) && (result == false)); i++) {
					Object codecInfo = getCodecInfoAtMethod.invoke(null , i);

					String[] types = (String[]) getSupportedTypesMethod.invoke(codecInfo);

					for(String type:types)
					{
						if (type.equals("audio/eac3")||type.equals("audio/ec3")) {
							result = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	 
	 public String getProfileForCPU() {
		 if (Build.VERSION.SDK_INT >= 16)
				return tv.pps.module.player.video.hardware.PPSHardwareInfo.getInstance().getProfileForCPU();
			else
				return null;
		}

	 public String getColorFormatForCPU() {
		 if (Build.VERSION.SDK_INT >= 16)
				return tv.pps.module.player.video.hardware.PPSHardwareInfo.getInstance().getColorFormatForCPU();
			else
				return null;
		}
	 
	 public String getDecoderNameForCPU() {
		 if (Build.VERSION.SDK_INT >= 16)
				return tv.pps.module.player.video.hardware.PPSHardwareInfo.getInstance().getDecoderNameForCPU();
			else
				return null;
		}

}

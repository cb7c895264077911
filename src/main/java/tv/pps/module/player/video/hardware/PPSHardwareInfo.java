/*
 * Probes the device's AVC decoders through MediaCodecList and caches four results: the highest
 * profile, the highest level, the decoder offering that profile and a color format name. Getters
 * run the scan lazily while their field is unset. The CPU checks combine these cached values with
 * Build.MODEL and the cpuinfo text from HardwareUtils. Static tables turn codec constants into
 * labels for the fields and for debug logs.
 */
package tv.pps.module.player.video.hardware;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import logging.DebugLog;

public class PPSHardwareInfo{
	private static PPSHardwareInfo instance;
	  /**
	   * Holds the name of the last color format seen in a scan, or "COLOR_NULL" when that constant
	   * has no entry in the table.
	   */
	  private String media_color = null;
	  private String media_profile = null;
	  private String media_decode_name = null;
	  private int level = 0;
	  private int profile = 0;
	  private String TAG="PPSHardwareInfo";
	  
	  public static PPSHardwareInfo getInstance(){
			if (instance == null) {
				instance = new PPSHardwareInfo();
			}
			return instance;
		}

		private PPSHardwareInfo() {
		}

		/**
		 * Each getter rescans only while its own field is unset. With no AVC decoder, profile
		 * stays 0 but media_profile becomes "AVC_NULL", so getProfile keeps rescanning while this
		 * getter does not. Below API 16 the scan does nothing, and the getters return null or 0.
		 */
		public String getProfileForCPU() {
			if (media_profile == null)
				getCapbilityForDecodec();
			return media_profile;
		}
		
		public String getColorFormatForCPU() {
			if (media_color == null)
				getCapbilityForDecodec();
			return media_color;
		}
		
		public String getDecoderNameForCPU() {
			if (media_decode_name == null)
				getCapbilityForDecodec();
			return media_decode_name;
		}
		
		public int getLevel() {
			if (level == 0)
				getCapbilityForDecodec();
			return level;
		}
		
		public int getProfile() {
			if (profile == 0)
				getCapbilityForDecodec();
			return profile;
		}

		/**
		 * getProfile() runs first in the condition, so the scan has filled media_color before it
		 * is tested. The result is true only when the top profile is 8 or more ("AVCProfileHigh"
		 * in the table below), a color format was found and the model is non-empty. A fixed list
		 * of model substrings then forces false.
		 */
		public boolean isSupportHWDecodeUseNative() {
			String model = Build.MODEL;
			boolean check_result = false;

			if ((getProfile() >= 8) && (!TextUtils.isEmpty(media_color)) && (!TextUtils.isEmpty(model))) {
				check_result = true;
			}

			if ((!TextUtils.isEmpty(model)) && (check_result)) {
				// A fixed locale keeps lowercasing, and so the substring match, independent of the
				// device's default locale.
				String _model = model.toLowerCase(Locale.CHINA);
				if ((_model.contains("t1666"))
						|| (_model.contains("gt-s7572"))
						|| (_model.contains("gt-i8552"))
						|| (_model.contains("r823t")))
					check_result = false;
				else
					check_result = true;
			}

			return check_result;
		}
		public boolean isMT6589CPU()
		{
			
			boolean check_result = false;
			
			 // Slot 2 is the cpuinfo "Hardware" value, which may be null or carry leading spaces;
			 // hence the null check and the trim before the case-insensitive compare.
			 String[] array=HardwareUtils.getTotalHardwareMessage();		
			 String model=array[2];

				if ((getProfile() >= 8) && model!=null&&model.trim().equalsIgnoreCase("MT6589")) {				
					check_result = true;
				}
			
				 return check_result;
			
		}
		
		public boolean isOXMSTCPU()
		{
			boolean check_result = false;
			// A profile of 8 or more means the scan also set media_decode_name, so the name is not
			// null here. Both sides are upper-cased, so the prefix match ignores case.
			if (getProfile() >= 8&&media_color!=null&&media_color.equals("COLOR_NULL")) {
				if(media_decode_name.toUpperCase().startsWith("OMX.ST".toUpperCase()))
					check_result=true;
				if(media_decode_name.toUpperCase().startsWith("OMX.MTK".toUpperCase()))
					check_result=true;
				
			}
			
			
			return check_result;
		}

		/**
		 * Skips encoders and decoders whose names start with either listed prefix. For each
		 * supported type containing "avc", it records color formats, the highest level, and the
		 * highest profile with its decoder name. A type whose capabilities lookup throws is
		 * skipped.
		 */
		private void getCapbilityForDecodec() {
			if (Build.VERSION.SDK_INT >= 16) {
				int profilevalue = 0;
				int numCodecs = MediaCodecList.getCodecCount();
				MediaCodecInfo codecInfo = null;

				for (int i = 0; i < numCodecs; i++) {
					codecInfo = MediaCodecList.getCodecInfoAt(i);

					if ((codecInfo.isEncoder())
							|| (codecInfo.getName().startsWith("OMX.google"))
							|| (codecInfo.getName().startsWith("OMX.TI.")))
						continue;
					// debug infomation
						DebugLog.debug(TAG,
								"MediaCodec: Support decoder name is: "
										+ codecInfo.getName());

					String[] types = codecInfo.getSupportedTypes();

					for (String type : types) {
						//debug 
							DebugLog.debug(TAG, (new StringBuilder())
								.append("MediaCodec: Support type is: ")
								.append(type).toString());
						if (!(type.contains("avc")))
							continue;

						
						MediaCodecInfo.CodecCapabilities capabilities = null;
						try {
							capabilities = codecInfo
									.getCapabilitiesForType(type);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
						int[] colorFormats = capabilities.colorFormats;

						String color_format;
						String level_str;
						String profile_str;
						// getColorFormat never returns an empty string, so a non-empty array
						// leaves media_color as the name of its last format, even when that name
						// is "COLOR_NULL".
						for (int colorFormat : colorFormats) {
							color_format = getColorFormat(colorFormat);
							//debug
								DebugLog.debug(TAG, (new StringBuilder()).append(
										"MediaCodec: Support color format is: ")
										.append(color_format).toString());

							if (TextUtils.isEmpty(color_format)) {
								continue;
							}
							media_color = color_format;
						}

						for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : capabilities.profileLevels) {
							// level is a running maximum that persists across scans: levels 256
							// then 2048 leave 2048, and a later scan that finds only 512 still
							// leaves 2048.
							if (this.level <= codecProfileLevel.level) {
								this.level = codecProfileLevel.level;
							}
							level_str = getLevel(codecProfileLevel.level);
							profile_str = getProfile(codecProfileLevel.profile);
							//debug
								DebugLog.debug(TAG,
										(new StringBuilder())
												.append("MediaCodec: Support level is: ")
												.append(level_str).toString());
								DebugLog.debug(TAG,
										(new StringBuilder())
												.append("MediaCodec: Support profile is: ")
												.append(profile_str).toString());

							// The strict comparison means an equal profile never replaces the
							// name: profiles 1, 8 and 8 from decoders A, B and C leave profile 8
							// and name B.
							if (codecProfileLevel.profile <= profilevalue)
								continue;
							profilevalue = codecProfileLevel.profile;
							media_decode_name = codecInfo.getName();
						}

					}

				}

				// profilevalue restarts at 0 for each scan, so unlike level the profile reflects
				// only this scan; 0 maps to "AVC_NULL".
				this.media_profile = getProfile(profilevalue);
				this.profile = profilevalue;
			}
		}

		/**
		 * Unknown constants fall back to "COLOR_NULL", the value isOXMSTCPU tests for.
		 */
		private static String getColorFormat(int colorFormat) {
			String ret = "COLOR_NULL";
			switch (colorFormat) {
			case 1:
				ret = "COLOR_FormatMonochrome";
				break;
			case 3:
				ret = "COLOR_Format12bitRGB444";
				break;
			case 4:
				ret = "COLOR_Format16bitARGB4444";
				break;
			case 5:
				ret = "COLOR_Format16bitARGB1555";
				break;
			case 6:
				ret = "COLOR_Format16bitRGB565";
				break;
			case 7:
				ret = "COLOR_Format16bitBGR565";
				break;
			case 8:
				ret = "COLOR_Format18bitRGB666";
				break;
			case 10:
				ret = "COLOR_Format19bitARGB1666";
				break;
			case 9:
				ret = "COLOR_Format18bitARGB1665";
				break;
			case 11:
				ret = "COLOR_Format24bitRGB888";
				break;
			case 12:
				ret = "COLOR_Format24bitBGR888";
				break;
			case 13:
				ret = "COLOR_Format24bitARGB1887";
				break;
			case 14:
				ret = "COLOR_Format25bitARGB1888";
				break;
			case 41:
				ret = "COLOR_Format18BitBGR666";
				break;
			case 42:
				ret = "COLOR_Format24BitARGB6666";
				break;
			case 43:
				ret = "COLOR_Format24BitABGR6666";
				break;
			case 15:
				ret = "COLOR_Format32bitBGRA8888";
				break;
			case 16:
				ret = "COLOR_Format32bitARGB8888";
				break;
			case 2:
				ret = "COLOR_Format8bitRGB332";
				break;
			case 17:
				ret = "COLOR_FormatYUV411Planar";
				break;
			case 18:
				ret = "COLOR_FormatYUV411PackedPlanar";
				break;
			case 19:
				ret = "COLOR_FormatYUV420Planar";
				break;
			case 20:
				ret = "COLOR_FormatYUV420PackedPlanar";
				break;
			case 21:
				ret = "COLOR_FormatYUV420SemiPlanar";
				break;
			case 39:
				ret = "COLOR_FormatYUV420PackedSemiPlanar";
				break;
			case 22:
				ret = "COLOR_FormatYUV422Planar";
				break;
			case 23:
				ret = "COLOR_FormatYUV422PackedPlanar";
				break;
			case 24:
				ret = "COLOR_FormatYUV422SemiPlanar";
				break;
			case 40:
				ret = "COLOR_FormatYUV422PackedSemiPlanar";
				break;
			case 25:
				ret = "COLOR_FormatYCbYCr";
				break;
			case 26:
				ret = "COLOR_FormatYCrYCb";
				break;
			case 27:
				ret = "COLOR_FormatCbYCrY";
				break;
			case 28:
				ret = "COLOR_FormatCrYCbY";
				break;
			case 29:
				ret = "COLOR_FormatYUV444Interleaved";
				break;
			case 30:
				ret = "COLOR_FormatRawBayer8bit";
				break;
			case 31:
				ret = "COLOR_FormatRawBayer10bit";
				break;
			case 32:
				ret = "COLOR_FormatRawBayer8bitcompressed";
				break;

			case 2141391872:
				ret = "COLOR_QCOM_FormatYUV420SemiPlanar";
				break;
			case 2130706688:
				ret = "COLOR_TI_FormatYUV420PackedSemiPlanar";
				break;
			case 33:
				ret = "COLOR_FormatL2";
				break;
			case 34:
				ret = "COLOR_FormatL4";
				break;
			case 35:
				ret = "COLOR_FormatL8";
				break;
			case 36:
				ret = "COLOR_FormatL16";
				break;
			case 37:
				ret = "COLOR_FormatL24";
				break;
			case 38:
				ret = "COLOR_FormatL32";
			}

			return ret;
		}

		/**
		 * Values outside the table, including 0, give "AVC_NULL".
		 */
		private static String getProfile(int profile) {
			String ret = "AVC_NULL";
			switch (profile) {
			case 1:
				ret = "AVCProfileBaseline";
				break;
			case 2:
				ret = "AVCProfileMain";
				break;
			case 4:
				ret = "AVCProfileExtended";
				break;
			case 8:
				ret = "AVCProfileHigh";
				break;
			case 16:
				ret = "AVCProfileHigh10";
				break;
			case 32:
				ret = "AVCProfileHigh422";
				break;
			case 64:
				ret = "AVCProfileHigh444";
			}

			return ret;
		}

		/**
		 * Used only for debug logging. Unknown values keep the fallback text, for example "not
		 * found(3)".
		 */
		private static String getLevel(int level) {
			String ret = "not found(" + level + ")";
			switch (level) {
			case 1:
				ret = "AVCLevel1";
				break;
			case 2:
				ret = "AVCLevel1b";
				break;
			case 4:
				ret = "AVCLevel11";
				break;
			case 8:
				ret = "AVCLevel12";
				break;
			case 16:
				ret = "AVCLevel13";
				break;
			case 32:
				ret = "AVCLevel2";
				break;
			case 64:
				ret = "AVCLevel21";
				break;
			case 128:
				ret = "AVCLevel22";
				break;
			case 256:
				ret = "AVCLevel3";
				break;
			case 512:
				ret = "AVCLevel31";
				break;
			case 1024:
				ret = "AVCLevel32";
				break;
			case 2048:
				ret = "AVCLevel4";
				break;
			case 4096:
				ret = "AVCLevel41";
				break;
			case 8192:
				ret = "AVCLevel42";
				break;
			case 16384:
				ret = "AVCLevel5";
				break;
			case 32768:
				ret = "AVCLevel51";
			}

			return ret;
		}

}

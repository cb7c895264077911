/*
 * Estimates a video's data size from its running time and two codes, vd and ad. getKbps maps the
 * code pair to a fixed rate, getDataSize turns that rate into bytes over runtime, and
 * buildSizeText formats the bytes as whole megabytes or as gigabytes with one decimal.
 */
package org.teldetix.video.utils;

import java.text.DecimalFormat;

public class PlayerVideoRateDataSizeUtil {

	public static String  getDataSize(long runtime, int vd, int ad){
		if(runtime <= 0 || vd <= 0){
			return "";
		}
		
		int kbps = getKbps(vd, ad) * 1024;
		if(kbps == 0){
			return "";
		}else{
			// The division by 8 is integer division. For vd 4 and ad 5, this gives 414*1024/8 =
			// 52992, and a runtime of 600 makes 31795200 bytes, shown as "30M".
			return buildSizeText(kbps/8*runtime);
		}
	}
	
	public static String buildSizeText(long size_byte){
		String sizeText = "";
		if(size_byte <= 0){
			return sizeText;
		}
		
		// Any positive size up to 1 MiB shows as "1M". Larger sizes up to 1 GiB are truncated to
		// whole MiB.
		if(size_byte > 0 && size_byte <= 1024 * 1024){
			sizeText = "1M";
		}else if(size_byte > 1024 * 1024 && size_byte <= 1024 * 1024 * 1024){
			sizeText = size_byte/(1024 * 1024) + "M";
		}else if(size_byte > 1024 * 1024 * 1024){
			float size_G = (float)size_byte / Float.valueOf("1073741824");
			DecimalFormat format = new DecimalFormat("#.0"); 
			sizeText = format.format(size_G) + "G";
		}
		
		return sizeText;
	}
	
	public static int getKbps(int vd, int ad){
		int value = 0;
		switch (vd) {
		case 128:
			value = 136+30;
			break;
		case 4:
			switch (ad) {
			case 5:
				value = 384+30;
				break;
			case 11:
				value = 336+30;
				break;
			default:
				value = 368+30;
				break;
			}
			break;
		case 8:
			switch (ad) {
			case 13:
				value = 734+30;
				break;
			case 11:
				value = 434+30;
				break;
			case 4:
			case 5:
			case 6:
				value = 664;
				break;
			default:
				value = 434+30;
				break;
			}
			break;
		case 512:
		case 522:
		case 532:
		case 542:
			value = 2500;//使用每秒2.5M作为平均值
			break;
		case 16:
			value = 1270+30;
			break;
		case 2048:
			value = 6000;//使用每秒6M作为平均值
			break;
		default:
			value = 0;
			break;
		}
		
		return value;
	}
	
}

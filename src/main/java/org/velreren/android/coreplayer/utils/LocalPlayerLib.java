/*
 * Keeps a lazily created singleton that records whether the local player runs as phone or pad.
 * Static helpers give the app version name, MD5 hex digests and a loose empty-string test.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LocalPlayerLib {

	private static LocalPlayerLib instance =null;
	
	private LocalPlayerLib() {
	}
	
	/**
	 * synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized LocalPlayerLib getInstance() {
		if(instance!=null){
			return instance;
		}
		
		instance = new LocalPlayerLib();
		return instance;
	}
	 
    public static String getVersion(Context context) {
        String version = "";
        try {
            // A null context gives an empty string; a failed package lookup is printed and also
            // leaves the version empty.
            version = (context == null) ? "" : context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

	private LOCALPLAYER_PLATFORM_TYPE platformType = LOCALPLAYER_PLATFORM_TYPE.GPAD;
	
	public enum VIDEO_DECODE_TYPE {
		TYPE_TSHW, TYPE_TS, TYPE_MP4, TYPE_LOCAL, TYPE_PPS_WAN_NENG, TYPE_PPS_LOCAL_SERVER, TYPE_PPS_LIVE, 
		TYPE_BIGCORE_HIGH, TYPE_BIGCORE_LOCAL
	}

	public enum LOCALPLAYER_PLATFORM_TYPE {
		GPHONE, GPAD
	}

	public String getPlatformType() {
		// Anything other than GPHONE, including a null set through setLocalPlayerPlatformType,
		// reports GPAD.
		if (platformType == LOCALPLAYER_PLATFORM_TYPE.GPHONE) {
			return "GPHONE";
		} else {
			return "GPAD";
		}
	}

	public void setLocalPlayerPlatformType(LOCALPLAYER_PLATFORM_TYPE type) {
		Log.d("LocalPlayerLib", "In the setLocalPlayerPlatformtype");
		platformType = type;
	}

	public static String local_md5(String strToBeEnc) {
		// Starts as the input, so any caught failure, including a null input, returns the input
		// unchanged.
		String checksum = strToBeEnc;
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(strToBeEnc.getBytes("UTF-8"));
			byte[] byteData = digest.digest();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                // Pads bytes below 0x10 with a leading zero so each byte gives two hex digits,
                // making the result 32 lowercase characters.
                if (Integer.toHexString(0xFF & byteData[i]).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & byteData[i]));
                else
                    sb.append(Integer.toHexString(0xFF & byteData[i]));
            }
            checksum = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return checksum;
	}

	public static boolean isEmptyString(String s) {
		// True only for null, the empty string and "null" in any letter case. Strings longer than
		// four characters, such as " null" or "NULL!", give false.
		return (null == s || s.length() <= 4)
				&& (null == s || "".equals(s) || "NULL".equals(s.toUpperCase()));

	}

}

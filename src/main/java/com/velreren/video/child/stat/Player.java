package com.velreren.video.child.stat;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Loads the native "card" library once per process; when it is absent, every instance returns
 * empty device info instead of failing.
 */
public class Player {
	static boolean libraryLoaded = false;
	Context context;
	public Player() {
	}
	static {
		try {
			System.loadLibrary("card");
			libraryLoaded = true;
		} catch(UnsatisfiedLinkError e) {
			System.err.println("player so can not find in default path");
		}
        }

	/**
	 * Native entry point; the caller passes the byte array together with the string's char count,
	 * which equals the byte count only for single-byte characters.
	 */
	public native int[] Prophet(Context c, byte[] b, int i);

	/**
	 * Throws on an empty array because the first element is read unconditionally; for {1,2,3} it
	 * returns "1,2,3".
	 */
	public String joinInts(int[] ints) {
		String text;
		int len = ints.length;
		text = Integer.toString(ints[0]);
		for(int i = 1; i < len; i++) {
			text  = text + "," + Integer.toString(ints[i]);
		}
		return text;
	}
	/**
	 * Returns "" when the library is missing or device fields cannot be read, "NOWORK" gzipped and
	 * Base64-encoded when the native call is unlinked, otherwise the joined ints gzipped and
	 * encoded without line breaks.
	 */
	public String buildDeviceInfo(Context c) {
		this.context = c;
		String text = "";
		if( !libraryLoaded ) return text;
		String targetString;
		try {
               		String timeString = Long.toString(System.currentTimeMillis());
               	 	Build build = new Build();
               	 	String os = Build.MODEL;
               	 	String version = android.os.Build.VERSION.RELEASE;
               	 	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
               	 	String device_id = tm.getDeviceId();
               	 	// Field order is release & model & millis & device id; "NOIEMI" stands in when
               	 	// no device id is available.
               	 	targetString = version + '&' + os + '&' + timeString + '&';
               		if (device_id == null) {
                		device_id = "NOIEMI";
                		targetString += device_id;
                	} else {
                		targetString += device_id;
                	}
		} catch(Exception e) {
			return text;
		}
		try {
			int[] result = Prophet(c, targetString.getBytes(), targetString.length());
			text = joinInts(result);
		}catch(UnsatisfiedLinkError e){
			text = "NOWORK";
		}

		try {
			ByteArrayOutputStream b= new ByteArrayOutputStream();
        		GZIPOutputStream out = new GZIPOutputStream(b);
        		out.write(text.getBytes());
        		// The stream must be closed before reading the buffer so the gzip trailer is
        		// written.
        		out.close();
        		text = Base64.encodeToString(b.toByteArray(),Base64.NO_WRAP);
                } catch(IOException e) {
			e.printStackTrace();
			text = "";
		}
		return text;
	}

}

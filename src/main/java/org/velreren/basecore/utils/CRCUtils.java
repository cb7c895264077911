/*
 * Checks a file's CRC32 against an expected hex string: the whole file is read into memory, its
 * checksum formatted as eight uppercase hex digits, leading zeros stripped from both sides, and
 * the two compared ignoring case.
 */
package org.velreren.basecore.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import logging.DebugLog;

@Deprecated
public class CRCUtils {
	public static boolean verifySCRC(String filepath , String scrc) {
		if(!com.velreren.video.child.utils.StringUtils.isEmpty(filepath)) {
			byte[] data = readFileBytes(new File(filepath));
			if(data != null) {
				CRC32 crc32 = new CRC32();	    
				crc32.update(data);
				String value = String.format("%08X", crc32.getValue());
				DebugLog.log("CRCUtils", "filepath=" , filepath , ", crc=" , value);
				// Stripping leading zeros lets an expected value like 1A2B match the formatted
				// 00001A2B; an all-zero checksum becomes empty on both sides and still matches.
				while(value!= null && value.startsWith("0")) {
					value = value.substring(1);
				}
				while(scrc!= null && scrc.startsWith("0")) {
					scrc = scrc.substring(1);
				}
	    		DebugLog.log("CRCUtils", "value=" , value , ", crc=" , scrc);
	    		return value != null && value.equalsIgnoreCase(scrc);
			}
		}
		return false;
	}
	
	/**
	 * Returns null when the file is missing or unreadable, and also when reading fails, since buf
	 * is only set after the read loop completes.
	 */
	private static byte[] readFileBytes(File file) {
		if (file == null || !file.exists() || !file.canRead()) {
			return null;
		}
		byte[] buf = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(file);
			baos = new ByteArrayOutputStream();
			byte[] cache = new byte[1024];
			int nRead = 0;
			while ((nRead = fis.read(cache)) != -1) {
				baos.write(cache, 0, nRead);
			}
			buf = baos.toByteArray();
		} catch (IOException ex) {
			ExceptionUtils.printStackTrace(ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					ExceptionUtils.printStackTrace(e);
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					ExceptionUtils.printStackTrace(e);
				}
			}
		}
		return buf;
	}
}

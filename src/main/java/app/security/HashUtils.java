/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex, and returns the input
 * unchanged if anything throws.
 */
package app.security;

import java.security.MessageDigest;

import app.log5.DebugLog2;

/**
 * MD5 hashing tool
 * 
 */
public final class HashUtils {
	  
	/**
	 * hash input with MD5 then output as Hexadecimal string, returns the input itself on failure
	 */ 
	public static String md5Hex(String input) {
		try {
	        MessageDigest md5 = MessageDigest.getInstance("MD5");
	        md5.reset();
	        // A null input throws here; the exception is caught below and null is returned.
	        md5.update(input.getBytes("UTF-8"));
	        byte[] messageDigest = md5.digest();
	        StringBuilder hexString = new StringBuilder(); 

	        for (int i=0; i<messageDigest.length; i++) {
	            // Pads each byte to two digits, e.g. 0x0A gives "a" and becomes "0a", so the
	            // 16-byte digest always yields 32 characters.
	            if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
	                hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
	            } else {
	                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
	            }
	        }

	        return hexString.toString();
	    }catch(RuntimeException e)
	    {
	    	DebugLog2.error("Utility", e);
	    }catch(Exception e)
	    {
	    	DebugLog2.error("Utility", e);
	    }
		
		return input;
	}

   
}

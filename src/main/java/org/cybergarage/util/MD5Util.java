/*
 * Computes MD5 digests of strings as 32-character lowercase hex and compares two such digests
 * without regard to case.
 */
package org.cybergarage.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class MD5Util {
    public static final String getStringMd5(String str)
    {
        // Null or empty input returns an empty string instead of a digest.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char hexDigits[]=
            {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try{
            // Uses the platform default charset, so the same text can hash differently where
            // defaults differ.
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp,0,strTemp.length);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j*2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The unsigned shift and mask take the high nibble; for example, byte 0xA7 gives
                // 'a' and then '7'.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(buf);
        }catch(Exception e){
            e.printStackTrace(); 
        }
        return null;
    }
    
    /**
     * 根据MD5判断是否相同
     */
    public static final boolean isSameMd5(String md51, String md52)
    {
        // Two nulls count as equal; exactly one null does not.
        if ((md51 == null && md52 == null)) {
            return true;
        }
        
        if (md51 == null || md52 == null) {
            return false;
        }
        
        if(md51.toLowerCase().compareTo(md52.toLowerCase()) == 0){
            return true;
        }else{
            return false;
        }
        
    }
}

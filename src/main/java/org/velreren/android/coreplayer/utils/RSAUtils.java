/*
 * Checks that one file's bytes carry a valid RSA signature stored in a second file, using the
 * Base64-encoded public key SPUBLICKEY. isCrccfgFileUnmodified reads both files in full with
 * readFileBytes and then calls verifySignature. verifySignature decodes the key, builds an RSA
 * PublicKey from it and verifies with SHA1WithRSA. Missing paths, unreadable files, an undecodable
 * key and the caught checked crypto exceptions all lead to false, so true comes only from a
 * successful verify.
 */
package org.velreren.android.coreplayer.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 校验crccfg.txt文件完整性
 *
 */
public class RSAUtils {
    /**
     * Only Error is caught here, and in that case null is returned, which verifySignature treats
     * as no key.
     */
    private static byte[] decodeBase64(String input) {
        byte[] bt = null;
        try {
            bt = Base64.decode(input, Base64.DEFAULT);
        } catch (Error e) {
            ExceptionUtils.printStackTrace(e);
        }

        return bt;
    }

    /**
     * 校验签名。
     */
    private static boolean verifySignature(byte[] data, String publicKey,
                                           byte[] sign) {
            // Each null or empty input is logged and then falls through to the final false.
            if (data == null ) {
                DebugLog.d("RSAUtils", " data == null");
            }  else if (TextUtils.isEmpty(publicKey)) {
                DebugLog.d("RSAUtils", " the publickey is empty or == null");
            } else if (sign == null) {
                DebugLog.d("RSAUtils", " sign == null");
            } else {
                byte[] encodedKey = decodeBase64(publicKey);
                if (encodedKey != null) {
                    // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, or
                    // generatePublic throws InvalidKeySpecException.
                    X509EncodedKeySpec keyspec = new X509EncodedKeySpec(encodedKey);// 读取密钥规则
                    try {
                        PublicKey key2 = KeyFactory.getInstance("RSA").generatePublic(keyspec);// 指定算法
                        Signature sig = Signature.getInstance("SHA1WithRSA");
                        sig.initVerify(key2);
                        sig.update(data);
                        // This is the only path that returns true.
                        return sig.verify(sign);

                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (SignatureException e) {
                        e.printStackTrace();
                    }
                }
            }
        return false;
    }

    /**
     * Reads the whole file in 1024-byte chunks. An empty path gives null, a missing or unreadable
     * file gives null after logging, and an existing empty file gives a zero-length array rather
     * than null.
     */
    private static byte[] readFileBytes(String fileAddr){
    	ByteArrayOutputStream baos = null;
    	FileInputStream fis = null;
    	try{
    		byte[] buf = null;
    		if(!TextUtils.isEmpty(fileAddr)){
	    		baos = new ByteArrayOutputStream();
	    		fis = new FileInputStream(fileAddr);
	    		byte[] bufByte = new byte[1024];
	    		int len = 0;
	    		while((len = fis.read(bufByte)) > 0){
	    			baos.write(bufByte, 0, len);
	    		}
	    		baos.flush();
	    		buf = baos.toByteArray();
    		}
    		// The finally block still closes both streams after this return.
    		return buf;
    	}
    	catch(FileNotFoundException e) 
    	{
    		 e.printStackTrace(); 
    	}
    	catch(IOException e) 
    	{
    		 e.printStackTrace(); 
    	}finally{
    		try {
    			if(fis != null)
    				fis.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		try {
    			if(baos !=null)
    				baos.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return null;
    }
    
    /**
     * Base64 text of the X.509-encoded RSA public key that isCrccfgFileUnmodified checks
     * signatures against.
     */
    public static final String SPUBLICKEY="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDyIleNBqpqoGCSfsl6XgoGhDUfvowQFZWgMnQuZzBQS+1WwRvAKGZrqGP+n8fVKyQBU0OSvbUN2aQrZVzohmkbx2nY0pIWiBKKhRxRsv9hpUp/w3ItQ3Ve7cU07qrdvWaBkdCtujQm2U4zHPU7V0M2mWPeXxs+WK4orD6SZGxodwIDAQAB";
    /**
     * 当前crccfg是否被修改过
     * @return false-crccfg.txt被修改过或校验未通过；true-校验通过,该文件未被修改过
     */
    public static boolean isCrccfgFileUnmodified(String pathCrccfg,String pathSign){
    	byte[] crccfg = null;
    	byte[] sign = null;
    	boolean result = false;
    	crccfg = readFileBytes(pathCrccfg);
    	sign = readFileBytes(pathSign);
    	// Either file failing to read yields false without attempting verification.
    	if(crccfg == null || sign == null){
    		DebugLog.d("RSAUtils", " crccfg == null or sign == null");
    		return false;
    	}else{
    		String publicKey=SPUBLICKEY;
    		result = verifySignature(crccfg, publicKey, sign);    		
    		DebugLog.d("RSAUtils", new Object[]{"crc.cfg unmodified = ",result});
    		return result;
    	}
    }
}

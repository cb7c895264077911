/*
 * Checks that a config file matches a detached RSA signature using SHA1withRSA and a built-in
 * public key. isCrccfgFileUnmodified reads both files fully into memory with inputToOutput and
 * passes the bytes to verify. verify decodes the Base64 key text into an X.509 public key. sign
 * performs the matching signing step from a Base64 PKCS#8 private key and returns Base64 text.
 * Every failure is logged or printed and turned into false or null, so callers never see an
 * exception.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;
import android.util.Base64;


import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.velreren.android.corejar.debug.RestartCallback;

public class RSAUtils
{
  /**
   * Base64 text of an X.509-encoded RSA public key; the same literal is passed to verify below.
   */
  public static final String SPUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDyIleNBqpqoGCSfsl6XgoGhDUfvowQFZWgMnQuZzBQS+1WwRvAKGZrqGP+n8fVKyQBU0OSvbUN2aQrZVzohmkbx2nY0pIWiBKKhRxRsv9hpUp/w3ItQ3Ve7cU07qrdvWaBkdCtujQm2U4zHPU7V0M2mWPeXxs+WK4orD6SZGxodwIDAQAB";
  private static final String TAG = "RSAUtils";
  
  private static byte[] decryptBASE64(String text)
  {
    // Flag 0 is Base64.DEFAULT, which accepts line breaks in the input text.
    return Base64.decode(text, 0);
  }
  
  private static String encryptBASE64(byte[] bytes)
  {
    return Base64.encodeToString(bytes, 0);
  }
  
  // reads the whole file into memory; null for an empty path or a read failure
  private static byte[] inputToOutput(String path)
  {
    byte[] result = null;
    if (!TextUtils.isEmpty(path))
    {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      FileInputStream inputStream = null;
      try
      {
        inputStream = new FileInputStream(path);
        byte[] buffer = new byte[1024];
        for (;;)
        {
          int read = inputStream.read(buffer);
          // read returns -1 at end of file; a 0 return is also treated as the end.
          if (read <= 0) {
            break;
          }
          outputStream.write(buffer, 0, read);
        }
        outputStream.flush();
        result = outputStream.toByteArray();
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        // Both streams are closed on every path, including after a failed read.
        if (inputStream != null) {
          try
          {
            inputStream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return result;
  }
  
  /**
   * True only when both files are read and the signature bytes verify over the config bytes. A
   * missing or unreadable file gives false. The sign file is compared as raw bytes, not Base64
   * text.
   */
  public static boolean isCrccfgFileUnmodified(String crccfgPath, String signPath)
  {
    byte[] crccfg = inputToOutput(crccfgPath);
    byte[] sign = inputToOutput(signPath);
    boolean unmodified = false;
    if ((crccfg != null) && (sign != null))
    {
      unmodified = verify(crccfg, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDyIleNBqpqoGCSfsl6XgoGhDUfvowQFZWgMnQuZzBQS+1WwRvAKGZrqGP+n8fVKyQBU0OSvbUN2aQrZVzohmkbx2nY0pIWiBKKhRxRsv9hpUp/w3ItQ3Ve7cU07qrdvWaBkdCtujQm2U4zHPU7V0M2mWPeXxs+WK4orD6SZGxodwIDAQAB", sign);
      RestartCallback.log("RSAUtils", "crc.cfg unmodified = " + unmodified);
    }
    else
    {
      RestartCallback.log("RSAUtils", " crccfg == null or sign == null");
    }
    return unmodified;
  }
  
  private static String sign(byte[] data, String privateKey)
  {
    String signature = null;
    // A null return here means invalid input or a crypto failure.
    if (TextUtils.isEmpty(privateKey)) {
      RestartCallback.log("RSAUtils", "the privateKey == null or privateKey is empty");
    } else if (data == null) {
      RestartCallback.log("RSAUtils", "data == null");
    } else {
      try
      {
        // The private key must be Base64 text of PKCS#8 bytes; the output signature is
        // Base64-encoded.
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(privateKey)));
        Signature localSignature = Signature.getInstance("SHA1WithRSA");
        localSignature.initSign(key);
        localSignature.update(data);
        signature = encryptBASE64(localSignature.sign());
      }
      catch (NoSuchAlgorithmException e)
      {
        e.printStackTrace();
      }
      catch (InvalidKeySpecException e)
      {
        e.printStackTrace();
      }
      catch (InvalidKeyException e)
      {
        e.printStackTrace();
      }
      catch (SignatureException e)
      {
        e.printStackTrace();
      }
    }
    return signature;
  }
  
  /**
   * False for any null input, an empty key or a crypto exception; a mismatched signature also just
   * returns false.
   */
  private static boolean verify(byte[] data, String publicKey, byte[] sign)
  {
    boolean verified = false;
    if (data == null) {
      RestartCallback.log("RSAUtils", " data == null");
    } else if (TextUtils.isEmpty(publicKey)) {
      RestartCallback.log("RSAUtils", " the publickey is empty or == null");
    } else if (sign == null) {
      RestartCallback.log("RSAUtils", " sign == null");
    } else {
      try
      {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decryptBASE64(publicKey)));
        Signature localSignature = Signature.getInstance("SHA1WithRSA");
        localSignature.initVerify(key);
        localSignature.update(data);
        // Signature.verify returns false for a well-formed but wrong signature; malformed
        // signature bytes raise SignatureException, which also leaves false.
        verified = localSignature.verify(sign);
      }
      catch (NoSuchAlgorithmException e)
      {
        e.printStackTrace();
      }
      catch (InvalidKeySpecException e)
      {
        e.printStackTrace();
      }
      catch (InvalidKeyException e)
      {
        e.printStackTrace();
      }
      catch (SignatureException e)
      {
        e.printStackTrace();
      }
    }
    return verified;
  }
}

package com.mob.secverify.pure.cucc.net;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Opens the AES key that the operator sends RSA-encrypted: both the key text and the RSA key
 * (PKCS#8) come as Base64.
 */
final class KeyDecryptor {

    private KeyDecryptor() {
    }

    static String decrypt(String encrypted, String privateKey) throws Exception {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64Codec.decode(encrypted)), StandardCharsets.UTF_8);
    }
}

package passport.http;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Log;

/**
 * Encrypts the account values that the login pages keep in preferences and in the user table
 * (the last phone number, e-mail and account name) and reads them back. AES-GCM with a fresh
 * nonce per value; the stored form is Base64 of nonce + cipher text.
 */
public final class CryptoUtils {
    private static final String TAG = "CryptoUtils";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final String KEY_SEED = "passport.local.account.values";
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "passport.account.values";

    private static SecretKeySpec sKey;
    private static Key sDeviceKey;

    private CryptoUtils() {
    }

    private static synchronized SecretKeySpec key() throws Exception {
        if (sKey == null) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            sKey = new SecretKeySpec(digest, 0, 16, "AES");
        }
        return sKey;
    }

    private static synchronized Key deviceKey() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (sDeviceKey == null) {
                KeyStore ks = KeyStore.getInstance(KEYSTORE);
                ks.load(null);
                Key k = ks.getKey(KEY_ALIAS, null);
                if (k == null) {
                    KeyGenerator gen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
                    gen.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .build());
                    k = gen.generateKey();
                }
                sDeviceKey = k;
            }
            return sDeviceKey;
        }
        return key();
    }

    private static byte[] open(Key k, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, k, new GCMParameterSpec(TAG_BITS, in, 0, NONCE_LENGTH));
        return cipher.doFinal(in, NONCE_LENGTH, in.length - NONCE_LENGTH);
    }

    /** Returns the stored form of plain, or "" when plain is empty or cannot be encrypted. */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            new SecureRandom().nextBytes(nonce);
            Key k;
            try {
                k = deviceKey();
            } catch (Exception noKeyStore) {
                k = key();
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(TAG_BITS, nonce));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[nonce.length + body.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(body, 0, out, nonce.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w(TAG, "encrypt failed: " + e);
            return "";
        }
    }

    /** Same as {@link #encrypt(String)}. */
    public static String encode(String plain) {
        return encrypt(plain);
    }

    /** Reads back a value written by encrypt; "" when it is empty or not readable. */
    public static String decrypt(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            if (in.length <= NONCE_LENGTH) {
                return "";
            }
            byte[] plain;
            try {
                plain = open(deviceKey(), in);
            } catch (Exception older) {
                plain = open(key(), in);
            }
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.w(TAG, "decrypt failed: " + e);
            return "";
        }
    }
}

/*
 * Keeps one EC signing key for fingerprint login in the Android Keystore. It generates the key
 * pair with an attestation challenge, exports the certificate chain and public key as Base64, and
 * signs Base64 data with the key. Each lookup opens a fresh AndroidKeyStore through getKeyStore.
 * When no alias is given, it uses the alias from getKeyAlias, so export, signing, hasKey and
 * deletion all address the same entry. Failures are logged and returned as empty strings, null or
 * false rather than thrown. A provider error during key generation starts a background server
 * check, throttled by a time kept in preferences.
 */
package fingerprint3;

import android.app.KeyguardManager;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;

import app.passport.finger.RenvaNoManager;
import app.passport2.PassportBridge;
import com.iqiyi.passportsdk.Passport;
import app.user3.UserPrefs;

import com.iqiyi.passportsdk.utils.NetworkUtils2;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import javax.security.auth.x500.X500Principal;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import passport.util.AsyncRunner;
import passport2.VipStatusUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerKeystoreHelper {

    private static final String TAG = "FingerSelfKeytoreHelper---->";
    private static final String PROVIDER_NAME_ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String EC_ALGORITHM_NAME = "EC";
    /**
     * Must stay compatible with the EC key and the SHA-256 digest allowed in createFingerKeyPair,
     * or the keystore rejects signing.
     */
    public static final String SIGN_ALGORITHM_NAME = "SHA256withECDSA";
    /**
     * These markers wrap each certificate's single-line Base64 body in getBase64CertificateChain,
     * so every JSON value is a PEM block with exactly one body line.
     */
    private static final String PEM_PREFIX = "-----BEGIN CERTIFICATE-----\n";
    private static final String PEM_SUFFIX = "\n-----END CERTIFICATE-----";

    /**
     * NO_WRAP gives one line with no newlines, so the result can be put into JSON or between the
     * PEM markers as is.
     */
    private static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Checks the stored finger type first: 0 returns false, and 1 or 2 return true without
     * touching the keystore. Any other value falls through to the local check, which returns true
     * only when the app-keystore preference is on and the default key exists. If the preference is
     * on but the key is gone, saved finger login settings are cleared first. Example: type 3,
     * preference on, no key gives cleared settings and false.
     */
    public static boolean canUseFingerprint() {
        int fingerType = PsdkUserUtils.getFingerType();
        if (fingerType == 0) {
            return false;
        }
        if (fingerType == 1 || fingerType == 2) {
            return true;
        }
        final boolean useIqiyiFingerKeystore = PassportPrefs.isUseAppFingerKeystore();
        // hasKey("") looks up the default alias and, when the key is missing, also sends the stage
        // pingback from getPrivateKeyEntry.
        final boolean keyExists = hasKey("");
        if (useIqiyiFingerKeystore && !keyExists) {
            FingerLoginHelper.clearFingerLoginSettings();
        }
        if (!useIqiyiFingerKeystore || !keyExists) {
            return false;
        }
        return true;
    }

    /**
     * Generates an EC key pair inside AndroidKeyStore and stores it there, under keyName or under
     * the default alias when keyName is null or empty; nothing is returned. challengeBase64 must
     * be valid Base64. Its decoded bytes become the attestation challenge inside the key's
     * certificate chain, which getBase64CertificateChain exports for the default alias. All caught
     * failures are only logged, so success can be seen only afterwards, through hasKey or the
     * exported chain.
     */
    public static void createFingerKeyPair(String challengeBase64, String keyName) {

        // Passed as the builder's purposes argument.
        int keyPurpose = 4;

        try {
            // An invalid challenge string throws IllegalArgumentException here; it is caught
            // below, so no key is generated.
            byte[] challenge = Base64.decode(challengeBase64, Base64.NO_WRAP);

            // Holds the current time; it is used as the certificate's not-before date, so the
            // certificate is valid from the moment of generation.
            GregorianCalendar end = new GregorianCalendar();

            if (PBUtils.isNullOrEmpty(keyName)) {
                keyName = getKeyAlias();
            }
            KeyGenParameterSpec paramSpec = new KeyGenParameterSpec.Builder(keyName, keyPurpose)
                    //需要用户认证
                    .setUserAuthenticationRequired(true)
                    //指纹证明挑战
                    .setAttestationChallenge(challenge)
                    //指定验证该密钥生成的密钥所需的摘要算法
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    //指定证书主题指定名称
                    .setCertificateSubject(new X500Principal("CN=" + keyName))
                    //设置证书序列号
                    .setCertificateSerialNumber(BigInteger.valueOf(1337))
                    // 设置用户身份验证超时，表示只有在最近验证用户身份后的5分钟内才能使用密钥
                    .setUserAuthenticationValidityDurationSeconds(5 * 60)
                    //指定密钥有效的起始日期
                    .setCertificateNotBefore(end.getTime())
                    // Finish the spec
                    .build();

            final KeyPairGenerator keyGen =
                    KeyPairGenerator.getInstance(EC_ALGORITHM_NAME, PROVIDER_NAME_ANDROID_KEY_STORE);
            // The spec must be given to initialize before generateKeyPair, because the provider
            // takes the alias, the authentication rule and the challenge from it.
            keyGen.initialize(paramSpec);
            // The returned pair is discarded because the key lives in the keystore; later calls
            // reach it by alias.
            keyGen.generateKeyPair();

        } catch (IllegalArgumentException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "IllegalArgumentException: " + e.getMessage());
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            PassportLog.log(TAG, "InvalidAlgorithmParameterException: " + e.getMessage());
            ExceptionLogger.logError(TAG, e);
        } catch (ProviderException e) {
            PassportLog.log(TAG, "ProviderException: " + e.getMessage());
            ExceptionLogger.logError(TAG, e);
            // ProviderException is the only failure here that triggers the throttled server check;
            // the other exceptions are just logged.
            updateFingerTypeIfNeeded();
        }
    }

    /**
     * 获取公钥证书
     */
    public static String getBase64CertificateChain() {
        KeyStore keyStore = getKeyStore();

        if (keyStore == null) {
            PassportLog.log(TAG, "getBase64PERMJsonString, keyStore == null");
            return "";
        }

        Certificate[] certificates;
        try {
            // Reads the chain of the default alias only, whatever keyName was used at generation.
            certificates = keyStore.getCertificateChain(getKeyAlias());
        } catch (KeyStoreException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "KeyStoreException : " + e.getMessage());
            return "";
        }

        // The chain is null when no entry or chain exists under the alias; this is returned as ""
        // like the other failures.
        if (certificates == null) return "";

        // Certificates are keyed by their chain index as strings. A chain of three yields keys
        // "0", "1" and "2", with the leaf first, as getCertificateChain returns it.
        JSONObject resultJsonObj = new JSONObject();

        for (int i = 0; i < certificates.length; i++) {
            try {
                Certificate certificate = certificates[i];
                // Each certificate's DER bytes become single-line Base64 inside PEM markers. A
                // failure on any one certificate discards the whole result rather than returning a
                // partial chain.
                String pemString = encodeBase64(certificate.getEncoded());
                resultJsonObj.put(String.valueOf(i), PEM_PREFIX + pemString + PEM_SUFFIX);
            } catch (JSONException e) {
                ExceptionLogger.logError(TAG, e);
                PassportLog.log(TAG, "JSONException : " + e.getMessage());
                return "";
            } catch (CertificateEncodingException e) {
                ExceptionLogger.logError(TAG, e);
                PassportLog.log(TAG, "CertificateEncodingException : " + e.getMessage());
                return "";
            }
        }

        String jsonString = resultJsonObj.toString();
        // The JSON text is Base64-encoded once more, so the caller gets the Base64 of
        // {"0":"-----BEGIN CERTIFICATE-----\n...","1":...}. getBytes uses the platform default
        // charset, which is UTF-8 on Android.
        return encodeBase64(jsonString.getBytes());
    }

    /**
     * Returns the public key of the default alias's certificate in its standard encoded form
     * (X.509 SubjectPublicKeyInfo for EC) as single-line Base64, or "" when the entry is missing.
     */
    public static String getBase64PublicKey() {

        Certificate certificate = getCertificate();

        if (certificate == null) {
            PassportLog.log(TAG, "getBase64PublicKey failed");
        } else {
            byte[] pubKeyArray = certificate.getPublicKey().getEncoded();
            return FingerKeystoreHelper.encodeBase64(pubKeyArray);
        }

        return "";
    }

    /**
     * Decodes base64Data, signs the raw bytes with the default key and returns the DER ECDSA
     * signature as single-line Base64. Because the key requires user authentication, signing works
     * only inside the validity window set when the key was generated. Only SignatureException is
     * caught, so malformed Base64 input throws IllegalArgumentException out of this method.
     */
    public static String signBase64Data(String base64Data) {
        String signBase64PERM;
        try {
            byte[] beSignedDataArray = Base64.decode(base64Data, Base64.NO_WRAP);
            Signature sig = createSignature();
            // createSignature returns null only when the algorithm lookup itself failed.
            if (sig == null) return "";

            sig.update(beSignedDataArray);

            byte[] permArray = sig.sign();
            signBase64PERM = FingerKeystoreHelper.encodeBase64(permArray);

        } catch (SignatureException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "getBase64SignData SignatureException : " + e.getMessage());

            return "";
        }
        return signBase64PERM;
    }

    /**
     * Returns the leaf certificate of the default alias's entry, or null when that entry is absent
     * or is not a private key entry.
     */
    private static Certificate getCertificate() {
        KeyStore.PrivateKeyEntry privateKeyEntry = FingerKeystoreHelper.getPrivateKeyEntry("");
        if (privateKeyEntry != null) {
            Certificate certificate = privateKeyEntry.getCertificate();
            return certificate;
        } else {
            PassportLog.log(TAG, "getCertificate == null");
        }
        return null;
    }

    /**
     * Builds the default alias from a fixed prefix plus the device name, so the same device always
     * derives the same alias. If the device name changes, a key stored under the old alias is no
     * longer found.
     */
    private static String getKeyAlias() {
        return "IQIYI_" + "FINGER" + "_" + VipStatusUtil.getDeviceName();
    }

    /**
     * AndroidKeyStore must be loaded with load(null) before any lookup. A new instance is loaded
     * on every call, and null is returned on failure, which callers treat as having no key.
     */
    private static KeyStore getKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(PROVIDER_NAME_ANDROID_KEY_STORE);
            keyStore.load(null);

            return keyStore;

        } catch (KeyStoreException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "getKeyStore: KeyStoreException: " + e.getMessage());
        } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "getKeyStore: " + e.getMessage());
        }
        return null;
    }

    /**
     * Uses the same key and preference file as saveLastCheckTime. The default of 0 when nothing
     * was saved makes the first throttled check always pass.
     */
    public static long getLastCheckTime() {
        return UserPrefs.getLong("KEY_CHECK_FINGER_TIME_AFTER_EXCEPTION", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Looks up keyName, or the default alias when keyName is null or empty. Returns null and sends
     * a stage pingback when the keystore can't be opened, the lookup throws, or no entry exists.
     * An entry of another type under the alias also yields null, but without the pingback.
     */
    private static KeyStore.PrivateKeyEntry getPrivateKeyEntry(String keyName) {

        if (PBUtils.isNullOrEmpty(keyName)) {
            keyName = getKeyAlias();
        }

        KeyStore keyStore = getKeyStore();
        KeyStore.Entry keyStoreEntry = null;

        if (keyStore != null) {
            try {
                // AndroidKeyStore entries have no password, so null protection parameters are
                // passed.
                final KeyStore.PasswordProtection params = null;
                keyStoreEntry = keyStore.getEntry(keyName, params);
            } catch (KeyStoreException
                    | NoSuchAlgorithmException
                    | UnrecoverableEntryException
                    | UnsupportedOperationException e) {

                ExceptionLogger.logError(TAG, e);
                PassportLog.log(TAG, "getPrivateEntry:" + e.getMessage());
            }
        }
        if (keyStoreEntry == null) {
            PingbackSender.sendStagePingback(1, "");
            PassportLog.log(TAG, "keyStoreEntry == null");
            return null;
        } else if (keyStoreEntry instanceof KeyStore.PrivateKeyEntry) {
            return (KeyStore.PrivateKeyEntry) keyStoreEntry;
        } else {
            PassportLog.log(TAG, "getPrivateEntry == null");
            return null;
        }
    }

    /**
     * Keystore private keys are not extractable, so this handle only refers to the key for
     * initSign.
     */
    private static PrivateKey getPrivateKey() {
        KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry("");
        if (privateKeyEntry != null) {
            return privateKeyEntry.getPrivateKey();
        }
        PassportLog.log(TAG, "getPrivateKey failed");
        return null;
    }

    /**
     * Any failure other than a lapsed user authentication deletes the default key, so the next
     * canUseFingerprint() call sees no key and resets finger login.
     */
    public static Signature createSignature() {
        Signature sig = null;
        try {
            sig = Signature.getInstance(SIGN_ALGORITHM_NAME);
            // initSign throws UserNotAuthenticatedException when the last user authentication is
            // older than the validity window set at key generation.
            sig.initSign(getPrivateKey());
        } catch (NoSuchAlgorithmException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "NoSuchAlgorithmException : " + e.getMessage());
            deleteDefaultKey();
        } catch (UserNotAuthenticatedException e) {
            // The key is still valid; the user only needs to authenticate again.
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "UserNotAuthenticatedException : " + e.getMessage());
        } catch (InvalidKeyException e) {
            ExceptionLogger.logError(TAG, e);
            PassportLog.log(TAG, "InvalidKeyException : " + e.getMessage());
            deleteDefaultKey();
        }

        return sig;
    }

    /**
     * Returns true only for a private key entry under keyName or the default alias. A missing key
     * also sends the stage pingback, so a plain check has that side effect.
     */
    public static boolean hasKey(String keyName) {
        KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(keyName);
        return privateKeyEntry != null;
    }

    /**
     * Returns true only when the keyguard service exists and reports a PIN, pattern or password
     * lock. A NullPointerException while reaching the service yields false.
     */
    public static boolean isLockScreenSecure() {
        try {
            final KeyguardManager keyguardManager = (KeyguardManager) PassportBridge.getContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager != null && keyguardManager.isDeviceSecure();
        } catch (NullPointerException e) {
            PassportLog.log(TAG, "isDeviceSecure : " + e.getMessage());
        }
        return false;
    }

    /**
     * Only the default alias is removed; keys generated under a custom keyName stay in the
     * keystore.
     */
    private static void deleteDefaultKey() {
        final String keyAlias = getKeyAlias();
        deleteKey(keyAlias);
    }

    /**
     * Does nothing when the keystore can't be opened or the alias is absent. Errors are only
     * printed, so callers can't tell whether a delete failed.
     */
    public static void deleteKey(String keyAlias) {
        final KeyStore keyStore = getKeyStore();
        if (keyStore == null) {
            return;
        }
        try {
            final boolean containsAlias = keyStore.containsAlias(keyAlias);
            if (containsAlias) {
                keyStore.deleteEntry(keyAlias);
            }
        } catch (KeyStoreException e) {
            ExceptionLogger.printError(e);
        }
    }

    /**
     * Stores the given millis under the key that getLastCheckTime reads; updateFingerTypeIfNeeded
     * passes the device clock time here.
     */
    public static void saveLastCheckTime(long serverTime) {
        UserPrefs.putLong("KEY_CHECK_FINGER_TIME_AFTER_EXCEPTION", serverTime, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Runs only when the SDK login config and the local preference both enable finger login and
     * the network helper does not ask to skip. Example: with the last check at 10:00, a
     * ProviderException at 10:40 is skipped (40 minutes), while one at 11:05 proceeds.
     */
    private static void updateFingerTypeIfNeeded() {
        if (!Passport.client().sdkLogin().isFingerLoginEnable()
                || NetworkUtils2.shouldSkipFingerUpdate() || !PassportPrefs.isFingerLoginEnabled()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckTime = getLastCheckTime();
        // at most one server check per hour
        if (currentTimeMillis - lastCheckTime < TimeUnit.HOURS.toMillis(1)) {
            PassportLog.log(TAG, "updateFingerType time limit");
            return;
        }
        // The time is saved before the job is posted, so more failures inside the hour are
        // throttled even while the query is still running.
        saveLastCheckTime(currentTimeMillis);
        // The server query is posted as a job rather than run inline, so this method returns
        // before the query finishes.
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                RenvaNoManager.getInstance().queryServerFingerVerifyType(false);
            }
        });
    }
}

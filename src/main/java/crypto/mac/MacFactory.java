package crypto.mac;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates message authentication code (MAC) instances from an algorithm name and a key.
 */
public final class MacFactory {

  /**
   * Returns a MAC instance for the given algorithm, initialized with the given key.
   */
  public static Mac createMac(String mac, byte[] key) {
    // Rejected up front because SecretKeySpec throws on a null key with a less specific error.
    if (key == null) {
      throw new IllegalArgumentException("Null key");
    }
    try {
      SecretKeySpec keySpec = new SecretKeySpec(key, mac);
      Mac result = Mac.getInstance(mac);
      result.init(keySpec);
      return result;
    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
      throw new IllegalArgumentException(e);
    }
  }

}

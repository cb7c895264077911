/*
 * Carries the parsed config version and a map from key name to KeyInfo, as filled by
 * CloudConfigParser; keys is null when the decrypted config had no "keys" object.
 */
package app.fingerprint.cloud;

import java.util.HashMap;

import app.fingerprint.model.BaseResult;

public class CloudConfigResult extends BaseResult {

    public String version;
    public HashMap<String, KeyInfo> keys;

    public CloudConfigResult(String version, HashMap<String, KeyInfo>keys) {
        this.version = version;
        this.keys = keys;
    }

    /**
     * One entry per key; CloudConfigParser fills it from the "ofs", "pkg" and "erp" fields, in
     * that order.
     */
    public static class KeyInfo {
        public String signature;
        public String packageName;
        public int retryCount;

        public KeyInfo(String signature, String packageName, int retryCount) {
            this.signature = signature;
            this.packageName = packageName;
            this.retryCount = retryCount;
        }
    }
}

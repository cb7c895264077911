package app.fingerprint.model;

/**
 * A device fingerprint as the cloud answered it: the fingerprint, its expiry time and time to live
 * (both as the server's numbers in text) and the smid ("" when smid is off).
 */
public class DfpResult {
    public final String dfp;
    public final String expireAt;
    public final String ttl;
    public final String smid;

    public DfpResult(String dfp, String expireAt, String ttl, String smid) {
        this.dfp = dfp;
        this.expireAt = expireAt;
        this.ttl = ttl;
        this.smid = smid;
    }
}

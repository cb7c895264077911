/*
 * Checks that Ali upload parameters are complete before use. Credentials need a non-empty access
 * key id, secret access key and session token. The bucket needs a non-empty endpoint and bucket
 * name.
 */
package app.upload.ali;

public final class Validator {
    public static final boolean isValidCredentials(AliSTSCredentials aliStsCredentials) {
        return aliStsCredentials != null && aliStsCredentials.getAccessKeyId().length() > 0 && aliStsCredentials.getSecretAccessKey().length() > 0 && aliStsCredentials.getSessionToken().length() > 0;
    }

    public static final boolean isValidBucket(AliTargetBucket aliTargetBucket) {
        return aliTargetBucket != null && aliTargetBucket.getEndPoint().length() > 0 && aliTargetBucket.getBucketName().length() > 0;
    }

    public static final boolean isValidUploadParams(AliUploadParams aliUploadParams) {
        AliSTSCredentials aliCredentials;
        AliTargetBucket targetBucket;
        // The checks short-circuit in order, so a null params, credentials or bucket returns false
        // before any getter is called on it. The locals only hold each part for the check that
        // follows.
        return aliUploadParams != null && (aliCredentials = aliUploadParams.getAliCredentials()) != null && isValidCredentials(aliCredentials) && (targetBucket = aliUploadParams.getTargetBucket()) != null && isValidBucket(targetBucket);
    }
}

/*
 * Decides whether upload parameters are complete. Credentials need a non-empty access key id,
 * secret access key and session token. The target bucket needs a non-empty bucket name and
 * endpoint.
 */
package bos.upload;

public final class SessionChecks {
    /**
     * Returns true only when the params, credentials and target bucket are all non-null and both
     * part checks pass.
     */
    public static final boolean isSessionComplete(BosUploadParams bosUploadParams) {
        if (bosUploadParams != null) {
            BosCredentials bosCredentials = bosUploadParams.getBosCredentials();
            if (bosCredentials != null && isCredentialsComplete(bosCredentials)) {
                BosTargetBucket targetBucket = bosUploadParams.getTargetBucket();
                if (targetBucket != null && isTokenComplete(targetBucket)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean isCredentialsComplete(BosCredentials bosCredentials) {
        if (bosCredentials == null) {
            return false;
        }
        // Any one empty string makes the credentials incomplete.
        if (bosCredentials.getAccessKeyId().length() <= 0 || bosCredentials.getSecretAccessKey().length() <= 0 || bosCredentials.getSessionToken().length() <= 0) {
            return false;
        }
        return true;
    }

    public static final boolean isTokenComplete(BosTargetBucket bosTargetBucket) {
        if (bosTargetBucket == null) {
            return false;
        }
        if (bosTargetBucket.getBucketName().length() <= 0 || bosTargetBucket.getEndPoint().length() <= 0) {
            return false;
        }
        return true;
    }
}

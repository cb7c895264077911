/*
 * Checks that AWS upload settings are complete. A credential counts only when its access key ID,
 * secret key and session token are all non-empty. Upload params pass only when both their
 * credential and their target bucket pass. A bucket needs a non-empty endpoint and bucket name,
 * and a null argument always fails.
 */
package app.aws;

public final class InfoValidator {
    public static final boolean isCredentialsValid(AwsSTSCredentials credential) {
        if (credential == null)
            return false;
        return credential.getAccessKeyId().length() > 0
                && credential.getSecretAccessKey().length() > 0
                && credential.getSessionToken().length() > 0;
    }

    public static final boolean isUploadParamsValid(AwsUploadParams param) {
        if (param != null) {
            AwsSTSCredentials cred = param.getAwsCredentials();
            if (cred != null && isCredentialsValid(cred)) {
                AwsTargetBucket target = param.getTargetBucket();
                if (target != null && isTargetBucketValid(target))
                    return true;
            }
        }
        return false;
    }

    public static final boolean isTargetBucketValid(AwsTargetBucket target) {
        if (target == null)
            return false;
        return target.getEndPoint().length() > 0 && target.getBucketName().length() > 0;
    }
}

package com.velreren.qyhotfix.utils;

/**
 * The signature check of a downloaded patch or SDK file against the signature its server gives.
 * The public key it checks with is not in the tree, so the check stays in force and no file
 * passes it: a downloaded file is always treated as modified (and deleted by its caller).
 */
public class RSATools {

    public static boolean isPatchUnmodified(String filePath, String signature) {
        return false;
    }
}

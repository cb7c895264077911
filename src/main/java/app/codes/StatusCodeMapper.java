/*
 * Maps a third-party status code to a string: 0 gives empty, -1 and -2 give PayErrorCodes
 * constants, and anything else gives its decimal text.
 */
package app.codes;

import app.pay.stats.PayErrorCodes;

/**
 * 第三方状态码映射器
 */
public class StatusCodeMapper {
    public static String mapStatusCode(int statusCode) {
        return statusCode == 0 ? ""
                : statusCode == -1 ? PayErrorCodes.signWrong
                : statusCode == -2 ? PayErrorCodes.userCancel
                : String.valueOf(statusCode);
    }
}

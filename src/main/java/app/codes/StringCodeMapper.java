/*
 * Maps string result codes to PayErrorCodes values. "9000" gives an empty string and four other
 * literals give constants. Any other value, including null, is returned unchanged because each
 * literal is compared with equals.
 */
package app.codes;

import app.pay.stats.PayErrorCodes;

/**
 * 字符码映射器
 */
public class StringCodeMapper {
    public static String mapStringCode(String code) {
        return "9000".equals(code) ? ""
                : "6001".equals(code) ? PayErrorCodes.userCancel
                : "8000".equals(code) ? PayErrorCodes.inProcess
                : "4000".equals(code) ? PayErrorCodes.payFail
                : "6002".equals(code) ? PayErrorCodes.disconnect
                : code;
    }
}

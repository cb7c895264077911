/*
 * Turns an integer result code into a PayErrorCodes string. Code 1 gives an empty string, and
 * -199, -198 and -1 give named constants. Any other code gives its decimal text.
 */
package app.codes;

import app.pay.stats.PayErrorCodes;

/**
 * 整型码映射器
 */
public class IntCodeMapper {
    public static String mapIntCode(int code){
        return code == 1 ? ""
                : code == -199 ? PayErrorCodes.userCancel
                : code == -198 ? PayErrorCodes.lackBalance
                : code == -1 ? PayErrorCodes.payFail
                : String.valueOf(code);
    }
}

/*
 * Converts a MctoPlayerError into the QYMctoPlayerErrorV1 form by matching its business and type
 * numbers to a fixed code. Depending on the branch, it also fills response_code by parsing
 * details, or copies details into server_code. A business value with no mapping keeps its three
 * parts as server_code in "business-type-details" form.
 */
package org.teldetix.video.data;

import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.QYMctoPlayerErrorV1;

import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 播放器回调 错误码适配器
 */
public class MctoPlayerErrorAdapter {
    /**
     * 转化到旧错误码 QYMctoPlayerErrorV1的定义
     */
    public static QYMctoPlayerErrorV1 transform(MctoPlayerError error) {
        // Combinations not listed below leave the object's fields as this constructor set them.
        QYMctoPlayerErrorV1 playerError = new QYMctoPlayerErrorV1();

        if (error.business == 1) {
            if (error.type == 1) {
                playerError.code = 101;
                playerError.response_code = parseResponseCode(error.details);
            } else if (error.type == 2) {
                playerError.code = 103;
            } else if (error.type == 3) {
                playerError.code = 106;
                playerError.server_code = error.details;
            } else if (error.type == 4) {
                playerError.code = 105;
            } else if (error.type == 5) {
                playerError.code = 104;
                playerError.server_code = error.details;
            }
        } else if (error.business == 2) {
            if (error.type == 1) {
                playerError.code = 111;
                playerError.response_code = parseResponseCode(error.details);
            } else if (error.type == 2) {
                playerError.code = 113;
            } else if (error.type == 3) {
                playerError.code = 114;
                playerError.server_code = error.details;
            } else if (error.type == 4) {
                playerError.code = 115;
            }
        } else if (error.business == 3) {
            if (error.type == 1) {
                playerError.code = 501;
                playerError.response_code = parseResponseCode(error.details);
            } else if (error.type == 2) {
                playerError.code = 503;
            } else if (error.type == 3) {
                playerError.code = 504;
                playerError.server_code = error.details;
            }
        } else if (error.business == 4) {
            if (error.type == 1) {
                playerError.code = 201;
                playerError.response_code = parseResponseCode(error.details);
            } else if (error.type == 2) {
                playerError.code = 203;
            }
        } else if (error.business == 10) {
            // Business 10 ignores type and looks only at details: exactly "3" gives 5001, anything
            // else 701.
            if ("3".equals(error.details)) {
                playerError.code = 5001;
            } else {
                playerError.code = 701;
            }
        } else if (error.business == 14) {
            if (error.type == 1) {
                playerError.code = 121;
                playerError.response_code = parseResponseCode(error.details);
            } else if (error.type == 2) {
                playerError.code = 123;
            }
        } else if (error.business == 5) {
            if (error.type == 1) {
                playerError.code = 3201;
                playerError.response_code = parseResponseCode(error.details);
            } else if (error.type == 2) {
                playerError.code = 3203;
            } else if (error.type == 3) {
                playerError.code = 3204;
                playerError.server_code = error.details;
            }
        } else if (error.business == 6) {
            if (error.type == 1) {
                playerError.code = 4011;
                playerError.response_code = parseResponseCode(error.details);
            } else if (error.type == 2) {
                playerError.code = 4016;
            }
        } else if (error.business == 7) {
            // Businesses 7, 8 and 12 map to one code whatever type and details hold.
            playerError.code = 8100;
            playerError.server_code = error.details;
        } else if (error.business == 8) {
            playerError.code = 655555;
        } else if (error.business == 9) {
            // Business 9 is only mapped for type 0, where details "1" to "4" pick the code; other
            // types or details leave the defaults.
            if (error.type == 0) {
                if ("1".equals(error.details)) {
                    playerError.code = 655360;
                } else if ("2".equals(error.details)) {
                    playerError.code = 655361;
                } else if ("3".equals(error.details)) {
                    playerError.code = 655362;
                } else if ("4".equals(error.details)) {
                    playerError.code = 655368;
                }
            }
        } else if (error.business == 11) {
            if (error.type == 0) {
                if ("1".equals(error.details)) {
                    playerError.code = 4017;
                } else if ("3".equals(error.details)) {
                    playerError.code = 4016;
                }
            }
        } else if (error.business == 12) {
            playerError.code = 4018;
        } else if (error.business == 13) {
            if (error.type == 1) {
                // The exact details "-1--1" give 4020 with no response code; any other details
                // give 4021 and are parsed.
                if ("-1--1".equals(error.details)) {
                    playerError.code = 4020;
                } else {
                    playerError.code = 4021;
                    playerError.response_code = parseResponseCode(error.details);
                }
            } else if (error.type == 2) {
                playerError.code = 4019;
            }
        } else if (error.business != 32 && error.business != 33 && error.business != 34) {
            if (error.business == 15) {
                playerError.code = 3401;
            } else {
                // 未适配的错误，以 business-type-details 形式保留
                playerError.server_code = error.business + "-" + error.type + "-" + error.details;
            }
        } else {
            playerError.code = 800;
            playerError.response_code = parseResponseCode(error.details);
        }
        return playerError;
    }

    /**
     * With a "-", the part after the first dash is parsed: "1-404" gives 404, and "-5" gives 5
     * because split yields "" and "5". Without a dash the whole string is parsed. Null,
     * non-numeric or "1-" (split keeps only "1", then "1-" fails to parse) all end in the catch
     * and return 0.
     */
    private static int parseResponseCode(String codeStr) {
        int responseCode = 0;
        try {
            if (codeStr.contains("-")) {
                String[] codes = codeStr.split("-");
                if (codes != null && codes.length > 1) {
                    return Integer.parseInt(codes[1]);
                }
            }
            responseCode = Integer.parseInt(codeStr);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return responseCode;
    }
}

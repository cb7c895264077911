/*
 * Maps an error code to a page-type number. The inherited mapPageType is tried first, and any
 * positive result wins. Otherwise a fixed table applies, and codes 6 and 9 also read the current
 * uid or auth type from the singleton manager. Any code not listed gives 3.
 */
package iqiyi.errcode;

import com.iqiyi.pui.util.PageTypeMapper;

import app.passport.finger.RenvaNoManager;

public class ErrorCodeMapper extends PageTypeMapper {
    public static int mapErrorCode(int errorCode) {
        int pageType = mapPageType(errorCode);
        if (pageType > 0) {
            return pageType;
        }
        return switch (errorCode) {
            case 3 -> 18;
            case 141 -> 33;
            case 13 -> 32;
            case 14 -> 33;
            case 15 -> 34;
            case 16 -> 35;
            case 17 -> 36;
            // Codes 130 to 132 share 32 with code 13, and code 141 shares 33 with code 14.
            case 130, 131, 132 -> 32;
            default -> {
                switch (errorCode) {
                    case 6 -> {
                        // A uid equal to "1" gives 25. Any other uid, including null, gives 24.
                        if ("1".equals(RenvaNoManager.getInstance().getUid())) {
                            yield 25;
                        }
                        yield 24;
                    }
                    case 7 -> {
                        yield 4;
                    }
                    case 8 -> {
                        yield 2;
                    }
                    case 9 -> {
                        // getAuthType is read again for each test. A value of 2 gives 28, 3 gives
                        // 29, 1 or 5 gives 24, 4 gives 30, and anything else gives 26.
                        if (RenvaNoManager.getInstance().getAuthType() == 2) {
                            yield 28;
                        } else if (RenvaNoManager.getInstance().getAuthType() == 3) {
                            yield 29;
                        } else if (RenvaNoManager.getInstance().getAuthType() == 1
                                || RenvaNoManager.getInstance().getAuthType() == 5) {
                            yield 24;
                        } else if (RenvaNoManager.getInstance().getAuthType() == 4) {
                            yield 30;
                        }
                        yield 26;
                    }
                    case 10 -> {
                        yield 22;
                    }
                    case 11 -> {
                        yield 6;
                    }

                    case 12 -> {
                        yield 5;
                    }

                    case 22 -> {
                        yield 29;
                    }
                    case 23 -> {
                        yield 52;
                    }
                    // Pairs of codes collapse to one value: 18 or 19 give 50, and 20 or 21 give
                    // 51.
                    case 18, 19 -> {
                        yield 50;
                    }
                    case 20, 21 -> {
                        yield 51;
                    }
                    default -> {
                        yield 3;
                    }
                }
            }
        };
    }
}

/*
 * Parses numeric text into boxed values, returning a boxed zero of the matching type when parsing
 * throws. For example, "1.5" gives 0 from parseInteger, and null gives 0 from every method.
 */
package com.velreren.financesdk.forpay.base.net;

/**
 * 类描述：数字解析器
 *
 */
class SafeNumberParser {

  public static Integer parseInteger(String incoming) {
      final Integer ret = 0;
    try {
      return Integer.valueOf(incoming);
    } catch (Exception e) {
      return ret;
    }
  }

  public static Long parseLong(String incoming) {
        final Long ret = 0L;
    try {
      return Long.valueOf(incoming);
    } catch (Exception e) {
      return ret;
    }
  }

  public static Double parseDouble(String incoming) {
      final Double ret = 0D;
    try {
      return Double.valueOf(incoming);
    } catch (Exception e) {
      return ret;
    }
  }

  public static Float parseFloat(String incoming) {
      final Float ret = 0F;
    // parseFloat checks null and empty text first; the other methods reach zero only through the
    // caught exception.
    if (incoming == null || incoming.length() <= 0) {
      return ret;
    }

    try {
      return Float.valueOf(incoming);
    } catch (Exception e) {
      return ret;
    }
  }
}

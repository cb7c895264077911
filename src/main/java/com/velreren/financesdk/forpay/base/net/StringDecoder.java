package com.velreren.financesdk.forpay.base.net;

/**
 * 字符解释器，作byte[]作字符解释时的安全解释
 *
 */
public class StringDecoder {

    /**
     * 作对byte数组的解码工作。
     * 它会捕获所有异常
     * @param dataReceived
     *  待解的数组
     * @param charset
     *  解码格式，允许为空
     * @return  {@link String} 可能为空
     */
    public static String decode(final byte[] dataReceived, final String charset) {
        if (dataReceived == null) {
            return null;
        }

        String json = null;
        try {
            json = new String(dataReceived, charset);
        } catch (Exception e) {
            json = new String(dataReceived);
        } catch (OutOfMemoryError ex) {
        }
        return json;
    }
}

/*
 * Signs and verifies a parameter map with DSA through java.security.Signature. Both sign and
 * verify flatten the map with buildQueryString into key=value pairs joined by &, take the GBK
 * bytes of that string and feed them to the Signature object. Keys arrive as Base64 text, private
 * keys in PKCS#8 form and public keys in X.509 form, and the signature travels as Base64. A
 * signature from sign checks out only when verify gets the matching public key and a map that
 * flattens to exactly the same string.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import java.util.Base64;

/**
 * DSA 签名与验签
 */
public class DsaSigner {
    /**
     * DSA签名
     */
    public static String sign(String privateKeyStr, Map<String, Object> data)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, InvalidKeyException, SignatureException {
        // The map must be non-empty: buildQueryString returns null for a null or empty map, and
        // the getBytes call below would then throw a NullPointerException.
        String param = buildQueryString(data);
        // verify encodes its string with the same charset; changing it on one side alone makes
        // every signature fail to verify.
        byte[] params = param.getBytes("GBK");

        /*
         * Signature instance 实例化DSA的Signature对象
         */
        Signature signature = Signature.getInstance("DSA");

        /*
         * initSign(privateKey) 用私钥初始化signature对象
         */
        PrivateKey privateKey = getPrivateKey(privateKeyStr);
        // Signature requires initSign before update and sign; calling them on an uninitialised
        // object throws SignatureException.
        signature.initSign(privateKey);

        /*
         * update(params) 将params中指定的byte array更新到Signature对象中
         */
        signature.update(params);

        /*
         * sign() Return the signature bytes of all data
         * updated，编码后转为字符串
         */
        byte[] signed = Base64.getEncoder().encode(signature.sign());

        String resultString = new String(signed);
        System.out.println("the sign content is: " + resultString);
        return resultString;
    }

    /**
     * Decodes Base64 key text into a DSA private key; the MIME decoder skips line breaks, so
     * wrapped key text decodes the same as a single line.
     */
    private static PrivateKey getPrivateKey(String key)
            throws NoSuchAlgorithmException, UnsupportedEncodingException,
            InvalidKeySpecException {
        /*
         * DSA的keyFactory需要的是DSA私钥的PKCS8EncodedKeySpec
         */
        byte[] keyBytes = Base64.getMimeDecoder().decode(key.getBytes("GBK"));
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("DSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    private static PublicKey getPublicKey(String key)
            throws NoSuchAlgorithmException, UnsupportedEncodingException,
            InvalidKeySpecException {
        /*
         * DSA的keyFactory需要的是DSA公钥的X509EncodedKeySpec
         */
        byte[] keyBytes = Base64.getMimeDecoder().decode(key.getBytes("GBK"));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("DSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Joins entries as key=value pairs separated by & in the map's iteration order, with no
     * sorting or escaping; for example a map iterating a=1 then b=x yields "a=1&b=x". A null value
     * is appended as the text null.
     */
    public static String buildQueryString(Map<String, Object> map) {
        if (null == map || map.isEmpty()) {
            return null;
        }

        StringBuilder sbBuilder = new StringBuilder();
        // Signer and verifier must pass maps that iterate in the same order, since a different
        // order gives a different string and the signature no longer matches.
        for (Map.Entry<String, Object> key : map.entrySet()) {
            if (sbBuilder.length() > 0) {
                sbBuilder.append("&");
            }
            sbBuilder.append(key.getKey());
            sbBuilder.append("=");
            sbBuilder.append(key.getValue());
        }

        return sbBuilder.toString();
    }

    public static boolean verify(String sign, String publicKey, Map<String, Object> params)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException, InvalidKeyException {
        String data = buildQueryString(params);
        System.out.println(data);
        byte[] dataBytes = data.getBytes("GBK");
        System.out.println(dataBytes);
        // The signature must use the same encoding that the Base64 encoder produced in sign.
        byte[] signBytes = Base64.getMimeDecoder().decode(sign.getBytes("GBK"));
        /*
         * Signature instance 实例化DSA的Signature对象
         */
        Signature signature = Signature.getInstance("DSA");

        /*
         * initVerify(publicKey) 用公钥初始化此对象，state=VERIFY
         */
        PublicKey publicKey1 = getPublicKey(publicKey);
        signature.initVerify(publicKey1);

        /*
         * update(data) 将data中指定的byte
         * array更新到signature中用于verification（验证）
         */
        signature.update(dataBytes);

        /*
         * verify(signed) 验证所有在update(data)中存进的data的签名的signature byte array
         * 验证成功返回true,验证失败返回false
         * signed是已知的签名值byte array
         */
        boolean verifies = signature.verify(signBytes);
        System.out.println("verify result：" + verifies);

        // false means the signature does not match this data and key; a badly encoded key or
        // signature throws instead of returning.
        return verifies;
    }
}

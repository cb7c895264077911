/*
 * Rewrites a URL's query string. replaceOrAppendParams replaces the value of each key already
 * found in the URL and collects the missing keys. appendParamsTo then adds those keys after
 * ensureQuerySeparator has made the URL ready for a new pair. replaceQueryParams is the String
 * entry point and returns the input unchanged when either argument is null. Pairs with an empty
 * key or a null value are skipped in both stages.
 */
package app.device5;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlQuery {
    public static String replaceQueryParams(String url, LinkedHashMap<String, String> cmmParams) {
        if (null != url && null != cmmParams) {
            StringBuilder builder = new StringBuilder(url);
            return replaceOrAppendParams(builder, cmmParams).toString();
        }
        return url;
    }

    /**
     * 替换和新增 参数 到URL尾部
     *
     * @param url  替换或增加参数原URL
     * @param need 替换或增加某些参数
     * @return 经过替换和增加后的URL
     */
    public static StringBuilder replaceOrAppendParams(StringBuilder url, LinkedHashMap<String, String> need) {
        if (null == url || null == need || need.isEmpty()) {
            return url;
        }
        final LinkedHashMap<String, String> toAdds = new LinkedHashMap<>();

        String oUrl = url.toString();
        // 逐个参数进行替换或者新增
        String repKey;
        String repVal;

        for (Map.Entry<String, String> item : need.entrySet()) {
            repKey = item.getKey();
            repVal = item.getValue();

            if (TextUtils.isEmpty(repKey) || repVal == null) {
                // 若出现null情况，进行剔除
                continue;
            }

            //通用的查询参数匹配 ( [&|?]chargeInfo=)([^&]*)
            Pattern p = Pattern.compile("([&|?]" + repKey + "=)(?:[^&]*)");
            // The first group keeps the leading "?" or "&" plus "key=", and the old value is
            // dropped up to the next "&". For example, key "a" with value "9" turns "x?a=1&b=2"
            // into "x?a=9&b=2".
            Matcher m = p.matcher(oUrl);
            // replaceAll changes every match, so a key that appears twice in the URL gets the new
            // value in both places.
            if (m.find()) {
                //若存在,则进行替换  $1 代表第一个组 也就是 ([&|?]chargeInfo=)匹配的内容
                oUrl = m.replaceAll("$1" + Matcher.quoteReplacement(repVal));
            } else {
                // 不存在的，进行新增
                toAdds.put(repKey, repVal);
            }
        }

        // 用替换后的串覆盖原内容
        url.replace(0, url.length(), oUrl);

        // 新增剩余的参数
        return appendParamsTo(url, toAdds);
    }

    /**
     * 添加查询字符串
     *
     * @param url    待添加查询字符串目标URL
     * @param params 需要添加的查询字符串参数集合
     * @return 添加查询字符串后目标url
     */
    public static StringBuilder appendParamsTo(StringBuilder url, LinkedHashMap<String, String> params) {
        if (null == params || params.isEmpty() || url == null) {
            return url;
        } else {
            // After this call the URL ends in "?" or "&", so each pair can be written as
            // key=value&.
            url = ensureQuerySeparator(url);

            // 拼接新增参数
            String key;
            String val;

            for (Map.Entry<String, String> strStrEntry : params.entrySet()) {
                key = strStrEntry.getKey();
                val = strStrEntry.getValue();

                if (TextUtils.isEmpty(key) || val == null) {
                    // 若出现null情况，进行剔除
                    continue;
                }

                url.append(key);
                url.append("=");
                url.append(val);
                url.append("&");
            }
            // 删除末尾多余的&
            int index = url.length() - 1;
            if (index >= 0 && url.charAt(index) == '&') {
                url.deleteCharAt(index);
            }
            return url;
        }
    }

    /**
     * @param url 待检测的URL字符串拼接对象
     * @return 返回检测后的URL
     */
    public static StringBuilder ensureQuerySeparator(StringBuilder url) {
        if (null == url) {
            return null;
        } else {
            int pos = url.indexOf("?");
            if (pos >= 0) {
                // 若最后一个字符不是&或者?,追加一个&
                char end = url.charAt(url.length() - 1);
                if (end != '&' && end != '?') {
                    url.append("&");
                }
            } else {
                // 若url中没有查询参数列表，进行补充一个
                url.append("?");
            }

            return url;
        }
    }
}

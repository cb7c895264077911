/*
 * Fills an Android Intent from routing inputs: URL path segments matched against a pattern, URL
 * query parameters, and the parameter maps of a registry entry, renamed and typed by a dynamic
 * config mapping. The public put and bind methods return the same intent they are given, so calls
 * can be chained. Unparsable values fall back to zero, false or a blank char instead of throwing,
 * and the failure is logged through Logger2.
 */
package org.velreren.video.router.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.registry.RegistryBean;

/**
 * Intent utils
 */
public final class IntentUtils {

    /**
     * Returns null instead of throwing when the read fails; a null intent also lands in the catch,
     * since its NullPointerException is an Exception.
     */
    public static String getStringExtra(Intent intent, String key) {
        String stringExtra = null;
        try {
            stringExtra = intent.getStringExtra(key);
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
        }
        return stringExtra;
    }

    /**
     * Converts value by type name ("int", "long", "float", "double" or "boolean"); anything else,
     * including "string", stores the raw String. An empty key or type drops the value. Unparsable
     * numbers become zero and any boolean text other than "true" becomes false, so ("count",
     * "abc", "int") stores count=0.
     */
    private static void putTypedExtra(String key, String value, String type, Intent intent) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "int":
                intent.putExtra(key, ParseUtils.toIntOrDefault(value, 0));
                break;
            case "long":
                intent.putExtra(key, ParseUtils.toLongOrDefault(value, 0L));
                break;
            case "float":
                intent.putExtra(key, ParseUtils.toFloatOrDefault(value, 0.0f));
                break;
            case "double":
                intent.putExtra(key, ParseUtils.toDoubleOrDefault(value, 0.0d));
                break;
            case "boolean":
                intent.putExtra(key, ParseUtils.toBooleanOrDefault(value, false));
                break;
            case "string":
            default:
                intent.putExtra(key, value);
                break;
        }
    }

    /**
     * A key listed in mappings is stored under mapping.intent_param with its declared type, and a
     * listed key whose mapping is null is dropped. Unlisted keys pass through as String extras
     * under their own name. params must be non-null.
     */
    private static void putMappedExtras(Map<String, String> params, Map<String, DynamicConfig.ParamMapping> mappings, Intent intent) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (mappings != null && mappings.containsKey(key)) {
                DynamicConfig.ParamMapping mapping = mappings.get(key);
                if (mapping != null) {
                    putTypedExtra(mapping.intent_param, entry.getValue(), mapping.type, intent);
                }
            } else {
                intent.putExtra(key, entry.getValue());
            }
        }
    }

    /**
     * Any extra read makes the intent unpack its extras, so an exception from malformed extras is
     * raised and logged here instead of at a later read; the key itself need not exist.
     */
    public static void guardIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            intent.getStringExtra("fix_dos");
        } catch (RuntimeException e) {
            Logger2.error("QYRouter", "error=" + e);
        }
    }

    public static Intent setData(Uri uri, Intent intent) {
        intent.setData(uri);
        return intent;
    }

    public static Intent putExtras(Bundle bundle, Intent intent) {
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Pattern segments of the form ":<type>{name}" bind the path segment at the same index to
     * extra name. The type is the character right after the colon: i, l, f, d, c, or s (or
     * anything else) for String. For example, pattern "/video/:i{id}" with path "/video/42" puts
     * int id=42. Other pattern segments are skipped. The path needs at least as many segments as
     * the pattern, and each colon segment needs both braces, or get and substring throw.
     */
    public static Intent bindPathParams(String pattern, String path, Intent intent) {
        List<String> dynamicPathSegments = UrlUtils.getPathSegments2(pattern);
        List<String> pathSegments = UrlUtils.getPathSegments2(path);
        for (int i = 0; i < dynamicPathSegments.size(); i++) {
            String dynamicPathSegment = dynamicPathSegments.get(i);
            if (dynamicPathSegment.startsWith(":")) {
                String argumentKey = dynamicPathSegment.substring(dynamicPathSegment.indexOf('{') + 1, dynamicPathSegment.indexOf('}'));
                char type = dynamicPathSegment.charAt(1);
                String value = pathSegments.get(i);
                switch (type) {
                    case 'i':
                        intent.putExtra(argumentKey, ParseUtils.toIntOrDefault(value, 0));
                        break;
                    case 'l':
                        intent.putExtra(argumentKey, ParseUtils.toLongOrDefault(value, 0L));
                        break;
                    case 'f':
                        intent.putExtra(argumentKey, ParseUtils.toFloatOrDefault(value, 0f));
                        break;
                    case 'd':
                        intent.putExtra(argumentKey, ParseUtils.toDoubleOrDefault(value, 0d));
                        break;
                    case 'c':
                        // An empty segment stores a space character rather than failing on
                        // charAt(0).
                        intent.putExtra(argumentKey, TextUtils.isEmpty(value) ? ' ' : value.charAt(0));
                        break;
                    case 's':
                    default:
                        intent.putExtra(argumentKey, value);
                        break;
                }
            }
        }
        return intent;
    }

    /**
     * Copies every query parameter as a String extra. Values come from Uri.getQueryParameter, so
     * they are decoded, and for a repeated name only the first value is kept.
     */
    public static Intent putQueryParams(String path, Intent intent) {
        Map<String, String> parameters = UrlUtils.getParameters(path);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }

    /**
     * Applies the four registry maps in this order, so when two produce the same extra key the
     * later one wins, with routeParams last. A null bean or config leaves the intent unchanged;
     * each map must be non-null.
     */
    public static Intent putRegistryParams(RegistryBean registryBean, DynamicConfig config, Intent intent) {
        if (registryBean == null || config == null) {
            return intent;
        }
        putMappedExtras(registryBean.queryParams, config.mapping, intent);
        putMappedExtras(registryBean.extraParams, config.mapping, intent);
        putMappedExtras(registryBean.mappingParams, config.mapping, intent);
        putMappedExtras(registryBean.routeParams, config.mapping, intent);
        return intent;
    }
}

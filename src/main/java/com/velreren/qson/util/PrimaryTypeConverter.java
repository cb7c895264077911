/*
 * Defines a CodecException whose message names the value and the target type that could not be
 * converted.
 */
package com.velreren.qson.util;

import com.velreren.qson.codec.exception.CodecException;

public class PrimaryTypeConverter {

    public static class ConvertException extends CodecException {

        ConvertException(Object param, Class<?> targetType) {
            super(String.format("can not convert %s to %s", param, targetType));
        }
    }
}

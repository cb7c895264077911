/*
 * Deserializes a JSON response into a FinanceBaseResponse whose type argument is the given class.
 * It does this by building a ParameterizedType by hand and passing it to the Gson instance from
 * FinanceGsonUtils.
 */
package com.velreren.financesdk.forpay.base.parser;

import com.velreren.financesdk.forpay.base.FinanceBaseResponse;
import com.velreren.financesdk.forpay.base.net.FinanceGsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonResponseHelper {
    public static FinanceBaseResponse parseResponse(String result, Class targetClass) {
        // The requested type is FinanceBaseResponse<targetClass>, so passing Foo.class makes Gson
        // resolve the response's type parameter to Foo; the cast is unchecked.
        return (FinanceBaseResponse) FinanceGsonUtils.createGson().fromJson(result, parameterizedType(FinanceBaseResponse.class, targetClass));
    }

    public static ParameterizedType parameterizedType(final Class rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }
        };
    }

}

package passport.http;

import android.net.Uri;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import http3.HttpRequest2;
import player.annotation.MethodLabel;
import player.annotation.MethodOrder;
import player.annotation.ParamLabel;

/**
 * Makes an implementation of a passport API interface: each method, labelled with its URL
 * (MethodLabel) and its parameters' names (ParamLabel), returns a request for that URL. A method
 * of order 0 is a GET and carries its parameters in the query; any other order is a POST and
 * carries them as form parameters. Null arguments are left out.
 */
public class HttpFactory {

    public static Object create(final Class<?> clazz) {
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return buildRequest(method, args);
            }
        });
    }

    private static HttpRequest2<?> buildRequest(Method method, Object[] args) {
        MethodLabel label = method.getAnnotation(MethodLabel.class);
        if (label == null) {
            throw new IllegalArgumentException("no URL label on " + method.getName());
        }
        Map<String, String> params = new HashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ParamLabel && args[i] != null) {
                    params.put(((ParamLabel) annotation).value(), String.valueOf(args[i]));
                }
            }
        }
        HttpRequest2<?> request = HttpRequest2.create(responseClass(method));
        MethodOrder order = method.getAnnotation(MethodOrder.class);
        if (order != null && order.value() == 0) {
            Uri.Builder url = Uri.parse(label.value()).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
            request.setUrl(url.build().toString());
        } else {
            request.setUrl(label.value());
            request.setFormParams(params);
            request.setMethod(1);
        }
        return request;
    }

    /** The T of the method's HttpRequest2<T>; Object when the return type names none. */
    private static Class<?> responseClass(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return Object.class;
    }
}

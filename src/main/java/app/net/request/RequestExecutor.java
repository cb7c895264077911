/*
 * Builds and sends an HTTP request from a method's annotations and its first argument. The method
 * annotations come first: they set the verb, the path or full URL, fixed headers and the response
 * type, plus flags for synchronous calls, signing and serial numbers. Annotated fields of the
 * first argument then add query parameters and headers, and fill path placeholders. The URL is set
 * only after all placeholders are replaced. A synchronous call returns the result; otherwise the
 * second argument is the callback and null is returned.
 */
package app.net.request;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

public class RequestExecutor
{
    /**
     * Lets the parameter object adjust the built request; a null interceptor leaves it unchanged.
     */
    private static void applyInterceptor(RequestHolder holder, Request request)
    {
        if (holder.interceptor != null)
            holder.interceptor.intercept(request);
    }

    /**
     * args must hold at least one element, the parameter object or null; args[1] is read only in
     * the asynchronous case and must implement IHttpCallback.
     */
    public static <T> T execute(Method method, Object[] args, String baseUrl)
    {
        String path = null;
        String url = null;
        String reqMethod = null;
        // Stays null when no ResponseType annotation is present, and is passed to build as is.
        Class<?> responseType = null;
        Request.Builder builder = new Request.Builder();
        boolean sync = false;

        Annotation[] annotations = method.getAnnotations();
        // Read before the annotation loop because the POST branch needs it to attach a body.
        Object param = args[0];

        for (Annotation annotation : annotations)
        {
            if (annotation instanceof HttpMethod2)
            {
                reqMethod = ((HttpMethod2) annotation).value();
                if (reqMethod.equalsIgnoreCase("GET"))
                {
                    builder.method(Request.Method.GET);
                } else if (reqMethod.equalsIgnoreCase("POST"))
                {
                    builder.method(Request.Method.POST);
                    // A body is attached only here, so a BodyRequest sent with PUT carries none.
                    if (param instanceof BodyRequest)
                    {
                        BodyRequest req = (BodyRequest) param;
                        builder.setBody(req.body);
                    }
                } else if (reqMethod.equalsIgnoreCase("PUT"))
                {
                    builder.method(Request.Method.PUT);
                } else if (reqMethod.equalsIgnoreCase("DELETE"))
                {
                    builder.method(Request.Method.DELETE);
                } else if (reqMethod.equalsIgnoreCase("HEAD"))
                {
                    builder.method(Request.Method.HEAD);
                }
            } else if (annotation instanceof Path2)
            {
                path = ((Path2) annotation).value();
            } else if (annotation instanceof Headers2)
            {
                String[] headers = ((Headers2) annotation).value();
                for (int i = 0; i < headers.length; i++)
                {
                    String header = headers[i];
                    if (TextUtils.isEmpty(header)) continue;

                    // An index of 0 means an empty name and -1 means no colon; both entries are
                    // skipped.
                    int separator = header.indexOf(":");
                    if (separator <= 0) continue;

                    String name = header.substring(0, separator).trim();
                    // Only the first colon splits the entry: "Accept : a:b" gives name "Accept"
                    // and value "a:b".
                    String value = header.substring(++separator).trim();
                    builder.addHeader(name, value);
                }
            } else if (annotation instanceof ResponseType)
            {
                responseType = ((ResponseType) annotation).value();
            } else if (annotation instanceof Url)
            {
                // A Url annotation is used as the full address in place of base URL plus path.
                url = ((Url) annotation).value();
            } else if (annotation instanceof Sync)
            {
                sync = true;
            } else if (annotation instanceof Sign)
            {
                builder.autoAddNetSecurityParams();
            } else if (annotation instanceof RequestSerial)
            {
                builder.reqSn(true);
            }
        }

        if (param != null)
        {
            // Only fields declared on the parameter's own class are scanned, so inherited fields
            // such as interceptor or body are never treated as parameters.
            Field[] fields = param.getClass().getDeclaredFields();
            for (Field field : fields)
            {
                Annotation[] annos = field.getAnnotations();
                // Lets private fields be read by reflection.
                field.setAccessible(true);
                for (Annotation anno : annos)
                {
                    if (anno instanceof QueryParam)
                    {
                        String name = ((QueryParam) anno).value();
                        try
                        {
                            // The field must hold a String, because another type throws
                            // ClassCastException, which this catch does not handle.
                            String value = (String) field.get(param);
                            builder.addParam(name, value);
                        } catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    } else if (anno instanceof PathParam)
                    {
                        String placeHolder = "{" + ((PathParam) anno).value() + "}";
                        // This works because every method annotation was read first, so path is
                        // final here. Example: path "user/{id}" with a field value of "42" becomes
                        // "user/42".
                        if (path != null && path.contains(placeHolder))
                        {
                            try
                            {
                                String value = (String) field.get(param);
                                path = path.replace(placeHolder, value);
                            } catch (IllegalAccessException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    } else if (anno instanceof HeaderParam)
                    {
                        String name = ((HeaderParam) anno).value();
                        try
                        {
                            String value = (String) field.get(param);
                            builder.addHeader(name, value);
                        } catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Without a Url or Path2 annotation this appends the text "null" to the base URL.
        builder.url(url != null ? url : baseUrl + path);
        // Both branches build the request and apply the interceptor the same way; they differ only
        // in how the request is sent.
        if (sync)
        {
            Request request = builder.build(responseType);
            // The interceptor sees the built request before it is executed or sent.
            if (param instanceof RequestHolder)
            {
                applyInterceptor((RequestHolder) param, request);
            }
            // Unchecked cast, so the caller's declared return type must match the ResponseType
            // class.
            return ((T) request.execute().result);
        } else
        {
            Request request = builder.build(responseType);
            if (param instanceof RequestHolder)
            {
                applyInterceptor((RequestHolder) param, request);
            }
            // The response reaches the caller through the callback, so null is returned at once.
            request.sendRequest((IHttpCallback) args[1]);
            return null;
        }
    }
}

/*
 * Factory that maps result classes to converters: String and Object both decode to text, and
 * JSONObject parses to JSON. Lookups use the exact class, so any other class, subclasses included,
 * gets null.
 */
package app.response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.velreren.net.convert.IResponseConvert;

public class ConverterRegistry extends ConverterFactory {
    private Map<Class<?>, IResponseConvert<?>> converters = new ConcurrentHashMap<>();

    private ConverterRegistry() {
        converters.put(String.class, new StringResponseConverter());
        converters.put(Object.class, new StringResponseConverter());
        converters.put(JSONObject.class, new JsonResponseConverter());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> IResponseConvert<T> getConverter(Class<T> clazz) {
        return (IResponseConvert<T>) converters.get(clazz);
    }

    public static ConverterRegistry create() {
        // Each call builds a new registry.
        return new ConverterRegistry();
    }
}

/*
 * Serves registered interceptors in registration order, one per call to next. The position is
 * never reset, so an instance makes a single pass. Null interceptors are skipped when registering.
 */
package app.pay5;

import java.util.ArrayList;
import java.util.List;

/**
 * basic interceptor registry.
 */
public class ListRegistry implements InterceptorRegistry {

    private List<Interceptor> interceptors;
    private int index = 0;

    public void register(Interceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }

        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public Interceptor getAt(int index) {
        if (interceptors != null && !interceptors.isEmpty() && index >= 0 && index < interceptors.size()) {
            return interceptors.get(index);
        }
        return null;
    }

    public Interceptor current() {
        return getAt(index - 1);
    }

    public Interceptor next() {
        // Post-increment returns the item at index and then moves on, so current, at index - 1, is
        // that same item; past the end both return null.
        return getAt(index++);
    }
}

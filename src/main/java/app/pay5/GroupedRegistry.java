/*
 * Keeps interceptors in named lists, each with its own position counter, and serves next and
 * current from the group named in the group field. register adds to that group, and
 * registerInGroup files a null or empty group name under default. Because counters are kept per
 * group, switching away with setGroup and back again resumes where that group stopped.
 */
package app.pay5;

import app.util8.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interceptor registry keeping a separate list and position per group
 */
public class GroupedRegistry implements InterceptorRegistry {

    public String group = "default";
    private Map<String, List<Interceptor>> interceptorGroups = new HashMap<>();
    private Map<String, Integer> counters = new HashMap<>();


    private int getCounter(String group) {
        Integer counter = counters.get(group);
        counter = counter != null ? counter : 0;
        if (counter < 0) {
            counter = 0;
        }
        return counter;
    }

    public void register(Interceptor interceptor) {
        registerInGroup(group, interceptor);
    }

    public void registerInGroup(String group, Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if (AppUtils.isNullOrEmpty(group)) {
            group = "default";
        }
        List<Interceptor> interceptors = interceptorGroups.get(group);
        if (interceptors == null) {
            interceptors = new ArrayList<>();
            interceptorGroups.put(group, interceptors);
        }
        interceptors.add(interceptor);
    }

    public Interceptor getAt(String group, int index) {
        List<Interceptor> interceptors = interceptorGroups.get(group);

        if (interceptors != null && !interceptors.isEmpty() && index >= 0 && index < interceptors.size()) {
            return interceptors.get(index);
        }
        return null;
    }

    public Interceptor current() {
        // The counter points one past the interceptor last returned, so current is the one before
        // it; before any call to next it asks for index -1 and gets null.
        return getAt(group, getCounter(group) - 1);
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The counter keeps growing after the list ends. Example: with two interceptors, next returns
     * them at 0 and 1, then returns null and leaves the counter at 3.
     */
    public Interceptor next() {
        int index = getCounter(group);
        counters.put(group, index + 1);
        return getAt(group, index);
    }
}

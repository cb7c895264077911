package app.pay5;

/**
 * Interceptor registry, the interceptor will be get and run on payment
 */
public interface InterceptorRegistry {

    /**
     * register interceptors
     */
    void register(Interceptor interceptor);


    /**
     * get current interceptor
     *
     * @return Interceptor
     */
    Interceptor current();


    /**
     * get next interceptor
     */
    Interceptor next();
}

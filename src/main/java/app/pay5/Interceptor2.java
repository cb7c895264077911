package app.pay5;

/**
 * The payment interceptor under the name the payment handlers implement: a step of the payment
 * process (see Interceptor), continued or failed through its InterceptorCallback.
 */
public interface Interceptor2 extends Interceptor {
}

package app.pay5;

/**
 * Creates the payment for a pay type
 */
public interface PayFactory {

    /**
     * May return null; PayManager then uses EmptyPayment.
     */
    Payment create(String payType);
}

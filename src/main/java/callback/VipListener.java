package callback;

/**
 * The listener a query to the host's vip info takes for its answer (the pad QR view's pay info
 * query for a signed-out user); the host decides what it is told.
 */
public interface VipListener<T> {
}

/*
 * Source of the OAID that reports whether it is supported and delivers the value through a
 * callback.
 */
package oaid;

public interface OaidProvider {
    boolean isSupported();

    void requestOaid(OaidCallback callback);
}

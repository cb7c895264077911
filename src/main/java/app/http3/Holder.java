/*
 * Mutable holder for one string value that a callee can set.
 */
package app.http3;

public class Holder {
    public String value;
}

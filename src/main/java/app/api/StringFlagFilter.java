/*
 * Contract for deciding whether a string key-value pair is accepted.
 */
package app.api;

public interface StringFlagFilter {

    public boolean accept(String key, final String value, boolean remove);

}

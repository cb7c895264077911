/*
 * Contract for a token set: copy it, test whether a token is a member, and read its string value.
 */
package app.tokens;

public interface TokenSet {
    TokenSet copy();
    boolean contains(String theToken);

    String getValue();

    @Override
    String toString();
}

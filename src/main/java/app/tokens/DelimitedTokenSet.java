/*
 * Token set holding one non-null string; contains treats its argument as a comma-separated list,
 * removes every space from it, and reports whether any item equals the stored value exactly.
 * Equality, hashing and toString all go through that one value, and copy builds a new instance
 * from it.
 */
package app.tokens;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DelimitedTokenSet implements TokenSet {
    private final String value;

    private static final Pattern spacePattern = Pattern.compile(" ");
    private static final Pattern commaPattern = Pattern.compile(",");

    public DelimitedTokenSet(String value) {
        // Rejecting null here lets equals, hashCode and contains call methods on value without
        // null checks.
        if (value == null) {
            throw new IllegalArgumentException();
        }

        this.value = value;
    }

    @Override
    public TokenSet copy() {
        return new DelimitedTokenSet(getValue());
    }

    @Override
    public boolean contains(String theToken) {
        // Only the plain space character is removed, not tabs or other whitespace: for value "b",
        // contains(" a , b ") strips to "a,b", splits into [a, b] and returns true. A null
        // argument throws from matcher.
        Matcher m = spacePattern.matcher(theToken);

        String[] tokens = commaPattern.split(m.replaceAll(""));
        for (String t : tokens) {
            if (value.equals(t)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DelimitedTokenSet that = (DelimitedTokenSet)o;

        return value.equals(that.value);

    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return getValue();
    }
}

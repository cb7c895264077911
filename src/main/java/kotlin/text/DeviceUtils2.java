/*
 * Static helpers over java.util.regex. Two of them run a Matcher and wrap a successful match,
 * together with its input, in an ApiResource, returning null on failure. Two turn MatchResult
 * offsets into IntRange values through MathUtils2.range, and one ORs together the values of
 * BaseMessageStorage items. Each public method only delegates to a private implementation.
 */
package kotlin.text;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import ranges.IntRange;
import ranges.MathUtils2;

public final class DeviceUtils2 {
    public static final Callback2 findMatch(Matcher matcher, int i, CharSequence charSequence) {
        return findFrom(matcher, i, charSequence);
    }

    public static final Callback2 matchWhole(Matcher matcher, CharSequence charSequence) {
        return matchWholeImpl(matcher, charSequence);
    }

    public static final IntRange rangeOf(MatchResult matchResult) {
        return rangeOfResult(matchResult);
    }

    public static final IntRange rangeOfGroup(MatchResult matchResult, int i) {
        return rangeOfGroupImpl(matchResult, i);
    }

    public static final int combineValues(Iterable iterable) {
        return combineValuesImpl(iterable);
    }

    private static final Callback2 findFrom(Matcher matcher, int i, CharSequence charSequence) {
        // find(i) resets the matcher and searches from index i, and an index below zero or past
        // the input length throws IndexOutOfBoundsException.
        if (matcher.find(i)) {
            return new ApiResource(matcher, charSequence);
        }
        return null;
    }

    private static final Callback2 matchWholeImpl(Matcher matcher, CharSequence charSequence) {
        // Unlike find, this succeeds only when the whole input region matches the pattern.
        if (matcher.matches()) {
            return new ApiResource(matcher, charSequence);
        }
        return null;
    }

    private static final IntRange rangeOfResult(MatchResult matchResult) {
        return MathUtils2.range(matchResult.start(), matchResult.end());
    }

    private static final IntRange rangeOfGroupImpl(MatchResult matchResult, int i) {
        // For a group that took no part in the match, start and end are both -1.
        return MathUtils2.range(matchResult.start(i), matchResult.end(i));
    }

    /**
     * Every element must be a BaseMessageStorage. Values 1, 4 and 4 give 5, and an empty iterable
     * gives 0.
     */
    private static final int combineValuesImpl(Iterable<? extends BaseMessageStorage> iterable) {
        int i = 0;
        for (BaseMessageStorage value : iterable) {
            i |= value.getValue();
        }
        return i;
    }
}

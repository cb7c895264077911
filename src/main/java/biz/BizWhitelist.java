/*
 * Declares an empty public interface with no methods or constants.
 */
package biz;

public interface BizWhitelist {
}

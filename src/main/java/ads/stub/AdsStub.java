/*
 * Declares an empty public class with no fields or methods.
 */
package ads.stub;

public class AdsStub {
}

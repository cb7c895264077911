/*
 * Stand-in for the pay SDK's default host implementation (the pay SDK is not served): the host
 * passes one to the module config; it overrides nothing.
 */
package app.pay2;

public class PayDefaultImpl {
}

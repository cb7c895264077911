/*
 * Stand-in for the ad SDK's base ad bean (the ad network SDK is not served). The app only names
 * the type: its scan helper hands out no bean without the SDK.
 */
package ads.core;

public class AdBaseBean {
}

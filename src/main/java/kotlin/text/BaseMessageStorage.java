/*
 * Package-private interface exposing an integer mask and an integer value, whose values
 * DeviceUtils2 ORs together.
 */
package kotlin.text;

interface BaseMessageStorage {
    int getMask();

    int getValue();
}

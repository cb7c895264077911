package app.sharechannel;

/**
 * Holds no members.
 */
public final class ShareConstants {
}

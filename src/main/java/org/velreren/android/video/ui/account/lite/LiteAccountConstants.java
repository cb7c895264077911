/*
 * Declares an empty final class that has no constants or other members.
 */
package org.velreren.android.video.ui.account.lite;

public final class LiteAccountConstants {
}

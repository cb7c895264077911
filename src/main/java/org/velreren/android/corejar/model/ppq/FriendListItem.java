/*
 * Empty class with no fields or methods of its own.
 */
package org.velreren.android.corejar.model.ppq;

public class FriendListItem
{
}

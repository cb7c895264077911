/*
 * Lists the kinds of channel a category can have, from recommended to default.
 */
package org.velreren.android.video.controllerlayer.category;

public enum CategoryType$ChannelType
{
	RECOMMEND, CUSTOM_BLANK, CUSTOMIZED, PERSONAL, FIX, DEFAULT
}

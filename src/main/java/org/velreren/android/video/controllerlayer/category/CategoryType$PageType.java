/*
 * Lists the three page positions for category navigation: bottom, top and manager.
 */
package org.velreren.android.video.controllerlayer.category;

public enum CategoryType$PageType
{
	PAGE_NAVI_BOTTOM, PAGE_NAVI_TOP, PAGE_NAVI_MANAGER
}

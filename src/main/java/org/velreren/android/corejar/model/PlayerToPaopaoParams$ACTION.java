/*
 * Action constants for player and paopao exchanges; declaration order sets each ordinal.
 */
package org.velreren.android.corejar.model;

public enum PlayerToPaopaoParams$ACTION{
	onStartPaopao,
	onStartPaoPaoStarWall,
	touchEventCode,
	usericon,
	publish,
	share,
	photo,
	playerVideo,
	playerInnverVideo,
	report,
	shareDetail,
	eventDetail,
	getLoginInfo,
	enterCircle,
	opencircle,
}

/*
 * Process-wide public statics with no synchronization: a Context, one constant true switch and
 * three int flags that start at 0.
 */
package org.teldetix.video.mode;

import android.content.Context;

/**
 * 记录全局的状态
 */
public class PlayerGlobalStatus
{
	public static Context playerGlobalContext = null;
	public final static boolean sPlayerDlanTriggleOpen = true;
	public static int  close_p2p = 0;
	public static int isNew = 0;

	public static int adCtrl = 0;
}

/*
 * Carries a router request whose action picks GETLIST or ADDTASK.
 */
package org.velreren.video.module.adddownload.exbean;

import android.content.Context;

import java.io.Serializable;

import org.velreren.android.corejar.router.task.RouterTaskList;

public class PlayerToRouterParams implements Serializable
{
	public ACTION action;
	/**
	 * Transient, as are context and obj: Java serialization keeps only action, and these three
	 * come back null.
	 */
	public transient RouterTaskList taskList;
	public transient Context context;
	public transient Object obj;

	public enum ACTION
	{
		GETLIST, ADDTASK
	}
}

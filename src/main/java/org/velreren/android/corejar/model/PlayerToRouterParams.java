/*
 * Serializable holder for a router action. context, taskList and obj are transient, so
 * deserialized copies have them null.
 */
package org.velreren.android.corejar.model;

import android.content.Context;

import java.io.Serializable;

import org.velreren.android.corejar.router.task.RouterTaskList;

public class PlayerToRouterParams implements Serializable{

	public PlayerToRouterParams$ACTION action;
	public transient Context context;
	public transient RouterTaskList taskList;

	public transient Object obj;

}

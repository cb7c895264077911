package org.velreren.android.corejar.model;

/**
 * Selects what PlayerToRouterParams.action asks the router to do.
 */
public enum PlayerToRouterParams$ACTION {
	GetList,		//从 router 获取下载任务列表
	AddTask		//添加下载任务到 router
}

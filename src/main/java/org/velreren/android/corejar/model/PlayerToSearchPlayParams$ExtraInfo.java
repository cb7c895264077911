/*
 * Serializable extra event and log fields; strings default to empty, not null.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * 额外的记录信息
 */
public class PlayerToSearchPlayParams$ExtraInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String event_id = "";
    public String pinbacklog = "";
    public boolean isFromBaiduVoice = false;
}

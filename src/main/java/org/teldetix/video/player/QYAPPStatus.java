/*
 * Process-wide registry of active player codes plus the hash code of the current player or UI
 * Activity, with a flag recording whether the mobile-data traffic tip has been shown.
 */
package org.teldetix.video.player;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QYAPPStatus {

	private boolean showMobileTrafficTip = false;// 标识是否已显示流量提示弹框
	final private List<Integer> playerCodes = new ArrayList<Integer>();
	private int hashCode = 0;
	private int uiActivity = 0;

	public boolean hasShowMobileTrafficTip() {
		return showMobileTrafficTip;
	}

	public void setShowMobileTrafficTip(boolean showTip) {
		this.showMobileTrafficTip = showTip;
	}

	private QYAPPStatus() {

	}

	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}

	public void setUIActivity(int hashCode) {
		this.uiActivity = hashCode;
	}

	/**
	 * Duplicates are kept, and the newest code becomes the fallback returned by getHashCode.
	 */
	public void addData(int playerCode) {
		playerCodes.add(playerCode);
		this.hashCode = playerCode;
	}

	public void removeData(int playerCode) {
		if (!playerCodes.isEmpty()) {
			int index = playerCodes.indexOf(playerCode);
			if (index > -1) {
				playerCodes.remove(index);
			}
		}
	}

	/**
	 * Returns true when the code is not registered, so an empty list accepts any code.
	 */
	public boolean isValid(int playerCode) {
		if (StringUtils.isEmpty(playerCodes)) {
			return true;
		}
		if (playerCodes.contains(playerCode)) {
			return false;
		}
		return true;
	}

	public int getPlayerNum() {
		return !StringUtils.isEmpty(playerCodes) ? playerCodes.size() : 0;
	}

	public static synchronized QYAPPStatus getInstance() {
		if (instance == null) {
			instance = new QYAPPStatus();
		}
		return instance;
	}

	private static QYAPPStatus instance;

	public int getHashCode() {
		// A positive UI Activity code wins: after addData(42) alone this returns 42, and after
		// setUIActivity(7) it returns 7.
		return uiActivity > 0 ? uiActivity : hashCode;
	}

}

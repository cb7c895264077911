/*
 * Refreshes by loading role data and the role target card into inherited fields before the
 * parent's notification.
 */
package com.velreren.video.child.adapter;

import com.velreren.video.child.common.CardDataUtils;

public class RoleCardAdapter extends ChildAbstractAdapter {

	@Override
	public void notifyChange() {
		mTotalDatas = CardDataUtils.getRoleDatas(null);
		mTargetCard = CardDataUtils.getRoleCard();
		super.notifyChange();
	}

}

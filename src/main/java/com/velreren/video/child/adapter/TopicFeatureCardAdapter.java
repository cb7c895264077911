/*
 * Refreshes by loading feature data into the inherited list, then runs the parent's notification.
 */
package com.velreren.video.child.adapter;

import com.velreren.video.child.common.CardDataUtils;

public class TopicFeatureCardAdapter extends ChildAbstractAdapter {

	@Override
	public void notifyChange() {
		mTotalDatas = CardDataUtils.getFeatureDatas(null);
		super.notifyChange();
	}

}

/*
 * Special-ability implementation with no behaviour: isAvailable and isEnableAppDetect return
 * false, while startAppDetect and destory ignore their arguments.
 */
package com.baidu.duersdk.specability;

import android.content.Context;

import org.json.JSONObject;

public  class NullSpecAbilityImpl implements SpecAbilityInterface {
	public NullSpecAbilityImpl(Context context){
	}
	
	
	
	@Override
	public boolean isAvailable() {
		return false;
	}
	
	@Override
	public void destory() {
	}
	



	@Override
	public void startAppDetect(Context context, JSONObject jsonObj) {
		// Do nothing
	}



	@Override
	public boolean isEnableAppDetect() {
		return false;
	}



	
}

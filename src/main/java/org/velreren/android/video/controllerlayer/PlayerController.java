/*
 * Routes numbered player events to a settable BasePlayerAgent. doEvent switches on the integer
 * tag, checks the variadic arguments, casts them and forwards them to one agent method per tag.
 * setPlayAgent must be called first, because every event is dropped while the agent is null.
 * Nothing the agent produces is passed back: doEvent and getString return fixed values.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.os.Handler;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.velreren.android.corejar.player.PlayerLogicControl;
import org.velreren.android.video.controllerlayer.playimpl.BasePlayerAgent;
import com.velreren.video.child.utils.StringUtils;

public class PlayerController implements PlayerLogicControl{

	/**
	 * Null until setPlayAgent is called, and replaced whole on each later call.
	 */
	BasePlayerAgent playAgent;
	
	public void setPlayAgent(BasePlayerAgent agent){
		playAgent = agent;
	}

	@Override
	public Object doEvent(int tag, Handler handler, Object... objArray) {
		// With no agent, no event is handled, and the caller gets the same null it would get for a
		// handled event.
		if(playAgent == null){
			return null;
		}
		
		// Tags not listed here fall out of the switch and are ignored without any signal to the
		// caller.
		switch(tag){
		case 1:
			// The instanceof test runs before the cast, so an argument of the wrong type skips the
			// agent call instead of throwing ClassCastException.
			if(!StringUtils.isEmptyArray(objArray, 1) && objArray[0] instanceof String){
				playAgent.playTTS((String)objArray[0]);
			}
			break;
		case 5001:
			if(!StringUtils.isEmpty(objArray, 1) && objArray[0] instanceof KaraOkExtra){
				playAgent.mediaRecordSaveRC((KaraOkExtra) objArray[0]);
			}
			break;
		case 5002:
		// Tags 5002 and 5003 share one handler, and the tag itself is not forwarded, so the agent
		// receives the same call for both.
		case 5003:
			if(!StringUtils.isEmptyArray(objArray, 2) && objArray[0] instanceof Context
					&& objArray[1] instanceof Integer){
				playAgent.cartoonQimoToCustomerServer((Context)objArray[0], (Integer)objArray[1]);
			}
			break;
		case 5004:
			if(!StringUtils.isEmptyArray(objArray, 1) && objArray[0] instanceof Context){
				playAgent.openOnlineCustomer((Context)objArray[0]);
			}
			break;
		case 5005:
			if(!StringUtils.isEmpty(objArray, 2) && objArray[0] instanceof Context
					&& objArray[1] instanceof String){
				playAgent.go2Filter((Context)objArray[0], (String)objArray[1]);
			}
			break;
		case 5006:
			if(!StringUtils.isEmpty(objArray, 2) && objArray[0] instanceof Context
					&& objArray[1] instanceof String){
				playAgent.openH5((Context)objArray[0], (String)objArray[1]);
			}
			break;
		}
		
		
		// Every path ends here with null, so callers cannot tell whether the agent ran.
		return null;
	}

	@Override
	/**
	 * 目前没有被实现，始终返回空字符串
	 */
	public String getString(int tag, Object... objArray) {
		return "";
	}
	
	

}

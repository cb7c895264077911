/*
 * Routes Qimo casting callbacks for one player to the UI. Some go straight to the
 * DlanViewAreaUIMgr given at construction, others are posted as numbered messages to the
 * UIRefreshHandler for the same playerId, and a few do both. The state, progress, portrait, push
 * and video or device change callbacks first ask DlanPlayDataCenter for this playerId whether it
 * is connected and return early if not. Connection, service, pause/play, start/stop, seek and VIP
 * callbacks skip that check. Every use of the view manager is null-checked, so a null reference
 * drops only the direct forwarding.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

import org.teldetix.video.cartoon.QYCountDownTimer;
import org.teldetix.video.cartoon.dlna.IDlnaPlayerTaskController;
import org.teldetix.video.data.DlanPlayDataCenter;
import logging.DebugLog;

public class PlayerQimoUIEventListenerImpl implements IPlayerQimoUIEventListener{
	/**
	 * May be null; each method guards it, so message posting still happens without it.
	 */
	DlanViewAreaUIMgr dlanViewMgr;
	/**
	 * Picks which per-player instances of DlanPlayDataCenter, UIRefreshHandler and
	 * IDlnaPlayerTaskController are used.
	 */
	private int playerId;

	
	public PlayerQimoUIEventListenerImpl(DlanViewAreaUIMgr reference,int playerId){
		dlanViewMgr = reference;
		this.playerId = playerId;
	}

  
    @Override
    public void onQimoStateChanged(int state,String ... tips){
    	// tips[0] is logged only when present, and logging runs even when DLAN mode is off.
    	DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onUpdateSubtitleUI # Qimo","type = "+ state+";tips = "+(tips.length > 0 ? tips[0] : null));
    	// The manager is told only while connected; the state and the whole tips array are passed
    	// on unchanged.
    	if(!DlanPlayDataCenter.getInstance(playerId).isConnected()) return;
    	if(null !=dlanViewMgr){
    		dlanViewMgr.onQimoStateChanged(state,tips);
    	}	    	
    }

    /**
     * Push requests get no reaction here.
     */
    @Override
    public void onRequestPushToDlan(){
    	
    }
 
    @Override
    public void onPortraitReflaction(Qimo portrait){
    	DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onPortraitReflaction # Qimo",String.valueOf(portrait));
    	// Both conditions must hold, so a null portrait posts nothing; message 34 carries the Qimo
    	// as its object, the same code onPlayVideoChanged posts.
    	if(DlanPlayDataCenter.getInstance(playerId).isConnected() && null != portrait){
    		UIRefreshHandler.getInstance(playerId).obtainMessage(34,portrait).sendToTarget();
    	}
    }
    
    @Override
	public void updateProgress(long time,int totalTime) {
    	DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","updateProgress # Qimo", "ms "+time+"  totaltime = "+totalTime);
    	if(!DlanPlayDataCenter.getInstance(playerId).isConnected()) return;
    	// Time goes in arg1 and total time in arg2, e.g. time 90000 and totalTime 1800 give arg1
    	// 90000 and arg2 1800; the message is posted before the no-argument QYCountDownTimer
    	// singleton is updated with false.
    	UIRefreshHandler.getInstance(playerId).obtainMessage(35, (int)time, totalTime).sendToTarget();
    	QYCountDownTimer.getInstance().updateTaskTimer(false);
    }

	@Override
	public void updataPauseOrPlay4Qimo(int state) {
		DebugLog.v("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","updataPauseOrPlay4Qimo # Qimo","state ="+state);
		// The state is only logged; message 37 is empty and is sent with no connection check.
		UIRefreshHandler.getInstance(playerId).sendEmptyMessage(37);
	}

	@Override
	public void onVideoPushBack(Qimo portait, boolean unCompleted) {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","updataPauseOrPlay4Qimo # Qimo","video ="+portait.getVideoName());
		if(!DlanPlayDataCenter.getInstance(playerId).isConnected()) return;
		// Message 36 carries the pushed-back Qimo as its object.
		UIRefreshHandler.getInstance(playerId).obtainMessage(36, portait).sendToTarget();
	}

	@Override
	public void onPrepareVideoPush(Qimo portrait) {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onPrepareVideoPush # Qimo","video ="+portrait.getVideoName());
		if(!DlanPlayDataCenter.getInstance(playerId).isConnected()) return;
		// The manager is prepared first, then the empty message 39 is posted even when the manager
		// is null.
		if(null!=dlanViewMgr)
			dlanViewMgr.onPrepareVideoPush(portrait);
		UIRefreshHandler.getInstance(playerId).sendEmptyMessage(39);
	}
	
    @Override
    public void onDeviceConnected(MQimoService.DeviceDesc desc, boolean status){
    	DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onPrepareVideoPush # Qimo","dev ="+desc.name);
    	// Forwarded whatever the data center's connection state.
    	if(null !=dlanViewMgr){
    		dlanViewMgr.onDeviceConnected(desc,status);
    	}
	}
    
    @Override
    public void onDeviceConnecting(MQimoService.DeviceDesc desc){
    	DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onDeviceConnecting # Qimo","dev ="+desc.name);
    	if(null !=dlanViewMgr){
    		dlanViewMgr.onDeviceConnecting(desc);
    	}
	}

	@Override
	public void onDisConnentService() {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onDisConnentService # Qimo");
		if(null !=dlanViewMgr){
    		dlanViewMgr.onDisConnentService();
    	}
	}

	@Override
	public void onServiceConnectSucc() {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onServiceConnectSucc # Qimo");
		if(null !=dlanViewMgr){
    		dlanViewMgr.onServiceConnectSucc();
    	}
	} 
	@Override
	public void onPlayVideoChanged(Qimo qimo) {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onPlayVideoChanged # Qimo");
		if(!DlanPlayDataCenter.getInstance(playerId).isConnected()) return;
		// Same code 34 as onPortraitReflaction, with the new Qimo as the object.
		UIRefreshHandler.getInstance(playerId).obtainMessage(34,qimo).sendToTarget();
	}

	@Override
	public void onConStatusChanged(boolean conSusucc) {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onConStatusChanged # Qimo");
		if(null !=dlanViewMgr){
    		// No connection check; the flag goes to the manager's onQimoConnectStatusChanged.
    		dlanViewMgr.onQimoConnectStatusChanged(conSusucc);
    	}
	}
	
	@Override
	public void onDeviceChanged() {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onDeviceChanged # Qimo");
		if(!DlanPlayDataCenter.getInstance(playerId).isConnected()) return;
		if(null !=dlanViewMgr){
			// The device is read from the task controller rather than passed in; status is true
			// exactly when it is non-null, so a null device is reported as not connected.
			MQimoService.DeviceDesc connectedDev = IDlnaPlayerTaskController.getInstance(playerId).getConnectedDev();
			dlanViewMgr.onDeviceConnected(connectedDev, connectedDev == null ? false : true );
		}
		// Posted whether or not the manager exists, matching onPrepareVideoPush.
		UIRefreshHandler.getInstance(playerId).sendEmptyMessage(39);
	}
	
	
	@Override
	public void onStartOrStopQimoPlayer(boolean sInQimoPlaying){
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onStartOrStopQimoPlayer # Qimo sInQimoPlaying=",sInQimoPlaying);

		if(dlanViewMgr != null){
			dlanViewMgr.onStartOrStopQimoPlayer(sInQimoPlaying);
		}
   	
		// The manager is notified before message 38, whose object is the boolean boxed.
		UIRefreshHandler.getInstance(playerId).obtainMessage(38,sInQimoPlaying).sendToTarget();
	
	}
	
	@Override
	public void onQimoRequestShowVIPTips() {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onQimoRequestShowVIPTips # Qimo");
		// Shows the BuyVip layer through the handler directly, the same layer
		// isDlnaVipBuyLayerShowing reads.
		UIRefreshHandler.getInstance(playerId).showOrHideMsgLayer(true,PanelMsgUIMgr.UIMessageType.BuyVip);
		
	}
	

	@Override
	public void onInterRuptSeekBarThread(boolean interrupt) {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","onInterRuptSeekBarThread # Qimo","isInterrupt ="+interrupt);

		if(dlanViewMgr !=null){
			// True stops seek progress updates in the manager; false restarts them.
			if(interrupt)
				dlanViewMgr.onInterruptSeekUpdate();	
			else
				dlanViewMgr.onRestartSeekUpdate();
		}	
		
	}
	@Override
	public boolean isDlnaVipBuyLayerShowing() {
		// Reports whether the handler currently shows the BuyVip layer set by
		// onQimoRequestShowVIPTips.
		return UIRefreshHandler.getInstance(playerId).ishowOrHiddenForMessageType(PanelMsgUIMgr.UIMessageType.BuyVip);
	}

	@Override
	public void showDevPopuWindow() {
		DebugLog.log("CARTOON_PLAYER","PlayerQimoUIEventListenerImpl","showDevPopuWindow # Qimo");
		if(dlanViewMgr !=null){
			dlanViewMgr.showDevPopuWindow();	
		}
	}
}

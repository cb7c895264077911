package org.teldetix.video.player;

/**
 * Wraps one of STATUS_PLAY or STATUS_PAUSE for observers.
 */
public class PlayStatus {
	public final static int STATUS_PLAY = 1;
	public final static int STATUS_PAUSE = 2;
	
	private int status;
	public PlayStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return status;
	}
}

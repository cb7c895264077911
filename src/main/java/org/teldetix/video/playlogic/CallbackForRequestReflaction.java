/*
 * Callback that receives reflection description HTML and a count, or a network failure.
 */
package org.teldetix.video.playlogic;

public interface CallbackForRequestReflaction {
	
	public void afterGetAlbum(String reflactionDescHtml, int bringoutCount);
	public void onNetWorkException();
}

/*
 * Operations a player UI implements: playback queries and control, title, fullscreen, loading,
 * message, visibility and lock state, and a generic event callback.
 */
package app.player.episode;

public interface PlayerControls {
	boolean isPlaying();
	
	void pause();
	
	void reset();
	
	void release();
	
	void setTitle(String text, String complete);
	
	void setFullScreen(boolean isFullScreen);
	
	void setLoading(boolean isLoading);
	
	void showMessage(String title, String msg, boolean isError);
	
	
	void setViewVisible(boolean isVisible);
	
	void show();
	
	void hide();
	
	void setLocked(boolean isLocked);
	
	
	void onEvent(boolean flag1, int flag2, int flag3, Object obj);
}

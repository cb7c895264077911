/*
 * Callback that receives card events as an event type plus an optional payload object.
 */
package org.teldetix.video.card.abs;

public interface ICardControllerCallback
{
    static public enum EVENT_TYPE{
        DATA_CHANGE, GUESS_LIKE_SELECTED, DOWNLOAD_VIDEO_SELECTED, DOWNLOAD_VIDEO_UNSELECTED, EPISODE_SELECTED, DEBUG_SHOW_LOG,
    }
    public void onCardEvent(EVENT_TYPE type, Object obj);
}

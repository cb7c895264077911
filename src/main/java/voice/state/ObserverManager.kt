/*
 * Keeps a list of PlayerCallback views and passes each voice-search event to every one of them, in
 * the order they were added. The player callback methods serve as event channels. For example, TTS
 * text goes to onPlayerVideoChange, the final recognition result to onPlayerTitleChange, and
 * partial user text to onPlayerAlbumChange.
 */
package voice.state

import player.callback.PlayerCallback

class ObserverManager {

    private val voiceViews: MutableList<PlayerCallback> = mutableListOf()

    fun addView(voiceView: PlayerCallback) {
        // Duplicates are ignored, so a view attached twice still receives each event only once.
        if (!voiceViews.contains(voiceView)) {
            voiceViews.add(voiceView)
        }
    }

    fun notifyTtsPlay(tts: String) {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerVideoChange(tts)
        }
    }

    fun notifyAsrResult(text: String?) {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerTitleChange(text)
        }
    }

    fun notifyListenStart() {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerResume()
        }
    }

    fun notifyListenEnd() {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerComplete()
        }
    }

    fun notifyWaitingInput() {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerPause()
        }
    }

    fun notifyGuideTts(tts: String) {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerError(tts)
        }
    }

    fun removeView(voiceView: PlayerCallback) {
        // Removing a view that was never added does nothing.
        if (voiceViews.contains(voiceView)) {
            voiceViews.remove(voiceView)
        }
    }

    fun notifyReadyForInput() {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerStop()
        }
    }

    fun notifyUserText(text: String?) {
        voiceViews.forEach { voiceView ->
            voiceView.onPlayerAlbumChange(text)
        }
    }
}

/*
 * When the search-result popup asks to show more, this finishes the activity that hosts the given
 * VoiceSearchPage.
 */
package org.teldetix.video.cartoon.ui

import app.compat2.SearchResultPopup

class VoiceSearchFinishCallback(val voiceActivity: VoiceSearchPage) :
    SearchResultPopup.ShowMoreCallback {
    override fun onShowMore() {
        voiceActivity.activity.finish()
    }
}

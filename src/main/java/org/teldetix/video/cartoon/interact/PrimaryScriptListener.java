/*
 * Handles the first script request for one sequence number and decides what the manager does next.
 * A stale sequence makes both callbacks return at once. A loaded script is bound under primaryId
 * unless isCurrentTvInteract is true, in which case interactive mode is exited. On failure outside
 * that state, it retries once through FallbackScriptListener, or else clears switching and calls
 * loadDeferredGallery. On failure inside that state, it hides loading, clears external binding and
 * stops storyline playback.
 */
package org.teldetix.video.cartoon.interact;

import android.text.TextUtils;

class PrimaryScriptListener implements InteractScriptRepository.Listener {

    final InteractVideoManager manager;
    /**
     * Taken when the request is made; isStaleRequest checks it against the manager so that late
     * replies to superseded requests do nothing.
     */
    final int seq;
    final String primaryId;
    final String fallbackId;

    PrimaryScriptListener(InteractVideoManager manager, int seq, String primaryId, String fallbackId) {
        this.manager = manager;
        this.seq = seq;
        this.primaryId = primaryId;
        this.fallbackId = fallbackId;
    }

    @Override
    public void onLoaded(InteractScript script) {
        if (InteractVideoManager.isStaleRequest(manager, seq)) {
            return;
        }
        InteractVideoManager.setSwitchingEpisode(manager, false);
        if (!InteractVideoManager.isCurrentTvInteract(manager)) {
            InteractVideoManager.bindScriptData(manager, script, primaryId);
            return;
        }
        boolean externalBinding = InteractVideoManager.isExternalBinding(manager);
        InteractVideoManager.exitInteractMode(manager, "discard after load");
        InteractVideoManager.stopStorylinePlayback(manager);
        if (externalBinding) {
            InteractVideoManager.getHost(manager).onInteractDetached();
        }
    }

    @Override
    public void onFailed() {
        if (InteractVideoManager.isStaleRequest(manager, seq)) {
            return;
        }
        if (!InteractVideoManager.isCurrentTvInteract(manager)) {
            // Retry once with the fallback id before giving up
            if (!TextUtils.isEmpty(fallbackId)
                    && !TextUtils.equals(fallbackId, primaryId)
                    && InteractVideoManager.getCurrentScript(manager) == null) {
                // The root tv id and the switching flag are set before the second request goes
                // out. FallbackScriptListener clears the flag on either outcome, and it never
                // retries again, so there is at most one fallback request.
                InteractVideoManager.setRootTvId(manager, fallbackId);
                InteractVideoManager.setSwitchingEpisode(manager, true);
                InteractVideoManager.getScriptRepo(manager).requestInteractInfo(fallbackId,
                        new FallbackScriptListener(this));
                return;
            }
            InteractVideoManager.setSwitchingEpisode(manager, false);
            InteractVideoManager.loadDeferredGallery(manager);
            return;
        }
        InteractVideoManager.setSwitchingEpisode(manager, false);
        // Read before setExternalBinding(false) clears it, so the host still gets
        // onInteractDetached when the binding had been external.
        boolean externalBinding = InteractVideoManager.isExternalBinding(manager);
        InteractVideoManager.hideLoadingDialog(manager);
        InteractVideoManager.setExternalBinding(manager, false);
        InteractVideoManager.stopStorylinePlayback(manager);
        if (externalBinding) {
            InteractVideoManager.getHost(manager).onInteractDetached();
        }
    }
}

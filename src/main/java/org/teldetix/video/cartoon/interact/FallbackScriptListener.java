/*
 * Handles the reply to the second script request that PrimaryScriptListener sends with its
 * fallback id, using that listener's manager, sequence number and fallback id. Replies that
 * isStaleRequest flags are dropped. A loaded script is bound under the fallback id unless
 * isCurrentTvInteract is true, in which case interactive mode is exited instead. A failure clears
 * the switching flag and calls loadDeferredGallery.
 */
package org.teldetix.video.cartoon.interact;

class FallbackScriptListener implements InteractScriptRepository.Listener {

    final PrimaryScriptListener primary;

    FallbackScriptListener(PrimaryScriptListener primary) {
        this.primary = primary;
    }

    @Override
    public void onLoaded(InteractScript script) {
        if (InteractVideoManager.isStaleRequest(primary.manager, primary.seq)) {
            return;
        }
        InteractVideoManager.setSwitchingEpisode(primary.manager, false);
        if (!InteractVideoManager.isCurrentTvInteract(primary.manager)) {
            InteractVideoManager.bindScriptData(primary.manager, script, primary.fallbackId);
            return;
        }
        // Read before the teardown calls, so the onInteractDetached decision follows the binding
        // state as it was when the reply arrived.
        boolean externalBinding = InteractVideoManager.isExternalBinding(primary.manager);
        InteractVideoManager.exitInteractMode(primary.manager, "discard album script");
        InteractVideoManager.stopStorylinePlayback(primary.manager);
        if (externalBinding) {
            InteractVideoManager.getHost(primary.manager).onInteractDetached();
        }
    }

    @Override
    public void onFailed() {
        if (InteractVideoManager.isStaleRequest(primary.manager, primary.seq)) {
            return;
        }
        InteractVideoManager.setSwitchingEpisode(primary.manager, false);
        InteractVideoManager.loadDeferredGallery(primary.manager);
    }
}

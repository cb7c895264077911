/*
 * Runs on a worker thread started by InteractScriptRepository.startDownload and turns one
 * interact_info request into a parsed InteractScript. It downloads the script zip unless a
 * non-empty copy already exists, extracts it into an emptied unzipDir and parses the index JSON.
 * It then overlays the checkpoint, tags, variable definitions and tips from interact_info. Between
 * slow steps it checks that requestId is still current and stops quietly if not. Success goes to
 * the main thread through ReadyNotifier, and any failure or exception goes through notifyFailed.
 */
package org.teldetix.video.cartoon.interact;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.util6.FileDownloader2;
import logging.Logger2;

@SuppressWarnings({"rawtypes", "unchecked"})
class DownloadTask implements Runnable {
    final InteractScriptRepository repository;
    final int requestId;
    final File zipFile;
    final String scriptUrl;
    final File dir;
    final InteractScriptRepository.Listener listener;
    final File unzipDir;
    final InteractScript.Checkpoint checkpoint;
    // Raw-typed values from parseInteractInfo; null or empty ones are skipped in the merge below.
    final List interactTags;
    final Map variableDefs;
    final List tips;

    DownloadTask(final InteractScriptRepository repository,
                 final int requestId,
                 final File zipFile,
                 final String scriptUrl,
                 final File dir,
                 final InteractScriptRepository.Listener listener,
                 final File unzipDir,
                 final InteractScript.Checkpoint checkpoint,
                 final List interactTags,
                 final Map variableDefs,
                 final List tips) {
        this.repository = repository;
        this.requestId = requestId;
        this.zipFile = zipFile;
        this.scriptUrl = scriptUrl;
        this.dir = dir;
        this.listener = listener;
        this.unzipDir = unzipDir;
        this.checkpoint = checkpoint;
        this.interactTags = interactTags;
        this.variableDefs = variableDefs;
        this.tips = tips;
    }

    @Override
    public void run() {
        try {
            if (!repository.isRequestCurrent(requestId)) {
                return;
            }
            // A zip that exists with a length above zero is reused as is, so a repeat request for
            // the same script name skips the network.
            if (!zipFile.exists() || zipFile.length() <= 0) {
                int status = FileDownloader2.download(scriptUrl, dir.getAbsolutePath(), zipFile.getName(), 2);
                // Any non-zero status from the downloader counts as a failed load.
                if (0 != status) {
                    repository.notifyFailed(requestId, listener);
                    return;
                }
            }
            // Checked again after the download, which can be slow, so a superseded or cancelled
            // request extracts nothing.
            if (!repository.isRequestCurrent(requestId)) {
                return;
            }
            // Emptying the folder first stops files from an earlier extraction under the same name
            // from mixing with the new ones.
            InteractScriptRepository.deleteFileTree(unzipDir);
            InteractScriptRepository.unzipEntries(zipFile, unzipDir);
            if (!repository.isRequestCurrent(requestId)) {
                return;
            }
            File indexFile = InteractJsonParser.findIndexFile(unzipDir);
            String json = InteractJsonParser.readFileText(indexFile);
            // When no index file is found, the unzip folder itself is passed as the base path.
            InteractScript script = InteractJsonParser.parseInteractIndex(json, indexFile == null ? unzipDir.getAbsolutePath() : indexFile.getParent());
            if (script == null) {
                repository.notifyFailed(requestId, listener);
                return;
            }
            script.owner = checkpoint;
            if (interactTags != null) {
                // Tags are appended to whatever the parser produced. Variable definitions and tips
                // below replace the parsed ones, and only when the server sent at least one.
                script.interactTags.addAll(interactTags);
            }
            if (variableDefs != null && !variableDefs.isEmpty()) {
                script.variableDefs.clear();
                script.variableDefs.putAll(variableDefs);
                // The achievements are passed to InteractAchievement.applyStates together with the
                // replaced definitions, so this call must come after the putAll.
                InteractAchievement.applyStates(script.achievements, script.variableDefs);
            }
            if (tips != null && !tips.isEmpty()) {
                script.tips.clear();
                script.tips.addAll(tips);
            }
            // Delivery goes through the main-thread handler, where ReadyNotifier checks the
            // request again, because cancel may run between this post and its execution.
            repository.mainHandler.post(new ReadyNotifier(this, script));
        } catch (Exception e) {
            Logger2.log("PadV2Interact", "download zip error " + e);
            // Also catches the IllegalArgumentException and IllegalStateException thrown by
            // unzipEntries and reports them as a single failure.
            repository.notifyFailed(requestId, listener);
        }
    }
}

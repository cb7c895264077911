package org.velreren.video.module.download.eventbus;

/**
 * The download module's counts that the "my" page shows.
 */
public class DownloadCounterMessage {
}

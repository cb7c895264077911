/*
 * Names three states: DEFAULT, DOWNLOADING and FINISHED.
 */
package com.velreren.video.child.viewholder;

public enum DownloadBaseViewHolder$DownloadInternalPage{
        DEFAULT,
        DOWNLOADING,
        FINISHED
    }

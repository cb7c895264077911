package com.velreren.video.child.viewholder;

import android.view.View;

public abstract class DownloadBaseViewHolder extends BaseViewHolder{

    protected DownloadBaseViewHolder() {
        // Passes null to the BaseViewHolder constructor, so no view is given when it is built.
        super(null);
    }

    // The download holders hand their item view on to BaseViewHolder.
    protected DownloadBaseViewHolder(View itemView) {
        super(itemView);
    }
}

package com.velreren.video.child.viewholder;

public abstract class DownloadBaseViewHolder extends BaseViewHolder{

    protected DownloadBaseViewHolder() {
        // Passes null to the BaseViewHolder constructor, so no view is given when it is built.
        super(null);
    }
}

package com.iqiyi.nle_editengine.editengine;

/**
 * Receives previewer state changes and waiting start and stop.
 */
public interface PreviewerListener
{
    void onStateChanged(EditEngine_Enum.PreviewerState state);
    void OnWaiting(boolean start);
}

package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;

/**
 * Told once when a target collection resource has finished loading, or why it could not.
 */
public interface TargetCollectionResourceLoadingCallback {

    void onError(EvvivoError error);

    void onFinish();
}

package org.velreren.video.module.api.download;

/**
 * Told once whether binding the remote download service worked.
 */
public interface BindCallback {

    void bindSuccess();

    void bindFail(String reason);
}

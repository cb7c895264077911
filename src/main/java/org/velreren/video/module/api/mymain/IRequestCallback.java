package org.velreren.video.module.api.mymain;

/**
 * The callback of IMyMainApi.requestNewVipTask. No module of this app implements or calls it, so
 * it declares no methods of its own.
 */
public interface IRequestCallback {
}

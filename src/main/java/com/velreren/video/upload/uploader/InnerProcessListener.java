/*
 * Callback given a processor's status code and the data it concerns.
 */
package com.velreren.video.upload.uploader;

public interface InnerProcessListener<T> {

	void update(int status,T data);
}

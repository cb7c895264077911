/*
 * Controls a target collection resource held in native code. The package constructs it with a
 * native handle, which loadExistingInstantTarget reads back through getNativeHandle. Cancelling,
 * reading the URL, checking the loading state and loading all forward that handle to native
 * methods.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.TargetCollectionResource;
import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;

final class TargetCollectionResourceInternal implements TargetCollectionResource {

	private final long nativeHandle;

	TargetCollectionResourceInternal(long nativeHandle) {
		this.nativeHandle = nativeHandle;
	}

	long getNativeHandle() {
		return nativeHandle;
	}

	@Override
	public void cancel() {
		nativeCancel(nativeHandle);
	}

	@Override
	public String getURL() {
		return nativeGetURL(nativeHandle);
	}

	@Override
	public boolean isLoading() {
		return nativeIsLoading(nativeHandle);
	}

	@Override
	public void load(TargetCollectionResourceLoadingCallback callback) {
		// The loading callback is passed straight through, with no null check and no thread
		// wrapping.
		nativeLoad(nativeHandle, callback);
	}

	private native void nativeCancel(long nativeHandle);

	private native String nativeGetURL(long nativeHandle);

	private native boolean nativeIsLoading(long nativeHandle);

	private native void nativeLoad(long nativeHandle, TargetCollectionResourceLoadingCallback callback);
}

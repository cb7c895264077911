package com.velreren.video.child.iface;

public interface ILoginSuccessListener {
	/**
	 * notify observers when login success
	 * @param success true for success, false for failed.
	 */
    void notifyLogin(boolean success);
}

/*
 * Callback that receives a raw response string together with the Context, on success or on error.
 */
package com.iqiyi.pushsdk.callback;

import android.content.Context;

public interface ResponseCallback
{
	public void callback(Context context,String response);
	public void callbackError(Context context, String response);
}

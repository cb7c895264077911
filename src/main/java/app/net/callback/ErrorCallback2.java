/*
 * A callback interface that receives a failed request together with its HttpException.
 */
package app.net.callback;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

public interface ErrorCallback2 {
	void onError(Request<?> request, HttpException exception);
}

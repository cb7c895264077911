package com.velreren.video.child.httpmanager;

/**
 * 数据解析成功后，需要回调数据的需要实现此接口
 * 
 */
public interface IRequestCallBack<T> {
	/**
	 * 数据解析成功，需要返回最终数据
	 * 
	 * @param result
	 */
	void onSuccess(int key, T result);

	/**
	 * 数据解析失败，可能回调解析级别的错误码，回调内容自由
	 * 
	 * @param error
	 */
	void onFail(int key, Object error);
}

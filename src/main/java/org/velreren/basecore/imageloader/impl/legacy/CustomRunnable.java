package org.velreren.basecore.imageloader.impl.legacy;

import com.velreren.financesdk.forpay.imageloader.Resource;

/**
 * 定制的runnable基类<br>
 */
public abstract class CustomRunnable implements Runnable {

	/**
	 * 获取子任务标识
	 * @return 子任务唯一标识
	 */
	protected abstract String getSubIdentity();

	/**
	 * 获取当前runnable标识
	 * @return 标识
	 */
	public Object getIdentity() {
		// Default identity is the runnable itself, so two runnables match only if they are the
		// same object unless a subclass overrides this.
		return this;
	}

	/**
	 * 返回job执行任务的结果<br>
	 * @return
	 * <br>Resource<?> 资源
	 */
	protected abstract Resource<?> getResult();

	/**
	 * job执行任务的回调
	 * @param resource 资源
	 * @param isFromCache 是否来自缓存
	 * <br>void
	 */
	protected abstract void onResult(Resource<?> resource, boolean isFromCache);

	/**
	 * Empty by default; subclasses supply the work.
	 */
	@Override
	public void run() {
	}
}

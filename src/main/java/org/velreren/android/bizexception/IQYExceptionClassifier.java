package org.velreren.android.bizexception;

import android.support.annotation.NonNull;

/**
 * desc  : 异常分类接口定义
 */
public interface IQYExceptionClassifier<T extends IQYExceptionMessageBuilder> {
	/**
	 * 是否匹配目标异常
	 */
	boolean match(@NonNull T builder);

	/**
	 * 目标异常是否需要丢弃
	 */
	boolean abandoned(@NonNull T builder);

	/**
	 * 根据异常信息生成对应类型的目标异常
	 *
	 * @param throwable 待记录异常
	 * @param bizMsg    记录的异常信息
	 */
	BizThrowable newException(@NonNull Throwable throwable, String bizMsg);
}

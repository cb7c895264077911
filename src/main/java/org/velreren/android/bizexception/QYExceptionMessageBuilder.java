/*
 * Default report builder that stores the report fields and caches two results. The serialized
 * message is assembled lazily on the first buildBizMessage call. The sampling decision is made on
 * the first reportable() call. The defaults are seed 10, range 100 and level 3.
 */
package org.velreren.android.bizexception;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.velreren.android.bizexception.biz.QYExceptionBizMessage;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;
import org.velreren.android.bizexception.utils.QYExceptionUtils;

/**
 * desc  : 待上报异常的基本信息构造器
 */
public class QYExceptionMessageBuilder implements IQYExceptionMessageBuilder {
	/**
	 * The seed and range pair feeds QYExceptionUtils.ratioMatch in reportable() and is also
	 * stamped onto a freshly built detail.
	 */
	protected int mSeed = 10;
	protected int mRange = 100;
	protected int mLevel = 3;
	protected String mModule;
	protected String mTag;
	protected String mDesc;
	protected QYExceptionBizMessage mBizMessage;
	protected Throwable mThrowable;
	protected boolean mCaught;

	/**
	 * -1 means not yet decided, 0 means not reportable, 1 means reportable. Once it is set, later
	 * setModule, setTag or setProportion calls no longer change the answer.
	 */
	private int reportableState = -1;

	public QYExceptionMessageBuilder setLevel(int level) {
		mLevel = level;
		return this;
	}

	public QYExceptionMessageBuilder setModule(String module) {
		mModule = module;
		return this;
	}

	public QYExceptionMessageBuilder setTag(String tag) {
		mTag = tag;
		return this;
	}

	public QYExceptionMessageBuilder setDesc(String desc) {
		mDesc = desc;
		return this;
	}

	public QYExceptionMessageBuilder setThrowable(Throwable throwable, boolean caught) {
		mThrowable = throwable;
		mCaught = caught;
		return this;
	}

	public QYExceptionMessageBuilder setMessage(QYExceptionBizMessage bizMsg) {
		mBizMessage = bizMsg;
		return this;
	}

	@Override
	public IQYExceptionMessageBuilder setProportion(int seed, int range) {
		mSeed = seed;
		mRange = range;
		return this;
	}

	@Nullable
	public String buildBizMessage() {
		// The message is built once and reused, so setters called after the first call do not
		// alter it. A message supplied via setMessage skips buildDetail, so the proportion is
		// never stamped onto it.
		if (mBizMessage == null) {
			QYExceptionBizMessageDetail detail = buildDetail();
			if (detail != null) {
				detail.setProportion(mSeed, mRange);
			}
			mBizMessage = buildMessage(detail);
		}
		return mBizMessage != null ? mBizMessage.serialize() : null;
	}

	/**
	 * Protected hook that subclasses can override to supply a different detail.
	 */
	protected QYExceptionBizMessageDetail buildDetail() {
		return new QYExceptionBizMessageDetail(mDesc);
	}

	protected QYExceptionBizMessage buildMessage(QYExceptionBizMessageDetail detail) {
		QYExceptionBizMessage msg = new QYExceptionBizMessage();
		msg.setLevel(mLevel)
				.setModule(mModule)
				.setTag(mTag)
				.setDetail(detail);
		return msg;
	}

	@Override
	public boolean reportable() {
		if (reportableState >= 0) {
			return reportableState > 0;
		} else {
			// A missing module or tag blocks the report without sampling, and that result is
			// cached as 0.
			if (TextUtils.isEmpty(mModule) || TextUtils.isEmpty(mTag)) {
				reportableState = 0;
				return false;
			}
			reportableState = QYExceptionUtils.ratioMatch(mSeed, mRange) ? 1 : 0;
			return reportableState > 0;
		}
	}

	@Nullable
	public Throwable getThrowable() {
		return mThrowable;
	}

	public boolean isCaught() {
		return mCaught;
	}
}

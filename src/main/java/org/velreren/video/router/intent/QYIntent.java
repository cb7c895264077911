package org.velreren.video.router.intent;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import keep.KeepAnnotation;

/**
 * QYIntent leverages Intent on Android, and provides to create an intent for targe activity by route url and params
 *
 */
@KeepAnnotation
public class QYIntent extends AbstractBase {

	/**
	 * this type is default that parsing the component url to jump activity as internal mode
	 * <p>
	 * 默认类型为解析组件链接跳转内部页面
	 */
	public static final int TYPE_NORMAL = 0;

	/**
	 * this type is to specify external module to process route after parsing plug-in.
	 * When callback happen, url will be transmitted to the specified module
	 * <p>
	 * 扩展类型解析外部处理器
	 */
	public static final int TYPE_EXTEND = 0x01;

	/**
	 * Optional data Uri; merge only replaces it when the other intent carries a non-null one.
	 */
	private Uri mData;

	/**
	 * Created in the constructor so addExtras, merge and withParams never meet a null Bundle
	 * unless setExtras passes one.
	 */
	private Bundle mExtras;

	private int mFlags = 0;

	private String mPackageName;

	/**
	 * Zero means "no request code" to merge, so a code of 0 can never override an existing one.
	 */
	private int mRequestCode = 0;

	private boolean mStartForResult = false;

	private int mType = TYPE_NORMAL;

	/**
	 * return activity request code
	 * <p>
	 * 返回result请求识别码
	 */
	public int getRequestCode() {
		return mRequestCode;
	}

	/**
	 * add extras instances
	 *
	 * @param extras
	 * @return QYIntent
	 */
	public QYIntent addExtras(Bundle extras) {
		// Throws if extras is null, since Bundle.putAll needs a Bundle.
		this.mExtras.putAll(extras);
		return this;
	}

	/**
	 * return intent data
	 *
	 * @return Uri
	 */
	public Uri getData() {
		return mData;
	}

	/**
	 * return extras to bundle
	 * <p>
	 * 返回额外数据Bundle
	 */
	public Bundle getExtras() {
		return mExtras;
	}

	/**
	 * return the flag of activity
	 *
	 * @return flag
	 */
	public int getFlags() {
		return mFlags;
	}

	public String getPackageName() {
		return mPackageName;
	}

	/**
	 * return type flag
	 *
	 * @return int type
	 */
	public int getType() {
		return mType;
	}

	public boolean isStartForResult() {
		return mStartForResult;
	}

	/**
	 * merge current QYIntent and give QYIntent
	 *
	 * @param other
	 * @return QYIntent
	 */
	public QYIntent merge(QYIntent other) {
		// A null argument leaves this intent unchanged and still returns it.
		if (other != null) {
			// merge extras;
			this.mExtras.putAll(other.getExtras());

			if (other.getRequestCode() != 0) {
				this.mRequestCode = other.getRequestCode();
			}

			// Flags are OR-ed rather than replaced, so flags set on either side survive; e.g.
			// 0x10000000 | 0x04000000 gives 0x14000000.
			this.mFlags = this.mFlags | other.getFlags();

			if (other.getData() != null) {
				this.mData = other.getData();
			}
		}
		return this;
	}

	/**
	 * @param url
	 */
	public QYIntent(String url) {
		super(url);
		this.mExtras = new Bundle();
	}

	/**
	 * set intent data
	 *
	 * @param data
	 * @return QYIntent
	 */
	public QYIntent setData(Uri data) {
		this.mData = data;
		return this;
	}

	/**
	 * set extras to bundle
	 *
	 * @param extras
	 */
	public void setExtras(Bundle extras) {
		// Replaces the Bundle outright; passing null makes later addExtras, merge and withParams
		// throw.
		this.mExtras = extras;
	}

	public void setPackageName(String packageName) {
		this.mPackageName = packageName;
	}

	/**
	 * set the request code of startActivityForResult
	 *
	 * @param requestCode
	 */
	public void setRequestCode(int requestCode) {
		this.mRequestCode = requestCode;
	}

	public void setStartForResult(boolean startForResult) {
		this.mStartForResult = startForResult;
	}

	/**
	 * set the type of QYIntent
	 *
	 * @param type
	 */
	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * set the flags of intent
	 *
	 * @param flags
	 * @return QYIntent
	 */
	public QYIntent withFlags(int flags) {
		// Overwrites any flags already set, unlike merge which ORs them.
		this.mFlags = flags;
		return this;
	}

	/**
	 * add serializable data. Deserialization is relatively slow
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, Serializable value) {
		this.mExtras.putSerializable(key, value);
		return this;
	}

	/**
	 * add parcelable data
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, Parcelable value) {
		this.mExtras.putParcelable(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, int value) {
		this.mExtras.putInt(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, double value) {
		this.mExtras.putDouble(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, float value) {
		this.mExtras.putFloat(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, char value) {
		this.mExtras.putChar(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value values
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, CharSequence value) {
		this.mExtras.putCharSequence(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, String value) {
		this.mExtras.putString(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, long value) {
		this.mExtras.putLong(key, value);
		return this;
	}

	/**
	 * add parameter
	 *
	 * @param key   key
	 * @param value value
	 * @return QYIntent
	 */
	public QYIntent withParams(String key, boolean value) {
		this.mExtras.putBoolean(key, value);
		return this;
	}
}

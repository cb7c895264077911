package org.velreren.android.coreplayer.bigcore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Fields are public and mutated in place by DLController and its callers with no locking, apart
 * from the copy-on-write library list.
 */
public class PlayerCoreRuntimeStatus {

	/**
	 *	是否加载Cupid 成功，默认为true
	 */
	public boolean mLoadCupidLibSuccess = true;
	/**
	 * 是否初始化了播放器，默认为false
	 */
	public boolean isInitializeIQiyiPlayer = false;
	/**
	 * 当前需要加载的库路径列表
	 */
	public List<String> mCurrentLoadLib = new CopyOnWriteArrayList<>();
	/**
	 * 核心类型 '1'：大核，'5'：精简大核，'4'：系统核
	 */
	public String mCurrentKernelType = "4";
	/**
	 * 播放的解码模式
	 */
	public int mCodecType = 0;
	public int mCurrentCoreAreaMode = -1;
	/**
	 * 核心库加载错误
	 */
	public String mCoreLibLoadError;

	public boolean isSetWoFlowParams;

	/**
	 * Ad Cupid版本号
	 */
	public String mAdVersion = "";

	public int mServerBlockCount = 0;

	/**
	 * 平台是否支持硬解codec
	 */
	public boolean isSupportHWDecodeUseNative;

	public int isOpenEpg;
	/**
	 * Whether the big core has been told where its modules are (set once the partial-load config
	 * was accepted).
	 */
	public boolean hasSetModulePath;
	/**
	 * livepart so是否加载成功
	 */
	boolean livepartLoaded;
	JSONObject extraConfig = new JSONObject();
}

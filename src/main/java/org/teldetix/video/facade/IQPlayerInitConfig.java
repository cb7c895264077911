/*
 * Holds the player's start-up options in final fields. They are filled through the nested Builder
 * and copied field by field in the private constructor, so later changes to a builder do not
 * affect a config that is already built. The options set the caller kind, whether the host
 * initializes HttpManager and PingBack, an mkey, whether only the simple core library loads, and a
 * platform code and bigcore name that SdkPlayerInit writes into global state. Builder fields that
 * are never set keep Java defaults: false for flags, 0 for forWho and null for strings.
 */
package org.teldetix.video.facade;

public final class IQPlayerInitConfig {

	private final int forWho;
	private final boolean initHttpManager;// 是否需要初始化HttpManager
	private final boolean initPingbackManager;// 是否需要初始化PingBack
	/**
	 * May be null or empty, in which case SdkPlayerInit substitutes a fixed default.
	 */
	private final String mKey;
	private final boolean onlyUseSimpleCore;// 是否仅使用SimpleCore加载动态链接库
	private final String platformCode;// 平台代码
	private final String businessUser;// bigcore的名称
	
	/**
	 * sdk动态库加载
	 * @return true： 只加载普通版so库，不加载大内存优化库
	 */
	public boolean isOnlyUseSimpleCore() {
		return onlyUseSimpleCore;
	}

	/**
	 * Only reachable through Builder.build.
	 */
	private IQPlayerInitConfig(Builder builder) {
		initHttpManager = builder.initHttpManager;
		initPingbackManager = builder.initPingbackManager;

		forWho = builder.forWho;
		mKey = builder.mKey;
		onlyUseSimpleCore = builder.onlyUseSimpleCore;
		platformCode = builder.platformCode;
		businessUser = builder.businessUser;
	}

	public int forWho() {
		return forWho;
	}

	public boolean isInitHttpManager() {
		return initHttpManager;
	}

	public boolean isInitPingbackManager() {
		return initPingbackManager;
	}
	
	public String getMKey() {
		return mKey;
	}

	public String getPlatformCode() {
		return platformCode;
	}

	public String getBusinessUser() {
		return businessUser;
	}

	public static final class Builder {

		/**
		 * forWho and mKey are public, so callers can also assign them directly without the fluent
		 * setters.
		 */
		public int forWho;

		private boolean initHttpManager;
		private boolean initPingbackManager;

		public String mKey;
		private boolean onlyUseSimpleCore;
		private String platformCode;	// 平台代码
		private String businessUser;	// bigcore的名称

		/**
		 * @param forWho
		 *            播放器的使用方式
		 */
		public Builder forWho(int forWho) {
			this.forWho = forWho;
			return this;
		}

		/**
		 * 宿主 App 是否需要初始化官方网络底层库HttpManager
		 */
		public Builder initHttpManager(boolean initHttpManager) {
			this.initHttpManager = initHttpManager;
			return this;
		}

		/**
		 * 宿主 App 是否需要初始化 PingBack
		 */
		public Builder initPingbackManager(boolean initPingbackManager) {
			this.initPingbackManager = initPingbackManager;
			return this;
		}

		/**
		 * 设置 mkey，为空时使用默认值
		 */
		public Builder mKey(String mKey) {
			this.mKey = mKey;
			return this;
		}

		/**
		 * 设置是否仅仅使用simpleCore
		 *
		 * @param onlyUseSimpleCore true : 仅仅使用SimpleCore,
		 *                          false: 同时使用SimpleCore和BigCorr, 默认是false
		 * @return Builder
		 */
		public Builder onlyUseSimpleCore(boolean onlyUseSimpleCore) {
			this.onlyUseSimpleCore = onlyUseSimpleCore;
			return this;
		}

		/**
		 * 设置平台代码
		 *
		 * @param platformCode
		 * @return Builder
		 */
		public Builder platformCode(String platformCode) {
			this.platformCode = platformCode;
			return this;
		}

		/**
		 * 设置bigcore的名称
		 *
		 * @param businessUser bigcore的名称
		 * @return Builder
		 */
		public Builder businessUser(String businessUser) {
			this.businessUser = businessUser;
			return this;
		}

		/**
		 * Each call builds a new config from the builder's current values, so one builder can
		 * produce several configs.
		 */
		public IQPlayerInitConfig build() {
			return new IQPlayerInitConfig(this); 
		}
	}
}

/*
 * Abstract Java face of a native streaming engine. Nearly every method is native; the only Java
 * logic is finalize, which releases the native environment when the shared static isLoadLibraryOK
 * flag is true. Subclasses must supply init(), and initNativeEnv is protected so subclasses can
 * call it, while its counterpart unInitNativeEnv runs only from finalize. Three listener
 * interfaces match the three event-type constants, and EmsInitData bundles the startup settings
 * for the one-argument startEmsServer overload.
 */
package tv.pps.jnimodule.localserver;

// Entry to P2P Streaming Engine
public abstract class EmsServer {

	/**
	 * Public mutable static shared by every instance; if it is false when an instance is
	 * collected, finalize skips the native teardown for that instance.
	 */
	public static boolean isLoadLibraryOK = true;
	public static int errorLibIndex = 0;

	/**
	 * Request codes reuse the values 0 and 1, and 1 is also EMS_ERROR_EVENT, so request and event
	 * codes must be kept in separate code spaces and never compared with each other.
	 */
	public static final int EMS_CONNECT_SERVER_REQ = 0;
	public static final int EMS_DISCONNECT_SERVER_REQ = 1;

	public static final int EMS_ERROR_EVENT = 1;
	public static final int EMS_NORMAL_EVENT = 2;
	public static final int EMS_LS_EVENT = 3;

	/**
	 * Runs on the garbage collector's schedule, or possibly never, so the timing of native cleanup
	 * is not predictable.
	 */
	@Override
	protected void finalize() {
		// release the native environment only if the libraries were loaded
		if (isLoadLibraryOK) {
			unInitNativeEnv();
		}
	}

	// call by jni
	private native EmsEvent getEmsEvent();

	native protected void initNativeEnv();

	native protected int startEmsLiveTask(String pfv);

	native private void unInitNativeEnv();

	native public int stopEmsServer();

	native public int checkLocalPfvIsHavePlayData(int segno);

	native public int checkLocalF4vIsHavePlayData(int segno);

	native public int onlineP2pPerpareDataBeforeSeek(int segno);

	native public String getLibKeyForPfv(String pfv, int streamType);

	native public String getTokenFromLibKey(String libkey, String vid,
			String ip, String cH);

	native public void setEmsConnectReq(int req);
	
	/**
	 * One of two overloads: this one takes each setting as a separate argument, while the other
	 * takes them bundled in an EmsInitData.
	 */
	native public int startEmsServer(String libKey, String token, String swfURL, String cdnURL,
			int emsPort, String bpRootDir, int bpStartType, String psnid);
	
	native public int startEmsServer(EmsInitData emsInitData);
	
	/**
	 * These BP task methods identify a task by segCount plus URL; pauseBPVodtask and
	 * resumeBPVodtask also have URL-only overloads further down.
	 */
	native public int startBPVodTask(int segCount, String url, int segSize);
	
	native public int pauseBPVodtask(int segCount, String pfvUrl);
	
	native public int resumeBPVodtask(int segCount, String pfvUrl);
	
	native public int stopBPTask(int segCount, String pfvUrl);
	
	/**
	 * EmsCdnAccelInfo has a package-private constructor, so the returned object is built in this
	 * package or by native code.
	 */
	native public EmsCdnAccelInfo getEmsCdnAccelInfo(int segCount);

	native public int setEmsLimitSpeed(int segCount, int speed);

	
	native public EmsQiyiVipInfo getVipInfoFromLibKey(String libKey, String previewTime, String interact, String cDRM);
	
	native public void cleanBPCache();
	
	native public String getEncryptKey();
	
	native public EmsTaskInfo getEmsTaskInfo(int segCount);
	
	native public int getEmsDownloadSpeed(int segCount);
	
	native public EmsQiyiVideoInfo getQiyiVideoInfo(String qyUrl);

	native public void setEmsVodCDNAccelUrl(String cH);
	
	native public int getEmsListeningPort();
	
	/**
	 * The stratege fields are private and readable only through its getm* getters.
	 */
	native public int setEmsServerStatege(EmsSvStratege stratege);
	
	native public int startEmsVodTask(String pfv, int segments);

	native public int startEmsTSVodTask(String folvPath, int segments);
		    
    native public int setF4vSection(String path, F4vSectionContent contents);
	
	native public int getF4vSection(String path, F4vSectionContent contents);
	
	native public int initF4vSection(String path, long fileSize);
	
	native public int isMp4headerCachedOnline(String url);
	
	native public int isEmsServerPrepared(int taskId);
	
	native public int setBPHostStrategy(String host, int strategy);
	
	native public int prepareMediaHeader(String path, String url);
	
	native public int pauseBPVodtask(String url);
	
	native public int resumeBPVodtask(String url);
	
	native public void cancleReqQiyiVideo();
	
	native public int startEmsDownloadTask(String url, String cdnUrl);
	
	native public int setLibKeyExpiredTime(int seconds);
	
	native public long getCompleteSize(String path, String cdnUrl);

	native public int getLibKey(int streamType);
	
	
	/**
	 * The only abstract method, so each subclass must implement it; nothing in this class calls
	 * it.
	 */
	public abstract void init();

	native public int stopEmsTask(int taskIndex);

	/** Normal events of the server (EMS_NORMAL_EVENT). */
	public interface OnEmsEventListener {
		void OnEmsEventNotify(int event, int arg);
	}

	/** Errors of the server (EMS_ERROR_EVENT). */
	public interface OnEmsErrorListener {
		void OnEmsError(int error, int arg);
	}

	/** Events of the local server (EMS_LS_EVENT). */
	public interface OnLocalSvEventListener {
		void OnLocalSvEventNotify(int event, int arg);
	}

	/** What startEmsServer starts the native server with; the native side reads the fields. */
	public static class EmsInitData {
		/**
		 * Set once by the constructor and final; the native side reaches the owning server through
		 * it.
		 */
		final EmsServer server;
		public String mConfigFile;
		public String mManufacturer;
		public String mModel;
		public String mUaInfo;
		public String mMacAddress;
		public String mUUID;
		public String mCacheDir;
		public String mLogDir;
		public int mOnlineFlag;
		public int mListeningPort;
		public int mQiyiKeyExpiredtime;

		/**
		 * Sets only server; every other field stays null or 0 until the caller assigns it.
		 */
		public EmsInitData(EmsServer server) {
			this.server = server;
		}

		@Override
		public String toString() {
			// Lists the settings but leaves out server, mMacAddress and mUUID.
			return "EmsInitData{configFile=" + mConfigFile + ", manufacturer=" + mManufacturer + ", model=" + mModel
					+ ", ua=" + mUaInfo + ", cacheDir=" + mCacheDir + ", logDir=" + mLogDir + ", onlineFlag=" + mOnlineFlag
					+ ", port=" + mListeningPort + ", keyExpiredTime=" + mQiyiKeyExpiredtime + "}";
		}
	}
}

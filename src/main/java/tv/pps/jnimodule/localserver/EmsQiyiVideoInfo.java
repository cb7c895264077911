/*
 * Holds the authorisation and play-address results from EmsServer.getQiyiVideoInfo, with retry
 * counts and timings; a result code counts as success only when it is 1.
 */
package tv.pps.jnimodule.localserver;

public class EmsQiyiVideoInfo {

	private int authResult;// 鉴权结果，1为成功
	private int authRetryTimes;// 重试次数
	private int authSpentTime;// 鉴权消耗时长
	private int addrGetResult;// 获取播放地址结果，1为成功
	private int addrGetRetryTimes;// 播放地址获取重试次数
	private int addrGetSpentTime;// 获取播放地址消耗时长
	private String videoUrl;// 视频播放地址，获取播放地址成功后才有效

	EmsQiyiVideoInfo() {

	}

	public void init() {

	}

	/**
	 * Any value other than 1, including the default 0, counts as failed.
	 */
	public boolean isAuthPassed() {
		return (1 == authResult);
	}

	public boolean isGetaddrlPassed() {
		return (1 == addrGetResult);
	}

	/**
	 * Returns null whenever addrGetResult is not 1 (for example 0 or 2), even if videoUrl holds a
	 * string.
	 */
	public String getVideoUrl() {
		if (isGetaddrlPassed()) {
			return videoUrl;
		}

		return null;
	}

	public int getAuthResult() {
		return authResult;
	}

	public int getAuthRetryTimes() {
		return authRetryTimes;
	}

	public int getAuthSpentTime() {
		return authSpentTime;
	}

	public int getAddrResult() {
		return addrGetResult;
	}

	public int getAddrRetryTimes() {
		return addrGetRetryTimes;
	}

	public int getAddrSpentTime() {
		return addrGetSpentTime;
	}
}

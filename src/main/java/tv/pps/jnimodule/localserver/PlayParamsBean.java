/*
 * Carries one play request for openEmsServerPortThenStartEmsVodTask: a network URL or a local file
 * path and name, a start offset in seconds, an f4v key with optional section content, and a
 * server-ready timeout. Setting a local path while leaving pps_url empty makes that method treat
 * the request as local playback.
 */
package tv.pps.jnimodule.localserver;

public class PlayParamsBean {

	private String pps_url;
	
	public String getPps_url() {
		return pps_url;
	}
	public void setPps_url(String pps_url) {
		this.pps_url = pps_url;
	}
	public String getLocalFilePath() {
		return localFilePath;
	}
	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}
	public String getLocalFileName() {
		return localFileName;
	}
	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}
	public int getStart_secs() {
		return start_secs;
	}
	public void setStart_secs(int start_secs) {
		this.start_secs = start_secs;
	}
	public String getF4vKey() {
		return f4vKey;
	}
	public void setF4vKey(String f4vKey) {
		this.f4vKey = f4vKey;
	}
	public F4vSectionContent getF4vSectionContent() {
		return f4vSectionContent;
	}
	public void setF4vSectionContent(F4vSectionContent f4vSectionContent) {
		this.f4vSectionContent = f4vSectionContent;
	}
	private String localFilePath;
	
	private String localFileName;
	
	private int start_secs;
	
	private String f4vKey;
	
	private F4vSectionContent f4vSectionContent;
	
	private int timeOut;//如果使用启动serve+启动task，可以使用该属性，意思为超时则启动task 失败

	public int getTimeOut() {
		return timeOut;
	}
	/**
	 * 
	 * @param timeOut 如果timeOut < 1000，则timeOut = 1000; 如果timeout>30*1000  则timeOut = 30*1000
	 */
	public void setTimeOut(int timeOut){
		// timeOut stays 0 until this is called, and 0 makes the start method use its 30-second
		// default; for example 200 becomes 1000 and 45000 becomes 30000.
		if(timeOut<1000)
			timeOut=1000;
		if(timeOut>30 * 1000)
			timeOut=30 * 1000;
		this.timeOut=timeOut;
	}
	
	/**
	 * Used in the start method's log line; f4vSectionContent is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "PlayParamsBean [pps_url=" + pps_url + ", localFilePath="
				+ localFilePath + ", localFileName=" + localFileName
				+ ", start_secs=" + start_secs + ", timeOut=" + timeOut
				+ ", f4vKey=" + f4vKey + ", f4vSectionContent="
				+ f4vSectionContent + "]";
	}
	
}

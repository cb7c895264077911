/*
 * Serializable value object for one video entry: its position, title, URL, section content and an
 * optional local file path.
 */
package tv.pps.module.player.video.bean;

import java.io.Serializable;

import tv.pps.jnimodule.localserver.F4vSectionContent;

public class PerVideoData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int position;
	private String title;
	private String url;
	/**
	 * Java serialization writes this field too, so its runtime object must be serializable or
	 * writing the bean throws NotSerializableException.
	 */
	private F4vSectionContent sectionContent;
	/**
	 * Stays null until a local path is set.
	 */
	private String localPath = null;

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public F4vSectionContent getSectionContent() {
		return sectionContent;
	}

	public void setSectionContent(F4vSectionContent sectionContent) {
		this.sectionContent = sectionContent;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}

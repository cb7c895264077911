package org.teldetix.video.mode;

import java.io.Serializable;

/**
 * A star of a video for the "only watch him/her" view points: id, display name and icon.
 */
public class MovieStar implements Serializable {

	private String id;
	private String name;
	private String iconUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}

/*
 * Bean for a recommendation card holding a title, description, icon and recommendation type, each
 * a plain string read and set through accessors.
 */
package org.velreren.android.corejar.model.cupid;

public class QixuAD {
	private String title;
	private String description;
	private String icon;
	private String recomType;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRecomType() {
		return recomType;
	}
	public void setRecomType(String recomType) {
		this.recomType = recomType;
	}
	
	
}

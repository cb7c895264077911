/*
 * Bean for a reading recommendation holding a book's name, poster URL, identifier, author,
 * category, promotion text and recommendation type. Every field is a string that starts null and
 * is set and read through plain accessors.
 */
package org.velreren.android.corejar.model.cupid;

public class ReadAD {
	private String name;
	private String posterUrl;
	private String qipuid;
	private String author;
	private String category;
	private String promotion;
	private String recomType;
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPosterUrl() {
		return posterUrl;
	}
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}
	public String getPromotion() {
		return promotion;
	}
	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}
	/**
	 * Named with a lowercase d, unlike getQipuId on the other beans, so callers must use this
	 * exact spelling.
	 */
	public String getQipuid() {
		return qipuid;
	}
	public void setQipuid(String qipuid) {
		this.qipuid = qipuid;
	}
	public String getRecomType() {
		return recomType;
	}
	public void setRecomType(String recomType) {
		this.recomType = recomType;
	}
}

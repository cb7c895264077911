/*
 * Bean for a movie ticket promotion. It holds the title, poster URL, identifier, intro, score and
 * price as strings, mode, type and nType as ints, a rating label and a recommendation type. Three
 * more strings, twoDim, threeDim and imax, are stored as given. Nothing is parsed, so the score
 * and price keep whatever text they were set to.
 */
package org.velreren.android.corejar.model.cupid;

public class MovieTicketAD {
	private String name;
	private String posterUrl;
	private String qipuId;
	private String intro;
	/**
	 * Kept as strings, so a caller that needs numbers must parse them.
	 */
	private String score;
	private String price;
	/**
	 * The three int codes start at 0 until set; no meanings for them are defined here.
	 */
	private int mode;
	private int type;
	private String movieLevel;
	private String recomType;
	private String twoDim;
	private String threeDim;
	private String imax;
	private int nType;

	public String getThreeDim() {
		return threeDim;
	}

	public void setThreeDim(String threeDim) {
		this.threeDim = threeDim;
	}

	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getQipuId() {
		return qipuId;
	}
	public void setQipuId(String qipuId) {
		this.qipuId = qipuId;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getMovieLevel() {
		return movieLevel;
	}
	public void setMovieLevel(String movieLevel) {
		this.movieLevel = movieLevel;
	}
	public String getRecomType() {
		return recomType;
	}
	public void setRecomType(String recomType) {
		this.recomType = recomType;
	}
	/**
	 * Accessors keep the lowercase-n spelling that matches the field nType.
	 */
	public int getnType() {
		return nType;
	}
	public void setnType(int nType) {
		this.nType = nType;
	}

	public String getImax() {
		return imax;
	}

	public void setImax(String imax) {
		this.imax = imax;
	}

	public String getTwoDim() {
		return twoDim;
	}

	public void setTwoDim(String twoDim) {
		this.twoDim = twoDim;
	}
}

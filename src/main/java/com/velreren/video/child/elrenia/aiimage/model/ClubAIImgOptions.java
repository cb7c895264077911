/*
 * One selectable option: a block string, an option image, a name, an icon, an rseat string and a
 * selected flag, each mapped to a serialized key through @FieldName.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import app.serialization.FieldName;

public final class ClubAIImgOptions {
	@FieldName("block")
	private String block;
	@FieldName("option_img")
	private String optionImg;
	@FieldName("option_name")
	private String optionName;
	@FieldName("option_icon")
	private String optionIcon;
	/**
	 * rseat is held as a plain string and passed through unchanged.
	 */
	@FieldName("rseat")
	private String rseat;
	/**
	 * A primitive boolean that starts as false; its getter is named getSelected rather than
	 * isSelected.
	 */
	@FieldName("selected")
	private boolean selected;

	public final String getBlock() {
		return block;
	}

	public final String getOptionIcon() {
		return optionIcon;
	}

	public final String getOptionImg() {
		return optionImg;
	}

	public final String getOptionName() {
		return optionName;
	}

	public final String getRseat() {
		return rseat;
	}

	public final boolean getSelected() {
		return selected;
	}

	public final void setBlock(String block) {
		this.block = block;
	}

	public final void setOptionIcon(String optionIcon) {
		this.optionIcon = optionIcon;
	}

	public final void setOptionImg(String optionImg) {
		this.optionImg = optionImg;
	}

	public final void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public final void setRseat(String rseat) {
		this.rseat = rseat;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
}

/*
 * One model entry in a resource list: a name, a description, an icon string and a list of option
 * strings, each bound to a serialized key through @FieldName.
 */
package com.velreren.video.child.elrenia.aiimage.model;

import java.util.List;

import app.serialization.FieldName;

public final class AiImgDescModelItem {

	@FieldName("model_name")
	private String modelName;
	@FieldName("model_desc")
	private String modelDesc;
	@FieldName("model_icon")
	private String modelIcon;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * getModelOption; the field is null until set.
	 */
	@FieldName("model_option")
	private List<String> modelOption;

	public final String getModelDesc() {
		return modelDesc;
	}

	public final String getModelIcon() {
		return modelIcon;
	}

	public final String getModelName() {
		return modelName;
	}

	public final List<String> getModelOption() {
		return modelOption;
	}

	public final void setModelDesc(String modelDesc) {
		this.modelDesc = modelDesc;
	}

	public final void setModelIcon(String modelIcon) {
		this.modelIcon = modelIcon;
	}

	public final void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public final void setModelOption(List<String> modelOption) {
		this.modelOption = modelOption;
	}
}

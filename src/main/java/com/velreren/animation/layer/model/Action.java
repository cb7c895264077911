/*
 * Holds one action as two strings, a type and its data, which Animation uses for its start and end
 * hooks. Equality and hashing use both strings and treat null as an ordinary value, so two actions
 * with both fields null are equal.
 */
package com.velreren.animation.layer.model;

import java.io.Serializable;

import app.serialization.FieldName;

public class Action implements Serializable {

	@FieldName("data")
	private String data;

	@FieldName("type")
	private String type;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Action action = (Action) o;

		if (type != null ? !type.equals(action.type) : action.type != null) return false;
		return data != null ? data.equals(action.data) : action.data == null;
	}

	public String getData() {
		return data;
	}

	public String getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Both zero and null hash to 0 for type, then data is folded in with the multiply-by-31
		// step.
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + (data != null ? data.hashCode() : 0);
		return result;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}
}

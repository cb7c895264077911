/*
 * Implements the Apache NameValuePair with name and value fixed at construction; null inputs
 * become empty strings, so neither getter returns null and equals, which compares both fields,
 * never meets a null field.
 */
package iqiyi.upload;

import org.apache.http.NameValuePair;

public class BasicNameValue implements NameValuePair {
	private String value = "";
	private String name = "";

	public BasicNameValue(String n, String v) {
		if(n == null){
			this.name = "";
		}else{
			this.name = n;
		}

		if(v == null){
			this.value = "";
		}else{
			this.value = v;
		}
	}
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BasicNameValue)) {
			return false;
		} else {
			BasicNameValue bl = (BasicNameValue) (obj);
			return this.name.equals(bl.getName())
					&& this.value.equals(bl.getValue());
		}
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getValue() {
		return this.value;
	}

}

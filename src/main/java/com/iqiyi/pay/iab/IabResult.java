/*
 * Holds a billing response code, a message and an optional payload, where code 0 means success. A
 * non-blank message m is stored as m followed by " (response: <description>)", using IabHelper's
 * description of the code. A null or blank message is replaced by that description alone.
 */
package com.iqiyi.pay.iab;

public class IabResult<D> {
	int response;
	String message;
	D data;

	public IabResult(int r, String m, D d) {
		response = r;
		data = d;
		if(m != null && m.trim().length() != 0){
			message = m + " (response: " + IabHelper.getResponseDesc(r) + ")";
		}else{
			message = IabHelper.getResponseDesc(r);
		}
	}
	
	public int getResponse() { return response; }
	public String getMessage() { return message; }
	public boolean isSuccess() { return response == 0; }
	public boolean isFailure() { return !isSuccess(); }
	
	

	public D getData() {
		return data;
	}

	public String toString() { return "IabResult: " + getMessage(); }
}

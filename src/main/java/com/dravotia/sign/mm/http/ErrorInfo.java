package com.dravotia.sign.mm.http;

import java.io.Serializable;

/**
 * Body handed to the listener when a request fails; its result is never the success value "1".
 */
public class ErrorInfo implements Serializable {

	private String result = "0";

	private String errorCode;

	private String errorMsg;

	public String getResult() {
		return result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}

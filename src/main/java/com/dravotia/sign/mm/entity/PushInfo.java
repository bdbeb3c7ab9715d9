/*
 * Serializable bean holding two token strings, voiptoken and iosToken, which are set and read only
 * through their plain getters and setters.
 */
package com.dravotia.sign.mm.entity;

import java.io.Serializable;

public class PushInfo implements Serializable {

	private String voiptoken;

	private String iosToken;

	public String getVoiptoken() {
		return voiptoken;
	}

	public void setVoiptoken(String voiptoken) {
		this.voiptoken = voiptoken;
	}

	public String getIosToken() {
		return iosToken;
	}

	public void setIosToken(String iosToken) {
		this.iosToken = iosToken;
	}

}

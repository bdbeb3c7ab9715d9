/*
 * Holds one check-in's upload time; HistoryActivity fills a list of these from the server's "list"
 * JSON.
 */
package com.dravotia.sign.mm.entity;

import java.io.Serializable;

/**
 * One check-in of the history list.
 */
public class HistoryInfo implements Serializable {

	private String uploadTime;

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

}

package com.dravotia.sign.mm.entity;

import java.io.Serializable;

/**
 * One page of the check-in history asked by HttpHelper.queryPosition; pages count from 1.
 */
public class PageInfo implements Serializable {

	private int pageNum;

	private int pageSize;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}

/*
 * A plain holder for the login request: eleven String fields, each with a getter and setter and no
 * checks, so a field never set stays null. They describe the person (name, cardNo, telnum), the
 * phone (imei, imsi, deviceType, deviceModel, deviceNo, deviceVersion, androidType) and the app
 * (appVersion).
 */
package com.dravotia.sign.mm.entity;

import java.io.Serializable;

/**
 * Login form sent by HttpHelper.login: the person, and the device and app they log in from.
 */
public class LoginInfo implements Serializable {

	private String name;

	/**
	 * Stored as given; Utils.checkIsIDCard is where an 18-character resident ID number gets
	 * checked.
	 */
	private String cardNo;

	private String telnum;

	/**
	 * When filled from Utils.getDevIMEI, a withheld value arrives as "" rather than null.
	 */
	private String imei;

	private String imsi;

	private String deviceType;

	private String deviceModel;

	private String deviceNo;

	/**
	 * A String here, while Utils.getVersionCode returns an int.
	 */
	private String appVersion;

	private String deviceVersion;

	private String androidType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getAndroidType() {
		return androidType;
	}

	public void setAndroidType(String androidType) {
		this.androidType = androidType;
	}

}

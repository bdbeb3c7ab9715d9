/*
 * Holds one check-in position as SignActivity fills it: latitude and longitude from the last fix,
 * the address string and the coordinate type. The setters check no ranges.
 */
package com.dravotia.sign.mm.entity;

import java.io.Serializable;

/**
 * A check-in position sent by HttpHelper.uploadPosion; gpsType names the coordinate system (GPSType).
 */
public class PositionInfo implements Serializable {

	/**
	 * In degrees; 0.0 if it was never set.
	 */
	private double latitude;

	private double longitude;

	private String address;

	/**
	 * SignActivity always sets GPSType.BD.
	 */
	private String gpsType;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGpsType() {
		return gpsType;
	}

	public void setGpsType(String gpsType) {
		this.gpsType = gpsType;
	}

}

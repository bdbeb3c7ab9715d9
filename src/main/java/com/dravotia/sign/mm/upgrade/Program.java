/*
 * Serializable bean of upgrade-related fields: name, package, version code and name, download and
 * icon paths, and boolean flags. It holds no logic beyond getters and setters, so its values mean
 * whatever the code that fills it puts there.
 */
package com.dravotia.sign.mm.upgrade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field type here, the ArrayList of String included, is serializable, so whole instances can
 * go through Java serialization.
 */
public class Program implements Serializable {

	/**
	 * Constant string key; nothing in this class reads it.
	 */
	public static final String PROGRAM = "Program";

	private String name;
	private String programPackage;
	private int versionCode;
	private String versionName;
	private String mainInfo;
	/**
	 * The boolean flags stay false until their setters are called.
	 */
	private boolean mustUpdate;
	private String downloadCatalog;
	private String downloadFileName;
	private String iconDownloadPath;
	private String iconLocalPath;
	private boolean exist;
	private boolean haveNewVersion;
	/**
	 * Created with the object and never replaced; there is no setter, so callers fill it through
	 * the list the getter returns.
	 */
	private ArrayList<String> listUpdatePoint = new ArrayList<String>();

	public ArrayList<String> getListUpdatePoint() {
		return listUpdatePoint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProgramPackage() {
		return programPackage;
	}

	public void setProgramPackage(String programPackage) {
		this.programPackage = programPackage;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public String getDownloadCatalog() {
		return downloadCatalog;
	}

	public void setDownloadCatalog(String downloadCatalog) {
		this.downloadCatalog = downloadCatalog;
	}

	public String getDownloadFileName() {
		return downloadFileName;
	}

	public void setDownloadFileName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}

	public String getIconDownloadPath() {
		return iconDownloadPath;
	}

	public void setIconDownloadPath(String iconDownloadPath) {
		this.iconDownloadPath = iconDownloadPath;
	}

	public String getIconLocalPath() {
		return iconLocalPath;
	}

	public void setIconLocalPath(String iconLocalPath) {
		this.iconLocalPath = iconLocalPath;
	}

	public boolean isHaveNewVersion() {
		return haveNewVersion;
	}

	public void setHaveNewVersion(boolean haveNewVersion) {
		this.haveNewVersion = haveNewVersion;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public String getMainInfo() {
		return mainInfo;
	}

	public void setMainInfo(String mainInfo) {
		this.mainInfo = mainInfo;
	}
}

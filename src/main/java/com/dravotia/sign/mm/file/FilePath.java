/*
 * Builds storage paths under an "ImpPersonFiles" folder, either in the app's private data
 * directory or on external storage, split into subfolders named by FileType. The getters that name
 * a file first create its folder through FileOperationUtil.createCatalogs and return an empty
 * string when that fails, so callers must check for "" before writing. getAppPath uses the app's
 * external cache directory instead of either root.
 */
package com.dravotia.sign.mm.file;

import android.content.Context;
import android.os.Environment;

import com.dravotia.sign.mm.util.Utils;

import java.io.File;

public class FilePath {

	private static final String ROOT_FILE = "ImpPersonFiles";

	/**
	 * 获取私有根目录
	 */
	private static String getPrivateRootPath(Context context) {
		// For package "com.x" this gives "/data/data/com.x/ImpPersonFiles".
		String root = String.format("/data/data/%s", context.getPackageName());
		return String.format("%s/%s", root, ROOT_FILE);
	}

	/**
	 * 获取公有根目录
	 */
	private static String getPublicRootPath() {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		return String.format("%s/%s", root, ROOT_FILE);
	}

	/**
	 * 获取私有目录
	 */
	public static String getPrivatePath(Context context, String fileType) {
		return getPrivateRootPath(context) + File.separator + fileType;
	}

	/**
	 * 获取公有目录
	 */
	public static String getPublicPath(String fileType) {
		return getPublicRootPath() + File.separator + fileType;
	}

	public static String getImgPath(String strName) {
		String strPath = FilePath.getPublicPath(FileType.IMG.getTypeName()) + File.separator;
		boolean isCreate = FileOperationUtil.createCatalogs(strPath);
		return isCreate ? (strPath + strName) : "";
	}

	// 下载路径 /Android/data/包名/cache/Download/
	public static String getAppPath(Context context, String strName) {
		String strPath = String.format("%s/Download/", context.getExternalCacheDir().getPath());
		boolean isCreate = FileOperationUtil.createCatalogs(strPath);
		return isCreate ? (strPath + strName) : "";
	}

	public static String getIconPath(Context context) {
		// Each call takes a fresh name from Utils.getUUID(), while the overload below reuses
		// strId, so the same id always maps to the same icon file.
		String iconFileName = Utils.getUUID() + ".png";
		String iconPath = FilePath.getPrivatePath(context, FileType.ICON.getTypeName()) + File.separator;
		boolean isCreate = FileOperationUtil.createCatalogs(iconPath);
		return isCreate ? (iconPath + iconFileName) : "";
	}

	public static String getIconPath(Context context, String strId) {
		String iconFileName = strId + ".png";
		String iconPath = FilePath.getPrivatePath(context, FileType.ICON.getTypeName()) + File.separator;
		boolean isCreate = FileOperationUtil.createCatalogs(iconPath);
		return isCreate ? (iconPath + iconFileName) : "";
	}

	public static String getGPSFile(Context context) {
		String gpsFileName = "gps.txt";
		// The GPS file shares the ICON subfolder and has a fixed name, so every call returns the
		// same path.
		String iconPath = FilePath.getPrivatePath(context, FileType.ICON.getTypeName()) + File.separator;
		boolean isCreate = FileOperationUtil.createCatalogs(iconPath);
		return isCreate ? (iconPath + gpsFileName) : "";
	}
}
